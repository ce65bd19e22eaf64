/*
 * Handles page-load errors in the login web view. It closes the progress indicator and the intro,
 * then shows a network-error alert whose follow-up action depends on the error kind. Last, it
 * passes the error on to the parent LoginWebViewClient.
 */
package kr.ac.zenvodor.mobile;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LoginWebErrorClient extends LoginActivity.LoginWebViewClient {

    final LoginActivity loginActivity;

    LoginWebErrorClient(final LoginActivity activity) {
        // The parent is an inner class of LoginActivity, so it must be built with the enclosing
        // activity instance as its outer reference.
        activity.super();
        this.loginActivity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.loginActivity.dismissProgress();
        this.loginActivity.hideIntro();
        // A timeout gets actionNone, while connect, host-lookup and unknown errors get
        // actionRestart. Any other code shows no alert but still reaches the parent handler.
        switch (errorCode) {
            case WebViewClient.ERROR_TIMEOUT:
                this.loginActivity.showAlert(this.loginActivity.context, this.loginActivity.getString(R.string.popup_title_alert),
                        this.loginActivity.getString(R.string.popup_network_connection_error), this.loginActivity.actionNone);
                break;
            case WebViewClient.ERROR_CONNECT:
            case WebViewClient.ERROR_HOST_LOOKUP:
            case WebViewClient.ERROR_UNKNOWN:
                this.loginActivity.showAlert(this.loginActivity.context, this.loginActivity.getString(R.string.popup_title_alert),
                        this.loginActivity.getString(R.string.popup_network_connection_error), this.loginActivity.actionRestart);
                break;
            default:
                break;
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
