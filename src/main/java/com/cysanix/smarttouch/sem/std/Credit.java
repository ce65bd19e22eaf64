/*
 * Wraps a smart-card payment component as a lazily created singleton that reads, lists and changes
 * the credit-card applets on the card, and hands server-side card requests to background workers.
 * The synchronous calls (getCreditCards, getMainCard, setMainCard) check the service id and
 * component readiness, refuse to run while the worker pool is busy, connect to the card, select
 * the payment directory, exchange raw commands and disconnect in finally. The asynchronous request
 * methods submit a worker with this object as its listener; a validation failure is posted at once
 * as a result with null data. Worker progress and completion come back through
 * onDispatchFromWorker and onTerminateFromWorker and are reposted on m_oHandler. The fields
 * cardAids, aidIndex, cardCount, mainCardAid and paymentSysStatus are shared scratch state that
 * the read methods reset before refilling.
 */
package com.cysanix.smarttouch.sem.std;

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
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestBlockingApplet;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestCreditCardList;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestIssueMobileCard;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestSetPPSE;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

import kr.co.cymetor.utils.BinaryUtil;
import kr.co.cymetor.utils.LOG;
import kr.co.cymetor.utils.Util;

/**
 * <p>
 * CreditcardManager
 * </p>
 * <p>
 * 역할 : CreditcardManager 역할을 수행한다.
 * </p>
 * 
 */
public class Credit extends AbstractSEM implements AbstractWorker.OnWorkerListener {

	/**
	 * 컴포넌트 아이디
	 */
	public static final String COMPONENT_ID = "STD_CRD";

	/**
	 * payment applet aid 선언
	 */
	private static final byte[] paymentDirectoryAid = { 0x32, 0x50, 0x41, 0x59, 0x2E, 0x53, 0x59, 0x53, 0x2E, 0x44,
			0x44, 0x46, 0x30, 0x31 };

	/**
	 * payment applet 수
	 */
	private static final int MAX_PAYMENT_SYS = 10;

	/**
	 * PPSE status 관련 상태코드값(마스터카드)
	 */
	public static final byte BYTE_PAYMENT_SYS_MASTER = (byte) 0xFF;

	/**
	 * PPSE status 관련 상태코드값(기능없음)
	 */
	public static final byte BYTE_PAYMENT_SYS_NOEXIST = (byte) 0x00;

	/**
	 * PPSE status 관련 상태코드값(신용카드)
	 */
	public static final byte BYTE_PAYMENT_SYS_EXIST = (byte) 0x0F;

	/**
	 * payment 카드에 대한 mcard 구분 tag
	 */
	public static final byte BYTE_TAG_FCI_TEMPLATE = (byte) 0xA5;

	/**
	 * 싱글톤 instance 선언
	 */
	private static Credit instance = null;

	/**
	 * 신용카드 aid value array
	 */
	private String[] cardAids;

	/**
	 * 신용카드 aid index
	 */
	private int aidIndex;

	/**
	 * 신용카드 개수
	 */
	private int cardCount;

	/**
	 * 대표카드의 aid
	 */
	private String mainCardAid;

	/**
	 * Payment systems & status
	 */
	private byte[][] paymentSysStatus = new byte[MAX_PAYMENT_SYS][2];

	/**
	 * @param context
	 * @param componentID
	 */
	private Credit(Context context, String componentID) {
		// Private, so instances come only from getInstance, which always passes COMPONENT_ID.
		super(context, componentID);
		LOG.info(">> Credit()");
		LOG.info("++ context : [%s]", context);
		LOG.info("++ compId : [%s]", componentID);
	}

