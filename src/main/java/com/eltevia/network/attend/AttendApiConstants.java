package com.eltevia.network.attend;

/**
 * 관악 캠퍼스 출결 서버
 */
public interface AttendApiConstants {
    String SERVER_DOMAIN = System.getProperty("snu.attend.url", "https://attend.snu.ac.kr");
    String API_URL = SERVER_DOMAIN + "/";
    String OPEN_SOURCES_LICENSE_URL = SERVER_DOMAIN + "/m/license.html";
}
