package com.eltevia.component.webkit;

/**
 * 웹 페이지에서 호출하는 자바스크립트 인터페이스
 */
public interface JavascriptUseCase {
    boolean openUrlWithWebview(String url);

    boolean openUrlWithWebview(String url, String title);

    void sendPostData(String postData);

    void closeView();

    void showLoading();

    void hideLoading();

    void onMoveToHome();

    void sessionExpired();
}
