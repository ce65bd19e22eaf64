/*
 * Handles page-load errors in the web view activity. It first closes the activity's progress
 * indicator. Connection and host-lookup failures then show a network alert with actionRestart,
 * while timeouts show the same alert with actionNone. Other error codes get no alert, and the
 * superclass handler still runs in every case.
 */
package kr.ac.zenvodor.mobile;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebErrorClient extends SubWebviewActivity.MyWebViewClient {
    final SubWebviewActivity webviewActivity;

    WebErrorClient(SubWebviewActivity webviewActivity) {
        // MyWebViewClient is an inner class of SubWebviewActivity, so it needs this qualified
        // super call to bind to an enclosing activity instance.
        webviewActivity.super();
        this.webviewActivity =webviewActivity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        webviewActivity.dismissProgress();

        switch (errorCode) {
            case WebViewClient.ERROR_CONNECT:
            case WebViewClient.ERROR_HOST_LOOKUP:
                webviewActivity.showAlert(webviewActivity.context, webviewActivity.getString(R.string.popup_title_alert),
                        webviewActivity.getString(R.string.popup_network_connection_error), webviewActivity.actionRestart);
                break;

            case WebViewClient.ERROR_TIMEOUT:
                webviewActivity.showAlert(webviewActivity.context, webviewActivity.getString(R.string.popup_title_alert),
                        webviewActivity.getString(R.string.popup_network_connection_error), webviewActivity.actionNone);
                break;
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
