/*
 * Text-change and key hooks for a labelled input; the key hook's boolean tells the framework
 * whether the key was consumed.
 */
package com.eltevia.component.label;

import android.view.KeyEvent;
import android.view.View;

/**
 * 라벨 입력 항목의 입력 처리
 */
public interface LabelInputUseCase {
    void onTextChangedFromCertNumInput(CharSequence s, int start, int before, int count);

    boolean onKeyFromCertNumInput(View view, int keyCode, KeyEvent event);
}
