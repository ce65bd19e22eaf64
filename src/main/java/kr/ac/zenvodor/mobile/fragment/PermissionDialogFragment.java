/*
 * Shows an alert with a title and a permission message layout. It cannot be dismissed except by
 * OK, which runs the listener set by the caller.
 */
package kr.ac.zenvodor.mobile.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import kr.ac.zenvodor.mobile.R;

/**
 * 권한 안내 다이얼로그. 확인을 누르면 호출한 화면의 권한 요청을 실행한다.
 */
public class PermissionDialogFragment extends DialogFragment {

    /**
     * Read only when the dialog is built, so it must be set before the fragment is shown. It is
     * not saved with the fragment's state.
     */
    private DialogInterface.OnClickListener confirmListener;

    public void setOnConfirmListener(DialogInterface.OnClickListener listener) {
        this.confirmListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and touches outside do not close the dialog; only the OK button does.
        setCancelable(false);
        // requireActivity throws if the fragment is not attached.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.popup_title_alert)
                .setView(R.layout.dialog_permission_msg)
                .setPositiveButton(android.R.string.ok, confirmListener)
                .create();
    }
}
