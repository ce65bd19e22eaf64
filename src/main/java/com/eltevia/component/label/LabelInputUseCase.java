package com.eltevia.component.label;

import android.view.KeyEvent;
import android.view.View;

/**
 * 이름표 입력란의 입력 이벤트
 */
public interface LabelInputUseCase {
    boolean onKeyFromCertNumInput(View view, int keyCode, KeyEvent event);

    void onTextChangedFromCertNumInput(CharSequence s, int start, int before, int count);
}
