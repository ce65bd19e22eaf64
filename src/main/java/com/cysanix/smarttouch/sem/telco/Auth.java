package com.cysanix.smarttouch.sem.telco;

import android.content.Context;
import android.os.Handler;

import com.cysanix.smarttouch.sem.AbstractSEM;
import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STIllegarCompPermissionException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarSmartCardException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStIdException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStateException;
import com.cysanix.smarttouch.sem.tools.dao.AbstractDao;
import com.cysanix.smarttouch.sem.tools.dao.SEMAppInfo;
import com.cysanix.smarttouch.sem.tools.dao.SEMDispatchData;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;
import com.cysanix.smarttouch.sem.tools.dao.STAuthInfo;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.WorkerPoolExecutor;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToAuthTelcoUser;

import kr.co.cymetor.utils.LOG;

/**
 * <pre>
 * USIM 정보를 이용해 통신사 가입자 인증을 수행한다.
 * </pre>
 */
public class Auth extends AbstractSEM implements AbstractWorker.OnWorkerListener {
	
	public static final String COMPONENT_ID = "TELCO_AUTH";
	private static Auth instance = null;

	/**
	 * <pre>
	 * USIM 제어 컴포넌트의 인스턴스를 생성한다.
	 * 이 메소드를 호출하여 생성할 수 있는 인스턴스는 단일 인스턴스로 여러번 호출하여도 동일한 인스턴스가 생성된다.
	 * </pre>
	 *
	 * @param context 애플리케이션 컨텍스트
	 */
	public static Auth getInstance(Context context) {

		LOG.info(">> getInstance()");
		LOG.info("++ context : [%s]");

		// Created once. Later calls return the first instance and ignore their context argument.
		if (instance == null) {
			instance = new Auth(context, COMPONENT_ID);
		}
		
		return instance;
	}

	private Auth(Context context, String id) {
		super(context, id);

		LOG.info(">> USIM()");
		LOG.info("++ context : [%s]", context);
		LOG.info("++ compId : [%s]", id);
	}

	/**
	 * <pre>
	 * 요청 실행 전에 컴포넌트 상태, 스마트카드, 권한을 확인한다.
	 * 조건을 만족하지 않으면 예외를 던진다.
	 * </pre>
	 * @throws Exception
	 */
	private void checkPreconditions() throws Exception {
		
		LOG.info(">> beforeExecute()");

		// 글로벌 저장소에서 정보를 가져오고, 스마트카드와 스마트터치 서비스가 연결되어 있는지 확인
		if (m_oGlobalRepository == null)
			throw new STIllegarStateException("***** component state is not connected !!");
		m_oSmartcard = m_oGlobalRepository.getISmartcard();
		// 50: 컴포넌트 연결 상태
		if (this.getState() != 50) {
			throw new STIllegarStateException("***** component state is not connected !!");
		}
		if (m_oSmartcard == null)
			throw new STIllegarSmartCardException("***** smartcard is not available !!");

		// 이 컴포넌트에 부여된 권한 확인
		m_oGlobalRepository.checkPermissionComponents(getCompID());
	}

