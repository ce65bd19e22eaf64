package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): issues a mobile credit card through an OTA script (data: the transaction id).
 */
public class WorkerToRequestIssueMobileCard extends AbstractWorker {

	private final AbstractSmartcard smartcard;
	private final String aid;
	private final String appletVersion;

	public WorkerToRequestIssueMobileCard(Context context, AbstractSmartcard smartcard, String stId, String iccid, String pkgName, String compId, String aid, String appletVersion, OnWorkerListener listener) {
		super(context, stId, iccid, pkgName, compId, listener);
		this.smartcard = smartcard;
		this.aid = aid;
		this.appletVersion = appletVersion;
	}

	@Override
	public void run() {
		runOta(APITypeCode.STD_CRD_REQUEST_ISSUE_MOBILE_CARD, "requestIssueMobileCard", smartcard, aid, appletVersion);
	}
}
