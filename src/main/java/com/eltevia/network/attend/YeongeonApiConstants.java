package com.eltevia.network.attend;

/**
 * 연건 캠퍼스 출결 서버
 */
public interface YeongeonApiConstants {
    String SERVER_DOMAIN = System.getProperty("snu.attend.yeongeon.url", "https://attend-yg.snu.ac.kr");
    String API_URL = SERVER_DOMAIN + "/";
}
