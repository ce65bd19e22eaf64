/*
 * Runs four asynchronous queries about an applet installed on the smart card: CAP version, detail
 * info, life cycle state and registered version. They go through one lazily created instance. Each
 * query checks the AID, the stId held by the base class and the component's readiness, then hands
 * a worker to the shared pool and returns at once. The worker reports progress through
 * onDispatchFromWorker and its final outcome through onTerminateFromWorker. Both successes and
 * validation failures reach the registered connection listener only by posting to m_oHandler, so
 * callers never get a result as a return value.
 */
package com.cysanix.smarttouch.sem.applet;

import android.content.Context;

import com.cysanix.smarttouch.sem.AbstractSEM;
import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STIllegarCompPermissionException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarSmartCardException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStIdException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStateException;
import com.cysanix.smarttouch.sem.tools.dao.SEMAppInfo;
import com.cysanix.smarttouch.sem.tools.dao.SEMDispatchData;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;
import com.cysanix.smarttouch.sem.tools.dao.STAppletCapVersion;
import com.cysanix.smarttouch.sem.tools.dao.STAppletDetailInfo;
import com.cysanix.smarttouch.sem.tools.dao.STAppletStatus;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.WorkerPoolExecutor;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToGetAppletCapVersion;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToGetAppletInfo;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToGetAppletLifeCycle;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToGetAppletVersion;

import kr.co.cymetor.utils.LOG;

/**
 * Info 컴포넌트 중 사용자에게 직접 오픈되는 APINo 가 오픈되는 클래스
 *
 */
