/*
 * Abstract data-binding base for a web view screen. Its constructor stores the progress bar,
 * container layout and custom web view found in the layout as public final fields, and passes the
 * local observable field count on to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.eltevia.component.webkit.CustomWebView;

public abstract class WebViewBinding extends ViewDataBinding {

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final CustomWebView webView;

    protected WebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ProgressBar progressBar, RelativeLayout container, CustomWebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.container = container;
        this.webView = webView;
    }
}
