/*
 * Confirm-click, key and text-change hooks for the cert-number input; the key hook's boolean tells
 * the framework whether the key was consumed.
 */
package com.eltevia.attend.views.std.certnum;

import android.view.KeyEvent;
import android.view.View;

/**
 * 인증번호 출석 화면의 이벤트
 */
public interface CertNumAttendUseCase {
    void onConfirmAttendCertNum(View view);

    boolean onKeyFromCertNumInput(View view, int keyCode, KeyEvent event);

    void onTextChangedFromCertNumInput(CharSequence s, int start, int before, int count);
}