	/**
	 * Gate for every card or worker operation: repository present, component state 50, smartcard
	 * available, component permission granted, checked in that order.
	 */
	private void checkReady() throws Exception {
		LOG.info(">> beforeExecute()");

		if (m_oGlobalRepository == null) {
			throw new STIllegarStateException("***** component state is not connected !!");
		}

		// Fetched before the state test, so m_oSmartcard is refreshed from the repository on every
		// call, even one that then fails.
		m_oSmartcard = m_oGlobalRepository.getISmartcard();

		// 50 : connected
		if (this.getState() != 50) {
			throw new STIllegarStateException("***** component state is not connected !!");
		}

		if (m_oSmartcard == null) {
			throw new STIllegarSmartCardException("***** smartcard is not available !!");
		}

		// Runs last, so a permission failure is reported only once state and card are valid;
		// callers turn its exception type into a result code.
		m_oGlobalRepository.checkPermissionComponents(getCompID());
	}

	/**
	 * Component checks run before the applet check for aid, so the request methods report state,
	 * card and component errors ahead of applet permission errors.
	 */
	private void checkPermissionForApplet(String aid) throws Exception {
		LOG.info(">> beforeExecute()");
		checkReady();
		m_oGlobalRepository.checkPermissionApplets(aid);
	}

	/**
	 * SmartCard applet 선택 및 보유 카드 aid 값 수신 return : true/false
	 * 
	 * @return
	 */
	private boolean selectAidAndReadMain(byte[] aid) {
		// Selects aid and takes the main-card AID straight from the select reply: byte 26 holds
		// its length and the AID starts at byte 27. Example: with lRes[26] = 7, bytes 27 to 33
		// become the hex string in mainCardAid.
		LOG.info(">> cmdSELECTandGetMain()");
		LOG.info("++ aid : [%s]", Util.byteArrayToHexString(aid));
		boolean isRetValue = true;

		// 결과값
		byte[] lRes = m_oSmartcard.cmdSELECT(aid);

		// A reply of 27 bytes or fewer has no main-card entry, so mainCardAid is cleared and
		// getMainCard returns null.
		if (lRes.length > 27) {
			mainCardAid = BinaryUtil.toHexString(lRes, 27, lRes[26]);
		} else {
			mainCardAid = null;
			isRetValue = false;
		}
		return isRetValue;
	}

	/**
	 * 카드 Index 구성 수신 return : true/false
	 */
	private boolean readPaymentSysStatus() {
		// Reads all slot statuses in one command, counts the usable slots and stores each slot's
		// pair in paymentSysStatus for readPaymentSysByIndex. On a failed status word nothing is
		// changed and false is returned.
		LOG.info(">> cmdGETDATAforPaymentSysStatus()");
		boolean isRetValue = true;

		byte[] lRes = m_oSmartcard.transmit(new byte[] { 0x00, (byte) 0xCA, 0x01, 0x00, 0x14 });
		if (m_oSmartcard.isResponseSuccess(lRes)) {
			// Counted fresh on each successful read; only EXIST and MASTER statuses count, so
			// three used slots out of ten give cardCount 3 and a three-entry cardAids.
			cardCount = 0;
			for (int i = 0; i < MAX_PAYMENT_SYS; i++) {
				if (lRes[i * 2 + 1] == BYTE_PAYMENT_SYS_EXIST || lRes[i * 2 + 1] == BYTE_PAYMENT_SYS_MASTER) {
					cardCount += 1;
				}
			}

			LOG.info("++ mCardCount : [%s]", cardCount);
			LOG.info("++ cmdGETDATAforPaymentSysStatus : [%s]", Util.byteArrayToHexString(lRes));

			// Entries are filled by readPaymentSysByIndex in the order given by aidIndex, not by
			// slot number.
			cardAids = new String[cardCount];
			for (int i = 0; i < MAX_PAYMENT_SYS; i++) {
				// The reply is read as ten two-byte pairs: slot identifier at i*2, status at
				// i*2+1.
				paymentSysStatus[i][0] = lRes[i * 2];
				paymentSysStatus[i][1] = lRes[i * 2 + 1];
			}
		} else {
			isRetValue = false;
		}
		return isRetValue;
	}

