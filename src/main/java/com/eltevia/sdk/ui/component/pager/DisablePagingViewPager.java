/*
 * A ViewPager whose swipe paging can be switched off. While pagingEnabled is false, both
 * intercepting and handling touches return false, so the pager neither scrolls nor takes gestures
 * away from its children. Paging is on by default.
 */
package com.eltevia.sdk.ui.component.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class DisablePagingViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public DisablePagingViewPager(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        if (pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        // Returning false leaves the events to the child views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (pagingEnabled) {
            return super.onTouchEvent(event);
        }

        return false;
    }

    public void setPagingEnabled(boolean pagingEnabled) {

        this.pagingEnabled = pagingEnabled;
    }

}
