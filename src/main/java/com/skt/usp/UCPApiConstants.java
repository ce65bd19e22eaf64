/*
 * Holds fixed values for reaching the UCPService component of the com.cysanix.seio package:
 * request names, a timeout, two server error codes, minimum OS and agent versions, and an expiry
 * date.
 */
package com.skt.usp;

import android.os.Build;

public class UCPApiConstants {
	public static final Boolean REAL_SERVER_DEBUG_YN = false;

	public static final String SEIOAGENT_PKG_NM = "com.cysanix.seio";
	public static final String UCPSERVICE_CLASS_NM = SEIOAGENT_PKG_NM + ".UCPService";

	public static final String REQ_EFREFRESH_URL = "reqColdBootByEFRefresh";

	public static final String ARAM_URL = "setAccessRuleAram";
	public static final int ARAM_TIME_OUT = 120;


	public static final String ERR_ACCESS_RULE_ALREADY_SET = "949"; // 이미 설정된 경우

	public static final String ERR_CARD_DEVICES_RES_FAIL = "8"; // 서버응답 에러시

	/**
	 * Build.VERSION_CODES.Q is Android 10, API level 29.
	 */
	public static final int UCP_API_MIN_OS_VERSION_CODE = Build.VERSION_CODES.Q;
	public static final int UCP_API_MIN_SEIOAGENT_VERSION_CODE = 14;
	/**
	 * Kept as three ints in year, month, day order.
	 */
	public static final int[] EXPIRED_DATE = new int[] { 2023, 11, 31 };
}