	/**
	 * Reads one slot's AID into cardAids[aidIndex] and advances aidIndex only when an AID was
	 * stored. status is a pair from paymentSysStatus, and cardAids must already be sized by
	 * readPaymentSysStatus.
	 */
	private boolean readPaymentSysByIndex(byte[] status) {
		LOG.info(">> cmdGETDATAforPaymentSysByIndex()");
		LOG.info("++ status : [%s]", Util.byteArrayToHexString(status));

		boolean isRetValue = true;

		// Empty slots are skipped before any command is sent, and aidIndex is not advanced.
		if (status[1] == BYTE_PAYMENT_SYS_NOEXIST)
			return false;

		int reqIndex = aidIndex;
		byte[] lRes = null;
		byte[] lReq1 = new byte[] { 0x00, (byte) 0xCA, 0x01, 0x00, 0x00 };
		byte[] lReq2 = new byte[] { 0x00, (byte) 0xCA, 0x01, 0x00, 0x00 };

		// The slot identifier goes into byte 3 of both requests; the second request differs only
		// by the length that is filled in on retry.
		lReq1[3] = status[0];
		lReq2[3] = status[0];

		lRes = m_oSmartcard.transmit(lReq1);
		if (lRes == null) {
			return false;
		}

		// 0x6C : 길이 오류, 카드가 알려준 길이로 다시 요청
		if (lRes[0] == 0x6C) {
			lReq2[4] = lRes[1];
			byte lenRes = lReq2[4];

			LOG.info("++ lenRes : [%s]", lenRes);

			lRes = m_oSmartcard.transmit(lReq2);
			if (lRes == null) {
				return false;
			}

			// After the retry the data is lenRes bytes long and the status word follows it.
			// Example: lenRes 32 puts the status bytes at 32 and 33.
			if (lRes[lenRes] != AbstractSmartcard.RESULT_SUCCESS[0]
					|| lRes[lenRes + 1] != AbstractSmartcard.RESULT_SUCCESS[1]) {
				LOG.info("++ cmdGETDATAforPaymentSysByIndex-2\n" + BinaryUtil.toHexString(lRes, 0, lRes.length));
				return false;
			}

			// In both reply forms byte 8 holds the AID length and the AID starts at byte 9; with
			// lenAid 7 that is bytes 9 to 15.
			byte lenAid = lRes[8];

			LOG.info("++ lenAID : [%s]", lenAid);
			LOG.info("++ aidIndex : [%s]", reqIndex);

			cardAids[reqIndex] = "";
			cardAids[reqIndex] = BinaryUtil.toHexString(lRes, 8 + 1, lenAid);

			LOG.info("++ mCardAids[" + reqIndex + "] SUCCESS!!");

			// A MASTER slot also becomes mainCardAid, so getCreditCards leaves the main card's AID
			// set as a side effect.
			if (status[1] == BYTE_PAYMENT_SYS_MASTER) {
				mainCardAid = cardAids[reqIndex];
				LOG.info("++ mCardAids[" + reqIndex + "] is MAINCARD!!");
			}
		} else if (lRes[0] == BYTE_TAG_FCI_TEMPLATE) {
			byte lenAid = lRes[8];

			LOG.info("++ lenAID : [%s]", lenAid);
			LOG.info("++ aidIndex : [%s]", reqIndex);

			cardAids[reqIndex] = "";
			cardAids[reqIndex] = BinaryUtil.toHexString(lRes, 8 + 1, lenAid);

			LOG.info("++ mCardAids[" + reqIndex + "] SUCCESS!!");

			if (status[1] == BYTE_PAYMENT_SYS_MASTER) {
				mainCardAid = cardAids[reqIndex];
				LOG.info("++ mCardAids[" + reqIndex + "] is MAINCARD!!");
			}
		} else {
			// An unrecognized reply is logged and reported as true, but aidIndex is not advanced.
			LOG.info("++ cmdGETDATAforPaymentSysByIndex-1\n" + BinaryUtil.toHexString(lRes, 0, lRes.length));
			return isRetValue;
		}

		// Advancing only after a stored AID keeps cardAids packed from index 0.
		aidIndex++;

		return isRetValue;
	}

