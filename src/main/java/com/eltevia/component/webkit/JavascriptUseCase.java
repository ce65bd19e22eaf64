/*
 * Actions a web page can invoke in the app: opening URLs (optionally with a title), posting data,
 * loading state, closing, home and session expiry.
 */
package com.eltevia.component.webkit;

/**
 * 웹 페이지가 호출하는 JavaScript 인터페이스
 */
public interface JavascriptUseCase {
    boolean openUrlWithWebview(String url);

    boolean openUrlWithWebview(String url, String title);

    void sendPostData(String postData);

    void closeView();

    void hideLoading();

    void showLoading();

    void onMoveToHome();

    void sessionExpired();
}
