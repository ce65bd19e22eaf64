/*
 * Implements a single shared component that asks for a secure element applet, named by its AID, to
 * be locked or unlocked. Each request first checks its arguments and the stored stId. It then
 * checks component state, smartcard availability, and component and AID permissions through the
 * global repository. If all checks pass, it hands a worker to the shared pool executor. The worker
 * reports progress and its final result back through this object's listener callbacks, which pass
 * them on to the registered connection listener by posting to m_oHandler. A request that fails its
 * checks starts no worker and posts its error code through the same onResultAPI callback.
 */
package com.cysanix.smarttouch.sem.manage;

import android.content.Context;

import com.cysanix.smarttouch.sem.AbstractSEM;
import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STIllegarAidPermissionException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarCompPermissionException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarSmartCardException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStIdException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStateException;
import com.cysanix.smarttouch.sem.tools.dao.SEMAppInfo;
import com.cysanix.smarttouch.sem.tools.dao.SEMDispatchData;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.WorkerPoolExecutor;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestLockApplet;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestUnLockApplet;

import kr.co.cymetor.utils.LOG;

/**
 *  <pre>
 * Project : SmartTouch SDK
 * class Applet Module
 * </pre>
 */
public class Applet extends AbstractSEM implements AbstractWorker.OnWorkerListener {
	
	/**
	 * component id
	 */
	public static final String COMPONENT_ID = "MGR_APPLET";
	
	/**
	 * instance
	 */
	private static Applet instance = null;
	
	
	/**
	 * constructor
	 * 
	 * @param oContext
	 * @param strComponentID
	 */
	private Applet(final Context oContext, final String strComponentID) {
		
		// Only getInstance calls this, always passing COMPONENT_ID, so the base class always
		// receives that id for this component.
		super(oContext, strComponentID);
		
		LOG.info(">> Applet()");
		LOG.info("++ context : [%s]", oContext);
		LOG.info("++ compId : [%s]", strComponentID);
	}
	
	
	@Override
	public void finalize() {
		
		LOG.info(">> finalize()");
		
		// Nothing is released here beyond what the base class's finalize does.
		super.finalize();
	}
	

	/**
	 * 호출된 Component에 대한 State 및 Permission Check.
	 * 
	 * @throws STIllegarSmartCardException
	 * @throws STIllegarStateException
	 */
	private void checkReadyState() throws Exception {
		
		LOG.info(">> beforeExecute()");
		
		// The checks run in a fixed order: repository, then state, then smartcard, then component
		// permission. The first check that fails decides which exception, and so which result
		// code, the caller sees.
		if (m_oGlobalRepository == null) 
			throw new STIllegarStateException("***** component state is not connected !!");
		
		// The smartcard is fetched from the repository on every check, before the state test. So
		// m_oSmartcard is refreshed even when a later check throws, and the workers are handed
		// this field.
		m_oSmartcard = m_oGlobalRepository.getISmartcard();
		
		// 50 : connected state
		if (getState() != 50) {
			throw new STIllegarStateException("***** component state is not connected !!");
		}
		
		if (m_oSmartcard == null) {
			throw new STIllegarSmartCardException("***** smartcard is not available !!");
		}
		
		// A failure here surfaces in the request methods as STIllegarCompPermissionException,
		// which they map to ERROR_COMPONENT_PERMISSION_FAIL.
		m_oGlobalRepository.checkPermissionComponents(getCompID());
	}
	
	
	/**
	 * Component 상태 및 Applet(AID)에 대한 Permission Check.
	 * 
	 * @param strAid
	 * @throws Exception
	 */
	private void checkAppletPermission(final String strAid) throws Exception {
		
		LOG.info(">> beforeExecute()");
		
		// Readiness must pass first, because it also ensures m_oGlobalRepository is non-null
		// before the AID check below uses it.
		checkReadyState();

		// Runs only after the component is ready; an AID rejection is mapped to
		// ERROR_AID_PERMISSION_FAIL by the callers.
		m_oGlobalRepository.checkPermissionApplets(strAid);
	}
	
	
	
