/*
 * Wires one MPWebView to its MainActivity. The constructor builds a NativeBridge bound to both,
 * turns on JavaScript and DOM storage, and exposes the bridge to page scripts under the given
 * name. It also installs a chrome client and a WebViewClient that pass each page event to the
 * activity's handle methods. Construction comes before loadPage, so the bridge is registered and
 * events reach the activity from the first load.
 */
package app.navigation2;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.bridge.NativeBridge;
import app.core.UrlUtil;

import m.client.android.library.core.customview.MPWebView;
import m.client.android.library.core.view.MainActivity;

/**
 * Joins a page to its screen: the bridge object the page calls (under `name`, "Native"), the clients that
 * hand the page's events to the MainActivity, and the loading of pages through the local web server.
 */
public class WNInterfaceManager {

    private final MainActivity activity;
    private final MPWebView webView;
    private final NativeBridge bridge;

    /**
     * The bridge is given the activity and web view before it is registered, so calls from the
     * page can reach both. With clearCache set, the view's cache, disk files included, is dropped
     * before any page loads.
     */
    public WNInterfaceManager(String name, MainActivity activity, MPWebView webView, boolean clearCache, boolean specialUrl) {
        this.activity = activity;
        this.webView = webView;
        this.bridge = new NativeBridge();
        bridge.setActivity(activity);
        bridge.setWebView(webView);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (clearCache) {
            webView.clearCache(true);
        }
        // Page scripts reach the bridge under this name; pages loaded after this call can see it.
        webView.addJavascriptInterface(bridge, name);
        webView.setWebChromeClient(new MainChromeClient(activity, bridge));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                activity.handlePageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                activity.handlePageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                activity.handleReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                activity.handleSslError(view, handler, error);
                // After the activity has been told, the handler is cancelled, which stops the load
                // that hit the SSL error.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                // Returning true means the activity handled the key, and the WebView does not
                // process it.
                return activity.handleWebKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // True keeps the WebView from loading url; false lets it load as usual.
                return activity.handleUrlOverride(view, url);
            }
        });
    }

    public NativeBridge getBridge() {
        return bridge;
    }

    /** Loads a page; the app's own pages come from the local web server. */
    public void loadPage(String url) {
        // Every URL passes through UrlUtil.resolveLocalUrl before loading, and that call decides
        // the final address.
        webView.loadUrl(UrlUtil.resolveLocalUrl(url));
    }
}
