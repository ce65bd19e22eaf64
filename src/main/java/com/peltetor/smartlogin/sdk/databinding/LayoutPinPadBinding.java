package com.peltetor.smartlogin.sdk.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.peltetor.smartlogin.sdk.viewmodel.PinViewModel;

/** The binding of the PIN pad layout (its generated form is LayoutPinPadBindingImpl). */
public abstract class LayoutPinPadBinding extends ViewDataBinding {
    @Nullable
    protected PinViewModel mModel;

    protected LayoutPinPadBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    public abstract void setModel(@Nullable PinViewModel model);
}
