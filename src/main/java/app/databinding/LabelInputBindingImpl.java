/*
 * Binds a label-and-input row. Six observables of a LabelInputItem set the root background, the
 * label's text and layout weight, and the input's text, layout weight and hint. A
 * LabelInputUseCase receives key presses and text changes from the input. Text flows both ways:
 * executeBindings pushes the item's input text into the EditText, and mInverseBindingListener
 * copies typed text back into that same observable. Setters and onFieldChange set bits in
 * mDirtyFlags; executeBindings takes and clears them under the lock and refreshes only the
 * matching views. The constructor must end with invalidateAll so the first pass binds everything.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.eltevia.component.label.LabelInputUseCase;

import app.labelinput.LabelInputItem;

public class LabelInputBindingImpl extends LabelInputBinding{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * No view is looked up by id, so mapBindings fills all three slots from the layout's binding
     * tags.
     */
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = null;
    /**
     * Both listeners are created on the first bind that has a use case and reused afterwards. bind
     * only swaps in the current use case.
     */
    private TextChangedListener mTextChangedListener;
    private LabelKeyListener mKeyListener;
    // writes text typed into the input back into the item's input text
    private InverseBindingListener mInverseBindingListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the EditText's current text as a String. Storing it in the input-text
            // observable sets bit 0x10, and the next pass writes the same text back. The setText
            // adapter skips that write because the text is unchanged, which keeps the cursor and
            // avoids a loop.
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputText);
            boolean viewModelJavaLangObjectNull = false;
            LabelInputItem viewModel = LabelInputBindingImpl.this.viewModel;

            // With no item, or an item whose input-text observable is null, the typed text is not
            // stored anywhere.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                androidx.databinding.ObservableField<java.lang.String> viewModelValue = viewModel.getInputText();
                if (viewModelValue != null) {
                    viewModelValue.set(callbackArg_0);
                }
            }
        }
    };
    // one bit per observed field (0x1-0x20) and variable (0x40, 0x80); 0x100 rebinds everything
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mRootLayout;
    /**
     * mapBindings returns three slots: 0 is the root LinearLayout, 1 the label TextView and 2 the
     * EditText.
     */
    public LabelInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }
    /**
     * This method and the five below follow the same rule. ObservableField and ObservableFloat
     * report a new value with field id 0, so only that id sets the field's bit and returns true;
     * other ids return false. Bit 0x1 (slot 0) carries the drawable used as the root layout's
     * background.
     */
    private boolean updateRegistrationIcon(androidx.databinding.ObservableField<Drawable> observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    /**
     * Bit 0x20 (slot 5) carries the hint shown on the input.
     */
    private boolean updateRegistrationHint(androidx.databinding.ObservableField<java.lang.String> observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        return true;
    }
    /**
     * Bit 0x4 (slot 2) carries the label's layout weight.
     */
    private boolean updateRegistrationWeight(androidx.databinding.ObservableFloat observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    /**
     * Bit 0x8 (slot 3) carries the input's layout weight.
     */
    private boolean updateRegistrationWeightEnd(androidx.databinding.ObservableFloat observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }
    /**
     * Bit 0x2 (slot 1) carries the label's text.
     */
    private boolean updateRegistrationText(androidx.databinding.ObservableField<java.lang.String> observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    /**
     * Bit 0x10 (slot 4) carries the input's text. Typing in the input also sets this bit through
     * the inverse listener.
     */
    private boolean updateRegistrationInputText(androidx.databinding.ObservableField<java.lang.String> observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }
    /**
     * Stores the item in the viewModel field. Bit 0x40 is in every field mask, so all six
     * observables are re-read and registered again on the next pass. setVariable routes variable
     * id 5 here.
     */
    public void setLabelInput(@Nullable LabelInputItem LabelInput) {
        this.viewModel = LabelInput;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /**
     * Bit 0x80 only reaches the 0x180 block, which rebinds the key listener and the text watcher.
     */
    public void setUseCase(@Nullable LabelInputUseCase UseCase) {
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
        float viewModelWeightGet = 0f;
        java.lang.String viewModelInputTextGet = null;
        androidx.databinding.ObservableFloat viewModelWeightEnd = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelHint = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelInputText = null;
        androidx.databinding.ObservableFloat viewModelWeight = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelText_1 = null;
        java.lang.String viewModelHintGet = null;
        java.lang.String viewModelText_Get = null;
        float viewModelWeightEndGet = 0f;
        androidx.databinding.ObservableField<Drawable> viewModelIcon = null;
        LabelInputItem viewModel = this.viewModel;
        Drawable viewModelIconGet = null;
        com.eltevia.component.label.LabelInputUseCase useCase = this.useCase;
        LabelInputBindingImpl.TextChangedListener useCaseOnTextChangedFromCertNumInputJavaLangCharSequenceIntIntInt = null;
        LabelInputBindingImpl.LabelKeyListener useCaseOnKeyFromCertNumInputAndroidViewViewIntAndroidViewKeyEvent = null;

        if ((dirtyFlags & 0x17fL) != 0) {
        if ((dirtyFlags & 0x141L) != 0) {
        // Slot 0 passed to updateRegistration must match case 0 in onFieldChange. A null
        // observable clears whatever that slot held before.
        if (viewModel != null) {
            viewModelIcon = viewModel.getBackground();
        }
        else {
        }
        updateRegistration(0, viewModelIcon);
        if (viewModelIcon != null) {
            viewModelIconGet = viewModelIcon.get();
        }
        else {
        }
    }
        if ((dirtyFlags & 0x142L) != 0) {
        if (viewModel != null) {
            viewModelText_1 = viewModel.getLabel();
        }
        else {
        }
        updateRegistration(1, viewModelText_1);
        if (viewModelText_1 != null) {
            viewModelText_Get = viewModelText_1.get();
        }
        else {
        }
    }
        if ((dirtyFlags & 0x144L) != 0) {
        if (viewModel != null) {
            viewModelWeight = viewModel.getLabelWeight();
        }
        else {
        }
        updateRegistration(2, viewModelWeight);
        if (viewModelWeight != null) {
            viewModelWeightGet = viewModelWeight.get();
        }
        else {
        }
    }
        if ((dirtyFlags & 0x148L) != 0) {
        if (viewModel != null) {
            viewModelWeightEnd = viewModel.getInputWeight();
        }
        else {
        }
        updateRegistration(3, viewModelWeightEnd);
        if (viewModelWeightEnd != null) {
            viewModelWeightEndGet = viewModelWeightEnd.get();
        }
        else {
        }
    }
        if ((dirtyFlags & 0x150L) != 0) {
        if (viewModel != null) {
            viewModelInputText = viewModel.getInputText();
        }
        else {
        }
        updateRegistration(4, viewModelInputText);
        if (viewModelInputText != null) {
            viewModelInputTextGet = viewModelInputText.get();
        }
        else {
        }
    }
        if ((dirtyFlags & 0x160L) != 0) {
        if (viewModel != null) {
            viewModelHint = viewModel.getHint();
        }
        else {
        }
        updateRegistration(5, viewModelHint);
        if (viewModelHint != null) {
            viewModelHintGet = viewModelHint.get();
        }
        else {
        }
    }
    }
        // Each listener's bind returns null when the use case is null. In that case both locals
        // stay null, and the apply step removes the key listener and the text-change callback.
        if ((dirtyFlags & 0x180L) != 0) {
        if (useCase != null) {
            if (mTextChangedListener == null) {
                mTextChangedListener = new LabelInputBindingImpl.TextChangedListener();
            }
            useCaseOnTextChangedFromCertNumInputJavaLangCharSequenceIntIntInt = mTextChangedListener.bind(useCase);
            if (mKeyListener == null) {
                mKeyListener = new LabelInputBindingImpl.LabelKeyListener();
            }
            useCaseOnKeyFromCertNumInputAndroidViewViewIntAndroidViewKeyEvent = mKeyListener.bind(useCase);
        }
        else {
            useCaseOnTextChangedFromCertNumInputJavaLangCharSequenceIntIntInt = null;
            useCaseOnKeyFromCertNumInputAndroidViewViewIntAndroidViewKeyEvent = null;
        }
    }
        if ((dirtyFlags & 0x141L) != 0) {
            // A null drawable from a missing item or observable is passed to the background
            // adapter unchanged.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mRootLayout, viewModelIconGet);
        }
        if ((dirtyFlags & 0x144L) != 0) {
            com.eltevia.component.binding.LayoutBindingAdapter.setLayoutWeight(this.labelText, viewModelWeightGet);
        }
        if ((dirtyFlags & 0x142L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, viewModelText_Get);
        }
        if ((dirtyFlags & 0x148L) != 0) {
            com.eltevia.component.binding.LayoutBindingAdapter.setLayoutWeight(this.inputText, viewModelWeightEndGet);
        }
        if ((dirtyFlags & 0x150L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputText, viewModelInputTextGet);
        }
        if ((dirtyFlags & 0x160L) != 0) {
            // The hint is set on the view directly, without an adapter, so it is written on every
            // pass where 0x160 matches.
            this.inputText.setHint(viewModelHintGet);
        }
        // Both hooks are re-applied only on 0x80 or 0x100. setTextWatcher builds one watcher that
        // calls the use case's onTextChanged and then mInverseBindingListener for each edit.
        // Because the inverse listener is always passed, typed text still reaches the item when
        // there is no use case.
        if ((dirtyFlags & 0x180L) != 0) {
            this.inputText.setOnKeyListener(useCaseOnKeyFromCertNumInputAndroidViewViewIntAndroidViewKeyEvent);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputText
            , (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null
            , useCaseOnTextChangedFromCertNumInputJavaLangCharSequenceIntIntInt
            , (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null
            , mInverseBindingListener);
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
                return updateRegistrationIcon((androidx.databinding.ObservableField<Drawable>) object, fieldId);
            case 1 :
                return updateRegistrationText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return updateRegistrationWeight((androidx.databinding.ObservableFloat) object, fieldId);
            case 3 :
                return updateRegistrationWeightEnd((androidx.databinding.ObservableFloat) object, fieldId);
            case 4 :
                return updateRegistrationInputText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return updateRegistrationHint((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setLabelInput((LabelInputItem) variable);
        }
        else if (7 == variableId) {
            setUseCase((LabelInputUseCase) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    /**
     * Passes 6, the number of observable slots, together with the label and input views to the
     * superclass. The three views then have their binding tags cleared. setRootTag links the root
     * to this binding, and invalidateAll schedules the first full pass.
     */
    private LabelInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6
            , (TextView) bindings[1]
            , (EditText) bindings[2]
            );
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.labelText.setTag(null);
        this.inputText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Passes each text change (the sequence, start, before and count from the TextWatcher) to the
     * use case set by the last bind.
     */
    public static class TextChangedListener implements androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        private LabelInputUseCase mUseCase;
        public TextChangedListener bind(LabelInputUseCase value) {
            this.mUseCase = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence arg0, int arg1, int arg2, int arg3) {
            this.mUseCase.onTextChangedFromCertNumInput(arg0, arg1, arg2, arg3);
        }
    }
    /**
     * Returns the use case's result from onKey. When it returns true the key counts as consumed,
     * and the EditText skips its own handling of that key.
     */
    public static class LabelKeyListener implements android.view.View.OnKeyListener{
        private LabelInputUseCase mUseCase;
        public LabelKeyListener bind(LabelInputUseCase value) {
            this.mUseCase = value;
            return value == null ? null : this;
        }
        @Override
        public boolean onKey(android.view.View arg0, int arg1, android.view.KeyEvent arg2) {
            return this.mUseCase.onKeyFromCertNumInput(arg0, arg1, arg2);
        }
    }
}
