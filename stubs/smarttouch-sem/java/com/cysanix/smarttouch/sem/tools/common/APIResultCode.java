package com.cysanix.smarttouch.sem.tools.common;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): the result of a SEM call, its code and a message that the call may set.
 */
public enum APIResultCode {
	SUCCESS(0),
	ERROR_INVALID_PARAM(-1),
	ERROR_INVALID_STID(-2),
	ERROR_INVALID_COMPONENT_STATE(-3),
	ERROR_INVALID_SMARTCARD(-4),
	ERROR_INVALID_PACKAGE(-5),
	ERROR_COMPONENT_PERMISSION_FAIL(-10),
	ERROR_AID_PERMISSION_FAIL(-11),
	ERROR_USP_INTERACTION_FAIL(-20),
	ERROR_OTA_INTERACTION_FAIL(-21),
	ERROR_UNKNOWN(-99);

	private final int code;
	private String message;

	APIResultCode(int code) {
		this.code = code;
		this.message = name();
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