	/**
	 * Applet 모듈의 인스턴스를 반환한다.
	 * 
	 * @param context
	 * @return Applet
	 */
	public static Applet getInstance(final Context context) {
		
		LOG.info(">> getInstance()");
		LOG.info("++ context : [%s]", context);
		
		// The instance is created lazily on the first call. Later calls return that same instance
		// and ignore the context they pass.
		if (instance == null) {
			instance = new Applet(context, COMPONENT_ID);
		}
		
		return instance;
	}
	
	
	@Override
	public void onDispatchFromWorker(final APITypeCode api, final String status, final String message) {
		
		LOG.info(">> onDispatchFromWorker()");
		LOG.info("++ api : [%s]", api);
		LOG.info("++ status : [%s]", status);
		LOG.info("++ message : [%s]", message);
		
		// With no connection listener registered, the progress message is only logged. Otherwise
		// delivery is posted to m_oHandler, so the listener runs on the handler's thread, not the
		// worker's.
		if (m_onSEManagerConnection != null) {
			m_oHandler.post(new Runnable() {
				
				public void run() {
					
					SEMDispatchData oSEMDispatchData = SEMDispatchData.getInstance();
					
					oSEMDispatchData.setType(api);
					oSEMDispatchData.setStatus(status);
					oSEMDispatchData.setMessage(message);
					
					m_onSEManagerConnection.onDispatchAPI(oSEMDispatchData);
				}
			});
		}
	}
	

	
	@Override
	public void onTerminateFromWorker(final APITypeCode api, final APIResultCode result, final Object resultData) {
		
		LOG.info(">> onTerminateFromWorker()");
		LOG.info("++ api : [%s]", api);
		LOG.info("++ result : [%s]", result);
		LOG.info("++ resultData : [%s]", resultData);
		
		try {
			// For the lock, unlock and enable APIs the result data is cast to String and logged as
			// a tid. A non-String value makes the cast throw ClassCastException, which is only
			// logged.
			if (APITypeCode.MGR_APPLET_REQUEST_LOCK_APPLET.equals(api)) {
				
				LOG.info("++ tid : [%s]", (String) resultData);
				
			} else if (APITypeCode.MGR_APPLET_REQUEST_UNLOCK_APPLET.equals(api)) {
				
				LOG.info("++ tid : [%s]", (String) resultData);
				
			} else if (APITypeCode.MGR_APPLET_REQUEST_ENABLE_APPLET.equals(api)) {
				
				LOG.info("++ tid : [%s]", (String) resultData);
			}
			
		} catch (Exception e) {
			LOG.error(e);
		} finally {
			// The finally block passes the result on regardless of what happened above, but only
			// when a listener exists, again by posting to m_oHandler.
			if (m_onSEManagerConnection != null) {
				m_oHandler.post(new Runnable() {
					
					public void run() {
						
						SEMResultData oSEMResultData = SEMResultData.getInstance();
						
						oSEMResultData.setType(api);
						oSEMResultData.setResultCode(result);
						oSEMResultData.setData(resultData);
						
						m_onSEManagerConnection.onResultAPI(oSEMResultData);
					}
				});
			}
		}
	}
	
	
	
	/**
	 * Applet을 잠근다.
	 * 
	 * @param strAid
	 * @param strAppVersion
	 */
	public void requestLockApplet(final String strAid, final String strAppVersion) {
		
		LOG.info(">> requestLockApplet()");
		LOG.info("++ aid : [%s]", strAid);
		LOG.info("++ appletVersion : [%s]", strAppVersion);
		
		// The code stays SUCCESS unless a catch block replaces it. SUCCESS here only means the
		// worker was handed to the executor; the worker's own outcome arrives later through
		// onTerminateFromWorker.
		APIResultCode oAPIResultCode = APIResultCode.SUCCESS;
		
		try {
			// Example: an AID of "" has length 0, which is less than 1, so the caller gets
			// ERROR_INVALID_PARAM before any state or permission check runs.
			if (strAid == null || strAid.length() < 1) throw new IllegalArgumentException("***** aid is invalid !!");
			if (strAppVersion == null || strAppVersion.length() < 1) throw new IllegalArgumentException("***** appletVersion is invalid !!");
			// The stId is checked before readiness, so a missing stId gives ERROR_INVALID_STID
			// even when the component is also not connected.
			if (m_strStId == null || m_strStId.length() < 1) throw new STIllegarStIdException("***** invalid stId");
			
			checkAppletPermission(strAid);
			
			// The package name registered for this component id goes to the worker. If getAppInfo
			// returns null, the resulting NullPointerException is reported as ERROR_UNKNOWN.
			SEMAppInfo oSEMAppInfo = m_oGlobalRepository.getAppInfo(COMPONENT_ID);
			
			// The worker gets this object as its listener, so its progress and result come back
			// through onDispatchFromWorker and onTerminateFromWorker.
			WorkerPoolExecutor.getInstance().execute(new WorkerToRequestLockApplet(m_oContext, m_oSmartcard, m_strStId, generateIccid(), oSEMAppInfo.getPkgName(), COMPONENT_ID, strAid, strAppVersion, this));
			
		} catch (IllegalArgumentException e) {
			LOG.error(e);
			oAPIResultCode = APIResultCode.ERROR_INVALID_PARAM;
		} catch (STIllegarStIdException e) {
			LOG.error(e);
			oAPIResultCode = APIResultCode.ERROR_INVALID_STID;
		} catch (STIllegarStateException e) {
			LOG.error(e);
			oAPIResultCode = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
		} catch (STIllegarSmartCardException e) {
			LOG.error(e);
			oAPIResultCode = APIResultCode.ERROR_INVALID_SMARTCARD;
		} catch (STIllegarCompPermissionException e) {
			LOG.error(e);
			oAPIResultCode = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
		} catch (STIllegarAidPermissionException e) {
			LOG.error(e);
			oAPIResultCode = APIResultCode.ERROR_AID_PERMISSION_FAIL;
		} catch (Exception e) {
			// The specific types are caught first. Any other exception, including runtime errors
			// from the repository or the executor, becomes ERROR_UNKNOWN.
			LOG.error(e);
			oAPIResultCode = APIResultCode.ERROR_UNKNOWN;
		} finally {
			// Only failures are reported here; a successful hand-off returns with no callback. The
			// result object is built now, but the listener null check runs later inside the
			// runnable, on the handler's thread.
			if (!oAPIResultCode.equals(APIResultCode.SUCCESS)) {
				
				SEMResultData oSEMResultData = SEMResultData.getInstance(APITypeCode.MGR_APPLET_REQUEST_LOCK_APPLET, oAPIResultCode, null);
				
				m_oHandler.post(new Runnable() {
					
					public void run() {
						
						if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(oSEMResultData);
					}
				});
			}
		}
	}
	
	
	
