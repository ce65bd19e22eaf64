/*
 * Shows the NFC tutorial popup through data binding and acts as its use case. onCreate sets the
 * content view, binds this activity and builds the config data source. onClose just finishes the
 * activity, while onConfirm first saves the tutorial flag through that data source.
 */
package com.eltevia.idcard.views.guide;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.eltevia.idcard.data.IdcardConfigDataSource;
import com.eltevia.idcard.views.IdcardBaseActivity;
import com.eltevia.sdk.eventbus.event.StepTransferEvent;
import com.eltevia.sdk.utils.log.Logger;

import app.resource2.LayoutRes;

import app.databinding.NfcTutorialPopupBinding;

public class NfcTutorialPopupActivity extends IdcardBaseActivity implements NfcTutorialPopupUseCase {

    private NfcTutorialPopupBinding binding;

    private IdcardConfigDataSource configDataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, LayoutRes.activity_nfc_tutorial_popup);
        // Registers this activity with the binding, giving layout expressions access to onClose
        // and onConfirm.
        binding.setPopupUseCase(this);

        Logger.d(" >>");
        // configDataSource is only assigned here, so onConfirm relies on onCreate having run.
        configDataSource = new IdcardConfigDataSource(mActivity);
        Logger.d(" <<");
    }

    @Override
    public int getFragmentContainerResId() {
        // No fragment container id is supplied, because the content view comes from the binding.
        return 0;
    }

    /**
     * Step transfer events are ignored by this popup.
     */
    @Override
    public void moveNextStep(StepTransferEvent event) {
    }

    @Override
    public void onClose(View view) {
        finish();
    }

    @Override
    public void onConfirm(View view) {
        // 다시 보지 않기 설정
        configDataSource.setConfirmTutorial(true);
        finish();
    }
}
