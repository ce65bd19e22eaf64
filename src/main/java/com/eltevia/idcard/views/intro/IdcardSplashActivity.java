/*
 * Runs the startup gate of the ID card flow: it reads the login extras from the launching intent,
 * stops on invalid login data or a rooted device, asks for phone and storage permissions, then
 * walks a chain of asynchronous server calls. The chain goes from the init-status check, with an
 * optional or forced app update, to loading the user's card list from AppManager's shared cache or
 * from the server, then to deciding whether to register a mobile card first. Each step starts the
 * next only from its success callback, so the order is fixed: permission grant, init status, card
 * load, card check, optional registration, HCE issuing, then hand-off to IdcardMainActivity.
 * Failure paths show an alert or toast and finish the activity. The security provider install
 * started in onCreate runs alongside without gating this chain.
 */
package com.eltevia.idcard.views.intro;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.databinding.DataBindingUtil;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.security.ProviderInstaller;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.squareup.otto.Subscribe;
import com.eltevia.idcard.data.IdcardConfigDataSource;
import com.eltevia.idcard.enums.CardKind;
import com.eltevia.idcard.enums.CardState;
import com.eltevia.idcard.enums.CheckPhoneNum;
import com.eltevia.idcard.helper.IdcardStepTransferHelper;
import com.eltevia.idcard.model.vo.IdcardUserData;
import com.eltevia.idcard.views.IdcardBaseActivity;
import com.eltevia.idcard.views.main.IdcardMainActivity;
import com.eltevia.network.idcard.common.ResHeaderForMss;
import com.eltevia.network.idcard.response.ResInquiryMyCard;
import com.eltevia.network.idcard.response.ResRegMobileCard;
import com.eltevia.network.idcard.vo.MyCardVO;
import com.eltevia.network.rxfunc.BaseSubscriber;
import com.eltevia.network.tmp.common.ResHeaderForTmp;
import com.eltevia.network.tmp.request.ReqSearchInitStatus;
import com.eltevia.network.tmp.response.ResSearchInitStatus;
import com.eltevia.sdk.eventbus.EventBusProvider;
import com.eltevia.sdk.eventbus.event.DialogEvent;
import com.eltevia.sdk.eventbus.event.StepTransferEvent;
import com.eltevia.sdk.mapper.EnumMapper;
import com.eltevia.sdk.network.protocol.ResMessage;
import com.eltevia.sdk.security.HexUtility;
import com.eltevia.sdk.ui.ToastWrapper;
import com.eltevia.sdk.ui.UIHandler;
import com.eltevia.sdk.ui.component.dialog.DialogWrapper;
import com.eltevia.sdk.ui.component.dialog.LoadingAnimationRunnable;
import com.eltevia.sdk.ui.utils.ProgressTask;
import com.eltevia.sdk.utils.SystemUtils;
import com.eltevia.sdk.utils.log.Logger;
import com.eltevia.security.EncryptionKeyStore;

import app.databinding.SplashBindingBase;
import app.pay.spay.SPayUtil;
import app.resource2.LayoutRes;
import app.resource2.StringResources;
import builder.DialogBuilder;
import hce.HceSdkWrapper;
import api.IdtApiService;
import tmp.TmpApiService;
import security.RootDetector;
import app.AppManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.parceler.Parcels;

public class IdcardSplashActivity extends IdcardBaseActivity implements ProviderInstaller.ProviderInstallListener {

    /**
     * Request code passed to the Play services error dialog in onProviderInstallFailed, so
     * onActivityResult can recognise that dialog's result.
     */
    private static final int ERROR_DIALOG_REQUEST_CODE = 999;
    private LoadingAnimationRunnable animationRunnable;
    private SplashBindingBase binding;
    private Gson gson = new Gson();
    private ProgressTask progressTask;
    private IdtApiService idtApiServiceImp;
    private TmpApiService tmpApiServiceImp;
    /**
     * Starts empty and is filled from the intent extras in onCreate. Its token, login id and user
     * id go with every card request, and it is parcelled into the bundle for the main screen.
     */
    private IdcardUserData userData = new IdcardUserData();
    private boolean mRetryProviderInstall;
    private IdcardConfigDataSource configDataSource;
    private AppManager myApplication;
    private HceSdkWrapper hceSdk;
    private final EncryptionKeyStore encryptionKeyStore = new EncryptionKeyStore();

