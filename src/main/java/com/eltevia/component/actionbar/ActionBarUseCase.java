package com.eltevia.component.actionbar;

import android.view.View;

/**
 * 액션바 버튼 처리 (뒤로 가기, 메뉴 열기)
 */
public interface ActionBarUseCase {
    void onMoveToBack(View view);

    void onOpenMenu(View view);
}
