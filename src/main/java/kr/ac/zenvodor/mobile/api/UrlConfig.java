/*
 * Builds every portal address by adding a fixed path to one base URL. The base comes from a system
 * property, or from the default when the property is unset. It is read again on each call, so
 * setting the property changes every later result. A few values do not use the base: the blank
 * page, the two campus site addresses, the app scheme and the push app id.
 */
package kr.ac.zenvodor.mobile.api;

/**
 * 포털 URL 설정. 기준 주소는 설정(시스템 속성 snu.portal.url)에서 읽으며, 기본값은 운영 포털이다.
 */
public class UrlConfig {

    /**
     * No trailing slash, because each path below starts with "/". A property value ending in "/"
     * would produce a double slash.
     */
    private static final String PORTAL = "https://m.campus.example";

    public static String getBaseUrl() {
        // Not cached. Example: with the property set to base B, getApiUrl returns B +
        // "/mob/api/request.do".
        return System.getProperty("snu.portal.url", PORTAL);
    }

    /** 포털 API 주소 (ApiClient) */
    public static String getApiUrl() {
        return getBaseUrl() + "/mob/api/request.do";
    }

    public static String getHomeUrl() { return getBaseUrl() + "/mob/main/main.html"; }
    /**
     * The start page is the same as the home page.
     */
    public static String getStartUrl() { return getHomeUrl(); }
    public static String getMainUrl() { return getBaseUrl() + "/mob/main/"; }
    public static String getMobileUrl() { return getBaseUrl() + "/mob/"; }
    public static String getMenuUrl() { return getBaseUrl() + "/mob/main/menu.html"; }
    public static String getPushUrl() { return getBaseUrl() + "/mob/push/pushList.html"; }
    public static String getNoticeUrl() { return getBaseUrl() + "/mob/notice/"; }
    public static String getEventUrl() { return getBaseUrl() + "/mob/event/"; }
    public static String getSecureUrl() { return getBaseUrl() + "/mob/secure/"; }
    public static String getPasswordChangeUrl() { return getBaseUrl() + "/mob/mcnf/mpwd/pwdChange.html"; }
    /**
     * The base URL itself; ApiClient uses it to look up the session cookies in the WebView
     * CookieManager.
     */
    public static String getCookieDomain() { return getBaseUrl(); }
    public static String getCookieCheckUrl() { return getBaseUrl() + "/mob/mcnf/mlgn/cookieCheck.do"; }
    /**
     * A fixed value that does not depend on the base.
     */
    public static String getBlankUrl() { return "about:blank"; }
    public static String getBlankUrlAlt() { return getBaseUrl() + "/blank.html"; }
    /**
     * Two fixed forms of the campus site: one http without a trailing slash, one https with a
     * trailing slash.
     */
    public static String getSnuUrl() { return "http://www.campus.example"; }
    public static String getSnuUrlAlt() { return "https://www.campus.example/"; }
    public static String getAppUrl() { return "snuapp://launch"; }
    public static String getPushAppId() { return "SNU_MOBILE"; }

    // 로그인 (SSO) 흐름
    public static String getLoginUrl() { return getBaseUrl() + "/mob/mcnf/mlgn/login.html"; }
    /**
     * Same as getLoginUrl.
     */
    public static String getLoginPageUrl() { return getLoginUrl(); }
    public static String getAuthPrefix() { return getBaseUrl() + "/sso/"; }
    public static String getLoginAttemptUrl() { return getBaseUrl() + "/sso/login.do"; }
    /**
     * The prefix methods end without a file extension, unlike the .do and .html addresses.
     */
    public static String getLoginCompletePrefix() { return getBaseUrl() + "/sso/complete"; }
    public static String getLoginCompleteUrl() { return getBaseUrl() + "/sso/complete.do"; }
    public static String getLoginOkPrefix() { return getBaseUrl() + "/mob/mcnf/mlgn/loginOk.html"; }
    public static String getLoginOkPrefix2() { return getBaseUrl() + "/mob/mcnf/mlgn/loginOk.do"; }
    public static String getFailUrl1() { return getBaseUrl() + "/sso/fail.do"; }
    public static String getFailUrl2() { return getBaseUrl() + "/mob/mcnf/mlgn/loginFail.html"; }
    public static String getLoginFailUrl() { return getBaseUrl() + "/sso/denied.do"; }
    public static String getLoginErrorPrefix() { return getBaseUrl() + "/sso/error"; }
    public static String getLoginErrorPrefix2() { return getBaseUrl() + "/mob/mcnf/mlgn/loginError"; }
    public static String getLogoutPrefix2() { return getBaseUrl() + "/sso/logout"; }
    public static String getPendingPrefix1() { return getBaseUrl() + "/sso/pending"; }
    public static String getPendingPrefix2() { return getBaseUrl() + "/mob/mcnf/mlgn/pending"; }
}
