package com.cysanix.smarttouch.sem.tools.network;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STOtaProcException;
import com.cysanix.smarttouch.sem.tools.dao.protocol.ota.OtaResult;
import com.cysanix.smarttouch.sem.tools.network.ota.OTAManager;
import com.cysanix.smarttouch.sem.tools.network.usp.USPManager;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;
import com.google.gson.JsonObject;

import kr.co.cymetor.utils.LOG;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): one exchange with SK's USP or OTA server, run by WorkerPoolExecutor and
 * reported to the component (OnWorkerListener). The arguments arrive as (service id, ICCID, package, component).
 */
public abstract class AbstractWorker implements Runnable {

	protected Context m_oContext;
	protected String m_strStId;
	protected String m_strICCID;
	protected String m_strPkgName;
	protected String m_strCompId;
	protected OnWorkerListener m_onListener;
	protected TidListener m_tidListener = new TidListener();

	public AbstractWorker(Context context, String stId, String iccid, String pkgName, String compId, OnWorkerListener listener) {
		this.m_oContext = context;
		this.m_strStId = stId;
		this.m_strICCID = iccid;
		this.m_strPkgName = pkgName;
		this.m_strCompId = compId;
		this.m_onListener = listener;
	}

	public interface OnWorkerListener {
		void onTerminateFromWorker(APITypeCode type, APIResultCode resultCode, Object data);

		void onDispatchFromWorker(APITypeCode type, String status, String message);
	}

	/** receives the transaction id that the OTA server gives a script */
	public static class TidListener {
		private volatile String tid;

		public void setTid(String tid) {
			this.tid = tid;
		}

		public String getTidFromListener() {
			return tid;
		}
	}

	/** what a USP answer's body becomes for the component */
	protected interface Converter {
		Object convert(JsonObject body);
	}

	/** asks the USP server (api, with the applet id) and reports the converted answer */
	protected void askUsp(APITypeCode type, String api, String aid, Converter converter) {
		APIResultCode code = APIResultCode.SUCCESS;
		Object data = null;
		try {
			JsonObject params = new JsonObject();
			if (aid != null) params.addProperty("aid", aid);
			data = converter.convert(USPManager.getInstance(m_oContext).request(api, m_strStId, m_strICCID, m_strPkgName, m_strCompId, params));
		} catch (Exception e) {
			LOG.error(e);
			code = APIResultCode.ERROR_USP_INTERACTION_FAIL;
		}
		if (m_onListener != null) m_onListener.onTerminateFromWorker(type, code, data);
	}

	/** has the OTA server run its script for api on the USIM and reports the transaction id */
	protected void runOta(APITypeCode type, String api, AbstractSmartcard smartcard, String aid, String param) {
		APIResultCode code = APIResultCode.SUCCESS;
		try {
			OTAManager oman = OTAManager.getInstance(m_oContext);
			oman.setOnWorkerListener(type, m_onListener, m_tidListener);
			OtaResult result = oman.run(api, smartcard, m_strICCID, m_strStId, m_strCompId, aid, param);
			oman.setOnWorkerListener(null, null, null);
			if (result.isFail()) throw new STOtaProcException("***** ota interaction fail !!", "OTA");
		} catch (STOtaProcException e) {
			LOG.error(e);
			code = APIResultCode.ERROR_OTA_INTERACTION_FAIL;
		}
		if (m_onListener != null) m_onListener.onTerminateFromWorker(type, code, m_tidListener.getTidFromListener());
	}
}
