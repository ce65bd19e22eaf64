package com.skt.usp.tools.common;

/**
 * Stand-in for the SK UCP library (com.skt.usp, no public artifact): a UCP call that cannot be made (no carrier privileges, no SIM serial).
 */
public class UCPException extends Exception {

	public UCPException(String message) {
		super(message);
	}
}
