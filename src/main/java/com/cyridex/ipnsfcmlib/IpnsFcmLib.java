/*
 * Singleton entry point that stores registration and push settings in the library's
 * PreferenceManager, then asks RetrofitSenderManager to send them and report to listener
 * callbacks. Both request methods check their arguments first and return a code at once. RESULT_OK
 * only means the request was started; the server's answer arrives later through the listener.
 * requestSetConfig refuses with RESULT_NEED_REGISTRATION until serverUrl and appId have been
 * stored by requestRegistration.
 */
package com.cyridex.ipnsfcmlib;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.cyridex.ipnsfcmlib.constant.IpnsConstants;
import com.cyridex.ipnsfcmlib.listener.external.IpnsAppRegistrationResultListener;
import com.cyridex.ipnsfcmlib.listener.external.IpnsSetConfigResultListener;
import com.cyridex.ipnsfcmlib.manager.PreferenceManager;
import com.cyridex.ipnsfcmlib.manager.RetrofitSenderManager;
import com.cyridex.ipnsfcmlib.model.http.IpnsGeneralResponse;
import com.cyridex.ipnsfcmlib.util.Log;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * iPNS 라이브러리 외부 API
 */
public class IpnsFcmLib {
    private static final String logTag = "IpnsFcmLib";
    /**
     * One eagerly created instance, shared by every caller of getInstance.
     */
    private static final IpnsFcmLib instance = new IpnsFcmLib();

    private IpnsFcmLib() {
    }

    public static IpnsFcmLib getInstance() {
        return instance;
    }

    /**
     * 단말의 DeviceId (Android ID)
     */
    public String getDeviceId(Context context) {
        // Reads ANDROID_ID from Settings.Secure; requestRegistration refuses to continue when it
        // is empty.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * iPNS 서버에 앱을 등록합니다. 결과는 listener 로 전달됩니다.
     *
     * @param ipnsType iPNS 서비스 구분 (서버 주소 아래 경로)
     * @param userId   CP 사용자 아이디
     * @param pushYn   푸시 사용여부 (Y/N)
     * @return 요청 결과 코드 (1400: 정상호출)
     */
    public int requestRegistration(final Context context, final IpnsAppRegistrationResultListener listener,
                                   String appId, String ipnsType, String userId, String pushYn) {
        // Checks run in this order, and the first failure decides the code. For example, a null
        // listener together with an empty appId returns RESULT_INVALID_APP_ID, not
        // RESULT_NULL_LISTENER.
        if (context == null) return IpnsConstants.RESULT_INVALID_CONTEXT;
        if (TextUtils.isEmpty(ipnsType)) return IpnsConstants.RESULT_INVALID_SERVER_URL;
        if (TextUtils.isEmpty(appId)) return IpnsConstants.RESULT_INVALID_APP_ID;
        if (TextUtils.isEmpty(getDeviceId(context))) return IpnsConstants.RESULT_INVALID_DEVICE_ID;
        if (listener == null) return IpnsConstants.RESULT_NULL_LISTENER;
        // pushYn accepts Y or N in either case; anything else, null included, is an invalid
        // parameter.
        if (TextUtils.isEmpty(userId) || !isYn(pushYn)) return IpnsConstants.RESULT_INVALID_PARAMETER;

        // A Java system property overrides the built-in server. A trailing slash is added when
        // missing so ipnsType becomes a path segment; for example, a base without a slash and
        // ipnsType "push" store "<base>/push".
        String serverUrl = System.getProperty(IpnsConstants.SERVER_URL_PROPERTY, IpnsConstants.SERVER_URL);
        if (!serverUrl.endsWith("/")) serverUrl = serverUrl + "/";

        // Settings are stored before any network step, so they persist even if the token fetch or
        // the send fails later.
        final PreferenceManager prefs = PreferenceManager.getInstance();
        prefs.setStringData(context, "serverUrl", serverUrl + ipnsType);
        prefs.setStringData(context, "appId", appId);
        prefs.setStringData(context, "userId", userId);
        prefs.setStringData(context, "pushYn", pushYn);

        // A stored token is reused, and the registration is sent right away.
        if (!TextUtils.isEmpty(prefs.getStringData(context, "token"))) {
            RetrofitSenderManager.getInstance().registerApp(context, listener);
            return IpnsConstants.RESULT_OK;
        }

        // FCM 토큰을 받은 뒤 등록한다.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // A failed task or an empty token skips sending and gives the listener a response
                // with RT "9000". A good token is stored, so later registrations skip this fetch.
                if (task.isSuccessful() && !TextUtils.isEmpty(task.getResult())) {
                    prefs.setStringData(context, "token", task.getResult());
                    RetrofitSenderManager.getInstance().registerApp(context, listener);
                } else {
                    Log.warn(logTag, Log.getCallerInfo() + ", unable to get fcm token : " + task.getException());
                    listener.onRegistrationResult(IpnsGeneralResponse.builder()
                            .RT("9000")
                            .RT_MSG("fcm token is not available")
                            .build());
                }
            }
        });
        return IpnsConstants.RESULT_OK;
    }

    /**
     * 푸시 수신 설정을 iPNS 서버에 전송합니다. 결과는 listener 로 전달됩니다.
     *
     * @param userId    CP 사용자 아이디 (성공시 등록된 아이디를 교체)
     * @param pushYn    푸시 허용 여부 (Y/N)
     * @param startTime 수신 시작 시각 (HHmm)
     * @param endTime   수신 종료 시각 (HHmm)
     * @return 요청 결과 코드 (1400: 정상호출)
     */
    public int requestSetConfig(Context context, IpnsSetConfigResultListener listener,
                                String userId, String pushYn, String startTime, String endTime) {
        // Checks apply in order, so a null context is reported ahead of a null listener; both
        // times must be four-digit HHmm values.
        if (context == null) return IpnsConstants.RESULT_INVALID_CONTEXT;
        if (listener == null) return IpnsConstants.RESULT_NULL_LISTENER;
        if (TextUtils.isEmpty(userId) || !isYn(pushYn) || !isTime(startTime) || !isTime(endTime)) {
            return IpnsConstants.RESULT_INVALID_PARAMETER;
        }

        PreferenceManager prefs = PreferenceManager.getInstance();
        // serverUrl and appId are written by requestRegistration, so this returns
        // RESULT_NEED_REGISTRATION until that method has accepted its arguments.
        if (TextUtils.isEmpty(prefs.getStringData(context, "serverUrl"))
                || TextUtils.isEmpty(prefs.getStringData(context, "appId"))) {
            return IpnsConstants.RESULT_NEED_REGISTRATION;
        }

        // The new id goes to tempUserId, not userId; pushYn and the two times overwrite the stored
        // values before the send.
        prefs.setStringData(context, "tempUserId", userId);
        prefs.setStringData(context, "pushYn", pushYn);
        prefs.setStringData(context, "pushReceiveStartTime", startTime);
        prefs.setStringData(context, "pushReceiveEndTime", endTime);
        RetrofitSenderManager.getInstance().setConfig(context, listener);
        return IpnsConstants.RESULT_OK;
    }

    private static boolean isYn(String value) {
        return "Y".equalsIgnoreCase(value) || "N".equalsIgnoreCase(value);
    }

    private static boolean isTime(String value) {
        // Accepts 0000 through 2359, with hours 00-23 and minutes 00-59. So "0930" passes, while
        // "2400" and "930" fail.
        return value != null && value.matches("([01][0-9]|2[0-3])[0-5][0-9]");
    }
}