	/**
	 * USIM의 정보를 사용자의 통신사 가입자 여부확인에 사용한다.
	 * 
	 * @param jumin 사용자의 생년월일
	 */
	public void authTelcoUser(String jumin) {
		
		LOG.info(">> authTelcoUser()");
		LOG.info("++ jumin : [%s]", (jumin == null) ? null : "******");
		
		// 처리 결과 코드
		APIResultCode resultCode = APIResultCode.SUCCESS;

		try {
			// Only null and empty are rejected. The content is not validated.
			if(jumin == null || jumin.length() < 1) {
				// 전달받은 생년월일이 유효하지 않은 경우
				throw new IllegalArgumentException("***** invalid param" );
			}

			// 스마트터치 서비스 연동이 정상적인지 확인
			if (m_strStId == null || m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}
			// 실행 전 상태 확인
			checkPreconditions();
			
			// 전달받은 데이터를 이용해 워커를 생성, 워커풀에 등록
			SEMAppInfo appInfo = m_oGlobalRepository.getAppInfo(COMPONENT_ID);
			// A null appInfo throws a NullPointerException here, which ends up as ERROR_UNKNOWN.
			WorkerToAuthTelcoUser worker = new WorkerToAuthTelcoUser(
					m_oContext, m_strStId, generateIccid(), appInfo.getPkgName(), COMPONENT_ID, jumin,
					this);
			// Returns at once. The outcome comes back through this instance's OnWorkerListener
			// methods.
			WorkerPoolExecutor.getInstance().execute(worker);
			
		} catch (IllegalArgumentException e) {
			LOG.error(e);
			resultCode = APIResultCode.ERROR_INVALID_PARAM;
		} catch (STIllegarStIdException e) {
			LOG.error(e);
			resultCode = APIResultCode.ERROR_INVALID_STID;
		} catch (STIllegarStateException e) {
			LOG.error(e);
			resultCode = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
		} catch (STIllegarSmartCardException e) {
			LOG.error(e);
			resultCode = APIResultCode.ERROR_INVALID_SMARTCARD;
		} catch (STIllegarCompPermissionException e) {
			LOG.error(e);
			resultCode = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
		} catch (Exception e) {
			LOG.error(e);
			resultCode = APIResultCode.ERROR_UNKNOWN;
		} finally {
			
			// Only failures are reported here. On success the result arrives later through
			// onTerminateFromWorker, so posting here as well would give the listener two results
			// for one call.
			if (!resultCode.equals(APIResultCode.SUCCESS)) {
				// 에러 모두를 잡을 수 있는 위치에서 결과를 반환한다.
				final SEMResultData resultData = SEMResultData.getInstance(
						APITypeCode.TELCO_AUTH_AUTH_TELCO_USER, resultCode, false);
				// The listener is called on the handler's thread, the same as the worker
				// callbacks. It is checked when the runnable runs, not when it is posted.
				this.m_oHandler.post(new Runnable() {
					@Override
					public void run() {
						if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData);
					}
				});
			}
		}
	}
	
	@Override
	public void finalize() {
		LOG.info(">> finalize()");
		
		super.finalize();
	}

	@Override
	public void onDispatchFromWorker(final APITypeCode api, final String status,
			final String msg) {
		LOG.info(">> onDispatchFromWorker()");
		LOG.info("++ api : [%s]", api);
		LOG.info("++ status : [%s]", status);
		LOG.info("++ message : [%s]", msg);
		
		// With no listener at call time, the progress message is dropped and nothing is posted.
		if (m_onSEManagerConnection == null) { return; }
			
		m_oHandler.post(new Runnable() {
			@Override
			public void run() {
				SEMDispatchData dispatchData = SEMDispatchData.getInstance();
				dispatchData.setType(api);
				dispatchData.setStatus(status);
				dispatchData.setMessage(msg);
				m_onSEManagerConnection.onDispatchAPI(dispatchData);
			}
		});
	}

	@Override
	public void onTerminateFromWorker(final APITypeCode api, final APIResultCode result, final Object resultData) {
		LOG.info(">> onTerminateFromWorker()");
		LOG.info("++ api : [%s]", api);
		LOG.info("++ result : [%s]", result);
		LOG.info("++ resultData : [%s]", resultData);
		
		try {
			if(APITypeCode.TELCO_AUTH_AUTH_TELCO_USER.equals(api)) {
				// If resultData is not an STAuthInfo, the ClassCastException is caught below, and
				// the finally block still delivers the result.
				AbstractDao resultDataImpl = (STAuthInfo)resultData;
				
				/**********************************************
				 * 로컬 작업
				 **********************************************/
				// 결과 데이터에 대한 로컬 작업 수행
				resultDataImpl.dump(resultDataImpl);
			}
		} catch (Exception e) {
			LOG.error(e);
		} finally {
			// The worker's result code and data are forwarded unchanged, even when the local work
			// above threw.
			if (m_onSEManagerConnection != null) {
				m_oHandler.post(new Runnable() {
					@Override
					public void run() {
						SEMResultData semResultData = SEMResultData.getInstance();
						semResultData.setType(api);
						semResultData.setResultCode(result);
						semResultData.setData(resultData);
						m_onSEManagerConnection.onResultAPI(semResultData);
					}
				});
			}
		}
	}
}
