/*
 * Five handlers for the student main screen, each taking the clicked View so data binding can wire
 * them directly.
 */
package com.eltevia.attend.views.std.main;

import android.view.View;

/**
 * 학생 메인 화면의 버튼 이벤트
 */
public interface MainStdUseCase {
    void onAttendanceMenuSelected(View view);

    void onAttendanceSelected(View view);

    void onCertNumMenuSelected(View view);

    void onOppositionMenuSelected(View view);

    void onRefreshMenuSelected(View view);
}
