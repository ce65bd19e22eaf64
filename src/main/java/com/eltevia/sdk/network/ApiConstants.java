package com.eltevia.sdk.network;

public interface ApiConstants {
	/** device type */
	String DEVICE_TYPE = "A";
	/** message version */
	String MESSAGE_VERSION = "1.0.0";
	/** 응답 코드 - 성공 */
	String RESULT_SUCCESS = "000000";
	/** 응답 코드 - 루팅 */
	String RESULT_ERROR_ROOTING_APP = "900000";
	/** 응답 코드 - 허용되지 않음 */
	String RESULT_ERROR_NOT_ALLOW = "900001";
	/** 응답 상태 - 성공 */
	String CODE_YES = "Y";
	/** 응답 상태 - 실패 */
	String CODE_NO = "N";
	/** Api Tag indicate Header */
	String TAG_HEADER = "header";
	/** Api Tag indicate Body */
	String TAG_BODY = "body";
	/** Api 페이지 시작값 */
	String CODE_START_PAGE = "0";
	/** Api 페이지 마지막값 */
	String CODE_LAST_PAGE = "-1";
	String API_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
}
