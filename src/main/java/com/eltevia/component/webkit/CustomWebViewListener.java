package com.eltevia.component.webkit;

/**
 * 웹 콘텐츠 스크롤 알림
 */
public interface CustomWebViewListener {
    /** 콘텐츠가 위로 올라감 (아래쪽을 읽는 중) */
    void onScrollUp();

    /** 콘텐츠가 아래로 내려감 (위쪽으로 돌아가는 중) */
    void onScrollDown();

    /** 콘텐츠 끝에 닿았는지 */
    void reachedBottom(boolean atBottom);
}
