/*
 * Declares the views of a card layout, among them a photo, five text lines, a status and hint
 * text, two card faces with their images and an action button, plus two bindable inputs, a
 * QRCardVM and a QRCardUseCase. A subclass supplies the views through the constructor and
 * implements the two setters, which store the inputs and refresh the views.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.eltevia.idcard.views.card.QRCardUseCase;
import com.eltevia.idcard.views.card.QRCardVM;

public abstract class QRCardBinding extends ViewDataBinding {
    // region public fields
    @NonNull
    public final Button actionButton;

    @NonNull
    public final CardView topCard;

    @NonNull
    public final CardView bottomCard;

    @NonNull
    public final ImageView frontImage;

    @NonNull
    public final ImageView backImage;

    @NonNull
    public final ConstraintLayout cardLayout;

    @NonNull
    public final ShapeableImageView cardPhoto;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView numberText;

    @NonNull
    public final TextView issueText;

    @NonNull
    public final TextView expiryText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView hintText;
    // endregion

    // region protected fields
    @Bindable
    protected QRCardVM viewModel;

    @Bindable
    protected QRCardUseCase useCase;
    // endregion

    protected QRCardBinding(Object bindingComponent, View root, int localFieldCount, Button actionButton,
            CardView topCard, CardView bottomCard, ImageView frontImage, ImageView backImage,
            ConstraintLayout cardLayout, ShapeableImageView cardPhoto, TextView nameText, TextView numberText,
            TextView issueText, TextView expiryText, TextView statusText, TextView hintText) {
        // Each view field is final and set once here, so the binding points at the same view
        // objects for its whole lifetime.
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.topCard = topCard;
        this.bottomCard = bottomCard;
        this.frontImage = frontImage;
        this.backImage = backImage;
        this.cardLayout = cardLayout;
        this.cardPhoto = cardPhoto;
        this.nameText = nameText;
        this.numberText = numberText;
        this.issueText = issueText;
        this.expiryText = expiryText;
        this.statusText = statusText;
        this.hintText = hintText;
    }

    /**
     * Returns the stored view model, which is null until setViewModel stores one or after null is
     * set.
     */
    @Nullable
    public QRCardVM getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(@Nullable QRCardVM viewModel);

    public abstract void setUseCase(@Nullable QRCardUseCase useCase);
}
