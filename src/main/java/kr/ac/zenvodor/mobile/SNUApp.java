/*
 * Application object that holds process-wide login, user, language, push and widget state and
 * starts shared services. onCreate publishes the instance, wraps AppManager's context, records the
 * signing key hash on first run, and creates three notification channels and the
 * CookieSyncManager. Most persistent values are strings in the appConfig preferences, with null
 * stored as empty. Login flags, credentials and the language enum live only in fields for the life
 * of the process. Other screens read and reset the public refresh and logout flags.
 */
package kr.ac.zenvodor.mobile;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import com.eltevia.idcard.IdcardConstants;
import com.eltevia.idcard.data.IdcardConfigDataSource;
import com.eltevia.idcard.enums.CardKind;
import com.eltevia.idcard.views.terms.IdcardTermsActivity;
import com.eltevia.network.idcard.response.ResInquiryMyCard;
import com.eltevia.network.idcard.vo.MyCardVO;

import common.lib.usim.helper.UsimHelper;

import kr.ac.zenvodor.mobile.util.CryptoUtils;

import api.IdtApiService;
import app.AppManager;

/**
 * 앱 전역 상태: 로그인 상태, 사용자 정보, 언어, 푸시 설정, 위젯 설정 목록
 */
public class SNUApp extends Application {

    /** 테스트 서버용 빌드 여부 (재패키징 검증 생략, 테스트 푸시 타입) */
    public static boolean testMode = false;
    public static boolean releaseBuild = true;
    public static boolean stageBuild = false;
    /** 화면 캡처 방지를 이미 앱 전체에 적용했는지 여부 */
    public static boolean secureScreen = false;
    public static String sessionToken;

    /** 메인 화면을 새로 고쳐야 하는지 여부 */
    public boolean refreshRequired = false;
    /** 서브 화면에서 로그아웃을 요청했는지 여부 */
    public boolean logoutRequested = false;

    /**
     * Set in onCreate; getInstance returns null until the Application has been created.
     */
    private static SNUApp instance;
    private SharedPreferences preferences;

    /**
     * These login flags start false in each process, and this class never writes them to
     * preferences.
     */
    private boolean loggedIn = false;
    private boolean loginPending = false;
    private boolean loginRequired = false;
    private String userId = "";
    private String userPassword = "";
    /**
     * Defaults to Kor in memory; setLanguage also stores the chosen code (ko or en) under lang.
     */
    private Language language = Language.Kor;
    private UsimHelper usimHelper;
    private boolean usimIssued = false;

    public enum Language {
        Kor("ko"), Eng("en");

        private final String code;

        Language(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    public static SNUApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 화면 없이 불리는 ID 카드 provider 도 AppManager 의 context 를 쓴다
        AppManager.wrapContext(this);
        // All the string settings below share this appConfig file, and QuickMenuViewsFactory reads
        // the saved menu from it too.
        preferences = getSharedPreferences("appConfig", Context.MODE_PRIVATE);
        if (TextUtils.isEmpty(preferences.getString("keyHash", ""))) {
            // 최초 실행 시 앱 서명 키 해시를 저장해 두고 이후 실행마다 비교한다
            preferences.edit().putString("keyHash", CryptoUtils.getKeyHash(this)).apply();
        }
        createNotificationChannels();
        // 화면들이 CookieSyncManager.getInstance()로 쿠키를 동기화한다
        CookieSyncManager.createInstance(this);
    }

