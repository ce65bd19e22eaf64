package com.skt.usp.tools.network;

import android.content.Context;

import com.skt.usp.tools.common.APIResultCode;
import com.skt.usp.tools.common.APITypeCode;

/**
 * Stand-in for the SK UCP library (com.skt.usp, no public artifact): a USP server call run off the main thread, reporting to its listener.
 */
public abstract class AbstractWorker implements Runnable {

	protected Context m_oContext;
	protected String m_strStId;
	protected String m_strPkgName;
	protected String m_strCompId;
	protected String m_strICCID;
	protected OnWorkerListener m_onListener;

	public AbstractWorker(Context context, String stId, String pkgName, String compId, String iccid, OnWorkerListener listener) {
		this.m_oContext = context;
		this.m_strStId = stId;
		this.m_strPkgName = pkgName;
		this.m_strCompId = compId;
		this.m_strICCID = iccid;
		this.m_onListener = listener;
	}

	public interface OnWorkerListener {
		void onTerminateFromWorker(APITypeCode type, APIResultCode resultCode, Object data);
	}
}
