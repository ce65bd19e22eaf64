/*
 * Backs the settings screen: onCreateView binds SettingItems as the view model and this fragment
 * as the AttendSettingUseCase, pulls the session, APIs, BLE scanner and campus prefs from
 * AppManager and ServerConfig, then starts requestSettings. That load chains the settings call,
 * the Yeongeon term list and the Gwanak term list, storing the results in campusSettings and
 * toggling the time and days layouts. Changing the authority re-logs in through changeAuthType;
 * for Yeongeon it first fetches terms through TermListCallback, which calls back into
 * handleTermList. Changing the campus or resetting writes CampusPrefs, applies them through
 * AppManager and restarts at the splash screen.
 */
package app.attend.viewmodel;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import prefs.CampusPrefs;
import prefs.UserPrefs;

import com.eltevia.attend.views.intro.AttendSplashActivity;
import com.eltevia.attend.views.main.AttendMainActivity;
import com.eltevia.attend.views.setting.AttendSettingUseCase;
import com.eltevia.network.attend.AttendApiConstants;
import com.eltevia.network.attend.IAttendApi;
import com.eltevia.network.attend.common.ResHeaderForAttend;
import com.eltevia.network.attend.request.ReqCampusTermList;
import com.eltevia.network.attend.request.ReqSettings;
import com.eltevia.network.attend.response.ResCampusTermList;
import com.eltevia.network.attend.response.ResLogin;
import com.eltevia.network.attend.response.ResSettings;
import com.eltevia.network.rxfunc.AlertSubscriber;
import com.eltevia.sdk.R;
import com.eltevia.sdk.beacon.BleScanManager;
import com.eltevia.sdk.beacon.vo.BeaconData;
import com.eltevia.sdk.callback.OnResultListener;
import com.eltevia.sdk.eventbus.EventBusProvider;
import com.eltevia.sdk.eventbus.event.StepTransferEvent;
import com.eltevia.sdk.manager.core.OnStatusListener;
import com.eltevia.sdk.mapper.EnumMapper;
import com.eltevia.sdk.network.exception.InvalidSessionException;
import com.eltevia.sdk.network.exception.UnavailableNetworkException;
import com.eltevia.sdk.network.protocol.ResMessage;
import com.eltevia.sdk.ui.ToastWrapper;
import com.eltevia.sdk.ui.component.dialog.CustomDialog;
import com.eltevia.sdk.ui.component.dialog.DialogWrapper;
import com.eltevia.sdk.utils.StringUtils;
import com.eltevia.sdk.utils.log.Logger;

import app.resource2.DimenRes;
import app.resource2.IdRes2;
import app.resource2.LayoutRes;
import app.resource2.StringResources;

import app.attendance.AuthType;
import app.attendance.Campus;

import app.databinding.AttendSettingBinding;

import attend.browser.BrowserFragment;

import login.LoginService;

import com.eltevia.sdk.ui.base.BaseFragment;

import campus.CampusPicker;

import java.util.ArrayList;
import java.util.List;

import kr.ac.zenvodor.mobile.MainWebviewActivity;

import org.parceler.Parcels;

import rx.Observable;

import app.AppManager;
import core.ServerConfig;

/**
 * 설정 화면을 구현하는 Fragment 클래스
 * 데이터 바인딩을 사용하며 AttendSettingUseCase 인터페이스를 구현
 */
public class SettingsFragment extends BaseFragment implements AttendSettingUseCase {

    // 데이터 바인딩 인스턴스 참조
    private AttendSettingBinding binding;

    // 사용자 로그인 세션 정보
    private UserPrefs loginSession;
    
    // 설정 데이터
    private ResSettings settings = new ResSettings();

    /**
     * Cleared each time the authority dialog opens and set in onAuthTypeSelected. handleTermList
     * reads it again after the asynchronous term-list reply, so it must keep the choice across
     * that request.
     */
    String selectedAuthType = "";

    private BleScanManager beaconScanner;

    /**
     * Kept as a field so onAuthTypeSelected can reach the radio group inside its content
     * container.
     */
    private CustomDialog authDialog;

