/*
 * Splash screen that checks the device and runtime permissions, then settles which campus and term
 * to use before logging in and opening the main screen. Control passes through chained callbacks
 * in a fixed order: permissions, then the campus term list (first run only), then the init status
 * and update check, then the notice, then terms acceptance, then login. The campus preferences and
 * the attendApi client are shared state. requestInitStatus must run before requestLogin or
 * requestChangeDevice, because it applies the campus preferences and picks the API client that
 * both of those use.
 */
package com.eltevia.attend.views.intro;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.databinding.DataBindingUtil;

import app.attendance.Campus;
import app.databinding.SplashBinding;
import app.resource2.LayoutRes;
import app.resource2.StringResources;

import builder.DialogBuilder;

import prefs.CampusPrefs;
import prefs.UserPrefs;

import com.gun0912.tedpermission.PermissionListener;
import com.eltevia.attend.views.AttendBaseActivity;
import com.eltevia.attend.views.main.AttendMainActivity;
import com.eltevia.network.attend.IAttendApi;
import com.eltevia.network.attend.common.ResHeaderForAttend;
import com.eltevia.network.attend.request.ReqCampusTermList;
import com.eltevia.network.attend.request.ReqChangeDevice;
import com.eltevia.network.attend.request.ReqInitStatus;
import com.eltevia.network.attend.request.ReqLogin;
import com.eltevia.network.attend.response.ResCampusTermList;
import com.eltevia.network.attend.response.ResChangeDevice;
import com.eltevia.network.attend.response.ResInitStatus;
import com.eltevia.network.attend.response.ResLogin;
import com.eltevia.network.rxfunc.AlertSubscriber;
import com.eltevia.sdk.callback.OnResultListener;
import com.eltevia.sdk.eventbus.event.StepTransferEvent;
import com.eltevia.sdk.network.exception.InvalidSessionException;
import com.eltevia.sdk.network.exception.UnavailableNetworkException;
import com.eltevia.sdk.network.protocol.ResMessage;
import com.eltevia.sdk.security.HexUtility;
import com.eltevia.sdk.ui.ToastWrapper;
import com.eltevia.sdk.ui.component.dialog.DialogWrapper;
import com.eltevia.sdk.ui.component.dialog.LoadingAnimationRunnable;
import com.eltevia.sdk.ui.utils.ProgressTask;
import com.eltevia.sdk.utils.StringUtils;
import com.eltevia.sdk.utils.SystemUtils;
import com.eltevia.sdk.utils.log.Logger;
import com.eltevia.security.EncryptionKeyStore;

import com.eltevia.idcard.helper.IdcardStepTransferHelper;
import login.LoginService;
import campus.CampusPicker;
import exception.ServerException;
import security.RootDetector;
import app.AppManager;

import java.util.ArrayList;
import java.util.List;

import kr.ac.zenvodor.mobile.MainWebviewActivity;

import org.parceler.Parcels;

public class AttendSplashActivity extends AttendBaseActivity {

	private ProgressTask progressTask;
	private UserPrefs userPrefs;
	private ReqLogin loginRequest;
	/**
	 * Fixed client for the GWANAK campus. requestCampusTermList chooses this one for any campus
	 * other than YEONGEON.
	 */
	private IAttendApi gwanakApi;
	/**
	 * Campus-specific client. It is assigned only in requestInitStatus, after the campus
	 * preferences are applied, so it stays null until that call runs.
	 */
	private IAttendApi attendApi;
	private IAttendApi yeongeonApi;

	private CampusPicker campusPicker;
	private DialogInterface.OnClickListener campusSelectListener;
	private SplashBinding binding;
	private LoadingAnimationRunnable loadingAnimation;
	private final EncryptionKeyStore keyStore;
	private CampusPrefs campusPrefs;
	private AppManager appManager;
	/**
	 * Store link taken from the init status response. Both update dialogs read it when the user
	 * chooses to update.
	 */
	private String appUrl = "";
	/**
	 * The notice dialog is shown only when both alertTitle and alertMessage are non-empty.
	 * Otherwise the flow goes straight to the terms check.
	 */
	private String alertTitle = "";
	private String alertMessage = "";

	/**
	 * Separate CampusPrefs instance that holds freshly fetched term lists. hasTerms and
	 * isTermListEmpty can be checked on it before anything is copied into campusPrefs.
	 */
	private CampusPrefs termCache;


