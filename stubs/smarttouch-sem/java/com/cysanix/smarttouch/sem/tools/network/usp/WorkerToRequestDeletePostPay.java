package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): deletes the post-pay transport setting through an OTA script (data: the transaction id).
 */
public class WorkerToRequestDeletePostPay extends AbstractWorker {

	private final AbstractSmartcard smartcard;
	private final String aid;
	private final String param;

	public WorkerToRequestDeletePostPay(Context context, AbstractSmartcard smartcard, String stId, String iccid, String pkgName, String compId, String aid, String param, OnWorkerListener listener) {
		super(context, stId, iccid, pkgName, compId, listener);
		this.smartcard = smartcard;
		this.aid = aid;
		this.param = param;
	}

	@Override
	public void run() {
		runOta(APITypeCode.STD_TRP_REQUEST_DELETE_POST_PAY, "requestDeletePostPay", smartcard, aid, param);
	}
}