    /**
     * Replaced on every onChangeCampus, so onCampusSelected reads the indices and save flag of the
     * picker currently shown.
     */
    private CampusPicker campusDialog;
    private CampusPrefs campusSettings;

    private LoginService loginManager;

    /**
     * settingsApi serves the settings call and the LoginService. The two campus APIs serve the
     * term-list requests for their own campus.
     */
    private IAttendApi settingsApi;
    private IAttendApi gwanakApi;
    private IAttendApi yeongeonApi;

    private AppManager appComponent;

    /**
     * AppManager 인스턴스 반환
     */
    public AppManager getAppComponent() {
        return appComponent;
    }


    @Override
    protected void readBundle(Bundle bundle) {
        if (bundle != null) {
            String json = bundle.getString("json_data");
            try {
                TextUtils.isEmpty(json);
            } catch (Exception e) {
                Logger.e(" ++ ERR: ", e);
            }
        }
    }

    /**
     * Fragment 뷰 생성 및 초기화
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus에 이 Fragment 게시
        EventBusProvider.getBus().post(this);

        // 데이터 바인딩 초기화
        binding = DataBindingUtil.inflate(inflater, LayoutRes.fragment_attend_setting, container, false);
        // AppManager 및 관련 컴포넌트 초기화
        appComponent = AppManager.getInstance();
        // Every collaborator is assigned before requestSettings runs at the end of this method,
        // because that chain and buildCampusTermRequest read loginSession, the three APIs and
        // campusSettings.
        loginSession = appComponent.getUserPrefs();
        settingsApi = appComponent.getSettingsApi();
        gwanakApi = appComponent.getGwanakApi();
        yeongeonApi = appComponent.getYeongeonApi();
        beaconScanner = appComponent.getBleScanManager();
        // changeAuthType re-logs in through this LoginService, which is built on settingsApi and
        // the same session object.
        loginManager = new LoginService(getActivityEx(), settingsApi, loginSession);
        campusSettings = ServerConfig.getInstance(getActivityEx()).getCampusPrefs();

        // 데이터 바인딩 설정
        SettingItems settingItems = new SettingItems(getActivityEx());
        // SettingItems supplies the bound item labels and backgrounds, and passing this fragment
        // as the use case lets the layout's bindings reach the AttendSettingUseCase handlers
        // below.
        binding.setViewModel(settingItems);
        binding.setUseCase(this);

        // 초기 설정 데이터 요청
        requestSettings();

        return binding.getRoot();
    }

    /**
     * 비콘 신호 확인을 위한 스캔 콜백
     */
    private OnStatusListener<List<BeaconData>> beaconListener = new OnStatusListener<List<BeaconData>>() {
        @Override
        public void onReceived(List<BeaconData> list) {
            Logger.d(" >>");
            // Each of the three callbacks hides the loading dialog that onCheckBeaconSignal showed
            // before scanning.
            hideLoadingDialog();

            String msg = null;
            // Only emptiness matters: zero beacons gives the "no signal" text, and one or more
            // gives the "ok" text. The count itself is never shown.
            if (list.size() == 0) {
                msg = getStringEx(StringResources.dialog_becon_sig_no);
            } else {
                msg = getStringEx(StringResources.dialog_becon_sig_ok);
            }
            DialogWrapper.showAlert(getActivityEx(), getStringEx(StringResources.dialog_becon_sig_title), msg);
            Logger.d(" <<");
        }

        @Override
        public void onCancelled() {
            hideLoadingDialog();
        }

        @Override
        public void onFailed(Exception e) {
            hideLoadingDialog();
            ToastWrapper.show(getActivityEx(), e.getMessage());
        }
    };

