/*
 * Shows a QR code image in a screen forced to full brightness. The QR content comes from one of
 * two places: a string passed in the intent, which is rendered on a worker thread, or, when no
 * string is passed, a code requested from the IDT API service using the stored mobile card and SSO
 * token. If neither is available, it alerts the user and returns to the main web view. The system
 * brightness mode and level are read in onCreate, raised on every resume, and written back in
 * onDestroy.
 */
package com.eltevia.idcard.views.card.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.squareup.otto.Subscribe;
import com.eltevia.idcard.enums.CardKind;
import com.eltevia.idcard.helper.ZxingHelper;
import com.eltevia.idcard.views.IdcardBaseActivity;
import com.eltevia.network.idcard.response.ResCreateQR;
import com.eltevia.network.idcard.vo.MyCardVO;
import com.eltevia.network.rxfunc.BaseSubscriber;
import com.eltevia.sdk.eventbus.EventBusProvider;
import com.eltevia.sdk.eventbus.event.DialogEvent;
import com.eltevia.sdk.eventbus.event.StepTransferEvent;
import com.eltevia.sdk.ui.ToastWrapper;
import com.eltevia.sdk.ui.UIHandler;
import com.eltevia.sdk.ui.component.dialog.DialogWrapper;
import com.eltevia.sdk.utils.log.Logger;

import app.resource2.LayoutRes;
import app.resource2.StringResources;

import app.databinding.QrCodeDetailBinding;

import api.IdtApiService;
import app.rx.RxSchedulers;

import app.AppManager;

import kr.ac.zenvodor.mobile.MainWebviewActivity;

/**
 * The data-binding layout receives this activity as its use case, so view events such as onClose
 * are routed here.
 */
public class QRCodeDetailActivity extends IdcardBaseActivity implements QRCodeDetailUseCase {

    private QrCodeDetailBinding binding;

