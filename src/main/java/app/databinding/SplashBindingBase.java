package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SplashBindingBase extends ViewDataBinding {

    @NonNull
    public final ImageView imgLoading;

    @NonNull
    public final ImageView imgLoading2;

    @NonNull
    public final ImageView imgLogo;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView txtCopyright;

    @NonNull
    public final TextView txtGuide;

    /**
     * The views are supplied by the subclass after mapping the layout, and are stored as-is.
     */
    protected SplashBindingBase(Object obj, View view, int localFieldCount, ImageView imgLoading, ImageView imgLoading2, ImageView imgLogo, ProgressBar progressBar, TextView txtCopyright, TextView txtGuide) {
        super(obj, view, localFieldCount);
        this.imgLoading = imgLoading;
        this.imgLoading2 = imgLoading2;
        this.imgLogo = imgLogo;
        this.progressBar = progressBar;
        this.txtCopyright = txtCopyright;
        this.txtGuide = txtGuide;
    }

}
