/*
 * Exposes applet personalization requests (first perso status, second perso result, issue and
 * delete) as one shared component built on AbstractSEM. Each public request checks its arguments
 * and the inherited stId. It then checks component state and permissions through the global
 * repository and hands a network worker to the WorkerPoolExecutor, so the call returns without a
 * value. A failed check is mapped from its exception type to an APIResultCode and posted to the
 * connection listener on m_oHandler. Worker outcomes come back through the two OnWorkerListener
 * callbacks, which repost them to the same listener through the handler.
 */
package com.cysanix.smarttouch.sem.applet;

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
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToGetFirstPersoStatus;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToPostSecondPersoResult;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestDeleteApplet;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestIssueApplet;

import kr.co.cymetor.utils.LOG;

/**
 * SEM API for PERSO Applet
 */
public class Perso extends AbstractSEM implements AbstractWorker.OnWorkerListener {
	
	/**
	 * Passed to the AbstractSEM constructor and reused as the key for getAppInfo and as the
	 * component argument of every worker, so changing it affects all three at once.
	 */
	public static final String 	COMPONENT_ID = "APPLET_PERSO";
	
	/**
	 * Lazily created single instance; getInstance sets it once and this class never clears it.
	 */
	private static Perso 		instance;
	
	/**
	 * check component state
	 * @throws exception
	 */
	private void checkComponentState() throws Exception {
		// Precondition gate shared by all requests. It throws instead of returning a status, and
		// each caller turns the exception type into a result code, so the order of the checks
		// decides which error is reported. Example: the repository is present, a smartcard is
		// missing, and getState() returns 40. The state test throws STIllegarStateException first,
		// so the caller posts ERROR_INVALID_COMPONENT_STATE, not ERROR_INVALID_SMARTCARD.
		LOG.info(">> beforeExecute()");
		if (null == m_oGlobalRepository) {
			throw new STIllegarStateException("***** component state is not connected !!");
		}
		
		// The smartcard is read into the shared m_oSmartcard field before the state test, so the
		// field is refreshed on every call, even one that then fails. requestIssueApplet and
		// requestDeleteApplet pass this field to their workers.
		m_oSmartcard = m_oGlobalRepository.getISmartcard();
		// 50 : connected state
		if ( 50 != getState() ) {
			throw new STIllegarStateException("***** component state is not connected !!");
		}
		
		// Tested after the state check, so a missing smartcard is reported as
		// ERROR_INVALID_SMARTCARD only for a component in the connected state.
		if (null == m_oSmartcard) {
			throw new STIllegarSmartCardException("***** smartcard is not available !!");
		}
		
		// Runs last. Any exception the repository throws here goes to the caller's catch chain,
		// where a STIllegarCompPermissionException becomes ERROR_COMPONENT_PERMISSION_FAIL.
		m_oGlobalRepository.checkPermissionComponents(getCompID());
	}
	
	/**
	 * check component state and applet permission
	 * @param aid
	 * @throws exception
	 */
	private void checkAppletPermission(String aid) throws Exception {
		// Adds the per-AID permission check after the component checks, so an AID permission
		// failure is reported only for a connected component that has a smartcard and component
		// permission.
		LOG.info(">> beforeExecute()");
		this.checkComponentState();
		this.m_oGlobalRepository.checkPermissionApplets(aid);
	}
	
	
	/**
	 * private constructor
	 * @param context
	 * @param compID
	 */
	private Perso(Context context, String compID) {
		// The constructor is private, so the only way to get an instance is getInstance; the base
		// class keeps the context and component ID.
		super(context, compID);
		LOG.info(">> Perso()");
		LOG.info("++ context : [%s]", context);
		LOG.info("++ compId : [%s]", compID);
	}
	
	
	/**
	 * get singleton instance
	 * @param context
	 * @return
	 */
	public static Perso getInstance(Context context) {
		LOG.info(">> getInstance()");
		LOG.info("++ context : [%s]", context);
		
		// Only the first call creates the instance. Later calls log their context but do not store
		// it, and every caller shares one Perso with its inherited state, such as stId and
		// listener.
		if(instance == null) {
			instance = new Perso(context, Perso.COMPONENT_ID);
		}
		return instance;
	}
	
	
	/**
	 * destroy instance
	 */
	@Override
	public void finalize() {
		LOG.info(">> finalize()");
		// Delegates cleanup to AbstractSEM.
		super.finalize();
	}
	
