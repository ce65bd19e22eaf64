/*
 * Each of the four callbacks takes the clicked View, so the professor screen can bind them
 * directly as click handlers.
 */
package com.eltevia.attend.views.pro.main;

import android.view.View;

/**
 * 교수 메인 화면의 버튼 이벤트
 */
public interface MainProUseCase {
    void onAttendanceSelected(View view);

    void onRefreshMenuSelected(View view);

    void onSearchOppositionMenuSelected(View view);

    void onStartCertNumMenuSelected(View view);
}
