package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.google.gson.JsonObject;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): asks the USP server the credit cards of the subscriber.
 */
public class WorkerToRequestCreditCardList extends AbstractWorker {


	public WorkerToRequestCreditCardList(Context context, String stId, String iccid, String pkgName, String compId, OnWorkerListener listener) {
		super(context, stId, iccid, pkgName, compId, listener);
	}

	@Override
	public void run() {
		askUsp(APITypeCode.STD_CRD_GET_CREDIT_CARD_LIST, "getCreditCardList", null, new Converter() {
			public Object convert(JsonObject body) {
				return String.valueOf(body.get("list"));
			}
		});
	}
}
