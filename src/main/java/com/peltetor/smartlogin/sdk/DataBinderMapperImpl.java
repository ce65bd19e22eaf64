package com.peltetor.smartlogin.sdk;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.peltetor.smartlogin.sdk.databinding.ActivityPinBinding;

/** The SDK's data-binding layouts (activity_pin) and variables (model). */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_pin && "layout/activity_pin_0".equals(view.getTag())) {
            return new ActivityPinBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/activity_pin_0".equals(tag) ? R.layout.activity_pin : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return id == BR.model ? "model" : id == BR._all ? "_all" : null;
    }
}
