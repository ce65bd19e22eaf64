/*
 * Connects a pin pad layout of ten digit buttons and two image buttons to a PinViewModel, passing
 * the clicked view to its onKeyPadButtonClick when a model is set. The constructor casts the
 * mapped views, tags each button with one character, creates eleven callbacks and calls
 * invalidateAll to schedule executeBindings. executeBindings takes and clears the dirty flags
 * under a lock. Flag 0x1 or 0x2 rewires button1 through a reused OnClickListenerImpl that holds
 * the model, and flag 0x2 wires the other eleven buttons to the callbacks. The callbacks read
 * mModel at click time in _internalCallbackOnClick, so a model change does not rewire them.
 */
package com.peltetor.smartlogin.sdk.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.peltetor.smartlogin.sdk.BR;
import com.peltetor.smartlogin.sdk.generated.callback.OnClickListener;
import com.peltetor.smartlogin.sdk.viewmodel.PinViewModel;

public class LayoutPinPadBindingImpl extends LayoutPinPadBinding implements OnClickListener.Listener {

    /**
     * Callbacks carry ids 1 to 11 and report back to _internalCallbackOnClick with that id, where
     * every id leads to the same model call, so which view holds which id does not change
     * behaviour.
     */
    @Nullable
    public final OnClickListener mCallback2;
    @Nullable
    public final OnClickListener mCallback1;
    @Nullable
    public final OnClickListener mCallback11;
    @Nullable
    public final OnClickListener mCallback9;
    @Nullable
    public final OnClickListener mCallback7;
    @Nullable
    public final OnClickListener mCallback8;
    @Nullable
    public final OnClickListener mCallback5;
    @Nullable
    public final OnClickListener mCallback6;
    @Nullable
    public final OnClickListener mCallback3;
    @Nullable
    public final OnClickListener mCallback4;
    @Nullable
    public final OnClickListener mCallback10;

    // views
    @NonNull
    public final Button button1;
    @NonNull
    public final ImageButton buttonX;
    @NonNull
    public final Button button0;
    @NonNull
    public final ImageButton buttonBackspace;
    @NonNull
    public final Button button2;
    @NonNull
    public final Button button3;
    @NonNull
    public final Button button4;
    @NonNull
    public final Button button5;
    @NonNull
    public final Button button6;
    @NonNull
    public final Button button7;
    @NonNull
    public final Button button8;
    @NonNull
    public final Button button9;
    // listeners
    public OnClickListenerImpl mModelOnKeyPadButtonClickAndroidViewViewOnClickListener;

    public LayoutPinPadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 13 slots are the root LinearLayout at index 0 plus the twelve buttons at indexes 1
        // to 12, matching the casts in the other constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, null));
    }
    public LayoutPinPadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        ((LinearLayout) bindings[0]).setTag(null);
        this.button1 = (Button) bindings[1];
        // The one-character tags ("0" to "9", "X", "B") stay on the views, so a handler given the
        // clicked view can tell the keys apart by its tag.
        this.button1.setTag("1");
        this.buttonX = (ImageButton) bindings[10];
        this.buttonX.setTag("X");
        this.button0 = (Button) bindings[11];
        this.button0.setTag("0");
        this.buttonBackspace = (ImageButton) bindings[12];
        this.buttonBackspace.setTag("B");
        this.button2 = (Button) bindings[2];
        this.button2.setTag("2");
        this.button3 = (Button) bindings[3];
        this.button3.setTag("3");
        this.button4 = (Button) bindings[4];
        this.button4.setTag("4");
        this.button5 = (Button) bindings[5];
        this.button5.setTag("5");
        this.button6 = (Button) bindings[6];
        this.button6.setTag("6");
        this.button7 = (Button) bindings[7];
        this.button7.setTag("7");
        this.button8 = (Button) bindings[8];
        this.button8.setTag("8");
        this.button9 = (Button) bindings[9];
        this.button9.setTag("9");
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        mCallback11 = new OnClickListener(this, 11);
        mCallback9 = new OnClickListener(this, 9);
        mCallback7 = new OnClickListener(this, 7);
        mCallback8 = new OnClickListener(this, 8);
        mCallback5 = new OnClickListener(this, 5);
        mCallback6 = new OnClickListener(this, 6);
        mCallback3 = new OnClickListener(this, 3);
        mCallback4 = new OnClickListener(this, 4);
        mCallback10 = new OnClickListener(this, 10);
        // Sets the flags to 0x2 and schedules the first executeBindings, which installs the
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the all-ones initial value; 0x2 still passes
                // the 0x3 test in executeBindings, so button1 is rewired as well as the other
                // buttons.
                mDirtyFlags = 0x2L;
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
        // Only the model variable is accepted; any other id returns false so the caller knows it
        // was not set.
        if (BR.model == variableId) {
            setModel((PinViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable PinViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Marks only the model flag, so the next executeBindings rewires button1 and leaves
            // the callback listeners as they are.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under one lock means a setModel that runs during this
        // pass marks a fresh rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PinViewModel model = mModel;
        OnClickListenerImpl modelOnKeyPadButtonClickAndroidViewViewOnClickListener = null;
        // Example: after setModel the flags are 0x1; 0x1 & 0x3 is non-zero, so button1 is rewired,
        // while 0x1 & 0x2 is zero, so the other buttons keep their callbacks.
        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                // read model::onKeyPadButtonClick(android.view.View)
                OnClickListenerImpl tmpModelOnKeyPadButtonClickAndroidViewViewOnClickListener = mModelOnKeyPadButtonClickAndroidViewViewOnClickListener;

                // One OnClickListenerImpl is created lazily and kept, and each later rebind only
                // swaps the model it holds.
                if (tmpModelOnKeyPadButtonClickAndroidViewViewOnClickListener == null) {
                    tmpModelOnKeyPadButtonClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    mModelOnKeyPadButtonClickAndroidViewViewOnClickListener = tmpModelOnKeyPadButtonClickAndroidViewViewOnClickListener;
                }

                modelOnKeyPadButtonClickAndroidViewViewOnClickListener = tmpModelOnKeyPadButtonClickAndroidViewViewOnClickListener.setValue(model);
            }

            // With a null model the listener stays null, so button1 is left with no click
            // listener.
            this.button1.setOnClickListener(modelOnKeyPadButtonClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.buttonX.setOnClickListener(mCallback9);
            this.button0.setOnClickListener(mCallback10);
            this.buttonBackspace.setOnClickListener(mCallback11);
            this.button2.setOnClickListener(mCallback1);
            this.button3.setOnClickListener(mCallback2);
            this.button4.setOnClickListener(mCallback3);
            this.button5.setOnClickListener(mCallback4);
            this.button6.setOnClickListener(mCallback5);
            this.button7.setOnClickListener(mCallback6);
            this.button8.setOnClickListener(mCallback7);
            this.button9.setOnClickListener(mCallback8);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        public PinViewModel value;
        /**
         * Returns null for a null model, so button1 gets no listener rather than one whose onClick
         * has no model to call.
         */
        public OnClickListenerImpl setValue(PinViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onKeyPadButtonClick(arg0);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // only the callback ids 1 to 11 created in the constructor are handled
        if (sourceId < 1 || sourceId > 11) {
            return;
        }
        // localize variables for thread safety
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        PinViewModel model = mModel;

        modelJavaLangObjectNull = (model) != (null);
        // With no model set, clicks on the callback-wired buttons do nothing.
        if (modelJavaLangObjectNull) {

            model.onKeyPadButtonClick(callbackArg_0);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
