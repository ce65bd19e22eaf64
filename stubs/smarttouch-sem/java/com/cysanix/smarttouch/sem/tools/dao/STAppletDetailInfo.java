package com.cysanix.smarttouch.sem.tools.dao;

import com.google.gson.JsonObject;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): a USP server answer about an applet or the USIM, kept as the server sent it.
 */
public class STAppletDetailInfo extends AbstractDao {
	private final JsonObject body;

	public STAppletDetailInfo(JsonObject body) {
		this.body = body;
	}

	@Override
	public String toString() {
		return String.valueOf(body);
	}
}