    private String qrCodeString;
    private AppManager myApplication;
    private IdtApiService mssApiServiceImp;
    private MyCardVO myCard = null;
    private String userId;
    private String ssoToken;
    /**
     * Starts as an empty response so that onNext can call getQrCd without a null check. The map
     * step replaces it with the server response only when a bitmap was produced.
     */
    private ResCreateQR qrCodeData = new ResCreateQR();
    /**
     * -1 means the setting could not be read. setScreenBrightness skips any value equal to -1, so
     * a failed read here never leads to a write on destroy.
     */
    private int orgBrightStatus = -1;
    private int orgBrightMode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, LayoutRes.activity_qrcode_detail);
        // Registration lets the @Subscribe handler dialogDelegateMsg receive DialogEvents from the
        // Otto bus.
        EventBusProvider.getBus().register(this);
        Logger.d(" >>");
        myApplication = AppManager.getInstance();

        Intent intent = getIntent();
        this.qrCodeString = intent.getStringExtra("qr_code");
        this.userId = intent.getStringExtra("idt_user_id");
        this.ssoToken = intent.getStringExtra("idt_sso_token");

        this.mssApiServiceImp = myApplication.getIdtApiService();
        // 사용자의 모바일 카드 정보를 가져온다.
        this.myCard = myApplication.getMyCard(CardKind.Mobile, userId);

        // Read once in onCreate, before the first onResume raises brightness, so these hold the
        // user's own values even after repeated resumes.
        try {
            // 기존 밝기 상태와 모드
            orgBrightStatus = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
            orgBrightMode = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            Logger.e(" ++ ERR: ", e);
        }

        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.d(" ++ qrCodeString=" + qrCodeString);
            Logger.d(" ++ orgBrightStatus=" + orgBrightStatus);
            Logger.d(" ++ orgBrightMode=" + orgBrightMode);
        }

        binding.setUseCase(this);
        // Called after setUseCase so the binding is fully set up before any bitmap is assigned to
        // it.
        processing();

        Logger.d(" <<");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a user who returns from the system write-settings screen after
        // granting access gets full brightness right away.
        handlePermissionChecking();
    }

    // 권한 체크 - Write Settings(밝기)
    private boolean handlePermissionChecking() {
        if (Settings.System.canWrite(this)) {
            // 권한 OK
            // 화면 밝기 최대한 올리기
            try {
                WindowManager.LayoutParams layout = getWindow().getAttributes();
                layout.screenBrightness = 1F;
                getWindow().setAttributes(layout);
                // Automatic mode is switched to manual first so that the level of 255, the top of
                // the 0–255 range, is applied as a fixed value.
                if (Settings.System.getInt(getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                }
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);

            } catch (Exception e) {
                Logger.e(" ++ ERR: ", e);
            }
            return true;
        } else {
            // 권한 없음
            DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            };
            DialogWrapper.showAlert(this, getString(StringResources.need_permission_to_adjust_the_brightness),
                    onClickListener, true);
        }
        return false;
    }

    private void processing() {
        // Priority order: a QR string from the intent, then a server refresh, then the error
        // popup.
        if (!TextUtils.isEmpty(qrCodeString)) {
            // 이동한 QR 코드가 있는 경우
            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.i(" ++ ############ load to qrCodeString");
            }
            showLoadingDialog(getString(StringResources.request_qr_code));
            // QR encoding runs off the UI thread, and the loading dialog and image view are only
            // touched inside the posted UI runnable.
            new Thread(() -> {
                Bitmap bitmap = ZxingHelper.generateQRCode(getResources(), qrCodeString);
                UIHandler.postUiThread(() -> {
                    hideLoadingDialog();
                    if (Logger.isLoggable(Log.DEBUG)) {
                        Logger.i(" ++ generateQRCode");
                    }
                    binding.qrImage.setImageBitmap(bitmap);
                    binding.executePendingBindings();
                });
            }).start();
            return;
        }
        // All three values are needed to call createQr. requestQRCodeAndRefresh checks myCard and
        // the token again on its own.
        if (myCard != null && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(ssoToken)) {
            // QR 코드 리프레시
            requestQRCodeAndRefresh();
            return;
        }

        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.d(" ++ userId=" + userId);
            Logger.d(" ++ ssoToken=" + (TextUtils.isEmpty(ssoToken) ? ssoToken : "***"));
            Logger.d(" ++ myCard=" + myCard);
        }

        // The text "ID is null" is shown in parentheses after the localized message.
        showInvalidAuthorityDataPopup("ID is null");
    }

    // 데이터 필드 설정
    // - QR 코드 생성
    private void requestQRCodeAndRefresh() {
        Logger.d(" >>");
        Logger.e(" frm=" + this);
        if (myCard != null && !TextUtils.isEmpty(ssoToken)) {
            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.i(" ++ ############ request to QR Code");
            }

            showLoadingDialog(getString(StringResources.request_qr_code));

            // The bitmap is built inside map, before observeOn moves to the result scheduler, so
            // only the view update happens after the switch.
            pendingSubscriptions.add(mssApiServiceImp.createQr(ssoToken, myCard.getUserId(),
                            myCard.getCardIssueNo())
                    .map(resMessage -> {
                        Logger.d(" >>");
                        ResCreateQR response = resMessage.getBody();
                        if (Logger.isLoggable(Log.INFO)) {
                            Logger.i("  ++ generate QR Code:: " + response.getQrCd());
                        }

                        Bitmap bitmap = ZxingHelper.generateQRCode(getResources(),
                                response.getQrCd());
                        // For example, if encoding getQrCd() returns null, qrCodeData goes back to
                        // an empty response and onNext leaves the current image unchanged.
                        qrCodeData = (bitmap == null ? new ResCreateQR() : response);

                        Logger.d(" <<");
                        return bitmap;
                    })
                    .observeOn(RxSchedulers.resultScheduler())
                    .subscribe(new BaseSubscriber<Bitmap>(mActivity) {
                        @Override
                        public void onNext(Bitmap bitmap) {
                            Logger.d(">>");
                            if (Logger.isLoggable(Log.DEBUG)) {
                                Logger.d(" ++ qrCodeData=" + qrCodeData);
                                Logger.d(" ++ bitmap=" + bitmap);
                                ToastWrapper.show(QRCodeDetailActivity.this.mActivity, "QR: " + qrCodeData.getQrCd());
                            }

                            // A null bitmap keeps whatever image was shown before.
                            if (bitmap != null) {
                                binding.qrImage.setImageBitmap(bitmap);
                                binding.executePendingBindings();
                            }

                            Logger.d(" <<");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // After the base handling, the error message is shown, and confirming
                            // the alert closes the screen.
                            super.onError(e);
                            DialogWrapper.showAlert(QRCodeDetailActivity.this.mActivity, e.getMessage(),
                                    (dialog, which) -> {
                                        finish();
                                    });
                        }
                    }));

            Logger.d(" <<");
            return;
        }

        // Reached only when myCard is null or the token is empty.
        showInvalidAuthorityDataPopup("null");
    }

    // 밝기 설정
    private void setScreenBrightness(int modeVal, int value) {
        if (Settings.System.canWrite(this)) {
            // 권한 OK
            // 화면 밝기 최대한 올리기
            try {
                WindowManager.LayoutParams layout = getWindow().getAttributes();
                layout.screenBrightness = 1F;
                getWindow().setAttributes(layout);
                if (modeVal != -1) {
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                            modeVal);
                }
                if (value != -1) {
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
                }
            } catch (Exception e) {
                Logger.e(" ++ ERR: ", e);
            }
        }
    }

    @Override
    public int getFragmentContainerResId() {
        // 0 means this screen hosts no fragment container.
        return 0;
    }

    /**
     * This screen has no step flow, so step events are ignored.
     */
    @Override
    public void moveNextStep(StepTransferEvent event) {
    }

    @Override
    @Subscribe
    public void dialogDelegateMsg(DialogEvent event) {
        super.dialogDelegateMsg(event);
    }

    @Override
    protected void onDestroy() {
        try {
            // 원래 밝기로 설정
            setScreenBrightness(orgBrightMode, orgBrightStatus);
        } catch (Exception e) {
            // DO NOTHING
        }
        super.onDestroy();
    }

    /**
     * Posted to the UI thread so it can be called from any thread. Confirming opens
     * MainWebviewActivity when myApplication is set, and the activity finishes in either case.
     */
    private void showInvalidAuthorityDataPopup(String errMsg) {
        UIHandler.postUiThread(() ->
                DialogWrapper.showAlert(mActivity,
                        getString(StringResources.invalid_user_info_please_run_again)
                                + "\n(" + errMsg + ")", (dialog, which) -> {
                            if (myApplication != null) {
                                AppManager.moveToActivity(mActivity, MainWebviewActivity.class);
                            }
                            finish();
                        }));
    }

    @Override
    public void onClose(View view) {
        Logger.d(" >>");
        finish();
        Logger.d(" <<");
    }
}
