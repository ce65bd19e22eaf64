package com.eltevia.network.attend;

import web.auth.AuthConfig;

/**
 * Attendance API server (Yeongeon campus). The tree names no host for it: PRODUCT_DOMAIN is a placeholder.
 */
public interface YeongeonApiConstants {

    String PRODUCT_DOMAIN = "https://attend-yeongeon.campus.example";

    String API_URL = AuthConfig.serverUrl(PRODUCT_DOMAIN) + "/";
}
