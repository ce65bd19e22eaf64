/*
 * Declares the typed view references and binding variables for a header layout with a logo, a
 * title, a subtitle and a count label. The constructor hands the binding component, root view and
 * local field count to ViewDataBinding, then stores each view in a final field. The view model and
 * click listener are bindable, and a subclass must implement their setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.eltevia.attend.model.MainHeaderProVM;

public abstract class MainHeaderProBinding extends ViewDataBinding {

    /**
     * Only a subclass writes this, through setViewModel, and this class declares no getter for it.
     */
    @Bindable
    protected MainHeaderProVM viewModel;
    @Bindable
    protected View.OnClickListener clickListener;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final LinearLayout leftContainer;
    @NonNull
    public final LinearLayout rightContainer;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView countText;

    /**
     * Views arrive already inflated and are stored once as final fields, so callers can read them
     * directly but cannot replace them.
     */
    protected MainHeaderProBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView logoImage, LinearLayout leftContainer, LinearLayout rightContainer, RelativeLayout container, TextView titleText, TextView subtitleText, TextView countText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logoImage = logoImage;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.countText = countText;
    }

    /**
     * A null view model is accepted, per the annotation.
     */
    public abstract void setViewModel(@Nullable MainHeaderProVM viewModel);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
