package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.google.gson.JsonObject;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): asks the USP server the installed applet version.
 */
public class WorkerToGetAppletVersion extends AbstractWorker {

	private final String aid;

	public WorkerToGetAppletVersion(Context context, String stId, String iccid, String pkgName, String compId, String aid, OnWorkerListener listener) {
		super(context, stId, iccid, pkgName, compId, listener);
		this.aid = aid;
	}

	@Override
	public void run() {
		askUsp(APITypeCode.APPLET_INFO_GET_APPLET_VERSION, "getAppletVersion", aid, new Converter() {
			public Object convert(JsonObject body) {
				return USPManager.string(body, "installed_applet_version");
			}
		});
	}
}