    /**
     * 새로운 권한 타입으로 변경하고 재로그인 수행
     * @param authType 변경할 권한 타입
     */
    private void changeAuthType(String authType) {
        Logger.d(" >>");

        Logger.i(" ++ checked auth type =" + authType);

        // The dialog opened here is closed in both onCompleted and onFailed of the login listener.
        showLoadingDialog("changeAuthType");
        // The new type is written to the session before logging in. On success it is overwritten
        // with the type the server returns in the body.
        loginSession.setAuthType(authType);

        String uid = loginSession.getUserId();
        // Logs in with the stored user id, an empty password string and the term currently
        // selected in campusSettings. For Yeongeon, handleTermList has just set that term to the
        // first one in the list.
        loginManager.doLogin(uid, "", campusSettings.getSelectedTerm(), new OnResultListener<ResMessage<ResHeaderForAttend, ResLogin>>() {

            private void openMainAfterSessionError(DialogInterface dialog, int which){
                Activity activity = getActivityEx();
                AppManager.moveToActivity(activity, MainWebviewActivity.class);
            }

            private void openMainAfterError(DialogInterface dialog, int which){
                Activity activity = getActivityEx();
                AppManager.moveToActivity(activity, MainWebviewActivity.class);
            }

            @Override
            public void onCompleted(ResMessage<ResHeaderForAttend, ResLogin> response) {
                Logger.d(" >>");
                hideLoadingDialog();

                ResHeaderForAttend header = response.getHeader();
                ResLogin body = response.getBody();

                // The session takes the server-confirmed auth type and user id, and the campus
                // prefs are applied app-wide before navigation is requested.
                loginSession.setAuthType(body.getAuthType());
                loginSession.setUserId(body.getUserId());

                getAppComponent().applyCampusPrefs(campusSettings);

                // Navigation is requested by posting this event on the EventBus rather than
                // starting the activity here. CLEAR_TOP and NEW_TASK are set, and the bundle
                // carries the server time, the new auth type and the whole login body wrapped with
                // Parceler.
                StepTransferEvent stepEvent = new StepTransferEvent();
                stepEvent.setIntentFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                stepEvent.setView(AttendMainActivity.class.getName());
                Bundle bundle = new Bundle();
                bundle.putString("attend_system_time", header.getSysTime());
                bundle.putString("attend_auth_type", body.getAuthType());
                bundle.putParcelable("attend_login_data", Parcels.wrap(body));
                stepEvent.setBundle(bundle);

                EventBusProvider.getBus().post(stepEvent);
                Logger.d(" <<");
            }

            @Override
            public void onFailed(Throwable th) {
                hideLoadingDialog();

                String message = th.getMessage();
                if (Logger.isLoggable(Log.ERROR)) {
                    Logger.e(" ++ error=" + message);
                }

                // An invalid session shows the message and then opens MainWebviewActivity. An
                // unavailable network swaps in a localized message and stays on this screen. Any
                // other error shows the server message and then opens MainWebviewActivity, because
                // both helpers do the same thing.
                if (th instanceof InvalidSessionException) {

                    DialogWrapper.showAlert(getActivityEx(), message, (dialog, which) -> openMainAfterSessionError(dialog, which));

                } else if (th instanceof UnavailableNetworkException) {
                    message = getString(StringResources.network_is_not_connected);
                    DialogWrapper.showAlert(getActivityEx(), message);
                } else {
                    DialogWrapper.showAlert(getActivityEx(), message, (dialog, which) -> openMainAfterError(dialog, which));
                }

            }
        });

        Logger.d(" <<");
    }

    /**
     * 권한 변경 다이얼로그의 확인 버튼 클릭 처리
     */
    private void onAuthTypeSelected(DialogInterface dialog, int which) {
        try {
            View content = authDialog.getContentContainer();
            RadioGroup radioGroup = content.findViewById(IdRes2.radioGroup);
            int checkedId = radioGroup.getCheckedRadioButtonId();
            Logger.i(" ++ checked id=" + checkedId);

            RadioButton radioButton = content.findViewById(checkedId);
            // Buttons built by onChangeAuthority carry the auth type as their tag. The index
            // fallback maps the button's position in the group onto the settings auth list and is
            // used only while the index is inside that list.
            if (radioButton.getTag() != null) {
                String authType = (String) radioButton.getTag();
                selectedAuthType = authType;
            } else {
                int idx = radioGroup.indexOfChild(radioButton);
                List<ResSettings.AuthType> list = settings.getAuthList();
                if (idx < list.size()) {
                    String authType = list.get(idx).getAuthType();
                    selectedAuthType = authType;
                }
            }

            // For Yeongeon, the term list for the chosen auth type is fetched first.
            // TermListCallback then hands it to handleTermList, which sets the term and calls
            // changeAuthType. Other campuses log in at once with the term already selected.
            Campus selectedCampus = campusSettings.getCampus();
            if (Campus.YEONGEON == selectedCampus) {
                showLoadingDialog("campusTermList");

                pendingSubscriptions.add(yeongeonApi.campusTermList(buildCampusTermRequest(selectedCampus, selectedAuthType))
                        .subscribe(new TermListCallback(SettingsFragment.this, getActivityEx())));
            } else {
                changeAuthType(selectedAuthType);
            }

        } catch (Exception e) {
            Logger.e(" ++ ERR: ", e);
        }
    }

