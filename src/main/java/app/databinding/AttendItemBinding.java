/*
 * Holds the icon and label views of an attendance list row together with its two bindable inputs,
 * an AttendItemVM and a click listener; subclasses implement the setters that store them and
 * refresh the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import items.AttendItemVM;

public abstract class AttendItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView label;

    /**
     * Bindable, so a subclass's setItem and setClickListener can announce a change to observers of
     * this binding.
     */
    @Bindable
    protected AttendItemVM item;

    @Bindable
    protected View.OnClickListener clickListener;

    protected AttendItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon,
            TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.label = label;
    }

    public abstract void setItem(@Nullable AttendItemVM Item);

    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

}
