package kr.ac.zenvodor.mobile.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 로딩 표시 다이얼로그 (내용은 호출하는 화면이 progress_dialog 레이아웃으로 채운다)
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context);
    }
}
