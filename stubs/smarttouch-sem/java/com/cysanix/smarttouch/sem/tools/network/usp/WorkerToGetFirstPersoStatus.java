package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.google.gson.JsonObject;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): asks the USP server the applet's first personalisation status (INSTALLED, PERSONALIZED...).
 */
public class WorkerToGetFirstPersoStatus extends AbstractWorker {

	private final String aid;

	public WorkerToGetFirstPersoStatus(Context context, String stId, String iccid, String pkgName, String compId, String aid, OnWorkerListener listener) {
		super(context, stId, iccid, pkgName, compId, listener);
		this.aid = aid;
	}

	@Override
	public void run() {
		askUsp(APITypeCode.APPLET_PERSO_GET_FIRST_PERSO_STATUS, "getFirstPersoStatus", aid, new Converter() {
			public Object convert(JsonObject body) {
				return USPManager.string(body, "status");
			}
		});
	}
}
