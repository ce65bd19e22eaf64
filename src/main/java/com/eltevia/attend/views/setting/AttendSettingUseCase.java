/*
 * Six settings-menu handlers, each taking the clicked View so layouts can bind them straight as
 * click listeners.
 */
package com.eltevia.attend.views.setting;

import android.view.View;

/**
 * 설정 화면의 메뉴 이벤트
 */
public interface AttendSettingUseCase {
    void onOpenLicense(View view);

    void onOpenTermsOfService(View view);

    void onCheckBeaconSignal(View view);

    void onResetCampusData(View view);

    void onChangeAuthority(View view);

    void onChangeCampus(View view);
}
