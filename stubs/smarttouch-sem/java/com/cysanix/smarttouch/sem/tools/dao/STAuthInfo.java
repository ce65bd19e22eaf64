package com.cysanix.smarttouch.sem.tools.dao;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): the USP server's answer to an authorisation question.
 */
public class STAuthInfo extends AbstractDao {
	private boolean authResult;
	private String authResult_msg;

	public boolean isAuthResult() {
		return authResult;
	}

	public void setAuthResult(boolean authResult) {
		this.authResult = authResult;
	}

	public String getAuthResult_msg() {
		return authResult_msg;
	}

	public void setAuthResult_msg(String msg) {
		this.authResult_msg = msg;
	}
}
