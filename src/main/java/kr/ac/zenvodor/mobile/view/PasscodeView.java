package kr.ac.zenvodor.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 비밀번호(PIN) 입력 표시 영역. 레이아웃에서 passCodeView 로 쓰인다.
 */
public class PasscodeView extends LinearLayout {

    public PasscodeView(Context context) {
        super(context);
    }

    public PasscodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
