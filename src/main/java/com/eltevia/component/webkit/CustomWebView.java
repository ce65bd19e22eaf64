package com.eltevia.component.webkit;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 스크롤 방향과 페이지 끝 도달을 알려주는 WebView
 */
public class CustomWebView extends WebView {
    /** 페이지를 아래로 읽어 내려가는 중 (내용이 위로 올라감) */
    public static final int SCROLL_UP = 1;
    /** 페이지를 위로 되돌아가는 중 */
    public static final int SCROLL_DOWN = 0;

    private CustomWebViewListener listener;
    private int currentScrollDirection = SCROLL_DOWN;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWebContentScrollListener(CustomWebViewListener listener) {
        this.listener = listener;
    }

    /** 직전 스크롤의 방향 */
    public int getCurrentScrollDirection() {
        return currentScrollDirection;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) {
            return;
        }
        if (t > oldt) {
            listener.onScrollUp();
            currentScrollDirection = SCROLL_UP;
        } else if (t < oldt) {
            listener.onScrollDown();
            currentScrollDirection = SCROLL_DOWN;
        }
        listener.reachedBottom(t + getHeight() >= computeVerticalScrollRange());
    }
}
