/*
 * Holds the views of a splash layout: two loading images, a logo, a progress bar and two text
 * views. It has no bindable variables, so it only gives typed access to views that the subclass
 * locates.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SplashBinding extends ViewDataBinding {
    @NonNull
    public final ImageView loadingImage;

    @NonNull
    public final ImageView loadingImage2;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView copyrightText;

    @NonNull
    public final TextView guideText;

    /**
     * Argument order, not names, decides which view each field receives; SplashBindingImpl passes
     * loadingImage2 from index 3 and logoImage from index 2.
     */
    protected SplashBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView loadingImage,
            ImageView loadingImage2, ImageView logoImage, ProgressBar progressBar, TextView copyrightText,
            TextView guideText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingImage = loadingImage;
        this.loadingImage2 = loadingImage2;
        this.logoImage = logoImage;
        this.progressBar = progressBar;
        this.copyrightText = copyrightText;
        this.guideText = guideText;
    }
}
