/*
 * Runs the USIM issuance form: it reads the login user data from the arguments, builds the form
 * from the stored card, and on submit drives a chained flow through the USIM helper. The first
 * submit only checks that the required apps are present; on success that check sets
 * isCheckingRequiredAppFlag and calls onSubmit again, which then validates birth date and gender
 * (LGU only), checks issuability, requests issuance and finally refreshes the stored card list
 * before showing the result. userData is shared across these steps and is filled in place with
 * birth and gender before each request.
 */
package com.eltevia.idcard.views.card.form;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.databinding.DataBindingUtil;

import common.lib.usim.helper.UsimHelper;
import api.IdtApiService;
import app.AppManager;

import com.eltevia.component.label.LabelInputUseCase;

import com.eltevia.idcard.data.IdcardConfigDataSource;
import com.eltevia.idcard.enums.TelecomCode;
import com.eltevia.idcard.model.vo.IdcardUserData;
import com.eltevia.idcard.usim.up.IUsimManager;
import com.eltevia.idcard.usim.up.error.UsimErrorCode;
import com.eltevia.idcard.usim.up.listener.IUsimListener;
import com.eltevia.network.idcard.common.ResHeaderForMss;
import com.eltevia.network.idcard.response.ResInquiryMyCard;
import com.eltevia.network.idcard.vo.MyCardVO;
import com.eltevia.network.rxfunc.BaseSubscriber;
import com.eltevia.sdk.eventbus.EventBusProvider;
import com.eltevia.sdk.network.protocol.ResMessage;
import com.eltevia.sdk.ui.ToastWrapper;
import com.eltevia.sdk.ui.base.BaseFragment;
import com.eltevia.sdk.ui.component.dialog.DialogWrapper;
import com.eltevia.sdk.utils.KeyboardUtils;
import com.eltevia.sdk.utils.StopWatch;
import com.eltevia.sdk.utils.SystemUtils;
import com.eltevia.sdk.utils.log.Logger;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.List;

import kr.ac.zenvodor.mobile.R;
import kr.ac.zenvodor.mobile.SNUApp;
import kr.ac.zenvodor.mobile.databinding.FragmentFormUsimMemberBinding;

