package com.skt.usp.tools.common;

/**
 * Stand-in for the SK UCP library (com.skt.usp, no public artifact): the result of a UCP call, its code and a message set by the call.
 */
public enum APIResultCode {
	SUCCESS(0),
	SUCCESS_NEED_REBOOT(80),
	ERROR_USP_INTERACTION_FAIL(-1);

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
