package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.dao.STAuthInfo;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.google.gson.JsonObject;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): asks the USP server whether the subscriber is who the birth data says (STAuthInfo).
 */
public class WorkerToAuthTelcoUser extends AbstractWorker {

	private final String jumin;

	public WorkerToAuthTelcoUser(Context context, String stId, String iccid, String pkgName, String compId, String jumin, OnWorkerListener listener) {
		super(context, stId, iccid, pkgName, compId, listener);
		this.jumin = jumin;
	}

	@Override
	public void run() {
		askUsp(APITypeCode.TELCO_AUTH_AUTH_TELCO_USER, "authTelcoUser", jumin, new Converter() {
			public Object convert(JsonObject body) {
				return authInfo(body);
			}
		});
	}

	private static STAuthInfo authInfo(JsonObject body) {
		STAuthInfo info = new STAuthInfo();
		info.setAuthResult("Y".equalsIgnoreCase(USPManager.string(body, "result_yn")));
		info.setAuthResult_msg(USPManager.string(body, "result_msg"));
		return info;
	}
}
