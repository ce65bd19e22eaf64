/*
 * Abstract data-binding base for the terms screen. It holds the cancel and agree buttons, the
 * agree checkbox, a logo image and title and description text views, along with a bindable view
 * model and use case. A concrete subclass implements the two setters to store these and schedule
 * binding of the views.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.eltevia.idcard.views.terms.TermsUseCase;
import com.eltevia.idcard.views.terms.TermsVM;

public abstract class TermsBinding extends ViewDataBinding {

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button agreeButton;

    @NonNull
    public final CheckBox agreeCheckBox;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView descriptionText;

    /**
     * Written by the subclass's setViewModel, and may be null.
     */
    @Bindable
    protected TermsVM viewModel;

    /**
     * Written by the subclass's setUseCase, and may be null.
     */
    @Bindable
    protected TermsUseCase useCase;

    protected TermsBinding(Object obj, View view, int localFieldCount, Button cancelButton, Button agreeButton, CheckBox agreeCheckBox, ImageView logoImage, TextView titleText,
                           TextView descriptionText) {
        super(obj, view, localFieldCount);
        this.cancelButton = cancelButton;
        this.agreeButton = agreeButton;
        this.agreeCheckBox = agreeCheckBox;
        this.logoImage = logoImage;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
    }

    /**
     * Returns the view model last stored by setViewModel, or null before any call. There is no
     * matching getter for the use case.
     */
    @Nullable
    public TermsVM getViewModel() {
        return this.viewModel;
    }

    /**
     * Implementations store the use case and request a rebind.
     */
    public abstract void setUseCase(@Nullable TermsUseCase termsUseCase);

    public abstract void setViewModel(@Nullable TermsVM termsVM);
}
