/*
 * Gives the app's activities shared behaviour: WebView setup, runtime permission checks and
 * requests, push registration and push-setting calls through the push library, and one reusable
 * progress dialog and alert dialog per activity. Subclasses call configureWebView on their
 * WebView, call checkPermissions or requestMissingPermissions to drive the permission flow, and
 * wrap their work in showProgress, dismissProgress, showAlert or showBackAlert. showAlert and
 * showBackAlert close and drop the progress dialog before reusing the alert. onCreate stores the
 * application object in a static field that isRepackaged and setPushConfig read, so those must run
 * after onCreate.
 */
package kr.ac.zenvodor.mobile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.cyridex.ipnsfcmlib.IpnsFcmLib;
import com.cyridex.ipnsfcmlib.listener.external.IpnsAppRegistrationResultListener;
import com.cyridex.ipnsfcmlib.listener.external.IpnsSetConfigResultListener;
import com.cyridex.ipnsfcmlib.model.http.IpnsGeneralResponse;

import kr.ac.zenvodor.mobile.api.UrlConfig;
import kr.ac.zenvodor.mobile.dialog.ProgressDialog;
import kr.ac.zenvodor.mobile.fragment.PermissionDialogFragment;
import kr.ac.zenvodor.mobile.util.AppUtils;
import kr.ac.zenvodor.mobile.util.CryptoUtils;
import kr.ac.zenvodor.mobile.util.Logger2;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * getClass() returns the runtime class, so log lines carry the subclass name, not
     * BaseActivity.
     */
    private final String logTag = getClass().getSimpleName();

    /**
     * Static, so it is shared by every activity instance; each onCreate assigns it again, and it
     * is null until the first onCreate has run.
     */
    protected static SNUApp app;
    /**
     * Built lazily by showAlert or showBackAlert and reused afterwards, so it stays tied to the
     * context passed on the first call.
     */
    private AlertDialog alertDialog;
    /**
     * Null means no dialog exists; once a method sets it to null, the next showProgress builds a
     * fresh dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Set to true by the settings button in checkPermissions and by a permission result that is
     * not a full grant; nothing in this class sets it back to false.
     */
    protected boolean permissionGranted = false;

    /**
     * These request codes are final fields with constant values, which makes them constant
     * variables; that is what lets onRequestPermissionsResult use them as case labels. Dropping
     * final would stop that switch from compiling.
     */
    protected final int allPermissionsRequestCode = 100;
    /**
     * Each state field holds the last checkCallingOrSelfPermission result. PERMISSION_GRANTED is
     * 0, so the default value reads as granted until checkPermissions has run.
     */
    protected int writeStoragePermission = 0;
    protected int readStoragePermission = 0;
    protected final int storageRequestCode = 200;
    protected int callPhonePermission = 0;
    protected final int callPhoneRequestCode = 300;
    protected int readPhoneStatePermission = 0;
    protected final int phoneStateRequestCode = 400;
    protected int locationPermission = 0;
    protected final int locationRequestCode = 500;
    protected int cameraPermission = 0;
    protected final int cameraRequestCode = 600;

    /**
     * Action codes for showAlert; actionNone, or any value not handled there, only closes the
     * dialog.
     */
    protected final int actionNone = 0;
    protected final int actionFinish = 1;
    protected final int actionRestart = 2;
    protected final int actionExit = 3;

    /**
     * Must be called before the page loads so the settings apply to it. The user agent gets "
     * snuApp/" plus the app's version name appended, so pages can detect the app.
     */
    public void configureWebView(final WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " snuApp/" + AppUtils.getVersionName(this));
        webSettings.setDefaultTextEncodingName("UTF-8");
        //웹페이지 자바스클비트 허용 여부
        webSettings.setJavaScriptEnabled(true);
        // With multiple windows supported, window.open and target links go to the
        // WebChromeClient's onCreateWindow instead of loading in this view.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 웹페이지 지오 로케이션 허용 여부
        webSettings.setGeolocationEnabled(true);

        //줌 여부
        webSettings.setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // setTextZoom exists only from API 14; this check admits API 15 and up. A fixed 100 keeps
        // the system font size from scaling page text.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webSettings.setTextZoom(100);
        }
        // Makes the view honour the page's viewport meta tag instead of a fixed narrow layout
        // width.
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        //로컬 스토리지 허용 여부 그리고 캐시
        webSettings.setDomStorageEnabled(true);
        //웹캐시 사용 여부
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Lets the page load file: URLs from the device.
        webSettings.setAllowFileAccess(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        // On API 21 and up, mixed content is blocked by default; compatibility mode lets an HTTPS
        // page load some HTTP content, such as images.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the static field is already set for anything that
        // runs during the superclass's creation step.
        app = ((SNUApp) getApplication());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_CANCELED with an empty intent and closes the screen without
        // walking any WebView history; subclasses override this to do otherwise.
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onClick(View v) {}

    /**
     * 재패키징 여부를 확인한다.
     * @return 재패키징되었으면 true
     */
    public boolean isRepackaged() {

        // 테스트 버전이면 검증하지 않는다.
        if(SNUApp.testMode) return false;

        // 어플리케이션의 키 해시 값 확인
        // 최초 생성자로 부터 받은 해시 키 값 확인
        String myHash = app.getSavedKeyHash();

        // 현재 어플리케이션 해시 키 값 확인
        String thisHash = CryptoUtils.getKeyHash(this);

        // 해시 값이 일치 하지 않는지 확인
        if(!TextUtils.isEmpty(myHash) && !TextUtils.isEmpty(thisHash) && !myHash.equals(thisHash)) {
            // The hashes are compared only when both are non-empty, so a missing saved hash or a
            // hash that could not be computed counts as not repackaged. On a mismatch the alert
            // uses actionExit, so confirming it ends the process. The method returns true as soon
            // as the alert is shown, without waiting for the user.
            showAlert(this, getString(R.string.popup_title_alert),
                    getString(R.string.warning_msg_check_app_repackaging), actionExit);
            return true;
        }
        return false;
    }

    /**
     * 권한 확인
     * @return 모든 권한이 허용되었으면 true
     */
    @SuppressLint("WrongConstant")
    protected boolean checkPermissions(final Context context) {
        // This initial value and the false set below are both overwritten by the final
        // recomputation before the return.
        boolean isAllPermissionsAllowed = true;
        // 권한 수정 및 확인
        writeStoragePermission = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        readStoragePermission = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        callPhonePermission = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE);
        readPhoneStatePermission = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE);
        locationPermission = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        cameraPermission = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.CAMERA);

        // Six permissions are read through the application context, and the results are kept in
        // the state fields. A single missing grant is enough to show the dialog.
        if (writeStoragePermission != PackageManager.PERMISSION_GRANTED
                || readStoragePermission != PackageManager.PERMISSION_GRANTED
                || callPhonePermission != PackageManager.PERMISSION_GRANTED
                || readPhoneStatePermission != PackageManager.PERMISSION_GRANTED
                || locationPermission != PackageManager.PERMISSION_GRANTED
                || cameraPermission != PackageManager.PERMISSION_GRANTED) {

            // The passed context must be an Activity, because the exit button casts it. The dialog
            // cannot be cancelled, so the user must choose exit or settings.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.popup_title_alert)
                    .setMessage(R.string.popup_need_permission_agreement)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.btn_exit),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Sends the task to the back and finishes every activity in
                                    // the task with the same affinity. It then starts
                                    // MainWebviewActivity with the appExit extra set to true and
                                    // FLAG_ACTIVITY_CLEAR_TOP, and finishes this activity.
                                    dialog.dismiss();
                                    moveTaskToBack(true);
                                    androidx.core.app.ActivityCompat.finishAffinity((Activity) context);
                                    Intent intent = new Intent(context, MainWebviewActivity.class);
                                    intent.putExtra("appExit", true);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            })
                    .setNegativeButton(getString(R.string.btn_setting),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // Opens this app's details page in the system settings through
                                    // a package: URI. The flag is set as the user leaves, without
                                    // waiting to learn whether anything was granted.
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.parse("package:" + getPackageName()));
                                    startActivity(intent);
                                    permissionGranted = true;
                                }
                            })
            .show();
            isAllPermissionsAllowed = false;
        }

        // The return value is recomputed from the six fields, so it is true only when all six are
        // granted, and the dialog above appears only when it is false.
        isAllPermissionsAllowed =  writeStoragePermission == PackageManager.PERMISSION_GRANTED
                && readStoragePermission == PackageManager.PERMISSION_GRANTED
                && callPhonePermission == PackageManager.PERMISSION_GRANTED
                && readPhoneStatePermission == PackageManager.PERMISSION_GRANTED
                && locationPermission == PackageManager.PERMISSION_GRANTED
                && cameraPermission == PackageManager.PERMISSION_GRANTED;

        return isAllPermissionsAllowed;
    }

    /**
     * 프로그레스 다이얼로그를 해제한다.
     */
    public void dismissProgress() {
        // Can be called when no dialog exists; any exception during dismissal is printed and
        // swallowed.
        try {
            if ( progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Dropping the reference makes the next showProgress build a new dialog.
            progressDialog = null;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 권한 부여 팝업이 열려 있다면 해제한다.
     */
    public void dismissPermissionDialog() {
        // This tag must match the one used in showPermissionDialog, or an open guidance dialog
        // would not be found.
        Fragment prevFragment = getSupportFragmentManager().findFragmentByTag("PermissionMsgDialogFragment");
        if (prevFragment != null) {
            DialogFragment permissionDialog = (DialogFragment)prevFragment;
            permissionDialog.dismiss();
        }
    }

    /**
     * 안드로이드 권한 새로 확인 창
     */
    public void requestMissingPermissions() {
        // Runtime permission requests exist only from API 23 (M); on older devices this method
        // does nothing.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            DialogInterface.OnClickListener listener = null;
            // The first branch runs only when all six are denied, and it requests them together
            // under code 100. Otherwise only the first missing group is requested, in this order:
            // storage, call, phone state, location, camera. The caller must call again to reach
            // the next group. Example: with storage granted and both call and camera denied, only
            // CALL_PHONE is requested, under code 300.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Any guidance dialog already open is closed before a new one is added, so two
                // never stack.
                dismissPermissionDialog();
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The system prompt appears only after the user confirms the guidance
                        // dialog.
                        requestPermissions(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CALL_PHONE,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.CAMERA}, allPermissionsRequestCode);
                    }
                };
            } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                dismissPermissionDialog();
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, storageRequestCode);
                    }
                };
            } else if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                dismissPermissionDialog();
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, callPhoneRequestCode);
                    }
                };
            } else if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                dismissPermissionDialog();
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, phoneStateRequestCode);
                    }
                };
            } else if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                dismissPermissionDialog();
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationRequestCode);
                    }
                };
            } else if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                dismissPermissionDialog();
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, cameraRequestCode);
                    }
                };
            }
            // The listener is still null when every permission is granted, so no dialog is shown.
            if (listener != null)
                showPermissionDialog(listener);
        }
    }

    /**
     * 푸시를 등록한다.
     * @return result code
     */
    public int registerPush(String id, String appToken, IpnsAppRegistrationResultListener listener) {
        // 파라미터 정보 설정
        String appId = UrlConfig.getPushAppId();
        // Registers under a different type string in test mode, keeping test devices apart from
        // production ones.
        String ipnsType = SNUApp.testMode ? "snu-mobiletest" : "snu-mobile";

        // 푸시 서버 등록
        int resultCode = IpnsFcmLib.getInstance().requestRegistration(this, listener, appId, ipnsType, id, appToken);

        // 푸시 등록 결과 확인
        logIpnsResult(resultCode);
        return resultCode;
    }

    /**
     * 푸시 허용 여부를 서버에 전송한다.
     * @param allowed 푸시 허용 여부
     * @return result code
     */
    public int setPushConfig(String allowed) {
        // The login id is encrypted before it is sent. This reads the static app field, so
        // onCreate must have run first.
        String userId = CryptoUtils.encrypt(app.getLoginId());
        // Sends the allowed value and two fixed strings; the server's answer arrives at
        // configListener.
        int resultCode = IpnsFcmLib.getInstance().requestSetConfig(this, configListener, userId, allowed, "0000", "2359");
        logIpnsResult(resultCode);
        return resultCode;
    }

    /**
     * 푸시 서버에 푸시 허용 여부 전송 결과
     */
    private IpnsSetConfigResultListener configListener = new IpnsSetConfigResultListener() {
        // The answer is only logged; there is no retry and no UI feedback.
        @Override
        public void onSetConfigResult(IpnsGeneralResponse response) {
            // SetConfig 결과 확인
            logSetConfigResult(response);
        }
    };

    /**
     * 푸시 서버에 푸시 허용 여부 전송 결과 로그 출력
     */
    public void logSetConfigResult(IpnsGeneralResponse response) {
        // The response is used without a null check; the RT result and its message go to the log.
        String rt = response.getRT();
        String msg = response.getRT_MSG();
        Logger2.log(logTag, "completed apply ipns info, result = " + rt + " message = " + msg);
    }

    /**
     * IPNS 요청 결과 코드에 따른 로그 출력
     */
    public void logIpnsResult(int resultCode) {
        // Only the listed codes produce a log line, with 1400 logged as success and the rest as
        // failures; any other code, such as 1405, logs nothing. The code itself stays with the
        // caller.
        switch (resultCode) {
            case 1400:
                Logger2.log(logTag, "request ipns info is success, message : 정상호출");
                break;

            case 1401:
                Logger2.log(logTag, "request ipns info is failed, message : context 파라미터가 유효하지 않음");
                break;

            case 1402:
                Logger2.log(logTag, "request ipns info is failed, message : iPNS 서버 주소가 유효하지 않음");
                break;

            case 1403:
                Logger2.log(logTag, "request ipns info is failed, message : app id가 유효하지 않음");
                break;

            case 1404:
                Logger2.log(logTag, "request ipns info is failed, message : 단말의 DeviceId(Android ID)가 유효하지 않음");
                break;

            case 1408:
                Logger2.log(logTag, "request ipns info is failed, message : request id가 존재하지 않음");
                break;

            case 1409:
                Logger2.log(logTag, "request ipns info is failed, message : result data가 존재하지 않음");
                break;

            case 1410:
                Logger2.log(logTag, "request ipns info is failed, message : 전송 메시지가 null");
                break;

            case 1411:
                Logger2.log(logTag, "request ipns info is failed, message : listener가 null");
                break;

            case 1412:
                Logger2.log(logTag, "request ipns info is failed, message : parameter가 잘못되어 있음");
                break;

            case 1413:
                Logger2.log(logTag, "request ipns info is failed, message : 앱등록 필요");
                break;

            case 1501:
                Logger2.log(logTag, "request ipns info is failed, message : google play service 상태가 유효하지 않음");
                break;

            case 1499:
                Logger2.log(logTag, "request ipns info is failed, message : 알 수 없는 오류 발생");
                break;

            default:
                break;
        }
    }

    /**
     * 권한 안내 다이얼로그를 표시한다.
     */
    public void showPermissionDialog(DialogInterface.OnClickListener listener) {
        // A new fragment is created on every call. commitAllowingStateLoss lets it be added even
        // after onSaveInstanceState without an IllegalStateException, at the cost that the add can
        // be lost if the state is restored.
        PermissionDialogFragment permissionDialog = new PermissionDialogFragment();
        permissionDialog.setOnConfirmListener(listener);
        getSupportFragmentManager()
                .beginTransaction()
                .add(permissionDialog, "PermissionMsgDialogFragment")
                .commitAllowingStateLoss();
    }

    /**
     * 권한 요청 결과 처리
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        boolean isGranted = false;

        // Unknown request codes return at once and leave permissionGranted unchanged.
        switch (requestCode) {
            case allPermissionsRequestCode:
                int storageAllPermissionState = 0;
                int readAllPhoneStatePermissionState = 0;
                int phoneAllPermissionState = 0;
                int locationAllPermissionState = 0;
                // Results follow the order of the requested array: 0 is write storage, 1 read
                // storage, 2 call phone, 3 phone state, 4 location and 5 camera. A missing entry
                // becomes -1, which equals PERMISSION_DENIED, so an empty array from a cancelled
                // request counts as denied. The length > 5 check guards indexes 4 and 5; for
                // example, a four-entry result gives false.
                storageAllPermissionState = grantResults != null && grantResults.length > 0 ? grantResults[0] : -1;
                readAllPhoneStatePermissionState = grantResults != null && grantResults.length > 1 ? grantResults[1] : -1;
                phoneAllPermissionState = grantResults != null && grantResults.length > 2 ? grantResults[2] : -1;
                locationAllPermissionState = grantResults != null && grantResults.length > 3 ? grantResults[3] : -1;
                isGranted = (storageAllPermissionState == PackageManager.PERMISSION_GRANTED)
                        && (readAllPhoneStatePermissionState == PackageManager.PERMISSION_GRANTED)
                        && (phoneAllPermissionState == PackageManager.PERMISSION_GRANTED)
                        && (locationAllPermissionState == PackageManager.PERMISSION_GRANTED)
                        && (grantResults.length > 5 && grantResults[4] == PackageManager.PERMISSION_GRANTED
                        && grantResults[5] == PackageManager.PERMISSION_GRANTED);
                break;

            case storageRequestCode:
                int storagePermissionState = 0;
                int readPhoneStatePermissionState = 0;
                // Index 0 is write storage and index 1 is read storage, in the order requested
                // under storageRequestCode.
                storagePermissionState = grantResults != null && grantResults.length > 0 ? grantResults[0] : -1;
                readPhoneStatePermissionState = grantResults != null && grantResults.length > 1 ? grantResults[1] : -1;
                isGranted = (storagePermissionState == PackageManager.PERMISSION_GRANTED)
                        && (readPhoneStatePermissionState == PackageManager.PERMISSION_GRANTED);
                break;

            case callPhoneRequestCode:
                // Single-permission requests have only index 0; an empty or null array counts as
                // denied.
                int callPhonePermissionState = grantResults != null && grantResults.length > 0 ? grantResults[0] : -1;
                isGranted = (callPhonePermissionState == PackageManager.PERMISSION_GRANTED);
                break;

            case phoneStateRequestCode:
                int phoneStatePermissionState = grantResults != null && grantResults.length > 0 ? grantResults[0] : -1;
                isGranted = (phoneStatePermissionState == PackageManager.PERMISSION_GRANTED);
                break;

            case locationRequestCode:
                int locationPermissionState = grantResults != null && grantResults.length > 0 ? grantResults[0] : -1;
                isGranted = (locationPermissionState == PackageManager.PERMISSION_GRANTED);
                break;

            case cameraRequestCode:
                int cameraPermissionState = grantResults != null && grantResults.length > 0 ? grantResults[0] : -1;
                isGranted = (cameraPermissionState == PackageManager.PERMISSION_GRANTED);
                break;

            default:
                return;
        }
        // The flag is raised only when the answer is not a full grant; a full grant leaves it as
        // it was.
        if (!isGranted) permissionGranted = true;
    }

    /**
     * 프로그레스 다이얼로그 표시
     */
    public void showProgress() {
        try {
            // Built once: the progress_dialog layout is inflated and the window background made
            // transparent so only the custom layout shows. The dialog is cancelable, so back
            // closes it.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                LayoutInflater inflater = LayoutInflater.from(this);
                View customLayout = inflater.inflate(R.layout.progress_dialog, null);
                progressDialog.setCancelable(true);
                progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                progressDialog.setContentView(customLayout);
            }
            // Not shown while the activity is finishing, since its window may be going away. The
            // isShowing check avoids calling show twice.
            if (!isFinishing() && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 알림 다이얼로그를 표시하고 확인 시 action에 따라 처리한다.
     */
    public void showAlert(final Context context, String msgTitle, String msgBody, final int action) {
        // A null context shows nothing.
        if(context == null) {
            return;
        }
        // The progress dialog is dismissed only if this activity is not finishing, but the field
        // is cleared either way.
        try {
            if (!isFinishing()) {
                if(progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            progressDialog = null;
            // The context is cast to Activity; a non-Activity context throws ClassCastException,
            // which the catch below swallows, so no alert appears.
            if(!((Activity) context).isFinishing()) {
                // One dialog object is reused: each call replaces the title, message and button,
                // so a second call before the first is confirmed replaces the first message and
                // action.
                if (alertDialog == null) alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle(msgTitle);
                alertDialog.setMessage(msgBody);
                alertDialog.setCancelable(false);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // actionFinish closes the passed context's activity. actionRestart
                                // starts MainWebviewActivity with appExit true and CLEAR_TOP, then
                                // finishes this activity. actionExit finishes the task's affine
                                // activities and then System.exit(0) ends the process.
                                if (action == actionFinish) {
                                    ((Activity) context).finish();
                                } else if (action == actionRestart) {
                                    Intent intent = new Intent(context, MainWebviewActivity.class);
                                    intent.putExtra("appExit", true);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                } else if (action == actionExit) {
                                    dialog.dismiss();
                                    finishAffinity();
                                    System.exit(0);
                                }
                            }
                        });
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 알림 다이얼로그를 표시하고 확인 시 이전 페이지로 이동하거나 화면을 종료한다.
     */
    public void showBackAlert(final Context context, String msgTitle, String msgBody, final WebView webview) {
        if(context == null) {
            return;
        }
        try {
            if (!isFinishing()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            progressDialog = null;
            if(!((Activity) context).isFinishing()) {
                if (alertDialog == null) alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle(msgTitle);
                alertDialog.setMessage(msgBody);
                alertDialog.setCancelable(false);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // On OK, the URL of the current history entry is read; with empty
                                // history it becomes "", and canGoBack is then false, so the
                                // screen closes.
                                WebBackForwardList backForwardList = webview.copyBackForwardList();
                                int histsize = backForwardList.getSize();
                                String currentPage = histsize != 0 ? backForwardList.getItemAtIndex(backForwardList.getCurrentIndex()).getUrl() : "";
                                // Goes back only when the page is not the start URL and history
                                // allows it. Otherwise the screen closes with a slide animation.
                                // Example: on the start URL with earlier history, the screen still
                                // closes.
                                if (isNotStartUrl(currentPage) && webview.canGoBack()){
                                    webview.goBack();
                                }
                                else {
                                    finish();
                                    overridePendingTransition(R.anim.slide_main_right, R.anim.slide_sub_right);
                                }
                            }
                        });
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 현재 url이 시작 페이지가 아닌지 확인
     */
    boolean isNotStartUrl(String currentPage) {
        // TextUtils.equals accepts nulls and matches the whole string exactly, so a start URL with
        // a different query or a trailing slash counts as not the start page.
        return !TextUtils.equals(currentPage, UrlConfig.getStartUrl());
    }

    /**
     * 화면 종료시 다이얼로그 해제
     */
    @Override
    public void onDestroy() {
        try {
            // The progress dialog is cancelled before super.onDestroy so it does not outlive the
            // activity's window; errors are printed and swallowed.
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