    private void createNotificationChannels() {
        // Notification channels exist only from Android O, so on older versions this returns
        // before touching NotificationManager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // All three channels use the app name as their label. Silent has low importance with no
        // sound or vibration; sound uses the default notification tone; vibration has no sound but
        // vibrates.
        NotificationChannel silent = new NotificationChannel("SNU_NOTI_SILENT", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
        silent.setSound(null, null);
        silent.enableVibration(false);
        NotificationChannel sound = new NotificationChannel("SNU_NOTI_SOUND", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
        sound.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
        NotificationChannel vibration = new NotificationChannel("SNU_NOTI_VIBRATION", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
        vibration.setSound(null, null);
        vibration.enableVibration(true);
        manager.createNotificationChannel(silent);
        manager.createNotificationChannel(sound);
        manager.createNotificationChannel(vibration);
    }

    private String getPref(String key) {
        return preferences.getString(key, "");
    }

    private void setPref(String key, String value) {
        // A null value is saved as an empty string, which matches getPref's empty default, so a
        // missing value and a null value read back the same.
        preferences.edit().putString(key, value == null ? "" : value).apply();
    }

    /** 최초 실행 때 저장한 앱 서명 키 해시 */
    public String getSavedKeyHash() {
        return getPref("keyHash");
    }

    // 로그인 상태 ----------------------------------------------------------------

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isLoginPending() {
        return loginPending;
    }

    public void setLoginPending(boolean loginPending) {
        this.loginPending = loginPending;
    }

    public void setLoginRequired(boolean loginRequired) {
        this.loginRequired = loginRequired;
    }

    /** 로그인 요청 상태를 지운다 */
    public void resetLoginState() {
        // Only loginRequired is cleared; loggedIn and loginPending keep their current values.
        loginRequired = false;
    }

    public void setAutoLogin(boolean autoLogin) {
        preferences.edit().putBoolean("autoLogin", autoLogin).apply();
    }

    // 사용자 정보 (로그인 페이지가 AndroidJsBridge로 전달) -------------------------

    /** 로그인 아이디 (ContextWrapper.getUserId()와 겹치지 않는 이름) */
    public String getLoginId() {
        return userId;
    }

    public void setLoginId(String userId) {
        // Null ids and passwords are kept as empty strings, so their getters never return null.
        this.userId = userId == null ? "" : userId;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setLoginPw(String userPassword) {
        this.userPassword = userPassword == null ? "" : userPassword;
    }

    public boolean isSaveId() {
        // saveId is stored in preferences, unlike the in-memory id and password.
        return preferences.getBoolean("saveId", false);
    }

    public void setRememberLogin(boolean saveId) {
        preferences.edit().putBoolean("saveId", saveId).apply();
    }

    public void setSavedId(String encryptedId) { setPref("savedId", encryptedId); }
    public void setSavedPassword(String encryptedPassword) { setPref("savedPw", encryptedPassword); }
    public void setSessionCookie(String cookie) { setPref("sessionCookie", cookie); }
    public void setSessionKey(String sessionKey) { setPref("sessionKey", sessionKey); }
    public void setUserName(String name) { setPref("userName", name); }
    public void setUserEmail(String email) { setPref("userEmail", email); }
    public void setSaName(String name) { setPref("sa_name", name); }
    public void setSaEngName(String name) { setPref("sa_engName", name); }
    public void setSaGr1SupOrgName(String name) { setPref("sa_gr1suporgname", name); }
    public void setMobiGroupCd(String code) { setPref("mobi_groupcd", code); }
    public void setRpstPersNo(String number) { setPref("rpstPersNo", number); }

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
        setPref("lang", language.getCode());
    }

    /** 오류 코드에 해당하는 안내 문구 (1: 네트워크 연결 오류) */
    public String getErrorMessage(int code) {
        // For example, code 1 gives the network message, while code 500 gives the server message
        // formatted with 500.
        if (code == 1) {
            return getString(R.string.popup_network_connection_error);
        }
        return getString(R.string.popup_server_error, code);
    }

    /**
     * 모바일 신분증을 연다: 약관 동의(IdcardTermsActivity) -> 스플래시 -> 신분증 화면.
     * 로그인한 사용자 정보를 IdcardConstants의 키로 넘긴다.
     */
    public static void showMobileIdCard(Context context) {
        SNUApp app = getInstance();
        // The login id is passed as both the user id and the login id, to AppManager and in the
        // terms screen extras.
        AppManager.getInstance().setLoginUser(app.getLoginId(), app.getLoginId());
        Intent intent = new Intent(context, IdcardTermsActivity.class);
        intent.putExtra(IdcardConstants.INTENT_KEY_USER_ID, app.getLoginId());
        intent.putExtra(IdcardConstants.INTENT_KEY_LOGIN_ID, app.getLoginId());
        // This is the value saved by setSessionCookie, or empty if it was never set.
        intent.putExtra(IdcardConstants.INTENT_KEY_SSO_TOKEN, app.getPref("sessionCookie"));
        // A non-Activity context, such as the Application, needs FLAG_ACTIVITY_NEW_TASK to start
        // an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 모바일 신분증 공통 설정 */
    public IdcardConfigDataSource getIdcardDataSource() {
        // Creates a new data source on every call.
        return new IdcardConfigDataSource(this);
    }

    // 모바일 신분증 (ID 카드 로그인 정보는 AppManager) ------------------------------

    public IdtApiService getIdtApiService() {
        return AppManager.getInstance().getIdtApiService();
    }

    /** 캐시된 카드 중 사용자의 카드 (모바일 카드 먼저) */
    public MyCardVO getMyCard(String userId) {
        MyCardVO card = AppManager.getInstance().getMyCard(CardKind.Mobile, userId);
        // Falls back to the USIM_HCE card when no Mobile card is cached for the user, and returns
        // null when both lookups return null.
        return card != null ? card : AppManager.getInstance().getMyCard(CardKind.USIM_HCE, userId);
    }

    public void saveMyCards(ResInquiryMyCard myCards) {
        AppManager.getInstance().setMyCardCache(myCards);
    }

    /** 사용자 구분: 로그인 아이디의 첫 글자 (S, J, N 학생) */
    public String getUserType() {
        return AppManager.getInstance().getLoginId();
    }

    /**
     * Lazily creates a single UsimHelper with the first caller's context; synchronized so that
     * concurrent first calls share that one instance.
     */
    public synchronized UsimHelper getUsimHelper(Context context) {
        if (usimHelper == null) {
            usimHelper = new UsimHelper(context);
        }
        return usimHelper;
    }

    public void setUsimIssued(boolean usimIssued) {
        this.usimIssued = usimIssued;
    }

    @SuppressWarnings("deprecation")
    public String getMacAddress() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Each step may yield null (no Wi-Fi service, no connection info, no address), and any of
        // these gives an empty string.
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }

    // 푸시 설정 ------------------------------------------------------------------

    public void setPushPrhibtSetpYn(String yn) { setPref("quietTimeYn", yn); }
    /**
     * Quiet-time values are stored as given, and the matching getters read them back unchanged.
     */
    public void setPushPrhibtFrTm(String time) { setPref("quietStartTime", time); }
    public void setPushPrhibtToTm(String time) { setPref("quietEndTime", time); }
    /** 알림 방식 ("1" 소리, "2" 진동, 그 외 무음) */
    public void setPushAlramType(String type) { setPref("notiSound", type); }

    public String getQuietTimeYn() { return getPref("quietTimeYn"); }
    public String getQuietStartTime() { return getPref("quietStartTime"); }
    public String getQuietEndTime() { return getPref("quietEndTime"); }
    public String getNotiSoundSetting() { return getPref("notiSound"); }

    public void setFcmToken(String token) { setPref("fcmToken", token); }

    /** 새 푸시를 받으면 메인 화면이 알림 목록을 새로 읽도록 한다 */
    public void notifyPushReceived() {
        // Only sets the flag; MainWebviewActivity reloads its page on its next onResume and clears
        // the flag.
        refreshRequired = true;
    }

    public void clearNotifications() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted, across all channels.
        manager.cancelAll();
    }

    // 위젯 설정 목록 --------------------------------------------------------------

    public ArrayList<String> getStringList(String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            // A missing key reads as an empty array, so the list is empty. A value that does not
            // parse as a JSON array is logged and also gives an empty list.
            JSONArray array = new JSONArray(preferences.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /** 목록을 저장한다 (null이면 지운다) */
    public void putStringList(String key, ArrayList<String> list) {
        if (list == null) {
            preferences.edit().remove(key).apply();
        } else {
            // Stored as a JSON array string, the form getStringList parses back; for example, a
            // list of a and b becomes ["a","b"].
            preferences.edit().putString(key, new JSONArray(list).toString()).apply();
        }
    }
}
