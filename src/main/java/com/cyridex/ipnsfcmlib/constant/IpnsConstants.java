package com.cyridex.ipnsfcmlib.constant;

/**
 * 라이브러리 상수
 */
public class IpnsConstants {
    /**
     * E2E 게이트웨이 사용 여부 (pref 「e2eServiceId」 가 있을 때만 사용)
     */
    public static final boolean USE_E2E = false;

    /**
     * iPNS 서버 주소 설정 (Java system property), 없으면 운영 서버
     */
    public static final String SERVER_URL_PROPERTY = "ipns.server.url";
    public static final String SERVER_URL = "https://ipns.campus.example/";

    // 요청 결과 코드
    public static final int RESULT_OK = 1400;
    public static final int RESULT_INVALID_CONTEXT = 1401;
    public static final int RESULT_INVALID_SERVER_URL = 1402;
    public static final int RESULT_INVALID_APP_ID = 1403;
    public static final int RESULT_INVALID_DEVICE_ID = 1404;
    public static final int RESULT_NULL_LISTENER = 1411;
    public static final int RESULT_INVALID_PARAMETER = 1412;
    public static final int RESULT_NEED_REGISTRATION = 1413;
    public static final int RESULT_UNKNOWN_ERROR = 1499;
}
