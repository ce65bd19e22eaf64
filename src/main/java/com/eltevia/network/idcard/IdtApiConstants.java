/*
 * Constants for the ID card server client: the timestamp pattern, the base and endpoint URLs
 * derived through AuthConfig, the server result codes and the message version.
 */
package com.eltevia.network.idcard;

import web.auth.AuthConfig;

public interface IdtApiConstants {

    String API_DATE_FORMAT = "yyyyMMddHHmmssSSS";

    String TEST_DOMAIN    = "https://idcard-server.example";
    String PRODUCT_DOMAIN = "https://idcard-server.example";

    String SERVER_DOMAIN = AuthConfig.DEV ? PRODUCT_DOMAIN : TEST_DOMAIN;

    String API_URL  = AuthConfig.serverUrl(PRODUCT_DOMAIN);
    /**
     * These URLs are built by appending paths to API_URL, which is resolved once when the
     * interface is first loaded.
     */
    String PHOTO_URL = API_URL + "/idt-api/user/service.do?dummy=";

    String LOST_CARD_URL = API_URL + "/idt/user/scard/mobile/info.do";

    // result code
    String RESULT_SUCCESS         = "000000";
    String RESULT_INVALID_CARD    = "IDT126";
    String RESULT_INVALID_SESSION = "IDT999";
    String RESULT_INVALID_APPKEY  = "IDT998";

    // message version
    String MESSAGE_VERSION = "1.0.1";
}
