/*
 * Handles page-load errors in the main web view by showing a network-error alert, then passing the
 * error on to the parent PageClient. Unlike the login handler, it leaves any progress or intro
 * display as it is and uses the activity's static appContext for the dialog.
 */
package kr.ac.zenvodor.mobile;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MainWebErrorClient extends MainWebviewActivity.PageClient {

    final MainWebviewActivity mainWebviewActivity;

    MainWebErrorClient(final MainWebviewActivity activity) {
        // PageClient is an inner class of MainWebviewActivity, so the enclosing activity instance
        // supplies its outer reference.
        activity.super();
        this.mainWebviewActivity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // A timeout pairs the alert with actionNone; connect, host-lookup and unknown errors pair
        // it with actionRestart. Other codes skip the alert.
        switch (errorCode) {
            case WebViewClient.ERROR_TIMEOUT:
                this.mainWebviewActivity.showAlert(MainWebviewActivity.appContext, this.mainWebviewActivity.getString(R.string.popup_title_alert),
                        this.mainWebviewActivity.getString(R.string.popup_network_connection_error), this.mainWebviewActivity.actionNone);
                break;
            case WebViewClient.ERROR_CONNECT:
            case WebViewClient.ERROR_HOST_LOOKUP:
            case WebViewClient.ERROR_UNKNOWN:
                this.mainWebviewActivity.showAlert(MainWebviewActivity.appContext, this.mainWebviewActivity.getString(R.string.popup_title_alert),
                        this.mainWebviewActivity.getString(R.string.popup_network_connection_error), this.mainWebviewActivity.actionRestart);
                break;
            default:
                break;
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
