/*
 * Binds an ActionBarViewModel's observable fields and an ActionBarUseCase to the app bar views:
 * icon visibility and drawables, toolbar and title visibility, container background and title
 * text, plus click handlers on the start and end icons. Setters and observer callbacks only set
 * bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits,
 * re-reads and re-registers just the fields whose bits are set, and pushes their values to the
 * views. Each observed slot has a local id from 0 to 10 whose bit is 1 << id, while 0x800 marks
 * the use case. Two reusable listener classes forward clicks to the use case.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import actionbar.ActionBarViewModel;
import bindingadapter.DrawableBindingAdapter;

public class ActionBarBindingImpl extends ActionBarBinding  {

    /**
     * Passed as null to mapBindings, so this layout declares no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Passed as null to mapBindings, so no view is located through an id table here.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Cached across rebinds and created lazily in executeBindings the first time a non-null use
     * case is bound; the same object is re-pointed at each new use case.
     */
    private OpenMenuClickListener mOpenMenuListener;
    private MoveToBackClickListener mMoveToBackListener;
    // One bit per observed field and variable; 0x1000 requests a full rebind.
    private long mDirtyFlags = -1;

    /**
     * The RelativeLayout at bindings[1]; the base class holds no field for it, and it is the view
     * that receives the model's background drawable.
     */
    @NonNull
    private final RelativeLayout mContainer;

    public ActionBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // 7 is the number of view slots mapBindings fills; indexes 0 to 6 are cast and handed out
        // below.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 7, sIncludes, sViewsWithIds));
    }
    private ActionBarBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // 11 is the number of local observable slots (ids 0 to 10) that updateRegistration and
        // onFieldChange use.
        super(bindingComponent, root[0], 11
                , (com.google.android.material.appbar.AppBarLayout) bindings[0]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[4]
                , (androidx.appcompat.widget.Toolbar) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        // Clears the tags mapBindings used to locate each view, now that the references are held
        // in fields.
        this.appBar.setTag(null);
        this.startIcon.setTag(null);
        this.endIcon.setTag(null);
        this.centerIcon.setTag(null);
        this.mContainer = (RelativeLayout) bindings[1];
        this.mContainer.setTag(null);
        this.toolbar.setTag(null);
        this.titleView.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Forces the first executeBindings to read every field and set every view, since 0x1000
        // appears in every mask there.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Locked because the flags are also written from observer callbacks and setters.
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
                // Assigns rather than ORs: any bits already pending are redundant, because every
                // mask in executeBindings includes 0x1000.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    /**
     * Handles local id 0, the view model itself. Only fieldId 0 marks it dirty; any other property
     * id returns false and leaves the flags untouched. Bit 0x1 is in every field-read mask, so a
     * change here re-reads all ten fields.
     */
    private boolean onHeaderViewModelChanged(ActionBarViewModel HeaderViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                    synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                return true;
            }
        }
        return false;
    }
    /**
     * Handles local id 8, which executeBindings registers to the end icon drawable; bit 0x100
     * re-reads only that drawable.
     */
    private boolean onBackgroundChanged(ObservableField<Drawable> Background, int fieldId) {
        switch (fieldId) {
            case 0: {
                    synchronized(this) {
                        mDirtyFlags |= 0x100L;
                    }
                return true;
            }
        }
        return false;
    }
    /**
     * Handles local id 1, registered to endIconVisibility; bit 0x2 is selected by the mask 0x1003.
     */
    private boolean onTitleChanged(ObservableInt Title, int fieldId) {
        switch (fieldId) {
            case 0: {
                    synchronized(this) {
                        mDirtyFlags |= 0x2L;
                    }
                return true;
            }
        }
        return false;
    }
    /**
     * Handles local id 3, registered to the background field; bit 0x8 leads to the container
     * background being reset.
     */
    private boolean onIconChanged(ObservableField<Drawable> Icon, int fieldId) {
        switch (fieldId) {
            case 0: {
                    synchronized(this) {
                        mDirtyFlags |= 0x8L;
                    }
                return true;
            }
        }
        return false;
    }
    /**
     * Handles local id 10, registered to centerIconVisibility, through bit 0x400.
     */
    private boolean onVisibilityChanged(ObservableInt Visibility, int fieldId) {
        switch (fieldId) {
            case 0: {
                    synchronized(this) {
                        mDirtyFlags |= 0x400L;
                    }
                return true;
            }
        }
        return false;
    }
    /**
     * Handles local id 6, registered to the center icon drawable, through bit 0x40.
     */
    private boolean onSubtitleDrawableChanged(ObservableField<Drawable> SubtitleDrawable, int fieldId) {
        switch (fieldId) {
            case 0: {
                    synchronized(this) {
                        mDirtyFlags |= 0x40L;
                    }
                return true;
            }
        }
        return false;
    }
    /**
     * Handles local id 4, registered to the start icon drawable, through bit 0x10.
     */
    private boolean onLogoChanged(ObservableField<Drawable> Logo, int fieldId) {
        switch (fieldId) {
            case 0: {
                    synchronized(this) {
                        mDirtyFlags |= 0x10L;
                    }
                return true;
            }
        }
        return false;
    }
    /**
     * Handles local id 5, registered to startIconVisibility, through bit 0x20.
     */
    private boolean onTabVisibilityChanged(ObservableInt TabVisibility, int fieldId) {
        switch (fieldId) {
            case 0: {
                    synchronized(this) {
                        mDirtyFlags |= 0x20L;
                    }
                return true;
            }
        }
        return false;
    }
    /**
     * Handles local id 7, registered to the title text, through bit 0x80.
     */
    private boolean onTextChanged(ObservableField<String> Text, int fieldId) {
        switch (fieldId) {
            case 0: {
                    synchronized(this) {
                        mDirtyFlags |= 0x80L;
                    }
                return true;
            }
        }
        return false;
    }
    /**
     * Handles local id 9, registered to titleVisibility, through bit 0x200.
     */
    private boolean onTitleVisibilityChanged(ObservableInt TitleVisibility, int fieldId) {
        switch (fieldId) {
            case 0: {
                    synchronized(this) {
                        mDirtyFlags |= 0x200L;
                    }
                return true;
            }
        }
        return false;
    }
    /**
     * Handles local id 2, registered to toolbarVisibility, through bit 0x4.
     */
    private boolean onSelectionChanged(ObservableInt Selection, int fieldId) {
        switch (fieldId) {
            case 0: {
                    synchronized(this) {
                        mDirtyFlags |= 0x4L;
                    }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the slot id given to updateRegistration in executeBindings; an unknown id
        // returns false so no rebind is triggered.
        switch (localFieldId) {
            case 0 :
                return onHeaderViewModelChanged((ActionBarViewModel) object, fieldId);
            case 1 :
                return onTitleChanged((ObservableInt) object, fieldId);
            case 2 :
                return onSelectionChanged((ObservableInt) object, fieldId);
            case 3 :
                return onIconChanged((ObservableField<Drawable>) object, fieldId);
            case 4 :
                return onLogoChanged((ObservableField<Drawable>) object, fieldId);
            case 5 :
                return onTabVisibilityChanged((ObservableInt) object, fieldId);
            case 6 :
                return onSubtitleDrawableChanged((ObservableField<Drawable>) object, fieldId);
            case 7 :
                return onTextChanged((ObservableField<String>) object, fieldId);
            case 8 :
                return onBackgroundChanged((ObservableField<Drawable>) object, fieldId);
            case 9 :
                return onTitleVisibilityChanged((ObservableInt) object, fieldId);
            case 10 :
                return onVisibilityChanged((ObservableInt) object, fieldId);
        }
        return false;
    }

    @Override
    public void setActionBarState(@Nullable ActionBarViewModel ActionBarState) {
        // Moves observer slot 0 from the previous model to this one; a null model only drops the
        // old registration.
        updateRegistration(0, ActionBarState);
        this.actionBarState = ActionBarState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 5 is the same variable id that setVariable routes to this setter.
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setActionBarUseCase(@Nullable com.eltevia.component.actionbar.ActionBarUseCase ActionBarUseCase) {
        // The use case gets no observer registration, so only calling this setter again refreshes
        // the click listeners, through bit 0x800.
        this.actionBarUseCase = ActionBarUseCase;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        this.notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than 5 or 7, telling the caller this binding does not own
        // that variable.
        boolean variableSet = true;
        if (5 == variableId) {
            setActionBarState((ActionBarViewModel) variable);
        }
        else if (7 == variableId) {
            setActionBarUseCase((com.eltevia.component.actionbar.ActionBarUseCase) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags under the lock means a change arriving mid-bind sets fresh
        // bits for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The defaults of 0 and null below are what the views receive when the model or a field is
        // null. Since 0 is View.VISIBLE, a null model leaves every icon, the toolbar and the title
        // visible, with no drawable or text.
        ActionBarViewModel headerModel = actionBarState;
        int endIconVisibility = 0;
        int toolbarVisibility = 0;
        Drawable background = null;
        Drawable startIconDrawable = null;
        int startIconVisibility = 0;
        Drawable centerIconDrawable = null;
        String titleText = null;
        Drawable endIconDrawable = null;
        int titleVisibility = 0;
        int centerIconVisibility = 0;
        com.eltevia.component.actionbar.ActionBarUseCase useCase = actionBarUseCase;

        // 0x17ff covers bits 0 to 10 plus 0x1000 but not 0x800, so a use-case-only change skips
        // every field read.
        if ((dirtyFlags & 0x17ffL) != 0) {

                // Each block's mask is 0x1000 | 0x1 | its own slot bit. For example, an
                // endIconVisibility change sets 0x2: 0x2 & 0x1003 is non-zero, so this block runs,
                // while 0x2 & 0x1005 is zero, so the toolbar block is skipped.
                if ((dirtyFlags & 0x1003L) != 0) {
                    // read headerModel.endIconVisibility
                    ObservableInt endIconVisibilityField = headerModel != null ? headerModel.getEndIconVisibility() : null;
                    // Re-registering on every read keeps the observer on whichever field instance
                    // the current model returns; a null field just clears the slot.
                    updateRegistration(1, endIconVisibilityField);
                    if (endIconVisibilityField != null) {
                        endIconVisibility = endIconVisibilityField.get();
                    }
                }
                if ((dirtyFlags & 0x1005L) != 0) {
                    // read headerModel.toolbarVisibility
                    ObservableInt toolbarVisibilityField = headerModel != null ? headerModel.getToolbarVisibility() : null;
                    updateRegistration(2, toolbarVisibilityField);
                    if (toolbarVisibilityField != null) {
                        toolbarVisibility = toolbarVisibilityField.get();
                    }
                }
                if ((dirtyFlags & 0x1009L) != 0) {
                    // read headerModel.background
                    ObservableField<Drawable> backgroundField = headerModel != null ? headerModel.getBackground() : null;
                    updateRegistration(3, backgroundField);
                    if (backgroundField != null) {
                        background = backgroundField.get();
                    }
                }
                if ((dirtyFlags & 0x1011L) != 0) {
                    // read headerModel.startIcon
                    ObservableField<Drawable> startIconField = headerModel != null ? headerModel.getStartIcon() : null;
                    updateRegistration(4, startIconField);
                    if (startIconField != null) {
                        startIconDrawable = startIconField.get();
                    }
                }
                if ((dirtyFlags & 0x1021L) != 0) {
                    // read headerModel.startIconVisibility
                    ObservableInt startIconVisibilityField = headerModel != null ? headerModel.getStartIconVisibility() : null;
                    updateRegistration(5, startIconVisibilityField);
                    if (startIconVisibilityField != null) {
                        startIconVisibility = startIconVisibilityField.get();
                    }
                }
                if ((dirtyFlags & 0x1041L) != 0) {
                    // read headerModel.centerIcon
                    ObservableField<Drawable> centerIconField = headerModel != null ? headerModel.getCenterIcon() : null;
                    updateRegistration(6, centerIconField);
                    if (centerIconField != null) {
                        centerIconDrawable = centerIconField.get();
                    }
                }
                if ((dirtyFlags & 0x1081L) != 0) {
                    // read headerModel.title
                    ObservableField<String> titleField = headerModel != null ? headerModel.getTitle() : null;
                    updateRegistration(7, titleField);
                    if (titleField != null) {
                        titleText = titleField.get();
                    }
                }
                if ((dirtyFlags & 0x1101L) != 0) {
                    // read headerModel.endIcon
                    ObservableField<Drawable> endIconField = headerModel != null ? headerModel.getEndIcon() : null;
                    updateRegistration(8, endIconField);
                    if (endIconField != null) {
                        endIconDrawable = endIconField.get();
                    }
                }
                if ((dirtyFlags & 0x1201L) != 0) {
                    // read headerModel.titleVisibility
                    ObservableInt titleVisibilityField = headerModel != null ? headerModel.getTitleVisibility() : null;
                    updateRegistration(9, titleVisibilityField);
                    if (titleVisibilityField != null) {
                        titleVisibility = titleVisibilityField.get();
                    }
                }
                if ((dirtyFlags & 0x1401L) != 0) {
                    // read headerModel.centerIconVisibility
                    ObservableInt centerIconVisibilityField = headerModel != null ? headerModel.getCenterIconVisibility() : null;
                    updateRegistration(10, centerIconVisibilityField);
                    if (centerIconVisibilityField != null) {
                        centerIconVisibility = centerIconVisibilityField.get();
                    }
                }
        }
        View.OnClickListener UseCaseOnOpenMenuAndroidViewViewAndroidViewViewOnClickListenerUseCaseOnMoveToBackAndroidViewViewAndroidViewViewOnClickListenerUseCase = null;
        View.OnClickListener UseCaseOnMoveToBackAndroidViewViewAndroidViewViewOnClickListenerUseCase = null;
        ActionBarBindingImpl.OpenMenuClickListener androidViewViewOnClickListenerUseCaseOpenMenuClickListener = null;
        ActionBarBindingImpl.MoveToBackClickListener androidViewViewOnClickListenerUseCaseMoveToBackClickListener = null;

        // Runs when the use case was replaced (0x800) or on a full rebind (0x1000).
        if ((dirtyFlags & 0x1800L) != 0) {

                // With a null use case both listener locals stay null, so the calls below remove
                // the click handlers.
                if (useCase != null) {
                    // read useCase::onOpenMenu
                    androidViewViewOnClickListenerUseCaseOpenMenuClickListener = mOpenMenuListener;
                    if (androidViewViewOnClickListenerUseCaseOpenMenuClickListener == null) {
                        androidViewViewOnClickListenerUseCaseOpenMenuClickListener = new ActionBarBindingImpl.OpenMenuClickListener();
                        mOpenMenuListener = androidViewViewOnClickListenerUseCaseOpenMenuClickListener;
                    }
                    UseCaseOnOpenMenuAndroidViewViewAndroidViewViewOnClickListenerUseCaseOnMoveToBackAndroidViewViewAndroidViewViewOnClickListenerUseCase = androidViewViewOnClickListenerUseCaseOpenMenuClickListener.bind(useCase);
                    // read useCase::onMoveToBack
                    androidViewViewOnClickListenerUseCaseMoveToBackClickListener = mMoveToBackListener;
                    if (androidViewViewOnClickListenerUseCaseMoveToBackClickListener == null) {
                        androidViewViewOnClickListenerUseCaseMoveToBackClickListener = new ActionBarBindingImpl.MoveToBackClickListener();
                        mMoveToBackListener = androidViewViewOnClickListenerUseCaseMoveToBackClickListener;
                    }
                    UseCaseOnMoveToBackAndroidViewViewAndroidViewViewOnClickListenerUseCase = androidViewViewOnClickListenerUseCaseMoveToBackClickListener.bind(useCase);
                }
        }
        // Each write uses the same mask as its read, so a view is only touched when its value was
        // really re-read; otherwise the default 0 or null would overwrite a live value.
        if ((dirtyFlags & 0x1021L) != 0) {

                this.startIcon.setVisibility(startIconVisibility);
        }
        if ((dirtyFlags & 0x1011L) != 0) {

                DrawableBindingAdapter.setImageDrawable(this.startIcon, startIconDrawable);
        }
        // The start icon opens the menu and the end icon moves back; both are set together under
        // one mask.
        if ((dirtyFlags & 0x1800L) != 0) {

                this.startIcon.setOnClickListener(UseCaseOnOpenMenuAndroidViewViewAndroidViewViewOnClickListenerUseCaseOnMoveToBackAndroidViewViewAndroidViewViewOnClickListenerUseCase);
                this.endIcon.setOnClickListener(UseCaseOnMoveToBackAndroidViewViewAndroidViewViewOnClickListenerUseCase);
        }
        if ((dirtyFlags & 0x1003L) != 0) {

                this.endIcon.setVisibility(endIconVisibility);
        }
        if ((dirtyFlags & 0x1101L) != 0) {

                DrawableBindingAdapter.setImageDrawable(this.endIcon, endIconDrawable);
        }
        if ((dirtyFlags & 0x1401L) != 0) {

                this.centerIcon.setVisibility(centerIconVisibility);
        }
        if ((dirtyFlags & 0x1041L) != 0) {

                DrawableBindingAdapter.setImageDrawable(this.centerIcon, centerIconDrawable);
        }
        // The model's background goes to the inner RelativeLayout, not to the app bar.
        if ((dirtyFlags & 0x1009L) != 0) {

                ViewBindingAdapter.setBackground(this.mContainer, background);
        }
        if ((dirtyFlags & 0x1005L) != 0) {

                this.toolbar.setVisibility(toolbarVisibility);
        }
        if ((dirtyFlags & 0x1201L) != 0) {

                this.titleView.setVisibility(titleVisibility);
        }
        if ((dirtyFlags & 0x1081L) != 0) {

                TextViewBindingAdapter.setText(this.titleView, titleText);
        }
    }
    /**
     * Forwards end icon clicks to the use case. bind returns null for a null use case, so
     * setOnClickListener receives null and the view ends up without a handler.
     */
    public static class MoveToBackClickListener implements android.view.View.OnClickListener{
        private com.eltevia.component.actionbar.ActionBarUseCase useCase;
        public MoveToBackClickListener bind(com.eltevia.component.actionbar.ActionBarUseCase useCase) {
            this.useCase = useCase;
            return this.useCase == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // A non-null use case is guaranteed here, since the listener is only attached when
            // bind returned this.
            this.useCase.onMoveToBack(arg0);
        }
    }
    /**
     * Forwards start icon clicks to the use case, with the same null-returning bind rule as
     * MoveToBackClickListener.
     */
    public static class OpenMenuClickListener implements android.view.View.OnClickListener{
        private com.eltevia.component.actionbar.ActionBarUseCase useCase;
        public OpenMenuClickListener bind(com.eltevia.component.actionbar.ActionBarUseCase useCase) {
            this.useCase = useCase;
            return this.useCase == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.useCase.onOpenMenu(arg0);
        }
    }
}
