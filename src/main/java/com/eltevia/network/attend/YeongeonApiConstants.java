package com.eltevia.network.attend;

import web.auth.AuthConfig;

/**
 * Attendance API server (Yeongeon campus). The tree names no host for it: PRODUCT_DOMAIN is a placeholder
 * (the campus path keeps the two campuses apart when snu.api.url points both at one server).
 */
public interface YeongeonApiConstants {

    String PRODUCT_DOMAIN = "https://attend-yeongeon.campus.example/yeongeon";

    String SERVER_DOMAIN = AuthConfig.serverUrl(PRODUCT_DOMAIN);

    String API_URL = SERVER_DOMAIN + "/";
}
