/*
 * Binds a CertNumAttendVM and a CertNumAttendUseCase to a screen with four EditText inputs and a
 * confirm button. Text moves both ways: executeBindings copies each observable input field of the
 * model into its EditText, and four inverse listeners copy what the user types back into the same
 * field. The use case is reached only through three reusable listener stubs, which forward text
 * changes and key events from every input and clicks on the button. Setters and field observers
 * raise dirty bits, and executeBindings consumes them under the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.certnum.CertNumAttendVM;
import app.resource2.IdRes2;
import com.eltevia.attend.views.std.certnum.CertNumAttendUseCase;

public class CertNumAttendBindingImpl extends FragmentCertNumBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // txtGuide is found by id and placed at index 6; the other views are found through their
        // binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes2.txtGuide, 6);
    }
    // views
    @NonNull
    private final RelativeLayout mRootLayout;
    // listeners
    @Nullable
    private CertNumTextWatcher mTextWatcher;
    /**
     * The stub listeners are created on first use in executeBindings and then kept, so a rebind
     * only changes the use case they point at.
     */
    @Nullable
    private CertNumKeyListener mKeyListener;
    @Nullable
    private CertNumClickListener mClickListener;

    /**
     * One inverse listener per input, created with the binding and handed to its EditText's text
     * watcher whenever the listeners are rebound.
     */
    private OnTextChangedImpl mInput1InverseListener = new OnTextChangedImpl();
    private OnTextChangedImpl2 mInput2InverseListener = new OnTextChangedImpl2();
    private OnTextChangedImpl3 mInput3InverseListener = new OnTextChangedImpl3();
    private OnTextChangedImpl4 mInput4InverseListener = new OnTextChangedImpl4();
    // Inverse Binding Event Handlers
    private class OnTextChangedImpl implements androidx.databinding.InverseBindingListener {
        /**
         * Called by the text watcher on firstInput after each edit; reads the text as a String and
         * stores it in item.input1.
         */
        @Override
        public void onChange() {
            // Inverse of item.input1.get()
            //         is item.input1.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(firstInput);
            // localize variables for thread safety
            CertNumAttendVM item = CertNumAttendBindingImpl.this.item;
            // item != null
            boolean itemJavaLangObjectNull = false;
            // item.input1 != null
            boolean itemInput1JavaLangObjectNull_1 = false;
            // item.input1
            ObservableField<String> itemInput1 = null;



            // The model is read once into a local; when it or its input1 field is null the typed
            // text is not recorded anywhere.
            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {



                itemInput1 = item.input1;

                itemInput1JavaLangObjectNull_1 = (itemInput1) != (null);
                if (itemInput1JavaLangObjectNull_1) {




                    // Setting the field notifies this binding through slot 0, so executeBindings
                    // runs and calls setText with the same text; TextViewBindingAdapter.setText
                    // skips unchanged text, which keeps the cursor where the user left it.
                    itemInput1.set(((String) (callbackArg_0)));
                }
            }
        }
    }
    private class OnTextChangedImpl2 implements androidx.databinding.InverseBindingListener {
        /**
         * Same as the first listener, but for secondInput and item.input2, which this binding
         * observes in slot 2.
         */
        @Override
        public void onChange() {
            // Inverse of item.input2.get()
            //         is item.input2.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(secondInput);
            // localize variables for thread safety
            CertNumAttendVM item = CertNumAttendBindingImpl.this.item;
            // item != null
            boolean itemJavaLangObjectNull = false;
            // item.input2 != null
            boolean itemInput2JavaLangObjectNull_1 = false;
            // item.input2
            ObservableField<String> itemInput2 = null;



            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {



                itemInput2 = item.input2;

                itemInput2JavaLangObjectNull_1 = (itemInput2) != (null);
                if (itemInput2JavaLangObjectNull_1) {




                    itemInput2.set(((String) (callbackArg_0)));
                }
            }
        }
    }
    private class OnTextChangedImpl3 implements androidx.databinding.InverseBindingListener {
        /**
         * Same pattern for thirdInput and item.input3, observed in slot 1.
         */
        @Override
        public void onChange() {
            // Inverse of item.input3.get()
            //         is item.input3.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(thirdInput);
            // localize variables for thread safety
            CertNumAttendVM item = CertNumAttendBindingImpl.this.item;
            // item != null
            boolean itemJavaLangObjectNull = false;
            // item.input3 != null
            boolean itemInput3JavaLangObjectNull_1 = false;
            // item.input3
            ObservableField<String> itemInput3 = null;



            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {



                itemInput3 = item.input3;

                itemInput3JavaLangObjectNull_1 = (itemInput3) != (null);
                if (itemInput3JavaLangObjectNull_1) {




                    itemInput3.set(((String) (callbackArg_0)));
                }
            }
        }
    }
    private class OnTextChangedImpl4 implements androidx.databinding.InverseBindingListener {
        /**
         * Same pattern for fourthInput and item.input4, observed in slot 3.
         */
        @Override
        public void onChange() {
            // Inverse of item.input4.get()
            //         is item.input4.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(fourthInput);
            // localize variables for thread safety
            CertNumAttendVM item = CertNumAttendBindingImpl.this.item;
            // item != null
            boolean itemJavaLangObjectNull = false;
            // item.input4 != null
            boolean itemInput4JavaLangObjectNull_1 = false;
            // item.input4
            ObservableField<String> itemInput4 = null;



            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {



                itemInput4 = item.input4;

                itemInput4JavaLangObjectNull_1 = (itemInput4) != (null);
                if (itemInput4JavaLangObjectNull_1) {




                    itemInput4.set(((String) (callbackArg_0)));
                }
            }
        }
    }

    /**
     * Bits: 0x1 input1, 0x2 input3, 0x4 input2, 0x8 input4, 0x10 model replaced, 0x20 use case
     * replaced, 0x40 full refresh; input2 and input3 do not follow their numbering.
     */
    private long mDirtyFlags = -1;

    public CertNumAttendBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 the root, 1 to 4 the inputs in order, 5 the confirm button, 6 the guide
        // text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CertNumAttendBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observable slots, one per input field of the model.
        super(bindingComponent, root, 4
            , (android.widget.Button) bindings[5]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        this.confirmButton.setTag(null);
        this.firstInput.setTag(null);
        this.secondInput.setTag(null);
        this.thirdInput.setTag(null);
        this.fourthInput.setTag(null);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 lies within both 0x5f and 0x60, so the first pass binds the inputs' text
                // and all listeners.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 5 is the model and id 7 the use case; any other id returns false.
        if (5 == variableId) {
            setItem((CertNumAttendVM) variable);
        }
        else if (7 == variableId) {
            setCertNumAttend((CertNumAttendUseCase) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable CertNumAttendVM Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setCertNumAttend(@Nullable CertNumAttendUseCase useCase) {
        this.certNumAttend = useCase;
        synchronized(this) {
            // 0x20 is outside 0x5f, so a new use case rebinds only the listeners and leaves the
            // inputs' text untouched.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow the registration order in executeBindings: 0 input1, 1 input3, 2 input2, 3
        // input4.
        switch (localFieldId) {
            case 0 :
                return onFieldZeroChanged((ObservableField<String>) object, fieldId);
            case 1 :
                return onFieldOneChanged((ObservableField<String>) object, fieldId);
            case 2 :
                return onFieldTwoChanged((ObservableField<String>) object, fieldId);
            case 3 :
                return onFieldThreeChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onFieldZeroChanged(ObservableField<String> item_Input1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onFieldOneChanged(ObservableField<String> item_Input3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onFieldTwoChanged(ObservableField<String> item_Input2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onFieldThreeChanged(ObservableField<String> item_Input4, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // An edit made while the views are being set raises a fresh bit after this point, so
            // it is handled in the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String itemInput1Get = null;
        java.lang.String itemInput2Get = null;
        java.lang.String itemInput3Get = null;
        java.lang.String itemInput4Get = null;
        CertNumAttendVM item = CertNumAttendBindingImpl.this.item;
        CertNumAttendUseCase certNumAttend = this.certNumAttend;
        ObservableField<String> item_Input1 = null;
        ObservableField<String> item_Input2 = null;
        ObservableField<String> item_Input3 = null;
        ObservableField<String> item_Input4 = null;
        CertNumTextWatcher textListener = null;
        CertNumKeyListener keyListener = null;
        CertNumClickListener clickListener = null;

        // 0x5f is every bit except the use case bit 0x20; a null model leaves all four observables
        // null, and registration then detaches those of the previous model.
        if ((dirtyFlags & 0x5fL) != 0) {


                if (item != null) {
                    // read item.input1
                    item_Input1 = item.input1;
                    // read item.input2
                    item_Input2 = item.input2;
                    // read item.input3
                    item_Input3 = item.input3;
                    // read item.input4
                    item_Input4 = item.input4;
                }
            updateRegistration(0, item_Input1);
            updateRegistration(1, item_Input3);
            updateRegistration(2, item_Input2);
            updateRegistration(3, item_Input4);


            // Example: typing into thirdInput sets input3, slot 1 raises 0x2, and of the four
            // checks only 0x52 passes, so only thirdInput is re-read and re-set.
            if ((dirtyFlags & 0x51L) != 0) {

                        if (item_Input1 != null) {
                            // read item.input1.get()
                            itemInput1Get = item_Input1.get();
                        }
            }
            if ((dirtyFlags & 0x54L) != 0) {

                        if (item_Input2 != null) {
                            // read item.input2.get()
                            itemInput2Get = item_Input2.get();
                        }
            }
            if ((dirtyFlags & 0x52L) != 0) {

                        if (item_Input3 != null) {
                            // read item.input3.get()
                            itemInput3Get = item_Input3.get();
                        }
            }
            if ((dirtyFlags & 0x58L) != 0) {

                        if (item_Input4 != null) {
                            // read item.input4.get()
                            itemInput4Get = item_Input4.get();
                        }
            }
        }
        // When the use case is null this block is skipped and all three listeners stay null, so
        // the assignments below remove them from the views; for a non-null use case each bind
        // returns its stub.
        if ((dirtyFlags & 0x60L) != 0) {

                if (certNumAttend != null) {
                    // read (certNumAttend)::onTextChangedFromCertNumInput
                    textListener = (((mTextWatcher == null) ? (mTextWatcher = new CertNumTextWatcher()) : mTextWatcher).bind(certNumAttend));
                    // read (certNumAttend)::onKeyFromCertNumInput
                    keyListener = (((mKeyListener == null) ? (mKeyListener = new CertNumKeyListener()) : mKeyListener).bind(certNumAttend));
                    // read (certNumAttend)::onConfirmAttendCertNum
                    clickListener = (((mClickListener == null) ? (mClickListener = new CertNumClickListener()) : mClickListener).bind(certNumAttend));
                }
        }
        // The same key listener and text callback go to all four inputs: key events reach the use
        // case with the View of the input that fired, while text changes arrive without saying
        // which input changed; each input still gets its own inverse listener.
        if ((dirtyFlags & 0x60L) != 0) {

            this.confirmButton.setOnClickListener(clickListener);
            this.firstInput.setOnKeyListener(keyListener);
            TextViewBindingAdapter.setTextWatcher(this.firstInput, (TextViewBindingAdapter.BeforeTextChanged)null, textListener
                    , (TextViewBindingAdapter.AfterTextChanged)null, mInput1InverseListener);
            this.secondInput.setOnKeyListener(keyListener);
            TextViewBindingAdapter.setTextWatcher(this.secondInput, (TextViewBindingAdapter.BeforeTextChanged)null, textListener
                    , (TextViewBindingAdapter.AfterTextChanged)null, mInput2InverseListener);
            this.thirdInput.setOnKeyListener(keyListener);
            TextViewBindingAdapter.setTextWatcher(this.thirdInput, (TextViewBindingAdapter.BeforeTextChanged)null, textListener
                    , (TextViewBindingAdapter.AfterTextChanged)null, mInput3InverseListener);
            this.fourthInput.setOnKeyListener(keyListener);
            TextViewBindingAdapter.setTextWatcher(this.fourthInput, (TextViewBindingAdapter.BeforeTextChanged)null, textListener
                    , (TextViewBindingAdapter.AfterTextChanged)null, mInput4InverseListener);
        }
        // A null model or field hands null to setText, which clears the input.
        if ((dirtyFlags & 0x51L) != 0) {

            TextViewBindingAdapter.setText(this.firstInput, itemInput1Get);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            TextViewBindingAdapter.setText(this.secondInput, itemInput2Get);
        }
        if ((dirtyFlags & 0x52L) != 0) {

            TextViewBindingAdapter.setText(this.thirdInput, itemInput3Get);
        }
        if ((dirtyFlags & 0x58L) != 0) {

            TextViewBindingAdapter.setText(this.fourthInput, itemInput4Get);
        }
    }
    // Listener Stub Implementations
    public static class CertNumKeyListener implements android.view.View.OnKeyListener{
        private CertNumAttendUseCase value;
        /**
         * Rebinding reuses this instance; a null use case makes bind return null, which the caller
         * installs as no listener.
         */
        public CertNumKeyListener bind(CertNumAttendUseCase value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
            // Forwards the key event unchanged; the use case's answer tells the view whether the
            // event was consumed.
            return this.value.onKeyFromCertNumInput(arg0, arg1, arg2);
        }
    }
    public static class CertNumTextWatcher implements androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        private CertNumAttendUseCase value;
        public CertNumTextWatcher bind(CertNumAttendUseCase value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            // Forwards the new text, where the change starts, how many characters were replaced
            // and how many were added.
            this.value.onTextChangedFromCertNumInput(arg0, arg1, arg2, arg3);
        }
    }
    public static class CertNumClickListener implements android.view.View.OnClickListener{
        private CertNumAttendUseCase value;
        public CertNumClickListener bind(CertNumAttendUseCase value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Forwards the click with the button as its View.
            this.value.onConfirmAttendCertNum(arg0);
        }
    }

}
