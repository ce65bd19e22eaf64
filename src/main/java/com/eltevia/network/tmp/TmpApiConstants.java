/*
 * Holds the card API's endpoint and protocol constants: SERVER_DOMAIN is computed once, at
 * interface initialization, by picking the test or product domain from AuthConfig.DEV and passing
 * it through AuthConfig.serverUrl, and API_URL appends univ/ to it.
 */
package com.eltevia.network.tmp;

import web.auth.AuthConfig;

public interface TmpApiConstants {

	public static final String PRODUCT_DOMAIN = "https://card.campus.example/";
	public static final String TEST_DOMAIN = "https://card.campus.example/";

    public static final String SERVER_DOMAIN = AuthConfig.serverUrl(initServerDomain());

    public static final String API_URL = SERVER_DOMAIN + "univ/";

	public static final String MESSAGE_VERSION = "1.0.0";

	// 응답 결과 코드
	public static final String RESULT_SUCCESS = "000000";
	public static final String RESULT_ERROR_ROOTING_APP = "900000";     // '900000' : 루팅 감지 시
	public static final String RESULT_ERROR_NOT_ALLOW = "900001";

	private static String initServerDomain() {
		if (AuthConfig.DEV) {
			return TEST_DOMAIN;
		}
		return PRODUCT_DOMAIN;
	}
}
