package com.eltevia.component.webkit;

/**
 * CustomWebView 의 스크롤 이벤트
 */
public interface CustomWebViewListener {
    void onScrollUp();

    void onScrollDown();

    void reachedBottom(boolean atBottom);
}
