package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.google.gson.JsonObject;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): asks the USP server posts that the second personalisation is done (Boolean).
 */
public class WorkerToPostSecondPersoResult extends AbstractWorker {

	private final String aid;

	public WorkerToPostSecondPersoResult(Context context, String stId, String iccid, String pkgName, String compId, String aid, OnWorkerListener listener) {
		super(context, stId, iccid, pkgName, compId, listener);
		this.aid = aid;
	}

	@Override
	public void run() {
		askUsp(APITypeCode.APPLET_PERSO_POST_SECOND_PERSO_RESULT, "postSecondPersoResult", aid, new Converter() {
			public Object convert(JsonObject body) {
				return Boolean.valueOf("Y".equalsIgnoreCase(USPManager.string(body, "result_yn")));
			}
		});
	}
}