	/**
	 * get first perso status
	 * @param aid
	 */
	public void getFirstPersoStatus(final String aid) {
		
		// Unlike the other requests, this one runs only checkComponentState, so the AID is not
		// checked against applet permissions. Its error results carry Boolean.FALSE as data, where
		// the other requests carry null.
		LOG.info(">> getFirstPersoStatus()");
		LOG.info("++ aid : [%s]", aid);
		
		final APIResultCode result = APIResultCode.SUCCESS;
		
		try {
			// Null and empty AIDs are both rejected before any state is read; the
			// IllegalArgumentException lands in the first catch and is posted as
			// ERROR_INVALID_PARAM.
			if(aid == null || aid.length() < 1) {
				throw new IllegalArgumentException("***** aid is invalid !!");
			}
			
			// m_strStId is inherited state that has to be set before any request; an empty value
			// is treated like null and posted as ERROR_INVALID_STID.
			if(this.m_strStId == null || this.m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}
			
			this.checkComponentState();
			
			// The package name sent with the request comes from the app info stored under
			// COMPONENT_ID. If getAppInfo yields null, getPkgName throws a NullPointerException,
			// which only the final Exception catch matches, giving ERROR_UNKNOWN.
			SEMAppInfo appInfo = this.m_oGlobalRepository.getAppInfo(Perso.COMPONENT_ID);
			
			// The worker runs on the pool, so success is not reported here. This object is the
			// worker's listener, and the outcome arrives later through onTerminateFromWorker.
			WorkerPoolExecutor.getInstance().execute(new WorkerToGetFirstPersoStatus(this.m_oContext, this.m_strStId, this.generateIccid(), appInfo.getPkgName(), Perso.COMPONENT_ID, aid, this));
		} catch (IllegalArgumentException e) {
			// Catch clauses are tried in order, and each maps one exception type to one code. The
			// final Exception catch sees only types not matched above, such as a
			// NullPointerException.
			LOG.error(e);
			final APIResultCode result$ = APIResultCode.ERROR_INVALID_PARAM;
			if(APIResultCode.SUCCESS.equals(result$) == false) {
				// The result object is built on the calling thread and delivered on m_oHandler's
				// thread. The listener is read inside the Runnable when it runs, so if the
				// listener is removed before then, nothing is delivered.
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_GET_FIRST_PERSO_STATUS, result$, Boolean.FALSE);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
		} catch (STIllegarStIdException e) {
			LOG.error(e);
			final APIResultCode result$ = APIResultCode.ERROR_INVALID_STID;
			if(APIResultCode.SUCCESS.equals(result$) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_GET_FIRST_PERSO_STATUS, result$, Boolean.FALSE);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
		} catch (STIllegarStateException e) {
			LOG.error(e);
			final APIResultCode result$ = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
			if(APIResultCode.SUCCESS.equals(result$) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_GET_FIRST_PERSO_STATUS, result$, Boolean.FALSE);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
		} catch (STIllegarSmartCardException e) {
			LOG.error(e);
			final APIResultCode result$ = APIResultCode.ERROR_INVALID_SMARTCARD;
			if(APIResultCode.SUCCESS.equals(result$) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_GET_FIRST_PERSO_STATUS, result$, Boolean.FALSE);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
		} catch (STIllegarCompPermissionException e) {
			LOG.error(e);
			final APIResultCode result$ = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
			if(APIResultCode.SUCCESS.equals(result$) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_GET_FIRST_PERSO_STATUS, result$, Boolean.FALSE);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
			
		} catch (STIllegarAidPermissionException e) {
			LOG.error(e);
			final APIResultCode result$ = APIResultCode.ERROR_AID_PERMISSION_FAIL;
			if(APIResultCode.SUCCESS.equals(result$) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_GET_FIRST_PERSO_STATUS, result$, Boolean.FALSE);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
		} catch (Exception e) {
			// Fallback for any other exception, including failures raised while the worker is
			// created or queued.
			LOG.error(e);
			final APIResultCode result$ = APIResultCode.ERROR_UNKNOWN;
			if(APIResultCode.SUCCESS.equals(result$) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_GET_FIRST_PERSO_STATUS, result$, Boolean.FALSE);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
		} finally {
			if(result.equals(APIResultCode.SUCCESS) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_GET_FIRST_PERSO_STATUS, result, Boolean.FALSE);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
		}
	}

	
	/**
	 * result from worker
	 * 
	 * @param type
	 *            : API type code
	 * @param resultCode
	 *            : API result code
	 * @param data
	 *            : result data
	 */	
	@Override
	public void onTerminateFromWorker(final APITypeCode type,	final APIResultCode resultCode, final Object data) {
		// The branches only cast data per API type and log it. Data of another type raises a
		// ClassCastException, which is caught and logged, and the finally block still forwards the
		// result. So whenever a listener is set, it gets the worker's type, code and data
		// unchanged.
		LOG.info(">> onTerminateFromWorker()");
		LOG.info("++ api : [%s]", type);
		LOG.info("++ result : [%s]", resultCode);
		LOG.info("++ resultData : [%s]", data);
		
		try {
			if(APITypeCode.APPLET_PERSO_GET_INSTALLABLE_YN.equals(type) == true) {
				String installableYn = (String)data;
				LOG.info("++ installableYn : [%s]", installableYn);
			} else if(APITypeCode.APPLET_PERSO_GET_FIRST_PERSO_STATUS.equals(type) == true) {
				String bResult = (String)data;
				LOG.info("++ bResult : [%s]", bResult);
			} else if(APITypeCode.APPLET_PERSO_REQUEST_ISSUE_APPLET.equals(type) == true) {
				String tid = (String)data;
				LOG.info("++ tid : [%s]", tid);
			} else if(APITypeCode.APPLET_PERSO_REQUEST_DELETE_APPLET.equals(type) == true) {
				String tid = (String)data;
				LOG.info("++ tid : [%s]", tid);
			} else if(APITypeCode.APPLET_PERSO_POST_SECOND_PERSO_RESULT.equals(type) == true) {
				String status = (String)data;
				LOG.info("++ status : [%s]", status);
			}
			
		} catch (Exception e) {
			LOG.error(e);
		} finally {
			// The listener is checked when the worker reports; with no listener at that moment,
			// the worker result is dropped.
			if(m_onSEManagerConnection != null) {
				this.m_oHandler.post(new Runnable() {
					public void run() {
						// A new SEMResultData is filled on the handler thread with the worker's
						// own type, result code and data, so worker error codes reach the caller
						// as they are.
						SEMResultData resultData = SEMResultData.getInstance();
						resultData.setType(type);
						resultData.setResultCode(resultCode);
						resultData.setData(data);
						Perso.this.m_onSEManagerConnection.onResultAPI(resultData);
					}
				});
			}
		}
	}
	
	
	/**
	 * result from Worker dispatch method
	 * 
	 * @param type
	 *            : API type code
	 * @param status
	 *            : dispatch status
	 * @param message
	 *            : message for dispacth step
	 */
	@Override
	public void onDispatchFromWorker(final APITypeCode type, final String status,	final String message) {
		// Progress callback: the worker's status and message are forwarded as SEMDispatchData to
		// onDispatchAPI on m_oHandler's thread, for any API type. Nothing is posted when no
		// listener is set at the time of the call.
		LOG.info(">> onDispatchFromWorker()");
		LOG.info("++ api : [%s]", type);
		LOG.info("++ status : [%s]", status);
		LOG.info("++ message : [%s]", message);
		
		if(m_onSEManagerConnection != null) {
			this.m_oHandler.post(new Runnable() {
				public void run() {
					SEMDispatchData dispatchData = SEMDispatchData.getInstance();
					dispatchData.setType(type);
					dispatchData.setStatus(status);
					dispatchData.setMessage(message);
					Perso.this.m_onSEManagerConnection.onDispatchAPI(dispatchData);
				}
			});
		}
	}
	
	
	/**
	 * post second perso result
	 * @param aid
	 */
	public void postSecondPersoResult(final String aid) {
		
		// Same flow as getFirstPersoStatus, except that the AID must also pass
		// checkPermissionApplets and error results carry null data. The worker gets identifiers
		// only, not the smartcard.
		LOG.info(">> postSecondPersoResult()");
		LOG.info("++ aid : [%s]", aid);
		
		final APIResultCode result = APIResultCode.SUCCESS;
		
		try {
			// Parameter validation comes before any repository access, so a bad AID is reported as
			// ERROR_INVALID_PARAM even when the component is not connected.
			if(aid == null || aid.length() < 1) {
				throw new IllegalArgumentException("***** aid is invalid !!");
			}
			
			if(this.m_strStId == null || this.m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}
			
			// The component checks run first, then the per-AID check. A
			// STIllegarAidPermissionException from it maps to ERROR_AID_PERMISSION_FAIL in the
			// catch below.
			this.checkAppletPermission(aid);
			
			SEMAppInfo appInfo = this.m_oGlobalRepository.getAppInfo(Perso.COMPONENT_ID);
			
			// This object is passed as listener, so completion arrives in onTerminateFromWorker
			// with type APPLET_PERSO_POST_SECOND_PERSO_RESULT.
			WorkerPoolExecutor.getInstance().execute(new WorkerToPostSecondPersoResult(this.m_oContext, this.m_strStId, this.generateIccid(), appInfo.getPkgName(), Perso.COMPONENT_ID, aid, this));
		} catch (IllegalArgumentException e) {
			LOG.error(e);
			final APIResultCode result$ = APIResultCode.ERROR_INVALID_PARAM;
			if(APIResultCode.SUCCESS.equals(result$) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_POST_SECOND_PERSO_RESULT, result$, null);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
		} catch (STIllegarStIdException e) {
			LOG.error(e);
			final APIResultCode result$ = APIResultCode.ERROR_INVALID_STID;
			if(APIResultCode.SUCCESS.equals(result$) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_POST_SECOND_PERSO_RESULT, result$, null);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
		} catch (STIllegarStateException e) {
			LOG.error(e);
			final APIResultCode result$ = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
			if(APIResultCode.SUCCESS.equals(result$) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_POST_SECOND_PERSO_RESULT, result$, null);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
		} catch (STIllegarSmartCardException e) {
			LOG.error(e);
			final APIResultCode result$ = APIResultCode.ERROR_INVALID_SMARTCARD;
			if(APIResultCode.SUCCESS.equals(result$) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_POST_SECOND_PERSO_RESULT, result$, null);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
		} catch (STIllegarCompPermissionException e) {
			LOG.error(e);
			final APIResultCode result$ = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
			if(APIResultCode.SUCCESS.equals(result$) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_POST_SECOND_PERSO_RESULT, result$, null);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
			
		} catch (STIllegarAidPermissionException e) {
			LOG.error(e);
			final APIResultCode result$ = APIResultCode.ERROR_AID_PERMISSION_FAIL;
			if(APIResultCode.SUCCESS.equals(result$) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_POST_SECOND_PERSO_RESULT, result$, null);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
		} catch (Exception e) {
			LOG.error(e);
			final APIResultCode result$ = APIResultCode.ERROR_UNKNOWN;
			if(APIResultCode.SUCCESS.equals(result$) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_POST_SECOND_PERSO_RESULT, result$, null);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
		} finally {
			if(result.equals(APIResultCode.SUCCESS) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_POST_SECOND_PERSO_RESULT, result, null);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
		}
		
	}
	
	
	/**
	 * request delete applet
	 * @param aid
	 * @param appletVersion
	 */
	public void requestDeleteApplet(final String aid, final String appletVersion) {
		
		// Both aid and appletVersion are required. Besides the identifiers, the worker receives
		// the m_oSmartcard that checkComponentState set during checkAppletPermission.
		LOG.info(">> requestDeleteApplet()");
		LOG.info("++ aid : [%s]", aid);
		LOG.info("++ appletVersion : [%s]", appletVersion);
		
		final APIResultCode result = APIResultCode.SUCCESS;
		
		try {
			if(aid == null || aid.length() < 1) {
				throw new IllegalArgumentException("***** aid is invalid !!");
			}
			
			// A null or empty version counts as a bad parameter. It is caught as
			// IllegalArgumentException and posted as ERROR_INVALID_PARAM before stId or component
			// state are looked at.
			if(appletVersion == null || appletVersion.length() < 1) {
				throw new IllegalArgumentException("***** aid is invalid !!");
			}
			
			if(this.m_strStId == null || this.m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}
			
			// Must run before the worker is built: besides the permission checks, it refreshes
			// m_oSmartcard, which the worker constructor receives.
			this.checkAppletPermission(aid);
			
			SEMAppInfo appInfo = this.m_oGlobalRepository.getAppInfo(Perso.COMPONENT_ID);
			
			// The worker receives the smartcard as well as the network identifiers and is passed
			// this object as its listener; completion arrives in onTerminateFromWorker with type
			// APPLET_PERSO_REQUEST_DELETE_APPLET.
			WorkerPoolExecutor.getInstance().execute(new WorkerToRequestDeleteApplet(this.m_oContext, this.m_oSmartcard, this.m_strStId, this.generateIccid(), appInfo.getPkgName(), Perso.COMPONENT_ID, aid, appletVersion, this));
		} catch (IllegalArgumentException e) {
			LOG.error(e);
			final APIResultCode result$ = APIResultCode.ERROR_INVALID_PARAM;
			if(APIResultCode.SUCCESS.equals(result$) == false) {
				// Only one catch clause runs per call, so a failed request posts exactly one
				// result, and no worker is queued.
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_REQUEST_DELETE_APPLET, result$, null);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
		} catch (STIllegarStIdException e) {
			LOG.error(e);
			final APIResultCode result$ = APIResultCode.ERROR_INVALID_STID;
			if(APIResultCode.SUCCESS.equals(result$) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_REQUEST_DELETE_APPLET, result$, null);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
		} catch (STIllegarStateException e) {
			LOG.error(e);
			final APIResultCode result$ = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
			if(APIResultCode.SUCCESS.equals(result$) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_REQUEST_DELETE_APPLET, result$, null);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
		} catch (STIllegarSmartCardException e) {
			LOG.error(e);
			final APIResultCode result$ = APIResultCode.ERROR_INVALID_SMARTCARD;
			if(APIResultCode.SUCCESS.equals(result$) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_REQUEST_DELETE_APPLET, result$, null);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
		} catch (STIllegarCompPermissionException e) {
			LOG.error(e);
			final APIResultCode result$ = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
			if(APIResultCode.SUCCESS.equals(result$) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_REQUEST_DELETE_APPLET, result$, null);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
			
		} catch (STIllegarAidPermissionException e) {
			LOG.error(e);
			final APIResultCode result$ = APIResultCode.ERROR_AID_PERMISSION_FAIL;
			if(APIResultCode.SUCCESS.equals(result$) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_REQUEST_DELETE_APPLET, result$, null);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
		} catch (Exception e) {
			LOG.error(e);
			final APIResultCode result$ = APIResultCode.ERROR_UNKNOWN;
			if(APIResultCode.SUCCESS.equals(result$) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_REQUEST_DELETE_APPLET, result$, null);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
		} finally {
			if(result.equals(APIResultCode.SUCCESS) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_REQUEST_DELETE_APPLET, result, null);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
		}
		
	}
	
	
	/**
	 * request issue applet
	 * @param aid
	 * @param appletVersion
	 */
	public void requestIssueApplet(final String aid, final String appletVersion) {
		
		// Same structure and check order as requestDeleteApplet. It differs only in the worker it
		// queues and in the APITypeCode used for errors.
		LOG.info(">> requestIssueApplet()");
		LOG.info("++ aid : [%s]", aid);
		LOG.info("++ appletVersion : [%s]", appletVersion);
		
		final APIResultCode result = APIResultCode.SUCCESS;
		
		try {
			if(aid == null || aid.length() < 1) {
				throw new IllegalArgumentException("***** aid is invalid !!");
			}
			
			// As in requestDeleteApplet, the version is checked only for null or empty, not for
			// format.
			if(appletVersion == null || appletVersion.length() < 1) {
				throw new IllegalArgumentException("***** aid is invalid !!");
			}
			
			if(this.m_strStId == null || this.m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}
			
			// This call refreshes m_oSmartcard and applies the per-AID permission check before the
			// worker is constructed.
			this.checkAppletPermission(aid);
			
			SEMAppInfo appInfo = this.m_oGlobalRepository.getAppInfo(Perso.COMPONENT_ID);
			
			// The worker gets the same arguments as the delete worker, and its result arrives
			// through onTerminateFromWorker with type APPLET_PERSO_REQUEST_ISSUE_APPLET.
			WorkerPoolExecutor.getInstance().execute(new WorkerToRequestIssueApplet(this.m_oContext, this.m_oSmartcard, this.m_strStId, this.generateIccid(), appInfo.getPkgName(), Perso.COMPONENT_ID, aid, appletVersion, this));
		} catch (IllegalArgumentException e) {
			LOG.error(e);
			final APIResultCode result$ = APIResultCode.ERROR_INVALID_PARAM;
			if(APIResultCode.SUCCESS.equals(result$) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_REQUEST_ISSUE_APPLET, result$, null);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
		} catch (STIllegarStIdException e) {
			LOG.error(e);
			final APIResultCode result$ = APIResultCode.ERROR_INVALID_STID;
			if(APIResultCode.SUCCESS.equals(result$) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_REQUEST_ISSUE_APPLET, result$, null);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
		} catch (STIllegarStateException e) {
			LOG.error(e);
			final APIResultCode result$ = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
			if(APIResultCode.SUCCESS.equals(result$) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_REQUEST_ISSUE_APPLET, result$, null);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
		} catch (STIllegarSmartCardException e) {
			LOG.error(e);
			final APIResultCode result$ = APIResultCode.ERROR_INVALID_SMARTCARD;
			if(APIResultCode.SUCCESS.equals(result$) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_REQUEST_ISSUE_APPLET, result$, null);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
		} catch (STIllegarCompPermissionException e) {
			LOG.error(e);
			final APIResultCode result$ = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
			if(APIResultCode.SUCCESS.equals(result$) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_REQUEST_ISSUE_APPLET, result$, null);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
			
		} catch (STIllegarAidPermissionException e) {
			LOG.error(e);
			final APIResultCode result$ = APIResultCode.ERROR_AID_PERMISSION_FAIL;
			if(APIResultCode.SUCCESS.equals(result$) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_REQUEST_ISSUE_APPLET, result$, null);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
		} catch (Exception e) {
			LOG.error(e);
			// An exception of any type not matched above, including a NullPointerException from
			// missing app info, ends here as ERROR_UNKNOWN with null data.
			final APIResultCode result$ = APIResultCode.ERROR_UNKNOWN;
			if(APIResultCode.SUCCESS.equals(result$) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_REQUEST_ISSUE_APPLET, result$, null);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
		} finally {
			if(result.equals(APIResultCode.SUCCESS) == false) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_REQUEST_ISSUE_APPLET, result, null);
				this.m_oHandler.post(new Runnable() { public void run(){ if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData); } });
			}
		}
		
	}
}
