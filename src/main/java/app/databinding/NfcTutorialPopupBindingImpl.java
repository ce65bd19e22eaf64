/*
 * Binds an NFC tutorial popup to its use case by wiring click handlers: two images call the use
 * case's onClose and a third calls onConfirm. Setting the use case marks bit 0x1 and requests a
 * rebind. executeBindings then reuses or creates the two listener objects, points them at the
 * current use case and attaches them. A null use case clears all three click listeners.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resource2.IdRes2;

import com.eltevia.idcard.views.guide.NfcTutorialPopupUseCase;

public class NfcTutorialPopupBindingImpl extends NfcTutorialPopupBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps the txtConfirmTutorial id to slot 4, so mapBindings stores that view where the
        // constructor reads the TextView it hands to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes2.txtConfirmTutorial, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    // listeners
    private CloseClickListener closeListener;
    /**
     * Listener objects are kept across passes and rebound to each new use case instead of being
     * allocated again.
     */
    private ConfirmClickListener confirmListener;

    // DIRTY 플래그 세트는 2진수: 11
    private long dirtyFlags = -1;

    public NfcTutorialPopupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root in 0, three images in 1 to 3, and the text view in 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private NfcTutorialPopupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are handed to the superclass in the order 1, 3, 2, 4, so the superclass parameter
        // order, not the slot number, decides which field each image lands in.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.firstImage.setTag(null);
        this.secondImage.setTag(null);
        this.thirdImage.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets bit 0x2, the full-refresh bit, which the 0x3 mask in executeBindings picks up
            // together with the use-case bit.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only one variable id is accepted; any other id returns false without changing state.
        if (7 == variableId) {
            setPopupUseCase((NfcTutorialPopupUseCase) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPopupUseCase(@Nullable NfcTutorialPopupUseCase PopupUseCase) {
        this.popupUseCase = PopupUseCase;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        NfcTutorialPopupUseCase popupUseCase = this.popupUseCase;
        CloseClickListener androidViewViewOnClickListenerCloseClick = null;
        ConfirmClickListener androidViewViewOnClickListenerConfirmClick = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // For a null use case neither listener is touched, so both locals stay null and
                // all three images lose their click handlers.
                if (popupUseCase != null) {
                    // read popup useCase::onClose
                    androidViewViewOnClickListenerCloseClick = (((closeListener == null) ? (closeListener = new CloseClickListener()) : closeListener).bind(popupUseCase));
                    // read popup useCase::onConfirm
                    androidViewViewOnClickListenerConfirmClick = (((confirmListener == null) ? (confirmListener = new ConfirmClickListener()) : confirmListener).bind(popupUseCase));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.firstImage.setOnClickListener(androidViewViewOnClickListenerCloseClick);
            this.secondImage.setOnClickListener(androidViewViewOnClickListenerCloseClick);
            this.thirdImage.setOnClickListener(androidViewViewOnClickListenerConfirmClick);
        }
    }
    /**
     * Holds the last use case it was bound to; bind returns null for a null use case, and onClick
     * forwards the clicked view to onClose.
     */
    public static class CloseClickListener implements android.view.View.OnClickListener{
        private NfcTutorialPopupUseCase value;
        public CloseClickListener bind(NfcTutorialPopupUseCase value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClose(arg0); 
        }
    }
    /**
     * Same pattern as CloseClickListener, but forwards the clicked view to onConfirm.
     */
    public static class ConfirmClickListener implements android.view.View.OnClickListener{
        private NfcTutorialPopupUseCase value;
        public ConfirmClickListener bind(NfcTutorialPopupUseCase value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onConfirm(arg0); 
        }
    }
}
