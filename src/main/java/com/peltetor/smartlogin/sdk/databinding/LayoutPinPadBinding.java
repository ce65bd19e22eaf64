/*
 * Abstract binding for the pin pad layout. It holds the PinViewModel as a bindable field and
 * leaves setting and applying it to subclasses.
 */
package com.peltetor.smartlogin.sdk.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.peltetor.smartlogin.sdk.viewmodel.PinViewModel;

public abstract class LayoutPinPadBinding extends ViewDataBinding {
    @Bindable
    protected PinViewModel mModel;

    protected LayoutPinPadBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    @Nullable
    public PinViewModel getModel() {
        return mModel;
    }

    public abstract void setModel(@Nullable PinViewModel model);
}