public class FormUsimMemberFragment extends BaseFragment
        implements FormUsimMemberUseCase, LabelInputUseCase {
    private FragmentFormUsimMemberBinding binding;
    private SNUApp myApplication;

    private InputMethodManager inputMethodManager;
    private IdcardConfigDataSource configDataSource;
    private IdtApiService idtApiServiceImp;

    private boolean isKorLocale;
    private boolean isStudent;
    /**
     * Stays false until checkRequiredApps succeeds; onSubmit uses it to choose between running the
     * app check and running the issuance flow, and the buttons of the error dialogs set it back to
     * false.
     */
    private boolean isCheckingRequiredAppFlag;

    private UsimHelper usimHelper;

    // 앱 시작시간 출력
    private StopWatch stopWatch;

    /**
     * Set by readBundle; the submit, validation and refresh paths all read from it and write birth
     * and gender into it.
     */
    private IdcardUserData userData = null;
    /**
     * Stays null when userData was not set before onCreateView.
     */
    private MyCardVO myCard = null;

    public FormUsimMemberFragment() {
        // Required empty public constructor
        stopWatch = new StopWatch();
    }

    /**
     * Runs before any issuance step. It first rejects devices whose USIM state is unavailable or
     * that the config already marks as non-USIM users, recording false and leaving the screen;
     * otherwise it asks the helper to check the required apps asynchronously.
     */
    private void handleCheckRequiredAppsInstalled() {
        Logger.d(" >>");

        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.d(" ++ isCheckingRequiredAppFlag=" + isCheckingRequiredAppFlag);
        }
        if (!SystemUtils.isAvailableUsimState(getActivityEx()) || !configDataSource.isUsimUsers()) {
            configDataSource.setUsimUsers(false);
            DialogWrapper.showAlert(mActivity, getString(R.string.unable_usim_card),
                    getString(R.string.unable_usim_card_desc),
                    (dialog, which) ->
                            getActivityEx().onBackPressed());
            return;
        }
        usimHelper.checkRequiredApps(new IUsimListener() {
            @Override
            public void onError(UsimErrorCode errorCode, String msg) {
                // These four codes are treated as missing apps and lead to an install prompt
                // rather than leaving the screen.
                if (errorCode == UsimErrorCode.EU9997 || errorCode == UsimErrorCode.EU9998
                        || errorCode == UsimErrorCode.EU8998 || errorCode == UsimErrorCode.EU7999) {
                    DialogWrapper.showAlert(mActivity,
                            getString(R.string.u_need_to_install_required_apps_to_use_usim_issuance),
                            (dialog, which) -> {
                                // With a helper, install is started on its manager if one exists;
                                // without a helper the screen is left instead. Either way the flag
                                // is cleared so the next submit checks the apps again.
                                if (usimHelper != null) {
                                    IUsimManager usimManager = usimHelper.getUsimManager();
                                    if (usimManager != null) {
                                        usimManager.install();
                                    }
                                } else {
                                    getActivityEx().onBackPressed();
                                }
                                isCheckingRequiredAppFlag = false;
                            }, false);
                } else {
                    // Any other code marks the user as non-USIM in config, so a later call fails
                    // the isUsimUsers test above before reaching the helper.
                    configDataSource.setUsimUsers(false);
                    String errMsg = UsimHelper.getErrorMessage(mActivity, R.string.invalid_usim_plz_retry,
                            errorCode, msg);
                    DialogWrapper.showAlert(mActivity, getString(R.string.unable_usim_card),
                            errMsg,
                            (dialog, which) -> {
                                isCheckingRequiredAppFlag = false;
                                getActivityEx().onBackPressed();
                            });
                }
            }

            @Override
            public void onSuccess(String ret) {
                // Setting the flag before re-entering onSubmit makes that call skip this check and
                // go on to validation.
                isCheckingRequiredAppFlag = true;

                onSubmit(null);
            }
        });
        Logger.d(" <<");
    }

    /**
     * Position 0 is the local entry and 1 the foreigner entry; validateFormValue compares the
     * selected position with 0, so this order must be kept.
     */
    private void initNationalitySpinner() {
        Spinner spinnerView = binding.nationalitySpinner;

        List<String> list = new ArrayList<>();
        list.add(getStringEx(R.string.local));
        list.add(getStringEx(R.string.foreigner));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(
                getActivityEx(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerView.setAdapter(dataAdapter);
    }

    /**
     * Fetches the user's cards and stores them in the application. When resultMsg is empty the
     * refresh is silent; otherwise, after saving, it shows resultMsg and leaves the screen on
     * confirm. The subscription is added to the base fragment's pending list.
     */
    private void refreshInquiryMyCards(final String resultMsg) {
        showLoadingDialog("");
        getPendingSubscriptions().add(
                idtApiServiceImp.getMyCards(userData.getSsoToken(), AppManager.getDeviceId(getActivityEx()), userData.getUserId())
                        .subscribe(new BaseSubscriber<ResMessage<ResHeaderForMss, ResInquiryMyCard>>(
                                getActivityEx()) {
                            @Override
                            public void onNext(ResMessage<ResHeaderForMss, ResInquiryMyCard> msg) {
                                ResInquiryMyCard body = msg.getBody();
                                myApplication.saveMyCards(body);

                                if (!TextUtils.isEmpty(resultMsg)) {
                                    // In debug logging only, reports the time since onSubmit
                                    // restarted the stopwatch as an error-level log line and a
                                    // toast.
                                    if (Logger.isLoggable(Log.DEBUG) && (stopWatch != null)) {
                                        stopWatch.stop();
                                        String output = " ++ [stopWatch] app start time= " +
                                                stopWatch;
                                        Logger.e(output);
                                        ToastWrapper.show(getActivityEx(), output);
                                    }
                                    DialogWrapper.showAlert(getActivityEx(),
                                            resultMsg,
                                            (dialog, which) ->
                                                    getActivityEx().onBackPressed());
                                }
                            }
                        }));
    }

    /**
     * Returns true at once for telecoms other than LGU, so their requests carry the empty birth
     * and gender that onSubmit set. For LGU it requires a six-character birth date and a chosen
     * gender, stores both in userData, and otherwise shows an alert and returns false.
     */
    private boolean validateFormValue() {
        if(UsimHelper.getTelecomCode() != TelecomCode.LGU){
            return true;
        }

        // 생년월일 체크
        FormUsimMemberVM formVM = binding.getVm() ;
        String yyMMdd = formVM.labelDateOfBirth.getInputText().get();
        // The input filter caps the field at six characters, so in practice this catches shorter
        // entries, including an empty one.
        if (yyMMdd.length() != 6) {
            DialogWrapper.showAlert(getActivityEx(),
                    getStringEx(R.string.please_enter_date_of_birth),
                (dialog, which) ->
                    binding.dateOfBirthLayout.inputText.requestFocus());
            return false;
        }
        userData.setBirth(yyMMdd);

        // 성별 체크
        int selectedNation = binding.nationalitySpinner.getSelectedItemPosition();
        int selectedGender = formVM.getSelectedRadioGroup();
        String genderType = "";
        // Prefixing 1 turns the two-digit year into a three-digit number: 850315 gives 185, in the
        // first range, so a local male gets 1; 050315 gives 105, in the second range, so a local
        // male gets 3.
        int iYear = Integer.parseInt("1" + yyMMdd.substring(0, 2));
        // 1900 대생 체크
        if (140 < iYear && iYear <= 199) {
            // Spinner position 0 is the local entry; any other position uses the second pair of
            // codes.
            if (selectedNation == 0) {
                if (selectedGender == FormUsimMemberVM.GENDER_INDEX_MALE) {
                    genderType = "1";
                } else if (selectedGender == FormUsimMemberVM.GENDER_INDEX_FEMALE) {
                    genderType = "2";
                }
            } else {
                if (selectedGender == FormUsimMemberVM.GENDER_INDEX_MALE) {
                    genderType = "5";
                } else if (selectedGender == FormUsimMemberVM.GENDER_INDEX_FEMALE) {
                    genderType = "6";
                }
            }
        }
        // 2000대생 체크
        else if (100 <= iYear && iYear < 140) {
            if (selectedNation == 0) {
                if (selectedGender == FormUsimMemberVM.GENDER_INDEX_MALE) {
                    genderType = "3";
                } else if (selectedGender == FormUsimMemberVM.GENDER_INDEX_FEMALE) {
                    genderType = "4";
                }
            } else {
                if (selectedGender == FormUsimMemberVM.GENDER_INDEX_MALE) {
                    genderType = "7";
                } else if (selectedGender == FormUsimMemberVM.GENDER_INDEX_FEMALE) {
                    genderType = "8";
                }
            }
        }
        // Empty means no gender was picked (getSelectedRadioGroup returned -1) or the year fell
        // outside both ranges.
        if (TextUtils.isEmpty(genderType)) {
            DialogWrapper.showAlert(getActivityEx(),
                    getStringEx(R.string.please_choose_gender_type));
            return false;
        }
        userData.setFinalGender(genderType);

        return true;
    }

    @Override
    public void onCancel(View view) {
        Logger.d(" >>");

        KeyboardUtils.closeKeyboard(binding.dateOfBirthLayout.inputText);
        getActivityEx().onBackPressed();

        Logger.d(" <<");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(" >>");

        EventBusProvider.getBus().post(this);

        binding = (FragmentFormUsimMemberBinding)
                DataBindingUtil.inflate(
                        inflater, R.layout.fragment_form_usim_member, container, false);

        myApplication = (SNUApp) getActivityEx().getApplication();
        inputMethodManager = (InputMethodManager) getActivityEx().getSystemService(Context.INPUT_METHOD_SERVICE);
        configDataSource = new IdcardConfigDataSource(getActivityEx());
        idtApiServiceImp = myApplication.getIdtApiService();
        isKorLocale = SystemUtils.isKoreanLanguage(getActivityEx());

        // The card lookup needs the user id, so it runs only once readBundle has supplied
        // userData; a null card leaves the form fields unfilled.
        if (userData != null) {
            myCard = myApplication.getMyCard(userData.getUserId());
        }

        usimHelper = myApplication.getUsimHelper(getActivityEx());

        binding.setUseCase(this);
        binding.setCertNumInputListener(this);

        String userType = myApplication.getUserType();
        if (userType != null) {
            // Any user type starting with S, J or N switches the labels to their student forms; a
            // null type keeps the staff labels.
            if (userType.startsWith("S") || userType.startsWith("J") || userType.startsWith("N")) {
                this.isStudent = true;
            }
        }

        FormUsimMemberVM formUsimMemberVM = new FormUsimMemberVM(getActivityEx(), this.isStudent);
        // The birth-date limit and the LGU-only visibility line up with validateFormValue, which
        // checks these inputs only for LGU.
        formUsimMemberVM.initDayOfBirth(binding.dateOfBirthLayout.inputText);
        if (UsimHelper.getTelecomCode() ==TelecomCode.LGU){
            formUsimMemberVM.getInputFieldContainerVisible().set(View.VISIBLE);
        }
        // Filled here with two entries; until the user changes it the selected position is 0, the
        // local entry.
        initNationalitySpinner();
        formUsimMemberVM.initialize(myCard, isKorLocale, this.isStudent);

        binding.setVm(formUsimMemberVM);

        Logger.d(" <<");
        return binding.getRoot();
    }

    @Override
    public boolean onKeyFromCertNumInput(View v, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onSubmit(View view) {
        Logger.d(" >>");

        KeyboardUtils.closeKeyboard(binding.dateOfBirthLayout.inputText);
        userData.setBirth("");
        userData.setFinalGender("");
        if (Logger.isLoggable(Log.DEBUG) && (stopWatch != null)) {
            // In debug logging, restarting here makes the later report in refreshInquiryMyCards
            // measure from this submit.
            stopWatch.stop();
            stopWatch.start();
        }

        // Until the required apps have been confirmed, submit only runs that check; its success
        // calls back into this method.
        if (!isCheckingRequiredAppFlag) {
            handleCheckRequiredAppsInstalled();
            return;
        }

        // 생년월일 , 성별 유효성 체크
        if (validateFormValue()) {
            showLoadingDialog("USIM 발급 가능여부 확인중.");
            // checkIssuable must succeed before requestIssuance is called; each error hides the
            // loading dialog and shows a message built from the code, with a step-specific default
            // text.
            usimHelper.checkIssuable(userData, new IUsimListener() {
                @Override
                public void onError(UsimErrorCode errorCode, String msg) {
                    if (Logger.isLoggable(Log.ERROR)) {
                        Logger.e(" ++ errorCode=" + errorCode + ", msg=" + msg);
                    }

                    hideLoadingDialog();

                    String errMsg = UsimHelper.getErrorMessage(getActivityEx(), R.string.invalid_user_info_please_run_again, errorCode, msg);
                    DialogWrapper.showAlert(getActivityEx(), errMsg);
                }

                @Override
                public void onSuccess(String ret) {
                    if (Logger.isLoggable(Log.INFO)) {
                        Logger.i(" ++ ret=" + ret);
                    }

                    // Shown again with a new message; the dialog is not hidden between the two
                    // requests.
                    showLoadingDialog("USIM 발급 요청중.");
                    usimHelper.requestIssuance(userData, new IUsimListener() {
                        @Override
                        public void onError(UsimErrorCode errorCode, String msg) {
                            if (Logger.isLoggable(Log.ERROR)) {
                                Logger.e(" ++ errorCode=" + errorCode + ", msg=" + msg);
                            }

                            hideLoadingDialog();

                            String errMsg = UsimHelper.getErrorMessage(getActivityEx(), R.string.failed_issued_usim, errorCode, msg);
                            DialogWrapper.showAlert(getActivityEx(), errMsg);
                        }

                        @Override
                        public void onSuccess(String ret) {
                            // The issued flag is set on the application before the card list
                            // refresh starts, so it holds even if that refresh fails.
                            myApplication.setUsimIssued(true);
                            String alert_txt = getStringEx(R.string.success_issued_usim);
                            refreshInquiryMyCards(alert_txt);
                        }
                    });
                }
            });
        }

        Logger.d(" <<");
    }

    @Override
    public void onTextChangedFromCertNumInput(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected void readBundle(Bundle bundle) {
        if (bundle != null) {
            String jsonUserDataString = bundle.getString("json_data");
            try {
                Parcelable params = bundle.getParcelable("idt_login_data");
                IdcardUserData tmp;
                if(null != params) {
                    tmp = Parcels.unwrap(params);
                    userData = tmp;
                }

                if (TextUtils.isEmpty(jsonUserDataString)) {

                }
            } catch (Exception e) {
                Logger.e(" ++ ERR: ", e);
            }
        }
    }

    @Override
    public void setSelectedGengerTypeFemale(View view) {
        Logger.d(" >>");

        FormUsimMemberVM formVM = binding.getVm();
        formVM.setSelectedRadioGroup(FormUsimMemberVM.GENDER_INDEX_FEMALE);

        Logger.d(" <<");
    }

    @Override
    public void setSelectedGengerTypeMale(View view) {
        Logger.d(" >>");

        FormUsimMemberVM formVM = binding.getVm();
        formVM.setSelectedRadioGroup(FormUsimMemberVM.GENDER_INDEX_MALE);

        Logger.d(" <<");
    }
}
