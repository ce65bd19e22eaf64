/*
 * Abstract data-binding base for a checkable list row. It holds the row's checked text view and
 * title text view, plus the bindable item view model and click listener. A concrete subclass
 * stores these through the two abstract setters and pushes them into the views.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ItemViewModel;

public abstract class CheckableItemBinding extends ViewDataBinding {

    @NonNull
    public final CheckedTextView checkedText;

    @NonNull
    public final TextView titleText;
    @Bindable
    protected ItemViewModel item;
    @Bindable
    protected View.OnClickListener clickListener;

    protected CheckableItemBinding(Object obj, View view, int localFieldCount, CheckedTextView checkedText, TextView titleText) {
        super(obj, view, localFieldCount);
        this.checkedText = checkedText;
        this.titleText = titleText;
    }

    /**
     * Returns whatever the subclass's setItem last stored. It stays null until setItem is called.
     */
    @Nullable
    public ItemViewModel getItem() {
        return this.item;
    }

    /**
     * Implementations store the listener in clickListener and schedule a rebind so the views pick
     * it up.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener onClickListener);

    public abstract void setItem(@Nullable ItemViewModel itemViewModel);
}