	/**
	 * 보유카드를 대표카드로 지정 return : 0 성공, -8 실패
	 * 
	 * @param newMainAid
	 * @return
	 */
	private int setMainCardAid(byte[] newMainAid) {

		// Builds a command with a five-byte header and the AID as data. Example: a 7-byte AID
		// gives a 12-byte command with byte 4 set to 7.
		LOG.info(">> cmdPUTDATAforSetMainCard()");

		LOG.info("++ aid : [%s]", Util.byteArrayToHexString(newMainAid));
		int i = 0;
		// Stays -8 for a null reply and for every status word other than success, including the
		// three error words checked below.
		int e = -8;

		int length = newMainAid.length;
		byte[] putCommand = new byte[5 + length];
		putCommand[0] = (byte) 0x00;
		putCommand[1] = (byte) 0xDA;
		putCommand[2] = (byte) 0x00;
		putCommand[3] = (byte) 0x00;
		putCommand[4] = (byte) length;
		for (i = 0; i < length; i++) {
			putCommand[5 + i] = newMainAid[i];
		}

		byte[] lPutResult = m_oSmartcard.transmit(putCommand);
		if (lPutResult == null) {
			// TODO: 예외처리
		} else {
			LOG.info("++ cmdPUTDATAforSetMainCard : [%s]", Util.byteArrayToHexString(lPutResult));
			// Only the success status word changes the result to 0.
			if ((lPutResult[0] == AbstractSmartcard.RESULT_SUCCESS[0])
					&& (lPutResult[1] == AbstractSmartcard.RESULT_SUCCESS[1]))
				e = 0;
			else if (lPutResult[0] == AbstractSmartcard.ERROR_LENGTH[0]
					&& lPutResult[1] == AbstractSmartcard.ERROR_LENGTH[1]) {
				// TODO: 예외처리
			} else if (lPutResult[0] == AbstractSmartcard.ERROR_P1P2[0]
					&& lPutResult[1] == AbstractSmartcard.ERROR_P1P2[1]) {
				// TODO: 예외처리
			} else if (lPutResult[0] == AbstractSmartcard.ERROR_NOT_FOUND_AID[0]
					&& lPutResult[1] == AbstractSmartcard.ERROR_NOT_FOUND_AID[1]) {
				// TODO: 예외처리
			}
		}

		return e;
	}

	/**
	 * Lazy singleton: only the first call's context is used to build the instance; later contexts
	 * are logged and otherwise ignored.
	 */
	public static Credit getInstance(Context context) {
		LOG.info(">> getInstance()");
		LOG.info("++ context : [%s]", context);

		if (instance == null) {
			instance = new Credit(context, COMPONENT_ID);
		}

		return instance;
	}

	@Override
	public void finalize() {
		LOG.info(">> finalize()");
		super.finalize();
	}

