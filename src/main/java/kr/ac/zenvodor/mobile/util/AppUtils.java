package kr.ac.zenvodor.mobile.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;

import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 앱 공통 유틸리티
 */
public class AppUtils {

    /** 앱 버전 이름 */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives "" rather than null.
            return "";
        }
    }

    /** 네트워크 사용 가능 여부 */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network counts as unavailable.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /** 네트워크 연결 여부 */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Stricter than isNetworkAvailable: the network must be connected, not just available.
        return info != null && info.isConnected();
    }

    /** 단말 IMEI (권한이 없거나 읽을 수 없으면 빈 문자열) */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // Checked first so that getImei is only reached with the permission granted. The catch
        // below still covers a SecurityException thrown by the call.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service or a null IMEI both become "".
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** 단말 ID (Android ID) */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 오늘 날짜 (yyyyMMdd) */
    public static String getToday(Context context) {
        // Eight digits, year then month then day, with no separators.
        return new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date());
    }

    /** 현재 시각 (화면 표시용) */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.KOREA).format(new Date());
    }

    /** 목록 항목 표시 문자열 (HTML 엔티티 해제) */
    public static String toDisplayText(String text) {
        if (TextUtils.isEmpty(text)) return "";
        // Null or empty returns "" without parsing. Entities and tags are turned into plain text.
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString();
    }

    /** 서버 문자열 정리 (줄바꿈 표기 치환, 공백 정리) */
    public static String formatText(String text) {
        if (TextUtils.isEmpty(text)) return "";
        // The "<br/>" form is rewritten to "<br>" before parsing. trim then removes whitespace and
        // line breaks at either end.
        return toDisplayText(text.replace("<br/>", "<br>")).trim();
    }

    /** URL 인코딩된 푸시 문자열 해제 */
    public static String decodeText(String text) {
        if (TextUtils.isEmpty(text)) return "";
        try {
            // A malformed escape, such as a lone "%", returns the input unchanged.
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * The intent of a page's intent link, without the component and selector that would aim it at a chosen screen.
     */
    public static Intent parseWebIntent(String url) throws URISyntaxException {
        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        // With the component and selector cleared, the intent resolves only by its action, data
        // and categories.
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }
}
