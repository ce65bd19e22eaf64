package com.cysanix.smarttouch.sem.tools.common;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): a failed exchange with SK's server, with the server's error code.
 */
public class STOtaProcException extends Exception {

	private final String errorCode;

	public STOtaProcException(String message, String errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