	/**
	 * Builds the login request, key store and term cache when the activity object is created,
	 * before onCreate fills them.
	 */
	public AttendSplashActivity() {
		loginRequest = new ReqLogin();
		keyStore = new EncryptionKeyStore();
		termCache = new CampusPrefs();
		campusSelectListener = this::applyCampusSelection;
	}

	@Override
	public int getFragmentContainerResId() {
		return 0;
	}

	@Override
	public void moveNextStep(StepTransferEvent stepTransferEvent) {
		Logger.d(">>");
		// moveNextStep is called from network result callbacks. Navigation and finish are posted
		// to the UI thread, and finish drops the splash screen once the next screen is launched.
		runOnUiThread(() -> {
			IdcardStepTransferHelper.moveNextStep(this, stepTransferEvent);
			finish();
		});
		Logger.d("<<");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d(" >>");
		binding = DataBindingUtil.setContentView(this, LayoutRes.activity_attend_splash);
		appManager = AppManager.getInstance();
		loadingAnimation = new LoadingAnimationRunnable(binding.loadingImage.getBackground());
		gwanakApi = appManager.getGwanakApi();
		yeongeonApi = appManager.getYeongeonApi();
		userPrefs = appManager.getUserPrefs();
		progressTask = new ProgressTask(binding.progressBar, 100);
		campusPicker = new CampusPicker(mActivity);
		// Clears the auth type and user ID so a previous session's values do not survive. Only a
		// successful login writes them again.
		userPrefs.setEnvironment(appManager.getEnvironment().toString());
		userPrefs.setAuthType("");
		userPrefs.setUserId("");
		Intent intent = getIntent();
		// Credentials come from intent extras. getStringExtra yields null for any missing extra,
		// and that null is passed on to login.
		loginRequest.setUserId(intent.getStringExtra("attend_user_id"));
		loginRequest.setUserPw(intent.getStringExtra("attend_login_pwd"));
		campusPrefs = getAppManager().getCampusPrefs();
		keyStore.checkRooting(HexUtility.toHexString(SystemUtils.getAppSignatures(this)));
		// On a rooted device the activity shows a guide toast and finishes. The return skips the
		// permission check, so no network request starts.
		if (RootDetector.isRooted(this)) {
			ToastWrapper.show(this, StringResources.rooting_guide);
			this.finish();
			return;
		}
		handlePermissionChecking(); // 각종 권한 체크
		Logger.d(" <<");
	}

	@Override
	protected void onDestroy() {
		Logger.d(" >>");
		// Stops the loading animation so it does not keep running after the activity is destroyed.
		if (loadingAnimation != null)
			loadingAnimation.stop();
		Logger.d(" <<");
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.d(" >>");
		if (loadingAnimation != null)
			runOnUiThread(loadingAnimation);
		Logger.d(" <<");
	}

	/**
	 * 앱 실행에 필요한 권한을 요청합니다.
	 */
	private void handlePermissionChecking() {
		Logger.d(" >>");
		// The permission list depends on the API level. For example, on API 33 it holds
		// READ_PHONE_STATE, ACCESS_FINE_LOCATION, BLUETOOTH_SCAN and BLUETOOTH_CONNECT. Storage
		// permissions are added only up to Q (API 29).
		List<String> permissions = new ArrayList<>();
		permissions.add(READ_PHONE_STATE);

		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
			permissions.add(WRITE_EXTERNAL_STORAGE);
			permissions.add(READ_EXTERNAL_STORAGE);
		}
		permissions.add(ACCESS_FINE_LOCATION);

