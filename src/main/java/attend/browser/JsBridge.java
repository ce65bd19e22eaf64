/*
 * Exposes methods that page JavaScript in a WebView can call to open a URL in a browser screen,
 * show or hide a loading indicator, close the current screen, go home, and react to an expired
 * session. Opening a URL posts a StepTransferEvent on the shared event bus with the URL and title
 * in a Bundle, naming BrowserFragment as the target view. Closing and the session dialog are
 * posted to the UI thread, because WebView invokes bridge methods on a background thread. The
 * loading wrapper is built in the constructor and destroyed by release.
 */
package attend.browser;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.eltevia.component.webkit.JavascriptUseCase;
import com.eltevia.sdk.eventbus.EventBusProvider;
import com.eltevia.sdk.eventbus.event.StepTransferEvent;
import com.eltevia.sdk.ui.UIHandler;
import com.eltevia.sdk.ui.base.BaseActivity;
import com.eltevia.sdk.ui.component.dialog.DialogWrapper;
import com.eltevia.sdk.ui.component.dialog.LoadingWrapper;
import com.eltevia.sdk.utils.log.Logger;

import app.resource2.StringResources;

import kr.ac.zenvodor.mobile.MainWebviewActivity;

import app.AppManager;

import prefs.UserPrefs;

/**
 * 웹 페이지에 노출되는 자바스크립트 인터페이스.
 */
public class JsBridge implements JavascriptUseCase {

    /**
     * Holds the last string the page passed to sendPostData; empty until then.
     */
    private String postData = "";

    private WebView webView;

    private BaseActivity activity;

    private ProgressBar progressBar;

    private LoadingWrapper loading;

    private UserPrefs helper;

    public JsBridge(BaseActivity activity, WebView webView, ProgressBar progressBar) {
        Logger.d(" >>");
        this.activity = activity;
        this.webView = webView;
        this.progressBar = progressBar;

        loading = new LoadingWrapper(activity);
        helper = new UserPrefs(activity);
        Logger.d(" <<");
    }

    @Override
    @JavascriptInterface
    public boolean openUrlWithWebview(String url) {
        Logger.d(" ++ ");
        // Delegates with an empty title, so both overloads share the same checks and result.
        return openUrlWithWebview(url, "");
    }

    @Override
    @JavascriptInterface
    public boolean openUrlWithWebview(final String url, String title) {

        Logger.d(" >>");

        // Without an activity or view, nothing is posted and the page gets false.
        if (activity == null || webView == null) {
            Logger.e(" ++ NullPointException"
                    + ", activity=" + activity
                    + ", webView=" + webView
            );
            return false;
        }
        boolean result = false;
        // A null or empty url skips posting, so the result stays false; for example
        // openUrlWithWebview("") returns false.
        if (!TextUtils.isEmpty(url)) {
            StepTransferEvent request = new StepTransferEvent();
            request.setView(BrowserFragment.class.getName());

            Bundle bundle = new Bundle();
            bundle.putString("web_url", url);
            bundle.putString("title", title);

            request.setBundle(bundle);
            EventBusProvider.getBus().post(request);
            // True only means the event was posted to the bus, not that the page loaded.
            result = true;
        }

        Logger.d(" ++ result=" + result);
        Logger.d(" <<");

        return result;
    }

    @Override
    @JavascriptInterface
    public void sendPostData(String postData) {
        this.postData = postData;
    }

    private void goBack() {
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    @JavascriptInterface
    public void closeView() {
        Logger.d(" >>");
        // onBackPressed must run on the UI thread, so it is posted instead of being called from
        // the bridge thread.
        UIHandler.postUiThread(() -> goBack());
        Logger.d(" <<");
    }

    public void release() {
        if (loading != null) {
            loading.destroy();
        }
    }

    @Override
    @JavascriptInterface
    public void hideLoading() {
        Logger.d(" ++ ");
        if (loading != null) {
            // Unlike closeView, this is called directly on the calling thread.
            loading.hideLoading("");
        }
    }

    @Override
    @JavascriptInterface
    public void showLoading() {
        Logger.d(" ++ ");
        if (loading != null) {
            loading.showLoading("");
        }
    }

    @Override
    @JavascriptInterface
    public void onMoveToHome() {
        Logger.d(" >>");
        // The activity object itself is posted as the event.
        EventBusProvider.getBus().post(activity);
        Logger.d(" <<");
    }

    /**
     * Runs when the alert's button is pressed; dialog and which are not used.
     */
    private void navigateToMain(DialogInterface dialog, int which) {
        if (activity != null) {
            AppManager.getInstance();
            AppManager.moveToActivity(activity, MainWebviewActivity.class);
        }
    }

    private void showSessionExpiredDialog() {
        // Dereferences activity without a check, so it relies on sessionExpired having confirmed
        // it is non-null first.
        DialogWrapper.showAlert(activity,
                activity.getString(StringResources.expired_session),
                (d, w) -> navigateToMain(d, w)
        );
    }

    @Override
    @JavascriptInterface
    public void sessionExpired() {
        Logger.e(" >>");

        if (activity == null || webView == null) {
            Logger.e(" ++ NullPointException"
                    + ", activity=" + activity
                    + ", webView=" + webView
            );
            return;
        }

        // The alert is built on the UI thread.
        UIHandler.postUiThread(() -> showSessionExpiredDialog());

        Logger.e(" <<");
    }
}
