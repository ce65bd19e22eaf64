package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): enables the transport card of a transaction (the id given) through an OTA script (data: the transaction id).
 */
public class WorkerToRequestEnableTransportation extends AbstractWorker {

	private final AbstractSmartcard smartcard;
	private final String tid;

	public WorkerToRequestEnableTransportation(Context context, AbstractSmartcard smartcard, String stId, String iccid, String pkgName, String compId, String tid, OnWorkerListener listener) {
		super(context, stId, iccid, pkgName, compId, listener);
		this.smartcard = smartcard;
		this.tid = tid;
	}

	@Override
	public void run() {
		runOta(APITypeCode.STD_TRP_REQUEST_ENABLE_TRANSPORTATION, "requestEnableTransportation", smartcard, tid, null);
	}
}
