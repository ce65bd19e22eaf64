/*
 * Declares the binding contract for a menu button layout: a title and subtitle text view, fixed at
 * construction, plus a bindable click listener and MenuBtnVM. Subclasses implement both setters.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.eltevia.attend.model.MenuBtnVM;

public abstract class MenuBtnBinding extends ViewDataBinding {
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView titleView;
    @Bindable
    protected View.OnClickListener clickListener;
    @Bindable
    protected MenuBtnVM viewModel;

    /**
     * The title view comes before the subtitle view here, the reverse of the field order.
     */
    protected MenuBtnBinding(Object obj, View view, int localFieldCount, TextView titleView, TextView subtitleView) {
        super(obj, view, localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener onClickListener);

    public abstract void setViewModel(@Nullable MenuBtnVM menuBtnVM);
}
