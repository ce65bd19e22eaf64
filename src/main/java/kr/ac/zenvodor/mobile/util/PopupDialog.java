package kr.ac.zenvodor.mobile.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 레이아웃 하나를 화면 너비 비율로 띄우는 팝업
 */
public class PopupDialog {

    private final Activity activity;
    private final Dialog dialog;

    public PopupDialog(Activity activity) {
        this.activity = activity;
        this.dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * @param widthRatio 화면 너비에 대한 팝업 너비 비율
     * @param height     팝업 높이 (ViewGroup.LayoutParams 값)
     */
    public void setup(int layoutId, float widthRatio, int height) {
        dialog.setContentView(layoutId);
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * widthRatio);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
    }

    public View findView(int id) {
        return dialog.findViewById(id);
    }

    /** 닫혀 있으면 다시 띄운다 */
    public void reshow() {
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
