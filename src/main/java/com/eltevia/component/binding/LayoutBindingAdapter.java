package com.eltevia.component.binding;

import android.view.View;
import android.widget.LinearLayout;

/**
 * 데이터 바인딩: LinearLayout 안의 뷰 폭 비율
 */
public class LayoutBindingAdapter {
    public static void setLayoutWeight(View view, float weight) {
        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) view.getLayoutParams()).weight = weight;
            view.requestLayout();
        }
    }
}
