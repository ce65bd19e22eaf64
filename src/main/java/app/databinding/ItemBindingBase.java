/*
 * Abstract data-binding base for a label/input row. It holds the title and subtitle text views and
 * the bindable LabelInputItem that ItemBinding stores in setItem and reads back during
 * executeBindings.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.labelinput.LabelInputItem;

public abstract class ItemBindingBase extends ViewDataBinding {

    /**
     * Written only by the subclass's setItem, and may be null.
     */
    @Bindable
    protected LabelInputItem item;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    protected ItemBindingBase(Object obj, View view, int localFieldCount, TextView titleText, TextView subtitleText) {
        super(obj, view, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

}