    /**
     * Set from the init-status response and read later by the update dialogs' listeners, which
     * open it as an ACTION_VIEW intent.
     */
    private String storeUrl;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    @Subscribe
    @Override
    public void dialogDelegateMsg(DialogEvent dialogEvent) {
        super.dialogDelegateMsg(dialogEvent);
    }

    @Override
    public int getFragmentContainerResId() {
        return 0;
    }

    @Override
    public void moveNextStep(StepTransferEvent stepTransferEvent) {
        Logger.d(">>");
        runOnUiThread(() -> {
            IdcardStepTransferHelper.moveNextStep(IdcardSplashActivity.this, stepTransferEvent);
            finish();
        });
        Logger.d("<<");
    }

    private void handlePermissionChecking() {
        Logger.d(" >>");

        List<String> permissions = new ArrayList<String>();
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        // READ_PHONE_NUMBERS is requested only above Q, for example on API 30 the list is
        // READ_PHONE_STATE and READ_PHONE_NUMBERS, while on API 29 it is READ_PHONE_STATE plus the
        // two storage permissions.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.READ_PHONE_NUMBERS);
        } else {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // The whole remaining startup chain hangs off the grant callback; if any requested
        // permission is refused the user sees a toast and the activity finishes without calling
        // the server.
        DialogBuilder.create()
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Logger.d(" ++ success. ");
                        requestInitStatus();
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        ToastWrapper.show(mActivity, getString(StringResources.you_need_permission_to_run_the_app));
                        finish();
                    }
                }).setPermissions(permissions.toArray(new String[permissions.size()])).check();

        Logger.d(" <<");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.i(" ++ requestCode=" + requestCode + ", resultCode=" + resultCode);
        // The Play services error dialog's result is absorbed here by setting
        // mRetryProviderInstall instead of going to the base class; every other request code goes
        // to super.
        switch (requestCode) {
            case ERROR_DIALOG_REQUEST_CODE:
                mRetryProviderInstall = true;
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the rest of setup lets dialog events posted during startup reach
        // dialogDelegateMsg.
        EventBusProvider.getBus().register(this);

        Logger.d(" >>");

        binding = DataBindingUtil.setContentView(this, LayoutRes.activity_idcard_splash);
        // Runs asynchronously and reports back through onProviderInstalled or
        // onProviderInstallFailed on this activity.
        ProviderInstaller.installIfNeededAsync(this, this);
        myApplication = AppManager.getInstance();
        AppManager.registerActivity(this);

        // With debug logging on, stopping and starting the shared stopwatch here restarts its
        // timing from this screen's creation.
        if (Logger.isLoggable(Log.DEBUG)) {
            AppManager.getInstance().getStopWatch().stop();
            AppManager.getInstance().getStopWatch().start();
        }

        animationRunnable = new LoadingAnimationRunnable(binding.imgLoading.getBackground());
        configDataSource = new IdcardConfigDataSource(mActivity);
        progressTask = new ProgressTask(binding.progressBar, 100);

        idtApiServiceImp = myApplication.getIdtApiService();
        tmpApiServiceImp = myApplication.getTmpApiService();

        hceSdk = HceSdkWrapper.getInstance(this);

        // Assign login and user data
        Intent intent = getIntent();
        userData.setSsoToken(intent.getStringExtra("idt_sso_token"));
        userData.setLoginId(intent.getStringExtra("idt_login_id"));
        userData.setUserId(intent.getStringExtra("idt_user_id"));
        // Missing or invalid login extras end the flow: the alert's listener finishes the
        // activity, and neither the root check nor the permission request runs.
        if (!userData.validate()) {
            DialogWrapper.showAlert(mActivity, getString(StringResources.invalid_login),
                    (dialog, which) -> finish());
        } else {
            // rooting 체크
            final String appSignatureHex = HexUtility.toHexString(SystemUtils.getAppSignatures(this));
            // The app signature bytes are hex-encoded and handed to checkRooting, then
            // RootDetector decides; only a device it does not flag as rooted reaches the
            // permission check.
            encryptionKeyStore.checkRooting(appSignatureHex);
            if (RootDetector.isRooted(IdcardSplashActivity.this)) {
                // 사용자에게 메시지를 보여준 후, 앱 종료 해야 함
                ToastWrapper.show(IdcardSplashActivity.this, StringResources.rooting_guide);
                finish();
            } else {
                handlePermissionChecking();
            }
        }

        Logger.d(" <<");
    }

    @Override
    protected void onDestroy() {
        Logger.d(" >>");

        // Stops the loading animation that onResume starts.
        if (animationRunnable != null) {
            animationRunnable.stop();
        }

        Logger.d(" <<");
        super.onDestroy();
    }

    @Override
    public void onProviderInstalled() {
    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
        // A user-recoverable error shows the Play services dialog, whose result comes back to
        // onActivityResult with ERROR_DIALOG_REQUEST_CODE; cancelling it is handled like an
        // unrecoverable error.
        if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
            // Recoverable error. Show a dialog prompting the user
            // to install/update/enable Google Play services.
            GooglePlayServicesUtil.showErrorDialogFragment(errorCode, this, ERROR_DIALOG_REQUEST_CODE,
                    new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            onProviderInstallerNotAvailable();
                        }
                    });
        } else {
            // Google Play services is not available.
            onProviderInstallerNotAvailable();
        }
    }

    /**
     * Has no body, so a failed provider install leaves the startup flow going as before.
     */
    private void onProviderInstallerNotAvailable() {
        // This is reached if the provider cannot be updated for some reason.
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger.d(" >>");

        // The loading animation is restarted on the UI thread every time the screen resumes.
        if (animationRunnable != null)
            runOnUiThread(animationRunnable);

        Logger.d(" <<");
    }

    // Checks the cached cards, then either issues the HCE card and moves on, or registers a mobile card.
    private void processCheckMyCards() {
        Logger.d(" >>");

        // With no cache, cards stays null and the method behaves as if the user had no cards.
        List<MyCardVO> cards = myApplication.getMyCardCache() != null ? myApplication.getMyCardCache().getList() : null;

        boolean isRegUsimHce = false;
        boolean isRegMobileCard = false;
        if (cards != null && cards.size() > 0) {
            // A card with state StopUsing fails both Available checks and so reaches the third
            // branch wherever it sits in the list; one such card ends the whole flow.
            for (MyCardVO card : cards) {
                CardKind cardKind = EnumMapper.findByValue(CardKind.class, card.getCardKindCd());
                CardState cardState = EnumMapper.findByValue(CardState.class, card.getCardStateCd());
                if (cardKind == CardKind.Mobile && cardState == CardState.Available) {
                    isRegMobileCard = true;
                } else if (cardKind == CardKind.USIM_HCE && cardState == CardState.Available) {
                    isRegUsimHce = true;
                } else if (cardState == CardState.StopUsing) {
                    DialogWrapper.showAlert(mActivity, getString(StringResources.real_card_issuance_notice), (dialog, which) -> {
                        if (mActivity != null)
                            mActivity.finish();
                    });

                    return;
                }
            }
        }

        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.i(" ++ isRegMobileCard=" + isRegMobileCard + ", isRegUsimHce=" + isRegUsimHce);
        }

        // Example: cards Mobile/Available and USIM_HCE/Available go straight to issuing; only
        // Mobile/Available, or an empty list, goes to requestRegMobileCard first. Without access
        // the flow stops with an alert.
        if (IdcardBaseActivity.isIdcardAccessGranted()) {
            if (isRegUsimHce && isRegMobileCard) {
                // Only hceSdk.initialize() can throw here; the rest of issusedHceAndMoveMainScr is
                // posted to the UI thread and reports its own error code, 9001, instead of 9002.
                try {
                    issusedHceAndMoveMainScr();
                } catch (Exception e) {
                    Logger.e(" ++ ERR: ", e);
                    DialogWrapper.showAlert(this, String.format(getString(StringResources.fmt_common_error), "9002"),
                            (dialog, which) -> finish());
                    return;
                }
            } else {
                requestRegMobileCard();
            }
        } else {
            DialogWrapper.showAlert(this, getString(StringResources.not_available_group_godes),
                    (dialog, which) -> finish());
        }

        Logger.d(" <<");
    }

    /**
     * First server call of the chain; its response decides whether an update is offered or forced
     * before any card data is loaded.
     */
    private void requestInitStatus() {
        Logger.d(" >>");

        ReqSearchInitStatus req = new ReqSearchInitStatus();
        getPendingSubscriptions()
                .add(tmpApiServiceImp.searchInitStatus(req).subscribe(new BaseSubscriber<ResMessage<ResHeaderForTmp, ResSearchInitStatus>>(mActivity, true) {
                    @Override
                    public void onNext(ResMessage<ResHeaderForTmp, ResSearchInitStatus> payload) {
                        ResSearchInitStatus body = payload.getBody();
                        storeUrl = body.getStoreUrl();

                        // isNew compares the installed app against the version the server reports,
                        // and only a true result leads to an update dialog.
                        boolean isNew = SystemUtils.isNeedAnAppUpdate(mActivity, body.getAppVer());
                        if (Logger.isLoggable(Log.DEBUG)) {
                            Logger.d(" ++ isNew=" + isNew + ", body=" + body);
                        }

                        if (isNew) {
                            // Only the exact string "Y" forces the update; any other value,
                            // including null, gives the optional dialog.
                            if (TextUtils.equals(body.getIsForceUpdate(), "Y")) {
                                // The forced dialog has one listener, which opens the store and
                                // finishes, so the user cannot continue with the old version.
                                DialogWrapper.showAlert(mActivity, getString(StringResources.upgrade_force_for_idt), (dialog, which) -> {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(storeUrl));
                                    startActivity(intent);
                                    finish();
                                }, true);

                            } else {
                                // The first listener opens the store and finishes; the second
                                // skips the update and continues with processLoadMyCards.
                                DialogWrapper.showAlert(mActivity, getString(StringResources.upgrade), (dialog, which) -> {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(storeUrl));
                                    startActivity(intent);
                                    finish();
                                }, (dialog, which) -> {
                                    processLoadMyCards();
                                });
                            }
                        } else {
                            processLoadMyCards();
                        }
                    }
                }));

        Logger.d(" <<");
    }

    private void processLoadMyCards() {
        Logger.d(" >>");

        // Cached data is trusted only if it contains a Mobile card for the current user id; a
        // cache holding only other cards, or another user's card, triggers a fresh inquiry.
        if (myApplication.getMyCardCache() != null) {
            if (Logger.isLoggable(Log.INFO)) {
                Logger.i(" ++ used ResInquiryMyCard cache data");
            }

            MyCardVO card = myApplication.getMyCard(CardKind.Mobile, userData.getUserId());
            if (card != null) {
                processCheckMyCards();
            } else {
                // 카드 정보가 없을때는 다시 조회 시도
                if (Logger.isLoggable(Log.ERROR)) {
                    Logger.e(" ++ not found my card.");
                }
                requestInquiryMyCard();
            }
        } else {
            requestInquiryMyCard();
        }

        Logger.d(" <<");
    }

    private void requestInquiryMyCard() {
        Logger.d(" >>");

        getPendingSubscriptions().add(idtApiServiceImp
                .inquiryMyCard(userData.getSsoToken(), userData.getLoginId(), userData.getUserId())
                .subscribe(new BaseSubscriber<ResMessage<ResHeaderForMss, ResInquiryMyCard>>(this, true) {
                    @Override
                    public void onNext(ResMessage<ResHeaderForMss, ResInquiryMyCard> payload) {
                        ResInquiryMyCard body = payload.getBody();
                        // The cache is replaced only when the response has a list, yet
                        // processCheckMyCards still runs either way, reading whatever the cache
                        // then holds.
                        if (body != null && body.getList() != null) {
                            myApplication.setMyCardCache(body);
                        }

                        processCheckMyCards();
                    }
                }));

        Logger.d(" <<");
    }

    private void requestRegMobileCard() {
        Logger.d(" >>");

        getPendingSubscriptions().add(idtApiServiceImp
                .regMobileCard(userData.getSsoToken(), userData.getLoginId(), userData.getUserId())
                .subscribe(new BaseSubscriber<ResMessage<ResHeaderForMss, ResRegMobileCard>>(this, true) {
                    @Override
                    public void onNext(ResMessage<ResHeaderForMss, ResRegMobileCard> payload) {
                        try {
                            ResRegMobileCard body = payload.getBody();
                            // A missing cache is created empty so the registered cards can be
                            // copied into its list.
                            if (myApplication.getMyCardCache() == null) {
                                myApplication.setMyCardCache(new ResInquiryMyCard());
                            }
                            // Clearing before addAll makes the cache hold exactly the cards
                            // returned by registration, dropping anything loaded earlier.
                            myApplication.getMyCardCache().getList().clear();
                            myApplication.getMyCardCache().getList().addAll(body.getList());
                            issusedHceAndMoveMainScr();
                        } catch (Exception e) {
                            Logger.e(" ++ ERR: ", e);
                            onError(e);
                        }
                    }
                }));

        Logger.d(" <<");
    }

    /**
     * Initialises the HCE SDK on the calling thread, then on the UI thread issues the first
     * eligible cached card and moves to the main screen. Exceptions from initialize() reach the
     * caller; later ones show error 9001 and finish.
     */
    private void issusedHceAndMoveMainScr() throws Exception {
        Logger.d(" >>");

        hceSdk.initialize();

        UIHandler.postUiThread(() -> {
            try {
                List<MyCardVO> cards = myApplication.getMyCardCache().getList();
                if (cards != null && cards.size() > 0) {
                    for (MyCardVO card : cards) {
                        CardKind cardKind = EnumMapper.findByValue(CardKind.class, card.getCardKindCd());
                        CardState cardState = EnumMapper.findByValue(CardState.class, card.getCardStateCd());
                        String spayYn = card.getSpayYn();
                        CheckPhoneNum checkPhoneNum = EnumMapper.findByValue(CheckPhoneNum.class, card.getCheckPhoneNumber());
                        // A card is eligible only when it is a USIM_HCE card, Available, and its
                        // phone-number check maps to OK.
                        if (cardKind == CardKind.USIM_HCE && cardState == CardState.Available
                                && checkPhoneNum == CheckPhoneNum.OK) {

                            // The issue data is serialised with Gson and copied key by key with
                            // upper-cased keys; for example a key abcDef becomes ABCDEF, while the
                            // values stay unchanged.
                            JSONObject objHceData = new JSONObject(gson.toJson(card.toIssueHceData()));
                            JSONObject jObjHceData = new JSONObject();
                            Iterator iter = objHceData.keys();
                            while (iter.hasNext()) {
                                String key = (String) iter.next();
                                jObjHceData.put(key.toUpperCase(), objHceData.get(key));
                            }
                            String hceData = jObjHceData.toString();
                            // isIssued is only logged: the flow goes on to the main screen whether
                            // issuing succeeds and also when no card is eligible.
                            boolean isIssued = hceSdk.issueHceCard(card.getUserId(), card.getCardIssueNo(), hceData);
                            SPayUtil.updateUnivAid(IdcardSplashActivity.this, spayYn);

                            Logger.d(" ++ Issued hce result = " + isIssued);
                            // only the first matching card is issued
                            break;
                        }
                    }
                }
                StepTransferEvent event = new StepTransferEvent();
                // NEW_TASK with CLEAR_TOP lets the main screen start as a task root and removes
                // activities above an existing main screen instance.
                event.setIntentFlag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                event.setView(IdcardMainActivity.class.getName());

                Bundle bundle = new Bundle();
                if (userData != null) {
                    bundle.putParcelable("idt_login_data", Parcels.wrap(userData));
                }
                event.setBundle(bundle);
                // moveNextStep starts IdcardMainActivity through the step helper and finishes this
                // splash activity.
                moveNextStep(event);
            } catch (Exception e) {
                Logger.e(" ++ ERR: ", e);
                DialogWrapper.showAlert(IdcardSplashActivity.this, String.format(getString(StringResources.fmt_common_error), "9001"),
                        (dialog, which) -> finish());
            }
        });
    }
}
