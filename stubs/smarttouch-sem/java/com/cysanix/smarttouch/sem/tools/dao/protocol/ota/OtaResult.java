package com.cysanix.smarttouch.sem.tools.dao.protocol.ota;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): the outcome of an OTA script run on the USIM.
 */
public class OtaResult {
	private final boolean fail;

	public OtaResult(boolean fail) {
		this.fail = fail;
	}

	public boolean isFail() {
		return fail;
	}
}
