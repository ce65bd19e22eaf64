package com.skt.usp.tools.dao;

/**
 * Stand-in for the SK UCP library (com.skt.usp, no public artifact): the USP server's answer whether this USIM may use the UCP API.
 */
public class UCPAuthInfo extends AbstractDao {
	private String tid;
	private boolean authResult = true;
	private String authResult_msg;
	private String authResult_code;

	public void setTid(String tid) {
		this.tid = tid;
	}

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

	public void setAuthResult_code(String code) {
		this.authResult_code = code;
	}

	@Override
	public String toString() {
		return toString(this);
	}
}
