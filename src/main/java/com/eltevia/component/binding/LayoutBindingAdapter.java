/*
 * Applies a LinearLayout weight to a view from a binding value.
 */
package com.eltevia.component.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 레이아웃 속성 바인딩
 */
public class LayoutBindingAdapter {
    /** LinearLayout 안의 뷰 가중치 */
    public static void setLayoutWeight(View view, float weight) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams && ((LinearLayout.LayoutParams) params).weight != weight) {
            ((LinearLayout.LayoutParams) params).weight = weight;
            // Reassigning the params requests a new layout, so it is skipped when the weight is
            // unchanged or the parent is not a LinearLayout.
            view.setLayoutParams(params);
        }
    }
}