	/**
	 * Applet 잠금을 해제한다.
	 * 
	 * @param strAid
	 * @param strAppVersion
	 */
	public void requestUnLockApplet(final String strAid, final String strAppVersion) {
		
		LOG.info(">> requestDeleteApplet()");
		LOG.info("++ aid : [%s]", strAid);
		LOG.info("++ appletVersion : [%s]", strAppVersion);
		
		APIResultCode oAPIResultCode = APIResultCode.SUCCESS;
		
		try {
			// Validation, permission checks and error mapping match requestLockApplet.
			if (strAid == null || strAid.length() < 1) throw new IllegalArgumentException("***** aid is invalid !!");
			if (strAppVersion == null || strAppVersion.length() < 1) throw new IllegalArgumentException("***** appletVersion is invalid !!");
			if (m_strStId == null || m_strStId.length() < 1) throw new STIllegarStIdException("***** invalid stId");
			
			checkAppletPermission(strAid);
			
			SEMAppInfo oSEMAppInfo = m_oGlobalRepository.getAppInfo(COMPONENT_ID);
			
			// Uses the unlock worker, which reports back through this object exactly as the lock
			// worker does.
			WorkerPoolExecutor.getInstance().execute(new WorkerToRequestUnLockApplet(m_oContext, m_oSmartcard, m_strStId, generateIccid(), oSEMAppInfo.getPkgName(), COMPONENT_ID, strAid, strAppVersion, this));
			
		} catch (IllegalArgumentException e) {
			LOG.error(e);
			oAPIResultCode = APIResultCode.ERROR_INVALID_PARAM;
		} catch (STIllegarStIdException e) {
			LOG.error(e);
			oAPIResultCode = APIResultCode.ERROR_INVALID_STID;
		} catch (STIllegarStateException e) {
			LOG.error(e);
			oAPIResultCode = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
		} catch (STIllegarSmartCardException e) {
			LOG.error(e);
			oAPIResultCode = APIResultCode.ERROR_INVALID_SMARTCARD;
		} catch (STIllegarCompPermissionException e) {
			LOG.error(e);
			oAPIResultCode = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
		} catch (STIllegarAidPermissionException e) {
			LOG.error(e);
			oAPIResultCode = APIResultCode.ERROR_AID_PERMISSION_FAIL;
		} catch (Exception e) {
			LOG.error(e);
			oAPIResultCode = APIResultCode.ERROR_UNKNOWN;
		} finally {
			if (!oAPIResultCode.equals(APIResultCode.SUCCESS)) {
				
				// Failures are reported under MGR_APPLET_REQUEST_UNLOCK_APPLET, so the listener
				// can tell them apart from lock failures.
				SEMResultData oSEMResultData = SEMResultData.getInstance(APITypeCode.MGR_APPLET_REQUEST_UNLOCK_APPLET, oAPIResultCode, null);
				
				m_oHandler.post(new Runnable() {
					
					public void run() {
						
						if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(oSEMResultData);
					}
				});
			}
		}
	}
}
