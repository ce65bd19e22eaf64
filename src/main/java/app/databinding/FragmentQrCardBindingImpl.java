/*
 * Binds a QR card screen. Four text observables and two drawable observables from a QRCardVM are
 * copied into views, and four click listeners pass clicks on to a QRCardUseCase. Setting either
 * variable, or a change in any registered observable, sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under the object lock, re-reads only
 * the dirty observables, registers them again and pushes their values to views. onFieldChange is
 * the return path: the framework calls it with the slot number that was given to
 * updateRegistration. The private constructor must end with invalidateAll so the first pass binds
 * everything.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eltevia.idcard.views.card.QRCardUseCase;
import com.eltevia.idcard.views.card.QRCardVM;

import bindingadapter.DrawableBindingAdapter;
import app.resource2.IdRes2;

public class FragmentQrCardBindingImpl extends FragmentQrCardBinding{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps each listed view id to its slot in the array that mapBindings returns. These eight
     * slots (10-17) are filled by id lookup; the remaining slots come from the layout's binding
     * tags.
     */
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(IdRes2.lContainer, 10);
        VIEWS_WITH_IDS.put(IdRes2.lTopMenuContainer, 11);
        VIEWS_WITH_IDS.put(IdRes2.rlContainer, 12);
        VIEWS_WITH_IDS.put(IdRes2.lQRContainer, 13);
        VIEWS_WITH_IDS.put(IdRes2.txtTimeRemain, 14);
        VIEWS_WITH_IDS.put(IdRes2.viewDivider, 15);
        VIEWS_WITH_IDS.put(IdRes2.linearPhoto, 16);
        VIEWS_WITH_IDS.put(IdRes2.imgPhoto, 17);
    }
    @NonNull
    private final ScrollView mRootView;
    @NonNull
    private final TextView mTitle;
    /**
     * Each listener is created on the first bind that has a use case and is kept after that. Later
     * passes only call bind again to swap in the current use case, so a view keeps the same
     * listener object.
     */
    private LostCardListener mLostCardListener;
    private QRDetailClickListener mQRDetailListener;
    private RefreshClickListener mRefreshListener;
    private NfcClickListener mNfcListener;
    // one bit per observed field (0x1-0x20) and variable (0x40, 0x80); 0x100 rebinds everything
    private long mDirtyFlags = -1L;
    /**
     * mapBindings walks the view tree once and returns 18 slots (indices 0-17). The private
     * constructor casts each slot to its typed view field.
     */
    public FragmentQrCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, INCLUDES, VIEWS_WITH_IDS));
    }
    /**
     * All six updateRegistration* methods follow this pattern. ObservableField announces a new
     * value with field id 0, so only that id sets the field's bit and returns true to request a
     * rebind; any other id returns false. Here bit 0x10 (slot 4) carries the bottom logo drawable
     * shown on ivRefresh. The lock keeps the OR from racing the read-and-clear in executeBindings.
     */
    private boolean updateRegistrationBottomLogo(androidx.databinding.ObservableField<Drawable> observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }
    /**
     * Bit 0x20 (slot 5) carries the NFC icon drawable shown on ivQrDetail.
     */
    private boolean updateRegistrationIconNfc(androidx.databinding.ObservableField<Drawable> observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        return true;
    }
    /**
     * Bit 0x4 (slot 2) carries line1, which is shown in txtLostCard.
     */
    private boolean updateRegistrationLine1(androidx.databinding.ObservableField<String> observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    /**
     * Bit 0x1 (slot 0) carries line2, which is shown in txtLine3.
     */
    private boolean updateRegistrationLine2(androidx.databinding.ObservableField<String> observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    /**
     * Bit 0x2 (slot 1) carries line3, which is shown in txtLine4.
     */
    private boolean updateRegistrationLine3(androidx.databinding.ObservableField<String> observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    /**
     * Bit 0x8 (slot 3) carries the title, which is shown in mTitle, the TextView at slot 1 of the
     * bound array.
     */
    private boolean updateRegistrationTitle(androidx.databinding.ObservableField<String> observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }
    /**
     * Bit 0x40 is part of every field mask (0x141 through 0x160), so a new view model makes the
     * next pass re-read all six observables and register them in place of the old ones.
     * notifyPropertyChanged(5) reports variable 5 to this binding's observers. requestRebind
     * schedules executeBindings instead of running it immediately.
     */
    @Override
    public void setViewModel(@Nullable QRCardVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /**
     * Bit 0x80 only reaches the 0x180 listener block. A new use case therefore rebinds the four
     * click listeners and leaves text and drawables untouched.
     */
    @Override
    public void setUseCase(@Nullable QRCardUseCase UseCase) {
        this.useCase = UseCase;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable viewModelIconNfcGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelLine2_1 = null;
        java.lang.String viewModelLine2_Get = null;
        Drawable viewModelBottomLogoGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelLine1_1 = null;
        java.lang.String viewModelLine1_Get = null;
        // The variables are copied to locals, so a setter running during the pass cannot change
        // them mid-bind. That setter's dirty bit schedules a new pass instead.
        QRCardVM viewModel = this.viewModel;
        java.lang.String viewModelTitleGet = null;
        com.eltevia.idcard.views.card.QRCardUseCase useCase = this.useCase;
        androidx.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        androidx.databinding.ObservableField<Drawable> viewModelBottomLogo = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelLine3_1 = null;
        androidx.databinding.ObservableField<Drawable> viewModelIconNfc = null;
        java.lang.String viewModelLine3_Get = null;
        FragmentQrCardBindingImpl.QRDetailClickListener useCaseOnShowQRCodeDetailAndroidViewViewAndroidViewView;
        FragmentQrCardBindingImpl.RefreshClickListener useCaseOnRefreshQRCodeAndroidViewViewAndroidViewView;
        FragmentQrCardBindingImpl.NfcClickListener useCaseOnClickNfcIconAndroidViewViewAndroidViewView;
        FragmentQrCardBindingImpl.LostCardListener useCaseOnLostCardAndroidViewViewAndroidViewView;
        if ((dirtyFlags & 0x17fL) != 0) {
        if ((dirtyFlags & 0x141L) != 0) {
        // With no view model the observable stays null and the text binds as null.
        if (viewModel != null) {
            viewModelLine2_1 = viewModel.getLine2();
        }
        else {
        }
        // Slot 0 here must match case 0 in onFieldChange. Passing null drops whatever observable
        // slot 0 held before, so an old view model stops triggering rebinds.
        updateRegistration(0, viewModelLine2_1);
        if (viewModelLine2_1 != null) {
            viewModelLine2_Get = viewModelLine2_1.get();
        }
        else {
        }
    }
        if ((dirtyFlags & 0x142L) != 0) {
        if (viewModel != null) {
            viewModelLine3_1 = viewModel.getLine3();
        }
        else {
        }
        updateRegistration(1, viewModelLine3_1);
        if (viewModelLine3_1 != null) {
            viewModelLine3_Get = viewModelLine3_1.get();
        }
        else {
        }
    }
        if ((dirtyFlags & 0x144L) != 0) {
        if (viewModel != null) {
            viewModelLine1_1 = viewModel.getLine1();
        }
        else {
        }
        updateRegistration(2, viewModelLine1_1);
        if (viewModelLine1_1 != null) {
            viewModelLine1_Get = viewModelLine1_1.get();
        }
        else {
        }
    }
        if ((dirtyFlags & 0x148L) != 0) {
        if (viewModel != null) {
            viewModelTitle = viewModel.getTitle();
        }
        else {
        }
        updateRegistration(3, viewModelTitle);
        if (viewModelTitle != null) {
            viewModelTitleGet = viewModelTitle.get();
        }
        else {
        }
    }
        if ((dirtyFlags & 0x150L) != 0) {
        if (viewModel != null) {
            viewModelBottomLogo = viewModel.getBottomLogo();
        }
        else {
        }
        updateRegistration(4, viewModelBottomLogo);
        if (viewModelBottomLogo != null) {
            viewModelBottomLogoGet = viewModelBottomLogo.get();
        }
        else {
        }
    }
        if ((dirtyFlags & 0x160L) != 0) {
        if (viewModel != null) {
            viewModelIconNfc = viewModel.getIconNfc();
        }
        else {
        }
        updateRegistration(5, viewModelIconNfc);
        if (viewModelIconNfc != null) {
            viewModelIconNfcGet = viewModelIconNfc.get();
        }
        else {
        }
    }
    }
        // This block runs for a new use case (0x80) or a full invalidate (0x100). Each listener's
        // bind returns the listener itself when given a use case and null without one, so both
        // branches leave null locals when there is no use case.
        if ((dirtyFlags & 0x180L) != 0) {
        if (useCase != null) {
            if (mLostCardListener == null) {
                mLostCardListener = new FragmentQrCardBindingImpl.LostCardListener();
            }
            useCaseOnLostCardAndroidViewViewAndroidViewView = mLostCardListener.bind(useCase);
            if (mQRDetailListener == null) {
                mQRDetailListener = new FragmentQrCardBindingImpl.QRDetailClickListener();
            }
            useCaseOnShowQRCodeDetailAndroidViewViewAndroidViewView = mQRDetailListener.bind(useCase);
            if (mRefreshListener == null) {
                mRefreshListener = new FragmentQrCardBindingImpl.RefreshClickListener();
            }
            useCaseOnRefreshQRCodeAndroidViewViewAndroidViewView = mRefreshListener.bind(useCase);
            if (mNfcListener == null) {
                mNfcListener = new FragmentQrCardBindingImpl.NfcClickListener();
            }
            useCaseOnClickNfcIconAndroidViewViewAndroidViewView = mNfcListener.bind(useCase);
        }
        else {
            useCaseOnLostCardAndroidViewViewAndroidViewView = null;
            useCaseOnShowQRCodeDetailAndroidViewViewAndroidViewView = null;
            useCaseOnRefreshQRCodeAndroidViewViewAndroidViewView = null;
            useCaseOnClickNfcIconAndroidViewViewAndroidViewView = null;
        }
    }
        else {
            // These nulls only give the locals a value. The apply step below is guarded by the
            // same 0x180 mask, so the views keep their current listeners when this branch runs.
            useCaseOnLostCardAndroidViewViewAndroidViewView = null;
            useCaseOnShowQRCodeDetailAndroidViewViewAndroidViewView = null;
            useCaseOnRefreshQRCodeAndroidViewViewAndroidViewView = null;
            useCaseOnClickNfcIconAndroidViewViewAndroidViewView = null;
        }
        // As coded, ivCardBack opens the QR detail, ivPhoto refreshes the code, ivQrDetail handles
        // the NFC icon and txtTitle reports a lost card. A null listener removes the view's click
        // listener.
        if ((dirtyFlags & 0x180L) != 0) {
            this.ivCardBack.setOnClickListener(useCaseOnShowQRCodeDetailAndroidViewViewAndroidViewView);
            this.ivPhoto.setOnClickListener(useCaseOnRefreshQRCodeAndroidViewViewAndroidViewView);
            this.ivQrDetail.setOnClickListener(useCaseOnClickNfcIconAndroidViewViewAndroidViewView);
            this.txtTitle.setOnClickListener(useCaseOnLostCardAndroidViewViewAndroidViewView);
        }
        // Drawables go through DrawableBindingAdapter. A null drawable from a missing view model
        // or observable is passed on unchanged.
        if ((dirtyFlags & 0x160L) != 0) {
            DrawableBindingAdapter.setImageDrawable(this.ivQrDetail, viewModelIconNfcGet);
        }
        if ((dirtyFlags & 0x150L) != 0) {
            DrawableBindingAdapter.setImageDrawable(this.ivRefresh, viewModelBottomLogoGet);
        }
        if ((dirtyFlags & 0x148L) != 0) {
            // TextViewBindingAdapter.setText leaves the view alone when the new text matches the
            // current text, so a rebind with an unchanged value does no work.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mTitle, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x144L) != 0) {
            // Line1 goes to txtLostCard, line2 to txtLine3 and line3 to txtLine4.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtLostCard, viewModelLine1_Get);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtLine3, viewModelLine2_Get);
        }
        if ((dirtyFlags & 0x142L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtLine4, viewModelLine3_Get);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return updateRegistrationLine2((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return updateRegistrationLine3((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return updateRegistrationLine1((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return updateRegistrationTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return updateRegistrationBottomLogo((androidx.databinding.ObservableField<Drawable>) object, fieldId);
            case 5 :
                return updateRegistrationIconNfc((androidx.databinding.ObservableField<Drawable>) object, fieldId);
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setViewModel((QRCardVM) variable);
        }
        else if (7 == variableId) {
            setUseCase((QRCardUseCase) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    /**
     * Passes 6, the number of observable slots used by updateRegistration, and the typed views to
     * the superclass. The root ScrollView and mTitle come from slots 0 and 1. Each bound view then
     * has its binding tag cleared. setRootTag links the root view to this binding, and
     * invalidateAll schedules the first full pass.
     */
    private FragmentQrCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6
            , (ImageView) bindings[17]
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (ImageView) bindings[2]
            , (ImageView) bindings[9]
            , (LinearLayout) bindings[10]
            , (RelativeLayout) bindings[13]
            , (LinearLayout) bindings[11]
            , (RelativeLayout) bindings[16]
            , (LinearLayout) bindings[12]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[3]
            , (TextView) bindings[14]
            , (View) bindings[15]
            );
        this.ivCardBack.setTag(null);
        this.ivPhoto.setTag(null);
        this.ivQrDetail.setTag(null);
        this.ivRefresh.setTag(null);
        this.mRootView = (ScrollView) bindings[0];
        this.mRootView.setTag(null);
        this.mTitle = (TextView) bindings[1];
        this.mTitle.setTag(null);
        this.txtLostCard.setTag(null);
        this.txtLine3.setTag(null);
        this.txtLine4.setTag(null);
        this.txtTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    // bind() returns null without a use case, so the view gets no click listener
    public static class QRDetailClickListener implements android.view.View.OnClickListener{
        /**
         * Holds the use case from the most recent bind. onClick reads this field at click time, so
         * a rebind changes the target without replacing the listener.
         */
        private QRCardUseCase mUseCase;
        public FragmentQrCardBindingImpl.QRDetailClickListener bind(QRCardUseCase value) {
            this.mUseCase = value;
            return value == null ? null : this;
        }
        /**
         * Passes the clicked view to onShowQRCodeDetail. This listener is set on ivCardBack.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.mUseCase.onShowQRCodeDetail(arg0);
        }
    }
    /**
     * Same holder as QRDetailClickListener, but clicks go to onRefreshQRCode. It is set on
     * ivPhoto.
     */
    public static class RefreshClickListener implements android.view.View.OnClickListener{
        private QRCardUseCase mUseCase;
        public FragmentQrCardBindingImpl.RefreshClickListener bind(QRCardUseCase value) {
            this.mUseCase = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.mUseCase.onRefreshQRCode(arg0);
        }
    }
    /**
     * Clicks go to the use case's onClickNfcIcon. It is set on ivQrDetail.
     */
    public static class NfcClickListener implements android.view.View.OnClickListener{
        private QRCardUseCase mUseCase;
        public FragmentQrCardBindingImpl.NfcClickListener bind(QRCardUseCase value) {
            this.mUseCase = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.mUseCase.onClickNfcIcon(arg0);
        }
    }
    /**
     * Clicks go to the use case's onLostCard. It is set on txtTitle.
     */
    public static class LostCardListener implements android.view.View.OnClickListener{
        private QRCardUseCase mUseCase;
        public FragmentQrCardBindingImpl.LostCardListener bind(QRCardUseCase value) {
            this.mUseCase = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.mUseCase.onLostCard(arg0);
        }
    }
}
