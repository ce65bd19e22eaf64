/*
 * 출결 사용자의 설정을 비공개 파일 attend_user_prefs 에 보관한다. 쓰기는 apply 를 쓰므로 디스크에 쓰기 전에 돌아오지만, 같은 프로세스에서의 읽기는 바로
 * 새 값을 본다. 저장된 값이 없으면 문자열은 "", 약관 동의는 false, 로케일은 기기 언어에 따라 KOREA 또는 US 로 읽힌다.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltevia.sdk.utils.SystemUtils;

import java.util.Locale;

/**
 * 출결 사용자 정보 저장소 (SharedPreferences)
 */
public class UserPrefs {
    private static final String PREF_NAME = "attend_user_prefs";
    private static final String KEY_AUTH_TYPE = "auth_type";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_TERMS_ACCEPTED = "terms_accepted";
    private static final String KEY_ENVIRONMENT = "environment";
    private static final String KEY_LOCALE = "locale";
    /**
     * 사용자별 데이터 키는 이 접두어에 사용자 id 를 붙여 만든다. 예: id "s1" 은 "user_data_s1".
     */
    private static final String KEY_USER_DATA = "user_data_";

    private final Context context;
    private final SharedPreferences prefs;

    public UserPrefs(Context context) {
        this.context = context;
        // 플랫폼은 같은 이름의 파일에 같은 SharedPreferences 인스턴스를 돌려주므로, 여러 UserPrefs 객체가 같은 값을 공유한다.
        this.prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getAuthType() {
        return prefs.getString(KEY_AUTH_TYPE, "");
    }

    public void setAuthType(String authType) {
        prefs.edit().putString(KEY_AUTH_TYPE, authType).apply();
    }

    public String getUserId() {
        return prefs.getString(KEY_USER_ID, "");
    }

    public void setUserId(String userId) {
        prefs.edit().putString(KEY_USER_ID, userId).apply();
    }

    public boolean isTermsAccepted() {
        return prefs.getBoolean(KEY_TERMS_ACCEPTED, false);
    }

    public void setTermsAccepted(boolean accepted) {
        prefs.edit().putBoolean(KEY_TERMS_ACCEPTED, accepted).apply();
    }

    public void setEnvironment(String environment) {
        prefs.edit().putString(KEY_ENVIRONMENT, environment).apply();
    }

    public void putUserData(String userId, String json) {
        prefs.edit().putString(KEY_USER_DATA + userId, json).apply();
    }

    public String getLocale() {
        // 저장된 값이 없을 때의 기본값은 한국어 기기이면 "ko_KR", 아니면 "en_US" 이다.
        String def = SystemUtils.isKoreanLanguage(context) ? Locale.KOREA.toString() : Locale.US.toString();
        return prefs.getString(KEY_LOCALE, def);
    }
}
