package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): enables the transport applet through an OTA script (data: the transaction id).
 */
public class WorkerToRequestEnableAppletForTrans extends AbstractWorker {

	private final AbstractSmartcard smartcard;
	private final String aid;

	public WorkerToRequestEnableAppletForTrans(Context context, AbstractSmartcard smartcard, String stId, String iccid, String pkgName, String compId, String aid, OnWorkerListener listener) {
		super(context, stId, iccid, pkgName, compId, listener);
		this.smartcard = smartcard;
		this.aid = aid;
	}

	@Override
	public void run() {
		runOta(APITypeCode.STD_TRP_REQUEST_TRANSPORTATION_ENABLE, "requestEnableAppletForTrans", smartcard, aid, null);
	}
}
