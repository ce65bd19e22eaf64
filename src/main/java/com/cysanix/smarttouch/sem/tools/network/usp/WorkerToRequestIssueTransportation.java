/*
 * Issues a transportation applet over OTA and reports the outcome once to the worker listener.
 * run() registers the worker's listener and tid listener with the OTAManager and calls
 * requestIssueApplet with the card, ICCID, ST id, company id and both applet parameters. It then
 * clears that registration. A thrown error and a result whose isFail() is true both become
 * ERROR_OTA_INTERACTION_FAIL. The tid collected from m_tidListener is sent with the code to
 * onTerminateFromWorker.
 */
package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STOtaProcException;
import com.cysanix.smarttouch.sem.tools.dao.protocol.ota.OtaResult;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.ota.OTAManager;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

import kr.co.cymetor.utils.LOG;

/**
 * issue applet.
 */
public class WorkerToRequestIssueTransportation extends AbstractWorker {
	
	// typecode.
	private final APITypeCode apiType = APITypeCode.STD_TRP_REQUEST_ISSUE_TRANSPORTATION;
	private AbstractSmartcard smartcard = null;
	private String appletParam = null;
	private String appletParam2 = null;
	private String tid = null;
	
	public WorkerToRequestIssueTransportation(Context context,
			AbstractSmartcard smartcard, String stId, String iccid,
			String pkgName, String compId, String appletParam, String appletParam2,
			OnWorkerListener listener) {
		super(context, stId, iccid, pkgName, compId, listener);
		this.smartcard = smartcard;
		this.appletParam = appletParam;
		this.appletParam2 = appletParam2;
	}
	
	@Override
	public void run() {
		APIResultCode resultCode = APIResultCode.SUCCESS;
		
		try {
			OTAManager oman = OTAManager.getInstance(m_oContext);
			oman.setOnWorkerListener(apiType, m_onListener, m_tidListener);
			
			OtaResult result = oman.requestIssueApplet(smartcard, m_strICCID, m_strStId, m_strCompId, appletParam, appletParam2);
			oman.setOnWorkerListener(null, null, null);

			// A failed result is rethrown as a plain Exception so the generic catch handles it,
			// giving ERROR_OTA_INTERACTION_FAIL with no message attached.
			if(result.isFail()){
				throw new Exception("***** ota interaction fail");
			}
		}
		catch(STOtaProcException err){
			LOG.error(err);
			resultCode = APIResultCode.ERROR_OTA_INTERACTION_FAIL;
			resultCode.setMessage(err.getErrorCode());
		}
		catch(Exception ex){
			LOG.error(ex);
			resultCode = APIResultCode.ERROR_OTA_INTERACTION_FAIL;
		}
		finally{
			// Read in finally so a tid is kept even after a failure; a null tid leaves the field
			// at its initial null, and null is then reported.
			String tid = m_tidListener.getTidFromListener();
			if(tid != null) {
				this.tid = tid;
			}
		}
		
		if(null != m_onListener)
			m_onListener.onTerminateFromWorker(apiType, resultCode, this.tid);
	}
}
