/*
 * Locks a Cashbee applet in two steps and reports once under STD_TRP_REQUEST_LOCK_CASHBEE. First
 * it asks USPManager.getAppletVersion for the installed version of the applet named by
 * appletParam. Only if that succeeded does it register listeners with the OTAManager and call
 * lockApplet, passing that version as the last argument. A USP failure yields
 * ERROR_USP_INTERACTION_FAIL and skips the OTA step; an OTA failure yields
 * ERROR_OTA_INTERACTION_FAIL. The tid from m_tidListener goes with the code to
 * onTerminateFromWorker.
 */
package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STOtaProcException;
import com.cysanix.smarttouch.sem.tools.common.STUspProcException;
import com.cysanix.smarttouch.sem.tools.dao.protocol.ota.OtaResult;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.ota.OTAManager;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

import kr.co.cymetor.utils.LOG;
import kr.co.cymetor.utils.Telephone;

/**
 * lock applet.
 */
public class WorkerToRequestLockAppletForCashbee extends AbstractWorker{
	
	// typecode.
	private final APITypeCode apiType = APITypeCode.STD_TRP_REQUEST_LOCK_CASHBEE;
	private AbstractSmartcard smartcard = null;
	private String appletParam = null;
	private String tid = null;
	
	
	public WorkerToRequestLockAppletForCashbee(Context context,
		AbstractSmartcard smartcard, String stId, String iccid, String pkgName,
		String compId, String appletid, OnWorkerListener listener) {
		super(context, stId, iccid, pkgName, compId, listener);
		this.smartcard = smartcard;
		this.appletParam= appletid;
	}
	
	@Override
	public void run() {
		
		APIResultCode resultCode   = APIResultCode.SUCCESS;
		String setInstalledVersion = null; 
		
		// 1. query usp(getappletversion) to get installed applet version.
		try{
			Telephone.getMdn(m_oContext);
			USPManager mspManager        = USPManager.getInstance(m_oContext); 
			// A null body makes the chained getInstalledAppletVersion() call throw, which the
			// generic catch maps to ERROR_USP_INTERACTION_FAIL. A null version does not throw here
			// and is passed on to the lock call unchanged.
			setInstalledVersion  = mspManager.getAppletVersion(m_strStId, m_strICCID, m_strPkgName, m_strCompId, appletParam)
					.getBody().getInstalledAppletVersion();
		}
		catch(STUspProcException err){
			LOG.error(err);
			resultCode = APIResultCode.ERROR_USP_INTERACTION_FAIL;
			resultCode.setMessage(err.getErrorCode());
		}
		catch(Exception ex){
			LOG.error(ex);
			resultCode = APIResultCode.ERROR_USP_INTERACTION_FAIL;
		}
		
		// 2. issue ota interaction for lock cashbee applet.
		if(APIResultCode.SUCCESS.equals(resultCode)){
			try{
				OTAManager oman = OTAManager.getInstance(m_oContext);
				oman.setOnWorkerListener(apiType, m_onListener, m_tidListener);
				
				
				OtaResult result = oman.lockApplet(smartcard      , 
						                           m_strICCID     , 
						                           m_strStId      , 
						                           m_strCompId    , 
						                           appletParam    , 
						                           setInstalledVersion
						                           );
				oman.setOnWorkerListener(null, null, null);
				
				// A failed result is thrown as a plain Exception, giving
				// ERROR_OTA_INTERACTION_FAIL without a message.
				if(result.isFail()){
					throw new Exception("***** ota interaction fail !!");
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
			finally {
				String getTid = m_tidListener.getTidFromListener();
				if(getTid != null) {
					tid = getTid;
				}
			}
		}
		
		if(null != m_onListener)
			m_onListener.onTerminateFromWorker(apiType, resultCode, tid);
	}
	
}
