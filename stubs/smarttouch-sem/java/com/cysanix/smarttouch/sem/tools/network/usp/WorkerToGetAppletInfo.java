package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.dao.STAppletDetailInfo;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.google.gson.JsonObject;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): asks the USP server the applet's details.
 */
public class WorkerToGetAppletInfo extends AbstractWorker {

	private final String aid;

	public WorkerToGetAppletInfo(Context context, String stId, String iccid, String pkgName, String compId, String aid, OnWorkerListener listener) {
		super(context, stId, iccid, pkgName, compId, listener);
		this.aid = aid;
	}

	@Override
	public void run() {
		askUsp(APITypeCode.APPLET_INFO_GET_APPLET_INFO, "getAppletInfo", aid, new Converter() {
			public Object convert(JsonObject body) {
				return new STAppletDetailInfo(body);
			}
		});
	}
}
