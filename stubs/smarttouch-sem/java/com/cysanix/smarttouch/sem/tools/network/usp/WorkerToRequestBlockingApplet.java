package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): blocks the applet through an OTA script (data: the transaction id).
 */
public class WorkerToRequestBlockingApplet extends AbstractWorker {

	private final AbstractSmartcard smartcard;
	private final String aid;
	private final String token;

	public WorkerToRequestBlockingApplet(Context context, AbstractSmartcard smartcard, String stId, String iccid, String pkgName, String compId, String aid, String token, OnWorkerListener listener) {
		super(context, stId, iccid, pkgName, compId, listener);
		this.smartcard = smartcard;
		this.aid = aid;
		this.token = token;
	}

	@Override
	public void run() {
		runOta(APITypeCode.MGR_APPLET_REQUEST_BLOCKING_APPLET, "requestBlockingApplet", smartcard, aid, token);
	}
}