	public void getCreditCardList() {
		// Asynchronous. On success nothing is posted here; the list arrives later through
		// onTerminateFromWorker with STD_CRD_GET_CREDIT_CARD_LIST.
		LOG.info(">> getCreditCardList()");
		APIResultCode resultCode = APIResultCode.SUCCESS;
		try {
			if (m_strStId == null || m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}

			checkReady();
			SEMAppInfo appInfoAPI = m_oGlobalRepository.getAppInfo(this.getCompID());
			// The worker gets the service id, a generated ICCID and the package name registered
			// for this component.
			WorkerPoolExecutor.getInstance().execute(new WorkerToRequestCreditCardList(m_oContext, m_strStId,
					generateIccid(), appInfoAPI.getPkgName(), COMPONENT_ID, this));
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

			// Any failure before submission is posted on the handler with null data, so listeners
			// get exactly one result for each call through one of the two paths.
			if (!APIResultCode.SUCCESS.equals(resultCode)) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.STD_CRD_GET_CREDIT_CARD_LIST,
						resultCode, null);
				this.m_oHandler.post(new Runnable() {
					public void run() {
						if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData);
					}
				});
			}
		}
	}

	public String[] getCreditCards() {

		// Synchronous. Returns the AIDs of the used payment slots, or null when a check, the
		// connection or a read throws; a successful read also refreshes mainCardAid.
		LOG.info(">> getCreditCards()");

		// Reset first so that an early failure never returns the previous call's AIDs.
		cardAids = null;
		mainCardAid= null;
		aidIndex = 0;
		
		try {
			if (m_strStId == null || m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}

			checkReady();

			// Refuses to use the card while a worker is running, because both would share the same
			// smartcard.
			if (WorkerPoolExecutor.getInstance().isWorking()) {
				throw new Exception("***** smartcard is working");
			}

			int ret = m_oSmartcard.connect();

			if (ret < 0) {
				throw new Exception("[ smartCard.connect() failed ]");
			}

			// 결과값
			byte[] lRes = m_oSmartcard.cmdSELECT(paymentDirectoryAid);
			// A null select reply skips the reads, leaving cardAids null as reset above.
			if (lRes != null) {
				readPaymentSysStatus();
				int i = 0;
				// All ten slots are visited and each result is ignored; empty slots return early
				// inside readPaymentSysByIndex.
				for (i = 0; i < MAX_PAYMENT_SYS; i++) {
					readPaymentSysByIndex(paymentSysStatus[i]);
				}
			}

		} catch (Exception e) {
			LOG.error(e);
			cardAids = null;
			aidIndex = 0;
			return cardAids;
		} finally {
			// Disconnects on success and on failure, including the case where connect itself
			// failed.
			if (m_oSmartcard != null) {
				m_oSmartcard.disconnect();
			}
		}

		return cardAids;

	}

	public String getMainCard() {

		// Synchronous. Returns the main card's AID from the payment-directory select reply, or
		// null on any failure or short reply.
		LOG.info(">> getMainCard()");

		mainCardAid = null;
		try {
			if (m_strStId == null || m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}

			checkReady();

			if (WorkerPoolExecutor.getInstance().isWorking()) {
				throw new Exception("***** smartcard is working");
			}

			int ret = m_oSmartcard.connect();

			if (ret < 0) {
				throw new Exception("[ smartCard.connect() failed ]");
			}

			// The boolean result is not needed; selectAidAndReadMain stores the AID or null in
			// mainCardAid.
			selectAidAndReadMain(paymentDirectoryAid);

		} catch (Exception e) {
			LOG.error(e);
			mainCardAid = null;
			return mainCardAid;
		} finally {
			if (m_oSmartcard != null) {
				m_oSmartcard.disconnect();
			}
		}
		return mainCardAid;
	}

	/**
	 * @return boolean
	 */
	public boolean isAvailableRecord() {
		// Answers whether another card record can be added by reading the current list from the
		// card.
		LOG.info(">> isAvailableRecord()");
		String arrCards[] = getCreditCards();

		// Example: three cards give true, ten give false, and a failed read (null) also gives
		// true.
		if ((null == arrCards) || (arrCards.length < 10)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onDispatchFromWorker(final APITypeCode api, final String status, final String message) {
		// Forwards worker progress to the listener on m_oHandler's thread; nothing is posted when
		// no listener is set at call time.
		LOG.info(">> onDispatchFromWorker()");
		LOG.info("++ api : [%s]", api);
		LOG.info("++ status : [%s]", status);
		LOG.info("++ message : [%s]", message);
		if (m_onSEManagerConnection != null) {
			m_oHandler.post(new Runnable() {
				public void run() {
					SEMDispatchData dispatchData = SEMDispatchData.getInstance();
					dispatchData.setType(api);
					dispatchData.setStatus(status);
					dispatchData.setMessage(message);
					m_onSEManagerConnection.onDispatchAPI(dispatchData);
				}
			});
		}
	}

	@Override
	public void onTerminateFromWorker(final APITypeCode apiType, final APIResultCode resultCode, final Object data) {
		// Logs the worker's data and always posts the result with the worker's own code and data.
		LOG.info(">> onTerminateFromWorker()");
		LOG.info("++ api : [%s]", apiType);
		LOG.info("++ result : [%s]", resultCode);
		LOG.info("++ resultData : [%s]", data);

		try {
			// The casts only affect logging; a ClassCastException is caught, and the result is
			// still posted from finally.
			if (APITypeCode.STD_CRD_REQUEST_ISSUE_MOBILE_CARD.equals(apiType)) {
				// request Issue MobileCard
				LOG.info("++ tid : [%s]", (String) data);
			} else if (APITypeCode.MGR_APPLET_REQUEST_BLOCKING_APPLET.equals(apiType)) {
				// request blocking Applet
				LOG.info("++ tid : [%s]", (String) data);
			} else if (APITypeCode.STD_CRD_REQUEST_SET_PPSE.equals(apiType)) {
				// request setPPSE
				LOG.info("++ tid : [%s]", (String) data);
			} else if (APITypeCode.STD_CRD_GET_CREDIT_CARD_LIST.equals(apiType)) {
				// get credit card list
				LOG.info("++ tid : [%s]", data);
			}
		} catch (Exception e) {
			LOG.error(e);
		} finally {
			if (m_onSEManagerConnection != null) {
				m_oHandler.post(new Runnable() {
					public void run() {
						SEMResultData resultData = SEMResultData.getInstance();
						resultData.setType(apiType);
						resultData.setResultCode(resultCode);
						resultData.setData(data);
						m_onSEManagerConnection.onResultAPI(resultData);
					}
				});
			}
		}

	}

	public void requestBlockingApplet(String aid, String token) {
		// Asynchronous. Validates both arguments and the service id, checks component and applet
		// permission, then submits the worker; the outcome arrives through onTerminateFromWorker.
		LOG.info(">> requestBlockingApplet()");
		LOG.info("++ aid : [%s]", aid);
		LOG.info("++ appletVersion : [%s]", token);
		APIResultCode resultCode = APIResultCode.SUCCESS;
		try {
			if (aid == null || aid.length() < 1) {
				throw new IllegalArgumentException("***** aid is invalid !!");
			}

			if (token == null || token.length() < 1) {
				throw new IllegalArgumentException("***** aid is invalid !!");
			}

			if (m_strStId == null || m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}

			checkPermissionForApplet(aid);
			SEMAppInfo appInfoAPI = m_oGlobalRepository.getAppInfo(Credit.COMPONENT_ID);
			// Unlike getCreditCardList, this worker is also given the smartcard to use.
			WorkerPoolExecutor.getInstance().execute(new WorkerToRequestBlockingApplet(m_oContext, m_oSmartcard,
					m_strStId, generateIccid(), appInfoAPI.getPkgName(), COMPONENT_ID, aid, token, this));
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
		} catch (STIllegarAidPermissionException e) {
			LOG.error(e);
			resultCode = APIResultCode.ERROR_AID_PERMISSION_FAIL;
		} catch (Exception e) {
			LOG.error(e);
			resultCode = APIResultCode.ERROR_UNKNOWN;
		} finally {

			// Failures before submission are reported under MGR_APPLET_REQUEST_BLOCKING_APPLET
			// with null data.
			if (!APIResultCode.SUCCESS.equals(resultCode)) {
				final SEMResultData resultData = SEMResultData.getInstance(
						APITypeCode.MGR_APPLET_REQUEST_BLOCKING_APPLET, resultCode, null);
				this.m_oHandler.post(new Runnable() {
					public void run() {
						if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData);
					}
				});
			}
		}
	}

	public void requestIssueMCard(String aid, String appletVersion) {
		// Same flow as requestBlockingApplet, with appletVersion checked in place of a token and
		// results under STD_CRD_REQUEST_ISSUE_MOBILE_CARD.
		LOG.info(">> requestIssueMCard()");
		LOG.info("++ aid : [%s]", aid);
		LOG.info("++ appletVersion : [%s]", appletVersion);
		APIResultCode resultCode = APIResultCode.SUCCESS;

		try {
			if (aid == null || aid.length() < 1) {
				throw new IllegalArgumentException("***** aid is invalid !!");
			}

			if (appletVersion == null || appletVersion.length() < 1) {
				throw new IllegalArgumentException("***** aid is invalid !!");
			}

			if (m_strStId == null || m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}

			checkPermissionForApplet(aid);
			SEMAppInfo appInfoAPI = m_oGlobalRepository.getAppInfo(Credit.COMPONENT_ID);
			WorkerPoolExecutor.getInstance().execute(new WorkerToRequestIssueMobileCard(m_oContext, m_oSmartcard,
					m_strStId, generateIccid(), appInfoAPI.getPkgName(), COMPONENT_ID, aid, appletVersion, this));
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
		} catch (STIllegarAidPermissionException e) {
			LOG.error(e);
			resultCode = APIResultCode.ERROR_AID_PERMISSION_FAIL;
		} catch (Exception e) {
			LOG.error(e);
			resultCode = APIResultCode.ERROR_UNKNOWN;
		} finally {

			if (!APIResultCode.SUCCESS.equals(resultCode)) {
				final SEMResultData resultData = SEMResultData.getInstance(
						APITypeCode.STD_CRD_REQUEST_ISSUE_MOBILE_CARD, resultCode, null);
				this.m_oHandler.post(new Runnable() {
					public void run() {
						if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData);
					}
				});
			}
		}
	}

	public void requestSetPPSE(String aid, String appletVersion) {
		// Same flow as requestIssueMCard, except that appletVersion is not checked, so null or
		// empty values reach the worker.
		LOG.info(">> requestSetPPSE()");
		LOG.info("++ aid : [%s]", aid);
		LOG.info("++ appletVersion : [%s]", appletVersion);
		APIResultCode resultCode = APIResultCode.SUCCESS;
		try {
			if (aid == null || aid.length() < 1) {
				throw new IllegalArgumentException("***** aid is invalid !!");
			}

			if (m_strStId == null || m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");

			}

			checkPermissionForApplet(aid);
			SEMAppInfo appInfoAPI = m_oGlobalRepository.getAppInfo(Credit.COMPONENT_ID);
			WorkerPoolExecutor.getInstance().execute(new WorkerToRequestSetPPSE(m_oContext, m_oSmartcard, m_strStId,
					generateIccid(), appInfoAPI.getPkgName(), COMPONENT_ID, aid, appletVersion, Credit.this));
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
		} catch (STIllegarAidPermissionException e) {
			LOG.error(e);
			resultCode = APIResultCode.ERROR_AID_PERMISSION_FAIL;
		} catch (Exception e) {
			LOG.error(e);
			resultCode = APIResultCode.ERROR_UNKNOWN;
		} finally {

			if (!APIResultCode.SUCCESS.equals(resultCode)) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.STD_CRD_REQUEST_SET_PPSE,
						resultCode, null);
				this.m_oHandler.post(new Runnable() {
					public void run() {
						if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(resultData);
					}
				});
			}
		}
	}

	public boolean setMainCard(String aid) {
		// Synchronous. Returns true only when the card accepts aid as the main card; any failed
		// check, connection or command gives false, and the card is disconnected either way.
		LOG.info(">> setMainCard()");
		LOG.info("++ aid : [%s]", aid);
		try {

			if (aid == null || aid.length() < 1) {
				throw new IllegalArgumentException("***** aid is invalid !!");
			}

			if (m_strStId == null || m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}

			checkPermissionForApplet(aid);

			if (WorkerPoolExecutor.getInstance().isWorking()) {
				throw new Exception("***** smartcard is working");
			}

			int ret = m_oSmartcard.connect();

			if (ret < 0) {
				throw new Exception("[ smartCard.connect() failed ]");
			}

			// The payment directory is selected before the command that sets the main card; the
			// select reply is not checked.
			m_oSmartcard.cmdSELECT(paymentDirectoryAid);
			ret = setMainCardAid(BinaryUtil.parseHexString(aid));
			// Any result other than 0 (the -8 default) is turned into an exception so that the
			// catch returns false.
			if (ret != 0) {
				throw new Exception("[ CreditcardManager::setMainCard : FALSE!!!! ]");
			}
		} catch (Exception e) {
			LOG.error(e);
			return false;
		} finally {
			if (m_oSmartcard != null) {
				m_oSmartcard.disconnect();
			}
		}

		return true;

	}

}
