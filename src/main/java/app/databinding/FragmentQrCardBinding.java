/*
 * Declares the data binding for a QR identity card fragment layout. It exposes the card front and
 * back images, the photo, QR detail and refresh images, the text lines, the title, the
 * remaining-time text and a divider as final fields. A generated subclass passes these views to
 * the constructor. It also implements setViewModel and setUseCase, which store the bindable
 * QRCardVM and QRCardUseCase and refresh the bound views.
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

import com.eltevia.idcard.views.card.QRCardUseCase;
import com.eltevia.idcard.views.card.QRCardVM;

public abstract class FragmentQrCardBinding extends ViewDataBinding {
    @Nullable
    @Bindable
    protected QRCardVM viewModel;
    @Nullable
    @Bindable
    protected QRCardUseCase useCase;
    @NonNull
    public final ImageView ivCardFront;
    @NonNull
    public final ImageView ivCardBack;
    @NonNull
    public final ImageView ivPhoto;
    @NonNull
    public final ImageView ivQrDetail;
    @NonNull
    public final ImageView ivRefresh;
    @NonNull
    public final LinearLayout layoutTopMenu;
    @NonNull
    public final RelativeLayout layoutCardBack;
    @NonNull
    public final LinearLayout layoutLine1;
    @NonNull
    public final RelativeLayout layoutLine2;
    @NonNull
    public final LinearLayout layoutLine3;
    @NonNull
    public final TextView txtLostCard;
    @NonNull
    public final TextView txtLine3;
    @NonNull
    public final TextView txtLine4;
    @NonNull
    public final TextView txtTitle;
    @NonNull
    public final TextView txtTimeRemain;
    /**
     * Typed as plain View, so it holds whatever widget the layout places at that id.
     */
    @NonNull
    public final View viewDivider;

    /**
     * The views arrive in this fixed positional order. Several arguments share a type, so swapping
     * two ImageView or TextView arguments would still compile but bind the wrong views.
     */
    protected FragmentQrCardBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivCardFront, ImageView ivCardBack, ImageView ivPhoto, ImageView ivQrDetail, ImageView ivRefresh, LinearLayout layoutTopMenu, RelativeLayout layoutCardBack, LinearLayout layoutLine1, RelativeLayout layoutLine2, LinearLayout layoutLine3, TextView txtLostCard, TextView txtLine3, TextView txtLine4, TextView txtTitle, TextView txtTimeRemain, View viewDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCardFront = ivCardFront;
        this.ivCardBack = ivCardBack;
        this.ivPhoto = ivPhoto;
        this.ivQrDetail = ivQrDetail;
        this.ivRefresh = ivRefresh;
        this.layoutTopMenu = layoutTopMenu;
        this.layoutCardBack = layoutCardBack;
        this.layoutLine1 = layoutLine1;
        this.layoutLine2 = layoutLine2;
        this.layoutLine3 = layoutLine3;
        this.txtLostCard = txtLostCard;
        this.txtLine3 = txtLine3;
        this.txtLine4 = txtLine4;
        this.txtTitle = txtTitle;
        this.txtTimeRemain = txtTimeRemain;
        this.viewDivider = viewDivider;
    }

    public abstract void setViewModel(@Nullable QRCardVM viewModel);

    @Nullable
    public QRCardVM getViewModel() {
        return this.viewModel;
    }

    /**
     * The use case sits in a protected field with no public getter, so only the subclass and this
     * package read it.
     */
    public abstract void setUseCase(@Nullable QRCardUseCase useCase);
}