public class Info extends AbstractSEM implements
		AbstractWorker.OnWorkerListener {
	/**
	 * Component ID passed to the base constructor and to every worker, and used as the key when
	 * reading app info from the global repository.
	 */
	public static final String COMPONENT_ID = "APPLET_INFO";

	/**
	 * singleton instance
	 */
	private static Info instance;

	/**
	 * Private so the only way to build the component is getInstance, which keeps a single shared
	 * instance.
	 */
	private Info(Context context, String compID) {
		super(context, compID);

		LOG.info(">> Info()");
		LOG.info("++ context : [%s]", context);
		LOG.info("++ compId : [%s]", compID);
	}

	/**
	 * check component state
	 *
	 * @throws Exception
	 */
	private void checkReadyForExecution() throws Exception {
		// The checks run in a fixed order and stop at the first failure: repository present, state
		// connected, smartcard present, then the permission check. Each throws an exception that
		// the request methods turn into a distinct result code.
		LOG.info(">> beforeExecute()");

		// Must come first, because the following lines dereference m_oGlobalRepository.
		if (m_oGlobalRepository == null)
			throw new STIllegarStateException(
					"***** component state is not connected !!");

		// check smartcard is available
		m_oSmartcard = m_oGlobalRepository.getISmartcard();

		// 50: connected state
		if (getState() != 50)
			throw new STIllegarStateException(
					"***** component state is not connected !!");

		// The smartcard reference is fetched before the state check but tested after it, so a
		// disconnected component reports a state error even when no smartcard is available.
		if (m_oSmartcard == null)
			throw new STIllegarSmartCardException(
					"***** smartcard is not available !!");

		// check permission
		m_oGlobalRepository.checkPermissionComponents(getCompID());
	}

	/**
	 * Info 인스턴스 get 메소드
	 * @param context android context
	 * @return Info instance
	 */
	public static Info getInstance(Context context) {
		// The context is used only on the first call; later calls return the existing instance and
		// ignore the context they pass.
		LOG.info(">> getInstance()");
		LOG.info("++ context : [%s]");

		// Lazy creation: the first caller builds the instance with COMPONENT_ID.
		if (instance == null)
			instance = new Info(context, COMPONENT_ID);

		return instance;
	}

	/**
	 * 가비지 컬렉션이 동작할 때 자동으로 호출됨.
	 */
	@Override
	public void finalize() {
		LOG.info(">> finalize()");
		// Only adds a log line before the base class cleanup.
		super.finalize();
	}

	/**
	 * 장착된 애플릿의 CAP 버전을 조회하는 기능
	 * @param strAppAID CAP 버전을 조회할 애플릿 AID
	 */
	public void getAppletCapVersion(final String strAppAID) {
		// Validation order decides which code a caller sees. An empty AID gives
		// ERROR_INVALID_PARAM even when the stId is missing or the component is disconnected.
		LOG.info(">> getAppletCapVersion()");
		LOG.info("++ aid : [%s]", strAppAID);

		// Stays SUCCESS only if every check passes and the worker is queued; the finally block
		// reads it to decide whether to report an error.
		APIResultCode oResult = APIResultCode.SUCCESS;
		try {
			// valid input check
			if (strAppAID == null || strAppAID.length() < 1)
				throw new IllegalArgumentException(
						"***** aid is invalid !!");

			// stid check
			if (m_strStId == null || m_strStId.length() < 1)
				throw new STIllegarStIdException(
						"***** invalid stId");

			// check before execution
			checkReadyForExecution();

			// A fresh ICCID is generated for each request and handed to the worker together with
			// the stId and the package name.
			final String strICCID = generateIccid();
			// If no app info is stored for COMPONENT_ID, the getPkgName call below throws a
			// NullPointerException, which the generic catch reports as ERROR_UNKNOWN.
			final SEMAppInfo oAppInfo = m_oGlobalRepository
					.getAppInfo(COMPONENT_ID);

			// The worker runs on the pool and calls back into this object, which is passed as the
			// OnWorkerListener.
			WorkerPoolExecutor.getInstance().execute(
					new WorkerToGetAppletCapVersion(m_oContext, m_strStId,
							strICCID, oAppInfo.getPkgName(), COMPONENT_ID,
							strAppAID, this));
			// The finally block still runs after this return, but with oResult still SUCCESS it
			// posts nothing; the real result arrives later through onTerminateFromWorker.
			return;

		} catch (IllegalArgumentException e) {
			// Each specific exception maps to its own result code. Anything else, including
			// runtime failures inside the checks, falls through to ERROR_UNKNOWN.
			LOG.error(e);
			oResult = APIResultCode.ERROR_INVALID_PARAM;

		} catch (STIllegarStIdException e) {
			LOG.error(e);
			oResult = APIResultCode.ERROR_INVALID_STID;

		} catch (STIllegarStateException e) {
			LOG.error(e);
			oResult = APIResultCode.ERROR_INVALID_COMPONENT_STATE;

		} catch (STIllegarSmartCardException e) {
			LOG.error(e);
			oResult = APIResultCode.ERROR_INVALID_SMARTCARD;

		} catch (STIllegarCompPermissionException e) {
			LOG.error(e);
			oResult = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;

		} catch (Exception e) {
			LOG.error(e);
			oResult = APIResultCode.ERROR_UNKNOWN;

		} finally {
			if (!oResult.equals(APIResultCode.SUCCESS)) {
				// Failure results carry this API's type code and null data, so the listener can
				// tell which request failed.
				final SEMResultData oResultData = SEMResultData.getInstance(
						APITypeCode.APPLET_INFO_GET_APPLET_CAP_VERSION,
						oResult, null);
				// The error is posted rather than delivered inline, so even input errors reach the
				// listener asynchronously on the handler's thread.
				Info.this.m_oHandler.post(new Runnable() {
					@Override
					public void run() {
						// The listener is checked when the runnable runs, not when it is posted.
						if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(oResultData);
					}
				});
			}
		}
	}

	/**
	 * 장착된 애플릿의 상세 정보를 조회하는 기능
	 * @param strAppAID 상세 정보를 조회할 애플릿의 AID
	 */
	public void getAppletInfo(final String strAppAID) {
		// Same flow as getAppletCapVersion; only the worker class and the APITypeCode used for
		// error results differ.
		LOG.info(">> getAppletInfo()");
		LOG.info("++ aid : [%s]", strAppAID);

		APIResultCode oResult = APIResultCode.SUCCESS;
		try {
			// valid input check
			if (strAppAID == null || strAppAID.length() < 1)
				throw new IllegalArgumentException(
						"***** aid is invalid !!");

			// stid check
			if (m_strStId == null || m_strStId.length() < 1)
				throw new STIllegarStIdException(
						"***** invalid stId");

			// check before execution
			checkReadyForExecution();

			final String strICCID = generateIccid();
			final SEMAppInfo oAppInfo = m_oGlobalRepository
					.getAppInfo(COMPONENT_ID);

			WorkerPoolExecutor.getInstance().execute(
					new WorkerToGetAppletInfo(m_oContext, m_strStId, strICCID,
							oAppInfo.getPkgName(), COMPONENT_ID, strAppAID,
							this));
			return;

		} catch (IllegalArgumentException e) {
			LOG.error(e);
			oResult = APIResultCode.ERROR_INVALID_PARAM;

		} catch (STIllegarStIdException e) {
			LOG.error(e);
			oResult = APIResultCode.ERROR_INVALID_STID;

		} catch (STIllegarStateException e) {
			LOG.error(e);
			oResult = APIResultCode.ERROR_INVALID_COMPONENT_STATE;

		} catch (STIllegarSmartCardException e) {
			LOG.error(e);
			oResult = APIResultCode.ERROR_INVALID_SMARTCARD;

		} catch (STIllegarCompPermissionException e) {
			LOG.error(e);
			oResult = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;

		} catch (Exception e) {
			LOG.error(e);
			oResult = APIResultCode.ERROR_UNKNOWN;

		} finally {
			if (!oResult.equals(APIResultCode.SUCCESS)) {
				final SEMResultData oResultData = SEMResultData.getInstance(
						APITypeCode.APPLET_INFO_GET_APPLET_INFO, oResult, null);
				Info.this.m_oHandler.post(new Runnable() {
					@Override
					public void run() {
						if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(oResultData);
					}
				});
			}
		}
	}

	/**
	 * 장착된 애플릿의 현재 life cycle 상태값을 조회하는 기능
	 * @param strAppAID 애플릿의 현재 life cycle 조회 대상 애플릿 AID
	 */
	public void getAppletLifeCycle(final String strAppAID) {
		// Same flow as the other queries, using the life cycle worker and
		// APPLET_INFO_GET_APPLET_LIFE_CYCLE.
		LOG.info(">> getAppletLifeCycle()");
		LOG.info("++ aid : [%s]", strAppAID);

		APIResultCode oResult = APIResultCode.SUCCESS;
		try {
			// valid input check
			if (strAppAID == null || strAppAID.length() < 1)
				throw new IllegalArgumentException(
						"***** aid is invalid !!");

			// stid check
			if (m_strStId == null || m_strStId.length() < 1)
				throw new STIllegarStIdException(
						"***** invalid stId");

			// check before execution
			checkReadyForExecution();

			final String strICCID = generateIccid();
			final SEMAppInfo oAppInfo = m_oGlobalRepository
					.getAppInfo(COMPONENT_ID);

			WorkerPoolExecutor.getInstance().execute(
					new WorkerToGetAppletLifeCycle(m_oContext, m_strStId,
							strICCID, oAppInfo.getPkgName(), COMPONENT_ID,
							strAppAID, this));
			return;

		} catch (IllegalArgumentException e) {
			LOG.error(e);
			oResult = APIResultCode.ERROR_INVALID_PARAM;

		} catch (STIllegarStIdException e) {
			LOG.error(e);
			oResult = APIResultCode.ERROR_INVALID_STID;

		} catch (STIllegarStateException e) {
			LOG.error(e);
			oResult = APIResultCode.ERROR_INVALID_COMPONENT_STATE;

		} catch (STIllegarSmartCardException e) {
			LOG.error(e);
			oResult = APIResultCode.ERROR_INVALID_SMARTCARD;

		} catch (STIllegarCompPermissionException e) {
			LOG.error(e);
			oResult = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;

		} catch (Exception e) {
			LOG.error(e);
			oResult = APIResultCode.ERROR_UNKNOWN;

		} finally {
			if (!oResult.equals(APIResultCode.SUCCESS)) {
				final SEMResultData oResultData = SEMResultData.getInstance(
						APITypeCode.APPLET_INFO_GET_APPLET_LIFE_CYCLE, oResult,
						null);
				Info.this.m_oHandler.post(new Runnable() {
					@Override
					public void run() {
						if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(oResultData);
					}
				});
			}
		}
	}

	/**
	 * 장착된 애플릿의 등록 버전을 조회하는 기능
	 * @param strAppAID 애플릿의 버전을 조회할 애플릿 AID
	 */
	public void getAppletVersion(final String strAppAID) {
		// Same flow as the other queries, using the version worker and
		// APPLET_INFO_GET_APPLET_VERSION.
		LOG.info(">> getAppletVersion()");
		LOG.info("++ aid : [%s]", strAppAID);

		APIResultCode oResult = APIResultCode.SUCCESS;
		try {
			// valid input check
			if (strAppAID == null || strAppAID.length() < 1)
				throw new IllegalArgumentException(
						"***** aid is invalid !!");

			// stid check
			if (m_strStId == null || m_strStId.length() < 1)
				throw new STIllegarStIdException(
						"***** invalid stId");

			// check before execution
			checkReadyForExecution();

			final String strICCID = generateIccid();
			final SEMAppInfo oAppInfo = m_oGlobalRepository
					.getAppInfo(COMPONENT_ID);

			WorkerPoolExecutor.getInstance().execute(
					new WorkerToGetAppletVersion(m_oContext, m_strStId,
							strICCID, oAppInfo.getPkgName(), COMPONENT_ID,
							strAppAID, this));
			return;

		} catch (IllegalArgumentException e) {
			LOG.error(e);
			oResult = APIResultCode.ERROR_INVALID_PARAM;

		} catch (STIllegarStIdException e) {
			LOG.error(e);
			oResult = APIResultCode.ERROR_INVALID_STID;

		} catch (STIllegarStateException e) {
			LOG.error(e);
			oResult = APIResultCode.ERROR_INVALID_COMPONENT_STATE;

		} catch (STIllegarSmartCardException e) {
			LOG.error(e);
			oResult = APIResultCode.ERROR_INVALID_SMARTCARD;

		} catch (STIllegarCompPermissionException e) {
			LOG.error(e);
			oResult = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;

		} catch (Exception e) {
			LOG.error(e);
			oResult = APIResultCode.ERROR_UNKNOWN;

		} finally {
			if (!oResult.equals(APIResultCode.SUCCESS)) {
				final SEMResultData oResultData = SEMResultData.getInstance(
						APITypeCode.APPLET_INFO_GET_APPLET_VERSION, oResult,
						null);
				Info.this.m_oHandler.post(new Runnable() {
					@Override
					public void run() {
						if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(oResultData);
					}
				});
			}
		}
	}

	/**
	 * Progress callback from a worker. It is forwarded unchanged as a SEMDispatchData on the
	 * handler's thread.
	 */
	@Override
	public void onDispatchFromWorker(final APITypeCode type,
			final String status, final String message) {
		LOG.info(">> onDispatchFromWorker()");
		LOG.info("++ api : [%s]", type);
		LOG.info("++ status : [%s]", status);
		LOG.info("++ message : [%s]", message);

		// The listener is tested before posting; when none is registered, the progress message is
		// dropped after logging.
		if (m_onSEManagerConnection != null)
			m_oHandler.post(new Runnable() {
				@Override
				public void run() {
					// The dispatch object is filled inside the runnable, so type, status and
					// message are read from the captured final parameters.
					SEMDispatchData oDispatchData = SEMDispatchData
							.getInstance();
					oDispatchData.setType(type);
					oDispatchData.setStatus(status);
					oDispatchData.setMessage(message);

					m_onSEManagerConnection.onDispatchAPI(oDispatchData);
				}
			});
	}

	/**
	 * Final callback from a worker. It logs the typed result for the known API types and then
	 * always forwards type, code and data to the listener.
	 */
	@Override
	public void onTerminateFromWorker(final APITypeCode type,
			final APIResultCode result, final Object data) {
		LOG.info(">> onTerminateFromWorker()");
		LOG.info("++ api : [%s]", type);
		LOG.info("++ result : [%s]", result);
		LOG.info("++ resultData : [%s]", data);

		// Only the four API types issued by this class are inspected; any other type skips logging
		// and goes straight to the finally block.
		try {
			// Info::getAppletInfo()
			if (APITypeCode.APPLET_INFO_GET_APPLET_INFO.equals(type)) {
				// A null or wrongly typed data object throws here. The exception is caught below
				// and only logged.
				STAppletDetailInfo oDetailInfo = (STAppletDetailInfo) data;
				oDetailInfo.dump(oDetailInfo);

				// Info::getAppletLifeCycle()
			} else if (APITypeCode.APPLET_INFO_GET_APPLET_LIFE_CYCLE
					.equals(type)) {
				STAppletStatus oAppletState = (STAppletStatus) data;
				oAppletState.dump(oAppletState);

				// Info::getAppletVersion()
			} else if (APITypeCode.APPLET_INFO_GET_APPLET_VERSION.equals(type)) {
				// The version result is expected as a plain String.
				String strVersion = (String) data;
				LOG.info("++ version : [%s]", strVersion);

				// Info::getAppletCapVersion()
			} else if (APITypeCode.APPLET_INFO_GET_APPLET_CAP_VERSION
					.equals(type)) {
				// A null CAP version is only logged as null; it does not throw.
				STAppletCapVersion oCapVersion = (STAppletCapVersion) data;
				LOG.info("++ applet cap version : [%s]", oCapVersion);
			}

		} catch (Exception e) {
			// Returning from the catch still runs the finally block, so the listener still
			// receives the original result code and data after a cast or dump failure.
			LOG.error(e);
			return;

		} finally {
			if (m_onSEManagerConnection != null)
				m_oHandler.post(new Runnable() {
					@Override
					public void run() {
						// The raw data object is passed through untouched, so the listener must
						// cast it according to the type code.
						SEMResultData oResultData = SEMResultData.getInstance();
						oResultData.setType(type);
						oResultData.setResultCode(result);
						oResultData.setData(data);

						m_onSEManagerConnection.onResultAPI(oResultData);
					}
				});
		}
	}
}
