package com.skt.usp.ucp.auth;

import android.content.Context;

import com.skt.usp.tools.common.APIResultCode;
import com.skt.usp.tools.common.APITypeCode;
import com.skt.usp.tools.common.UCPException;
import com.skt.usp.tools.dao.UCPResultData;
import com.skt.usp.tools.network.AbstractWorker;
import com.skt.usp.tools.network.usp.WorkerToUcpApiYn;
import com.skt.usp.ucp.AbstractUCP;

/**
 * Stand-in for the SK UCP library (com.skt.usp, no public artifact): whether this app may read the USIM through the UCP API: it already holds
 * carrier privileges (hasUcpYn), or SK's USP server allows it (ucpApiAvailableYn, WorkerToUcpApiYn).
 */
public class UCPAuth extends AbstractUCP implements AbstractWorker.OnWorkerListener {

	public static final String COMPONENT_ID = "UCP_AUTH";
	private static UCPAuth instance;

	private UCPAuth(Context context) {
		super(context, COMPONENT_ID);
	}

	public static synchronized UCPAuth getInstance(Context context) {
		if (instance == null) instance = new UCPAuth(context);
		return instance;
	}

	public boolean hasUcpYn() throws UCPException {
		if (m_oService == null) throw new UCPException("UCPService not connected");
		return hasCarrierPrivileges();
	}

	public void ucpApiAvailableYn() {
		String iccid = "";
		try {
			iccid = telephony().getSimSerialNumber();
		} catch (SecurityException e) {
			// no privileges yet: the server decides by the subscriber
		}
		final WorkerToUcpApiYn worker = new WorkerToUcpApiYn(m_oContext, m_strStId, m_oContext.getPackageName(), COMPONENT_ID, iccid, null, this);
		new Thread(worker).start();
	}

	@Override
	public void onTerminateFromWorker(final APITypeCode type, final APIResultCode resultCode, final Object data) {
		m_oHandler.post(new Runnable() {
			public void run() {
				if (m_onConnection != null) m_onConnection.onResultAPI(new UCPResultData(type, resultCode, data));
			}
		});
	}
}
