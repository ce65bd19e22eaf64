package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.google.gson.JsonObject;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): asks the USP server whether the transport card of a transaction is issued (its tid).
 */
public class WorkerToRequestIsTransIssued extends AbstractWorker {

	private final String tid;

	public WorkerToRequestIsTransIssued(Context context, String stId, String iccid, String pkgName, String compId, String tid, OnWorkerListener listener) {
		super(context, stId, iccid, pkgName, compId, listener);
		this.tid = tid;
	}

	@Override
	public void run() {
		askUsp(APITypeCode.STD_TRP_REQUEST_IS_TRANS_ISSUED, "requestIsTransIssued", tid, new Converter() {
			public Object convert(JsonObject body) {
				return USPManager.string(body, "tid");
			}
		});
	}
}
