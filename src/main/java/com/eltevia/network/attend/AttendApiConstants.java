package com.eltevia.network.attend;

import web.auth.AuthConfig;

/**
 * Attendance API server (Gwanak campus). The tree names no host for it: PRODUCT_DOMAIN is a placeholder.
 */
public interface AttendApiConstants {

    String PRODUCT_DOMAIN = "https://attend.campus.example";

    String SERVER_DOMAIN = AuthConfig.serverUrl(PRODUCT_DOMAIN);

    String API_URL = SERVER_DOMAIN + "/";

    String OPEN_SOURCES_LICENSE_URL = SERVER_DOMAIN + "/m/license.do";
}
