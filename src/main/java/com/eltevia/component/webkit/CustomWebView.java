/*
 * Reports vertical scroll direction and end-of-content to one listener, and records the latest
 * direction for callers that poll getCurrentScrollDirection.
 */
package com.eltevia.component.webkit;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 스크롤 방향과 끝 도달을 알려주는 WebView.
 * 리스너는 방향이 바뀌기 전에 불리므로 {@link #getCurrentScrollDirection()} 은 그때 이전 방향을 준다.
 */
public class CustomWebView extends WebView {
    public static final int SCROLL_NONE = -1;
    public static final int SCROLL_DOWN = 0;
    public static final int SCROLL_UP = 1;

    private CustomWebViewListener webContentScrollListener;
    /**
     * Stays SCROLL_NONE until the first vertical scroll that has a listener set.
     */
    private int currentScrollDirection = SCROLL_NONE;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWebContentScrollListener(CustomWebViewListener listener) {
        this.webContentScrollListener = listener;
    }

    public int getCurrentScrollDirection() {
        return currentScrollDirection;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A scroll with an unchanged top offset, or one with no listener, produces no callbacks at
        // all, not even reachedBottom.
        if (webContentScrollListener == null || t == oldt) {
            return;
        }
        // A larger top offset than before calls onScrollUp and records SCROLL_UP; a smaller one
        // calls onScrollDown.
        if (t > oldt) {
            webContentScrollListener.onScrollUp();
            currentScrollDirection = SCROLL_UP;
        } else {
            webContentScrollListener.onScrollDown();
            currentScrollDirection = SCROLL_DOWN;
        }
        // Content height is unscaled, so it is multiplied by the zoom: 2000 at scale 1.5 gives
        // 3000, and t 2200 plus view height 800 reaches it, so true is passed.
        int contentBottom = (int) Math.floor(getContentHeight() * getScale());
        webContentScrollListener.reachedBottom(t + getHeight() >= contentBottom);
    }
}