		// AOS 12(Build.VERSION_CODES.S, API 31) 부터 BLUETOOTH_SCAN, BLUETOOTH_CONNECT 권한 추가.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
			permissions.add(Manifest.permission.BLUETOOTH_SCAN);
			permissions.add(Manifest.permission.BLUETOOTH_CONNECT);
		}
		DialogBuilder.create()
				.setPermissionListener(new PermissionListener() {
					// If all permissions are granted, the campus check continues. If any one is
					// denied, the app shows a toast and finishes.
					@Override
					public void onPermissionGranted() { checkCampusType(); }

					@Override
					public void onPermissionDenied(List<String> deniedPermissions) {
						ToastWrapper.show(mActivity, getString(StringResources.you_need_permission_to_run_the_app));
						finish();
					}
				})
				.setMessage(getString(StringResources.msg_need_permission_for_attend))
				.setPermissions(permissions.toArray(new String[permissions.size()]))
				.check();
		Logger.d(" <<");
	}

	private void checkCampusType() {
		Campus curCampusType = campusPrefs.getCampus();
		Logger.i(" ++ curCampusType=" + curCampusType);
		// An EMPTY campus means no campus has been saved yet. The app first asks for the YEONGEON
		// term list, which falls back to GWANAK on error. A saved campus goes straight to the init
		// status.
		if (curCampusType == Campus.EMPTY) {
			requestCampusTermList(Campus.YEONGEON);
		} else {
			Logger.i(" ++ restart = " + curCampusType);
			requestInitStatus();
		}
	}

	private void showNoticeAlert() {
		Logger.d(" >>");
		// Whether or not the notice is shown, the terms check runs next. When the notice is shown,
		// it runs only after the user dismisses it.
		if (TextUtils.isEmpty(alertTitle) || TextUtils.isEmpty(alertMessage)) {
			checkAcceptTermsOfAgreement();
		} else {
			DialogWrapper.showAlert(mActivity, alertTitle, alertMessage, (dialog, which) -> {
				checkAcceptTermsOfAgreement();
			});
		}
		Logger.d(" <<");
	}

	/**
	 * 이용약관 동의확인을 합니다.
	 * <ul>
	 * <li>1. 로컬에 저장된 이용약관 동의 확인 확인</li>
	 * <li>2. 로그인 API 호출</li>
	 * </ul>
	 */
	private void checkAcceptTermsOfAgreement() {
		Logger.d(" >>");
		// If the terms were accepted earlier, login starts at once. Otherwise the agreement button
		// stores acceptance and then logs in.
		if (userPrefs.isTermsAccepted()) {
			requestLogin();
		} else {
			DialogWrapper.showAlert(mActivity, getString(StringResources.terms_title), getString(StringResources.terms_content),
					getString(StringResources.button_agreement), (dialog, which) -> agreeTermsAndLogin(dialog, which), true);
		}
		Logger.d(" <<");
	}

	private void agreeTermsAndLogin(DialogInterface dialog, int which) {
		userPrefs.setTermsAccepted(true);
		requestLogin();
	}

	/**
	 * Handles the campus picker result. GWANAK gets an empty term. Any other index gets the
	 * YEONGEON term code at the picker's term index. The init status then runs again so the API
	 * client follows the new choice.
	 */
	private void applyCampusSelection(DialogInterface dialog, int which) {
		int selectedCampusIndex = campusPicker.getSelectedCampusIndex();
		int termIndex = campusPicker.getSelectedTermIndex();
		boolean isSaveState = campusPicker.isSaveState();
		if (Logger.isLoggable(Log.DEBUG)) {
			Logger.e(" ++ selectedCampusIndex = " + selectedCampusIndex);
			Logger.e(" ++ hakgiIndex = " + termIndex);
			Logger.e(" ++ isSaveState = " + isSaveState);
		}
		campusPrefs.setCampusIndex(selectedCampusIndex);
		if (selectedCampusIndex == Campus.GWANAK.getCode()) {
			campusPrefs.setSelectedTerm("");
		} else {
			campusPrefs.setSelectedTerm(campusPrefs.getTermCode(Campus.YEONGEON, termIndex));
		}
		campusPrefs.setSaveState(isSaveState);
		requestInitStatus();
	}

	private void requestLogin() {
		Logger.d(" >>");
		if (Logger.isLoggable(Log.DEBUG)) Logger.d(" ++ reqLogin.userId=" + loginRequest.getUserId());
		// Uses the attendApi chosen by requestInitStatus and the selected term from campusPrefs.
		// The term is empty for GWANAK.
		new LoginService(this, attendApi, userPrefs)
				.doLogin(loginRequest.getUserId(), loginRequest.getUserPw(), campusPrefs.getSelectedTerm(),
						new OnResultListener<ResMessage<ResHeaderForAttend, ResLogin>>() {
							@Override
							public void onCompleted(ResMessage<ResHeaderForAttend, ResLogin> resMessage) {
								Logger.d(" >>");
								if (progressTask != null) progressTask.onEndProgress();
								ResHeaderForAttend header = resMessage.getHeader();
								ResLogin loginData = resMessage.getBody();
								// Saves the server's auth type and user ID. It then sends the main
								// screen the system time, the auth type and the wrapped login
								// data. NEW_TASK | CLEAR_TOP clears any existing screens above the
								// main one.
								userPrefs.setAuthType(loginData.getAuthType());
								userPrefs.setUserId(loginData.getUserId());
								StepTransferEvent nextStep = new StepTransferEvent();
								nextStep.setIntentFlag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								nextStep.setView(AttendMainActivity.class.getName());
								Bundle args = new Bundle();
								args.putString("attend_system_time", header.getSysTime());
								args.putString("attend_auth_type", loginData.getAuthType());
								args.putParcelable("attend_login_data", Parcels.wrap(loginData));
								nextStep.setBundle(args);
								moveNextStep(nextStep);
								Logger.d(" <<");
							}

							@Override
							public void onFailed(Throwable t) {
								hideLoadingDialog();
								// With no network, the app still opens the main screen. It passes
								// auth type "OFFLINE" and no login data or system time.
								if (t instanceof UnavailableNetworkException) {
									// 네트워크를 사용할 수 없으면 오프라인 상태로 메인 화면에 진입
									Logger.e("\u26a0\ufe0f \uc624\ud504\ub77c\uc778: \ub85c\ub529\ubc14\ub97c \ub044\uace0 \uba54\uc778\uc73c\ub85c \uac15\uc81c \uc9c4\uc785\ud569\ub2c8\ub2e4.");
									StepTransferEvent nextStep = new StepTransferEvent();
									nextStep.setIntentFlag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
									nextStep.setView(AttendMainActivity.class.getName());
									Bundle args = new Bundle();
									args.putString("attend_auth_type", "OFFLINE");
									nextStep.setBundle(args);
									moveNextStep(nextStep);
									return;
								}
								String msg = t.getMessage();
								if (Logger.isLoggable(Log.ERROR)) Logger.e(" ++ error=" + msg);
								// An invalid session leads to the web view screen after the alert.
								// A ServerException offers a device change when the alert is
								// confirmed. Any other error only shows its message.
								if (t instanceof InvalidSessionException) {
									DialogWrapper.showAlert(mActivity, msg, (dialog, which) ->
											AppManager.moveToActivity(mActivity, MainWebviewActivity.class));
								} else if (t instanceof ServerException) {
									DialogWrapper.showAlert(mActivity, msg, (dialog, which) ->
											requestChangeDevice(), true);
								} else {
									DialogWrapper.showAlert(mActivity, msg);
								}
							}
						});
		Logger.d(" <<");
	}

	private void requestChangeDevice() {
		ReqChangeDevice reqMessage = new ReqChangeDevice(loginRequest.getUserId());
		// The subscription is kept with the activity's other pending subscriptions.
		getPendingSubscriptions().add(
				attendApi.changeDevice(reqMessage)
						.subscribe(new AlertSubscriber<ResMessage<ResHeaderForAttend, ResChangeDevice>>(mActivity, true) {
							@Override
							public void onNext(ResMessage<ResHeaderForAttend, ResChangeDevice> messsage) {
								String resMsg = messsage.getHeader().getResMsg();
								// If the header has no message, the alert shows "Success" instead.
								// Confirming the alert finishes the splash screen, whatever the
								// result.
								if (StringUtils.isNull(resMsg)) {
									resMsg = "Success";
								}
								DialogWrapper.showAlert(AttendSplashActivity.this.mActivity, resMsg,
										(dialog, which) -> AttendSplashActivity.this.mActivity.finish());
							}
						})
		);
	}

	public AppManager getAppManager() {
        return appManager;
    }

    public void requestCampusTermList(Campus campus) {
		IAttendApi targetApi = campus == Campus.YEONGEON ? yeongeonApi : gwanakApi;
		// The request carries the user ID from the intent and an empty second argument.
		ReqCampusTermList reqMessage = new ReqCampusTermList(loginRequest.getUserId(), "");
		getPendingSubscriptions().add(
				targetApi.campusTermList(reqMessage)
						.subscribe(new AlertSubscriber<ResMessage<ResHeaderForAttend, ResCampusTermList>>(null, true) {
							@Override
							public void onNext(ResMessage<ResHeaderForAttend, ResCampusTermList> message) {
								ResCampusTermList body = message.getBody();
								// For a YEONGEON result with terms, the app selects YEONGEON with
								// the first term (index 0) and saves the list. With no terms, it
								// switches to GWANAK with an empty term and makes no GWANAK
								// request. In both cases the save state is reset and the init
								// status follows.
								if (campus == Campus.YEONGEON) {
									termCache.setYeongeonTermList(body.getTermList());
									if (termCache.hasTerms(Campus.YEONGEON)) {
										campusPrefs.setCampusIndex(Campus.YEONGEON.getCode());
										campusPrefs.setSelectedTerm(termCache.getTermCode(Campus.YEONGEON, 0));
										campusPrefs.setYeongeonTermList(body.getTermList());
									} else {
										campusPrefs.setCampusIndex(Campus.GWANAK.getCode());
										campusPrefs.setSelectedTerm("");
									}
									campusPrefs.setSaveState(false);
									requestInitStatus();
								} else {
									// A GWANAK result with terms selects GWANAK with an empty term
									// and continues to the init status. The return skips the
									// empty-list check below.
									if (campus == Campus.GWANAK) {
										termCache.setGwanakTermList(body.getTermList());
										if (termCache.hasTerms(Campus.GWANAK)) {
											campusPrefs.setCampusIndex(Campus.GWANAK.getCode());
											campusPrefs.setGwanakTermList(body.getTermList());
											campusPrefs.setSelectedTerm("");
											campusPrefs.setSaveState(false);
											requestInitStatus();
											return;
										}
									}
									// If the term cache has no terms, the stored user data for
									// this ID is replaced with "{}". The app then shows an alert,
									// and closing it finishes the activity.
									if (termCache.isTermListEmpty()) {
										// 사용자 정보 삭제
										userPrefs.putUserData(loginRequest.getUserId(), "{}");
										DialogWrapper.showAlert(AttendSplashActivity.this.mActivity,
												getString(StringResources.msg_you_are_not_eattend_user),
												(dialog, which) -> AttendSplashActivity.this.mActivity.finish());
									}
								}
							}

							@Override
							public void onError(Throwable e) {
								super.onError(e);
								// A YEONGEON failure retries with GWANAK. For example, on first
								// run a YEONGEON error leads to a GWANAK request, and if that
								// returns terms the app selects GWANAK. A GWANAK failure shows the
								// error message.
								if (campus == Campus.YEONGEON) {
									requestCampusTermList(Campus.GWANAK);
								} else {
									String msg = e.getMessage();
									DialogWrapper.showAlert(AttendSplashActivity.this.mActivity, msg);
								}
							}
						})
		);
	}


	/**
	 * init status
	 * <ul>
	 * <li>App 업데이트 여부 정보 체크</li>
	 * </ul>
	 */
	private void requestInitStatus() {
		// The campus preferences must be applied before the API client is fetched, so that the
		// client matches the chosen campus.
		getAppManager().applyCampusPrefs(campusPrefs);
		attendApi = getAppManager().getAttendApi();
		ReqInitStatus reqMessage = new ReqInitStatus();
		getPendingSubscriptions().add(
				attendApi.initStatus(reqMessage)
						.subscribe(new AlertSubscriber<ResMessage<ResHeaderForAttend, ResInitStatus>>(mActivity, true) {
							@Override
							public void onNext(ResMessage<ResHeaderForAttend, ResInitStatus> message) {
								ResInitStatus body = message.getBody();
								appUrl = body.getAppUrl();
								boolean isNew = SystemUtils.isNeedAnAppUpdate(AttendSplashActivity.this.mActivity, body.getAppVer());
								if (Logger.isLoggable(Log.DEBUG))
									Logger.d(" ++ isNew=" + isNew + ", body=" + body);
								if (isNew) {
									// A forced update ("Y") offers only the option to open the
									// store link, which also finishes the activity. An optional
									// update lets the user open the link, or decline and continue
									// to the notice.
									if (TextUtils.equals(body.getIsForceUpdate(), "Y")) {
										DialogWrapper.showAlert(AttendSplashActivity.this.mActivity, getString(StringResources.upgrade_force),
												(dialog, which) -> {
											Intent intent = new Intent(Intent.ACTION_VIEW);
											intent.setData(Uri.parse(appUrl));
											startActivity(intent);
											finish();
										}, true);
									} else {
										DialogWrapper.showAlert(AttendSplashActivity.this.mActivity, getString(StringResources.upgrade), (dialog, which) -> {
											Intent intent = new Intent(Intent.ACTION_VIEW);
											intent.setData(Uri.parse(appUrl));
											startActivity(intent);
											finish();
										}, (dialog, which) -> showNoticeAlert());
									}
								} else {
									// When no update is needed, the flow continues to the notice
									// and then to the terms and login.
									showNoticeAlert();
								}
							}
						})
		);
	}
}