    /**
     * 캠퍼스 선택 다이얼로그의 취소 버튼 클릭 처리
     */
    private static void doNothing(DialogInterface dialog, int which) {
    }

    /**
     * 캠퍼스 변경 처리
     * 선택된 캠퍼스에 맞는 설정을 적용한 후 Splash 화면으로 재시작
     */
    private void onCampusSelected(DialogInterface dialog, int which) {
        // The term index is only logged here; the term actually stored depends on the chosen
        // campus.
        int selIdx = campusDialog.getSelectedCampusIndex();
        int termIdx = campusDialog.getSelectedTermIndex();
        boolean isSaveState = campusDialog.isSaveState();

        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.e(" ++ selectedCampusIndex = " + selIdx);
            Logger.e(" ++ hakgiIndex = " + termIdx);
            Logger.e(" ++ isSaveState = " + isSaveState);
        }

        // The picker index is mapped to a Campus. Choosing the current campus returns without
        // writing anything or restarting, and an unmapped index (null) also changes nothing.
        Campus campus = Campus.fromCode(selIdx);
        Campus previous = campusSettings.getCampus();
        if (campus == previous) {
            Logger.i(" ++ previous selected campus =" + campus);

            return;
        }

        if (campus != null) {
            // 선택된 캠퍼스 저장
            campusSettings.setCampusIndex(campus.getCode());
            // 캠퍼스에 맞는 학기 설정
            if (campus == Campus.GWANAK) {
                campusSettings.setSelectedTerm("");
            } else {
                campusSettings.setSelectedTerm(campusSettings.getTermCode(Campus.YEONGEON, 0));
            }

            // 권한 타입 초기화
            loginSession.setAuthType("");
            
            // 저장 상태 설정
            campusSettings.setSaveState(isSaveState);
            // 변경된 설정값을 앱 전역에 적용
            getAppComponent().applyCampusPrefs(campusSettings);
            // Splash 화면으로 리셋
            restartToSplash();
        }
    }

    /**
     * 초기화 확인 다이얼로그의 확인 버튼 클릭 처리
     */
    private void onResetConfirmed(DialogInterface dialog, int which) {
        // Applies a brand-new CampusPrefs instead of the current campusSettings, then restarts
        // exactly as a campus change does.
        getAppComponent().applyCampusPrefs(new CampusPrefs());
        restartToSplash();
    }

    /**
     * 관악 캠퍼스 학기 목록 조회 실패 시 처리
     */
    private static Observable onGwanakTermsError(Throwable th) {
        // Returning an empty Observable ends the chain without an onNext. The Gwanak term list and
        // the days layout are then left as they were, and no alert is raised for this failure.
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.e(" ++requestSettings:: GWANAK error", th);
        }
        return Observable.empty();
    }


    /**
     * 연건 캠퍼스 학기 목록을 저장하고 관악 캠퍼스 학기 목록을 요청
     */
    private Observable loadCampusTerms(ResMessage message) {
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.d(" ++requestSettings:: YEONGEON= " + message);
        }

        // The Yeongeon list is stored before the Gwanak request goes out. The Gwanak response
        // becomes the only item that the requestSettings subscriber receives.
        ResCampusTermList body = (ResCampusTermList) message.getBody();
        campusSettings.setYeongeonTermList(body.getTermList());

        return gwanakApi.campusTermList(buildCampusTermRequest(Campus.GWANAK, ""))
                .onErrorResumeNext(th -> onGwanakTermsError(th));
    }

    /**
     * 관악 캠퍼스 학기 목록 조회 실패 시 처리
     */
    private static Observable handleTermsError(Throwable th) {
        // Same handling as onGwanakTermsError: a Gwanak failure on the fallback path completes
        // quietly with no item.
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.e(" ++requestSettings:: GWANAK error", th);
        }
        return Observable.empty();
    }

    /**
     * 연건 캠퍼스 학기 목록 조회 실패 시 관악 캠퍼스 학기 목록을 요청
     */
    private Observable onYeongeonTermsError(Throwable th) {
        // A Yeongeon failure still requests Gwanak terms, so the Gwanak list can load even when
        // the Yeongeon list stays unchanged.
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.e(" ++requestSettings:: yeongeon error", th);
        }
        return gwanakApi.campusTermList(buildCampusTermRequest(Campus.GWANAK, ""))
                .onErrorResumeNext(e -> handleTermsError(e));
    }

    /**
     * 설정 데이터 로드 완료 후 처리
     * 연건 캠퍼스의 학기 목록을 추가로 로드
     */
    private Observable onSettingsLoaded(ResMessage message) {
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.d(" ++requestSettings:: res= " + message);
        }
        // The stored settings replace the defaults that onChangeAuthority reads. The time layout
        // appears only with more than one auth type, the same threshold at which onChangeAuthority
        // opens its dialog.
        settings = (ResSettings) message.getBody();
        List<ResSettings.AuthType> list = settings.getAuthList();
        if (list.size() > 1) {
            binding.timeLayout.setVisibility(View.VISIBLE);
        } else {
            binding.timeLayout.setVisibility(View.GONE);
        }

        // The result of this chain is the Gwanak term response whether or not the Yeongeon request
        // succeeded, because both the success and the error path end in a Gwanak request.
        return yeongeonApi.campusTermList(buildCampusTermRequest(Campus.YEONGEON, ""))
                .flatMap(message1 -> loadCampusTerms(message1))
                .onErrorResumeNext(th -> onYeongeonTermsError((Throwable) th));
    }

    /**
     * 학기 목록 조회를 위한 요청 객체 생성
     */
    @NonNull
    private ReqCampusTermList buildCampusTermRequest(Campus campus, String authType) {
        // The user id is always sent. The auth type is set only when StringUtils.isNotNull accepts
        // it, and the initial loads pass an empty string.
        ReqCampusTermList req = new ReqCampusTermList();
        req.setUserId(loginSession.getUserId());

        if (StringUtils.isNotNull(authType)) {
            req.setAuthType(authType);
        }
        return req;
    }

    /**
     * 초기 설정 데이터 요청
     * 권한 목록과 캠퍼스별 학기 목록을 로드
     */
    private void requestSettings() {
        Logger.d(">>");
        showLoadingDialog("requestSettings");

        ReqSettings req = new ReqSettings();
        // Order of the chain: settings, then onSettingsLoaded (auth list, time layout), then
        // Yeongeon terms, then loadCampusTerms, then Gwanak terms. The subscriber is typed for the
        // final Gwanak reply only.
        pendingSubscriptions.add(settingsApi.settings(req)
                .flatMap(message -> onSettingsLoaded(message))
                .subscribe(new AlertSubscriber<ResMessage<ResHeaderForAttend, ResCampusTermList>>(getActivityEx()) {
                    @Override
                    public void onNext(ResMessage<ResHeaderForAttend, ResCampusTermList> resMessage) {
                        if (Logger.isLoggable(Log.DEBUG)) {
                            Logger.d(" ++requestSettings:: GWANAK= " + resMessage);
                        }
                        // A null message skips storing the Gwanak list. The multi-campus check
                        // below still runs on whatever lists campusSettings already holds.
                        if (resMessage != null) {
                            campusSettings.setGwanakTermList(resMessage.getBody().getTermList());
                        }

                        if (campusSettings.isMultiCampus()) {
                            Logger.i(" ++requestSettings:: multi campus !! ");
                            binding.daysLayout.setVisibility(View.VISIBLE);
                        } else {
                            Logger.i(" ++requestSettings:: single campus !! ");
                            binding.daysLayout.setVisibility(View.GONE);
                        }
                    }
                })
        );

        Logger.d("<<");
    }

    /**
     * 앱을 Splash 화면으로 재시작
     * 현재 실행 중인 액티비티를 종료하고 새로운 Splash 화면을 시작
     */
    private void restartToSplash() {
        final Activity activity = getActivityEx();
        ServerConfig.getInstance(activity).reset();
        // A failure while reading the login id falls back to an empty string, so the restart still
        // goes ahead.
        String userId = appComponent.getUserId();
        String loginId = "";
        try {
            loginId = appComponent.getLoginId();
        } catch (Exception e) {
            Logger.e(" ++ ERR: ", e);
            loginId = "";
        }

        Intent intent = new Intent(activity, AttendSplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The ids and an empty password are passed to the splash screen only when a user id
        // exists. Without one, the splash screen starts with no extras.
        if (!TextUtils.isEmpty(userId)) {
            intent.putExtra("attend_user_id", userId);
            intent.putExtra("attend_login_id", loginId);
            intent.putExtra("attend_login_pwd", "");
        }

        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.i(" ++ uid=" + userId);
        }

        // The new splash task is started before this activity finishes; together with CLEAR_TOP
        // and NEW_TASK this leaves the splash screen as the fresh start point.
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 연건 캠퍼스 학기 목록을 받아 첫 번째 학기로 설정한 후 권한 변경 로그인 수행
     */
    void handleTermList(ArrayList<ResCampusTermList.TermList> termList) {
        // With no terms, a toast is shown and no login is attempted.
        if (termList == null || termList.size() == 0) {
            ToastWrapper.show(getActivityEx(), "Not found term data.");
            return;
        }

        // 첫 번째 학기로 로그인 요청
        ResCampusTermList.TermList firstItem = termList.get(0);
        // Example: the terms [T1, T2] make T1 the selected term and store both. changeAuthType
        // then logs in with T1, because it reads the selected term from campusSettings.
        String firstTermCode = firstItem.getYearTerm();

        Logger.e(" ++ yeongenTermsDialog: only one term=" + firstTermCode);

        // 첫 번째 학기를 기본값으로 설정
        campusSettings.setSelectedTerm(firstTermCode);
        // 전체 학기 목록 저장
        campusSettings.setYeongeonTermList(termList);
        changeAuthType(selectedAuthType);
    }

    // AttendSettingUseCase 이벤트 핸들러
    @Override
    public void onOpenLicense(View view) {
        Logger.d(" >>");
        // The license page opens in BrowserFragment through an EventBus step carrying the license
        // URL and GET as the HTTP method.
        StepTransferEvent step = new StepTransferEvent();
        step.setView(BrowserFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("web_url", AttendApiConstants.OPEN_SOURCES_LICENSE_URL);
        bundle.putString("attend_http_method", "GET");
        step.setBundle(bundle);

        EventBusProvider.getBus().post(step);
        Logger.d(" <<");
    }

    @Override
    public void onOpenTermsOfService(View view) {
        DialogWrapper.showAlert(getActivityEx(),
                getString(StringResources.terms_title), getStringEx(StringResources.terms_content));
    }

    /**
     * 비콘 신호 세기 확인 버튼 클릭 처리
     */
    @Override
    public void onCheckBeaconSignal(View view) {
        // When the scanner is missing or BLE is not ready, nothing happens and no loading dialog
        // is shown.
        if (beaconScanner != null && isBleReady()) {
            showLoadingDialog("onCheckBeaconSignal");
            beaconScanner.scan(beaconListener);
        }
    }


    /**
     * 초기화 확인 다이얼로그 표시
     */
    @Override
    public void onResetCampusData(View view) {
        Logger.d(" >>");
        Logger.i(" ++ is multi campus=true");

        // The reset runs only from the confirm callback of this alert.
        DialogWrapper.showAlert(getActivityEx(), getStringEx(StringResources.msg_reset_campus_data),
                (dialog, which) -> onResetConfirmed(dialog, which), false);

        Logger.d(" <<");
    }

    /**
     * 권한 변경 다이얼로그 표시
     * 현재 사용 가능한 다른 권한 타입들을 라디오 버튼으로 표시
     */
    @Override
    public void onChangeAuthority(View view) {
        List<ResSettings.AuthType> list = settings.getAuthList();
        // With one auth type or none, tapping the item does nothing.
        if (list != null && list.size() > 1) {
            // 권한 선택을 위한 다이얼로그 레이아웃 구성
            LayoutInflater inflater = LayoutInflater.from(getActivityEx());
            View dialogView = inflater.inflate(LayoutRes.view_dialog_change_authority, null);
            RadioGroup radioGroup = dialogView.findViewById(IdRes2.radioGroup);
            radioGroup.removeAllViewsInLayout();

            final String currentAuth = loginSession.getAuthType();

            Resources resources = getActivityEx().getResources();
            int radioId = 0;
            // Skips the current auth type and any type EnumMapper cannot map. Example: with the
            // list [A, B, C] and current type B, the buttons A and C get the ids 90000 and 90001,
            // and only C gets the top margin.
            for (int i = 0; i < list.size(); i++) {
                String authType = list.get(i).getAuthType();
                if (TextUtils.equals(authType, currentAuth)) {
                    continue;
                }

                AuthType authCode = EnumMapper.findByValue(AuthType.class, authType);
                if (authCode == null) {
                    continue;
                }

                RadioButton radioButton = new RadioButton(getContext());
                // radioId grows only for buttons actually added, so the ids stay consecutive from
                // 90000 and every button after the first gets the top margin.
                radioButton.setId(90000 + radioId);
                // The tag is read back by onAuthTypeSelected to identify the chosen auth type.
                radioButton.setTag(authType);
                radioButton.setText(authCode.getLabel(getActivityEx()));
                radioButton.setTextColor(Color.parseColor("#000000"));
                radioButton.setButtonDrawable(R.drawable.selector_check);
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(DimenRes.dp13_33));
                radioButton.setGravity(Gravity.CENTER_VERTICAL);
                radioButton.setPadding(resources.getDimensionPixelSize(DimenRes.dp10),0,0, 0);
                radioGroup.addView(radioButton);
                if (radioId > 0) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
                    layoutParams.topMargin= resources.getDimensionPixelSize(DimenRes.dp10);
                }

                radioId++;
            }

            // 선택값 초기화
            selectedAuthType = "";
            authDialog = new CustomDialog(getActivityEx());
            authDialog.setContentContainer(dialogView);
            authDialog.setTitle(getString(R.string.alert_title_alert));
            // The dialog cannot be dismissed without OK, so closing it always runs
            // onAuthTypeSelected. If every entry was skipped, the dialog still opens with an empty
            // group.
            authDialog.enableCancelable(false);
            authDialog.setPositiveButtonText(getString(R.string.button_ok));
            authDialog.setPositiveOnClickListener((dialog, which) -> onAuthTypeSelected(dialog, which));
            DialogWrapper.show(authDialog); // does not have cancel button

        }
    }

    /**
     * 캠퍼스 선택 다이얼로그 표시
     * 관악/연건 캠퍼스 선택과 학기별 설정 기능 제공
     */
    @Override
    public void onChangeCampus(View view) {
        Logger.d(" >>");
        // A picker that is still showing is dismissed before the field is replaced, so its
        // listeners never race the new one.
        if (campusDialog != null && campusDialog.isShowing()) {
            campusDialog.dismiss();
        }


        campusDialog = new CampusPicker(getActivityEx());
        campusDialog.setCampusPrefs(campusSettings);
        Campus campus = campusSettings.getCampus();
        campusDialog.setSelectedCampus(campus);
        campusDialog.setCancelEnabled(false);
        // Cancel is disabled and the negative button does nothing, so only the positive button
        // changes the campus.
        campusDialog.setNegativeOnClickListener((dialog, which) -> SettingsFragment.doNothing(dialog, which));
        campusDialog.setPositiveOnClickListener((dialog, which) -> onCampusSelected(dialog, which));
        campusDialog.show();
        Logger.d(" <<");
    }
}
