/*
 * Abstract data-binding base for a section header layout. It holds a bindable item view model that
 * concrete subclasses receive through setItem and apply to their views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import items.AttendItemVM;

public abstract class SectionHeaderBinding extends ViewDataBinding {
    @Bindable
    protected AttendItemVM item;

    protected SectionHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setItem(@Nullable AttendItemVM item);
}
