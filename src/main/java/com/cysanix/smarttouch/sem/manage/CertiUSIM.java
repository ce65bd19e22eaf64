/*
 * Reads the ICCID and IMSI from the USIM by sending fixed APDU commands to the smartcard that the
 * global repository supplies, and relays worker callbacks to the registered SE manager listener
 * through the handler. getInstance creates one shared instance. getImsi needs a non-empty stId,
 * the connected state, component permission and an idle worker pool before it touches the card;
 * getIccid uses whatever m_oSmartcard already holds. Each read connects, selects, reads, drops the
 * status bytes, swaps nibbles and disconnects in finally.
 */
package com.cysanix.smarttouch.sem.manage;

import android.content.Context;

import com.cysanix.smarttouch.sem.AbstractSEM;
import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STIllegarSmartCardException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStIdException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStateException;
import com.cysanix.smarttouch.sem.tools.dao.AbstractDao;
import com.cysanix.smarttouch.sem.tools.dao.SEMDispatchData;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;
import com.cysanix.smarttouch.sem.tools.dao.STUSIMInfo;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.WorkerPoolExecutor;

import kr.co.cymetor.utils.BinaryUtil;
import kr.co.cymetor.utils.LOG;

public class CertiUSIM extends AbstractSEM implements AbstractWorker.OnWorkerListener {
	/** component id */
	public static final String COMPONENT_ID = "MGR_CERTI_USIM";

	/** CertiUSIM component */
	private static CertiUSIM instance;

	/**
	 * instance CertiUSIM component
	 * 
	 * @param context
	 * @param compID
	 */
	private CertiUSIM(Context context, String compID) {
		super(context, compID);

		LOG.info(">> USIMInfo()");
		LOG.info("++ context : [%s]", context);
		LOG.info("++ compId : [%s]", compID);
	}

	/**
	 * Checks that the component is connected, the smartcard is available
	 * and the component has permission.
	 * 
	 * @throws Exception
	 */
	private void checkReadyForExecute() throws Exception {
		LOG.info(">> beforeExecute()");

		// The repository is checked first because the next step reads the smartcard from it.
		if (m_oGlobalRepository == null) {
			throw new STIllegarStateException("***** component state is not connected !!");
		}

		// m_oSmartcard is refreshed on every check, so getImsi and any later getIccid use the
		// repository's current card.
		m_oSmartcard = m_oGlobalRepository.getISmartcard();

		// 50 : connected state
		if (getState() != 50) {
			throw new STIllegarStateException("***** component state is not connected !!");
		}

		if (m_oSmartcard == null) {
			throw new STIllegarSmartCardException("***** smartcard is not available !!");
		}

		// check permission of this component
		m_oGlobalRepository.checkPermissionComponents(getCompID());
	}

	/**
	 * instance CertiUSIM component
	 * 
	 * @param context
	 */
	public static CertiUSIM getInstance(Context context) {
		LOG.info(">> getInstance()");
		LOG.info("++ context : [%s]", context);

		// Only the context from the first call is used; later contexts are only logged.
		if (instance == null) {
			instance = new CertiUSIM(context, COMPONENT_ID);
		}

		return instance;
	}

	@Override
	public void finalize() {
		LOG.info(">> finalize()");

		super.finalize();
	}

	/**
	 * ICCID retrieve from UICC, falling back to the repository's ICCID
	 * 
	 * @return ICCID
	 */
	public String getIccid() {
		LOG.info(">> getIccid()");

		String iccid = null;

		try {
			// A zero or negative result counts as failure; the exception is caught below, iccid
			// stays null and finally falls back to the repository. A null m_oSmartcard ends up on
			// the same path.
			if (m_oSmartcard.connect() <= 0) {
				throw new Exception("[connect] failed");
			}

			// select ICCID
			byte[] baSRCS = BinaryUtil.parseHexString("00A4000C022FE2");
			// The read below applies to the file chosen by this select, so the select must succeed
			// first.
			byte[] baRPDU = m_oSmartcard.transmit(baSRCS);

			LOG.info("++ baRPDU : [%s]", BinaryUtil.toHexString(baRPDU));

			if (m_oSmartcard.isResponseSuccess(baRPDU) == false) {
				throw new Exception("***** File select failed");
			}

			baSRCS = BinaryUtil.parseHexString("00B000000A");
			baRPDU = m_oSmartcard.transmit(baSRCS);

			LOG.info("++ baRPDU : [%s]", BinaryUtil.toHexString(baRPDU));

			if (m_oSmartcard.isResponseSuccess(baRPDU) == false) {
				throw new Exception("***** ICCID read faild");
			}

			// This drops the trailing two status bytes. A 12-byte response leaves 10 data bytes,
			// or 20 hex characters.
			int nLen = baRPDU.length - 2;
			byte[] baRData = new byte[nLen];

			System.arraycopy(baRPDU, 0, baRData, 0, nLen);

			String  tmpIccid   = BinaryUtil.toHexString(baRData);
			// Each row holds the two hex characters of one byte, in order.
			String[][] temp = new String[tmpIccid.length() / 2][2];

			int k = 0;
			for (int i = 0; i < tmpIccid.length() / 2; i++) {
				for (int j = 0; j < 2; j++) {
					temp[i][j] = String.format("%c", tmpIccid.charAt(k));
					k++;
				}
			}

			// swap the nibbles of each byte
			iccid = "";
			// Each pair is written back high-nibble last, so the bytes "98 10" become "8901".
			for (int i = 0; i < tmpIccid.length() / 2; i++) {
				for (int j = 1; j >= 0; j--) {
					iccid += temp[i][j];
				}
			}

			LOG.info("++ tmpIccid : [%s]", tmpIccid);

		} catch (Exception e) {
			LOG.error(e);
		} finally {
			if (m_oSmartcard != null) {
				m_oSmartcard.disconnect();
			}

			// This also covers a failed connect, select or read, so the caller gets the
			// repository's ICCID instead of null.
			if (iccid == null || iccid.length() < 1) {
				LOG.info("++ finally m_strIccid : [%s]", iccid);
				iccid = m_oGlobalRepository.availableIccid();
			}
		}

		LOG.info("-- return iccid : [%s]", iccid);
		return iccid;
	}

	/**
	 * IMSI retrieve from UICC
	 * 
	 * @return IMSI, or null on failure
	 */
	public String getImsi() {
		LOG.info(">> getImsi()");
		String m_strImsi = null;

		try {
			// The stId check runs before the readiness checks, so a missing stId fails even when
			// the card is available.
			if (m_strStId == null || m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}

			checkReadyForExecute();

			// The read is refused while the worker pool reports work in progress.
			if (WorkerPoolExecutor.getInstance().isWorking()) {
				throw new Exception("***** smartcard is working");
			}

			// Unlike getIccid, only a negative result fails here; zero goes on.
			if (m_oSmartcard.connect() < 0) {
				throw new Exception("[ smartCard.connect() failed ]");
			}

			// select application and IMSI file
			byte[] srcsTmp = BinaryUtil.parseHexString("00A4040C10A0000000871002FFFFFFFF89040300FF");
			// Both selects must succeed before the read binary below.
			byte[] baRPDU = m_oSmartcard.transmit(srcsTmp);

			LOG.info("++ baRPDU : [%s]", BinaryUtil.toHexString(baRPDU));

			if (m_oSmartcard.isResponseSuccess(baRPDU) == false) {
				throw new Exception("***** File select failed");
			}

			srcsTmp = BinaryUtil.parseHexString("00A4090C026F07");

			baRPDU = m_oSmartcard.transmit(srcsTmp);

			LOG.info("++ baRPDU : [%s]", BinaryUtil.toHexString(baRPDU));

			if (m_oSmartcard.isResponseSuccess(baRPDU) == false) {
				throw new Exception("***** File select failed");
			}

			srcsTmp = BinaryUtil.parseHexString("00B0000009");

			baRPDU = m_oSmartcard.transmit(srcsTmp);

			LOG.info("++ baRPDU : [%s]", BinaryUtil.toHexString(baRPDU));

			if (m_oSmartcard.isResponseSuccess(baRPDU) == false) {
				throw new Exception("***** IMSI read faild");
			}

			// A 9-byte read leaves 18 hex characters after the two status bytes are dropped.
			int nLen = baRPDU.length - 2;
			byte[] baRData = new byte[nLen];

			System.arraycopy(baRPDU, 0, baRData, 0, nLen);

			String tmpImsi = BinaryUtil.toHexString(baRData);
			LOG.info("++ tmpImsi :[%s]", tmpImsi);

			String[][] temp = new String[tmpImsi.length() / 2][2];

			int k = 0;
			for ( int i = 0; i < tmpImsi.length() / 2; i++ ) {
				for ( int j = 0; j < 2; j++ ) {
					temp[i][j] = String.format("%c", tmpImsi.charAt(k));
					k++;
				}
			}

			m_strImsi = "";
			// Byte 0 is skipped. For byte 1, j is forced to 0, so only its first character is
			// taken and the loop ends. Bytes 2 to 8 are nibble-swapped. Hex "0829430..." gives "2"
			// then "34", which makes 15 digits for 9 bytes.
			for (int i=1; i<tmpImsi.length()/2; i++) {
				for (int j=1; j>=0; j--) {
					if(i==1) {  //첫번 째 자리를 제거하기 위해
						j=0;
					}
					m_strImsi += temp[i][j];
				}
			}

			LOG.info("++ m_strImsi : [%s]", m_strImsi);


		} catch (Exception e) {
			// On any failure the result stays null; there is no repository fallback as in
			// getIccid.
			LOG.error(e);
		} finally {
			if (m_oSmartcard != null) {
				m_oSmartcard.disconnect();
			}
		}

		return m_strImsi;
	}

	@Override
	public void onDispatchFromWorker(final APITypeCode api, final String status,
			final String message) {
		LOG.info(">> onDispatchFromWorker()");
		LOG.info("++ api : [%s]", api);
		LOG.info("++ status : [%s]", status);
		LOG.info("++ message : [%s]", message);

		// The callback is posted to m_oHandler, so the listener runs on that handler's thread.
		// Without a listener the event is dropped.
		if (m_onSEManagerConnection != null) {
			m_oHandler.post(new Runnable() {
				@Override
				public void run() {
					SEMDispatchData oDispatchData = SEMDispatchData.getInstance();
					oDispatchData.setType(api);
					oDispatchData.setStatus(status);
					oDispatchData.setMessage(message);

					m_onSEManagerConnection.onDispatchAPI(oDispatchData);
				}
			});
		}
	}

	@Override
	public void onTerminateFromWorker(final APITypeCode api, final APIResultCode result,
			final Object resultData) {
		LOG.info(">> onTerminateFromWorker()");
		LOG.info("++ api : [%s]", api);
		LOG.info("++ result : [%s]", result);
		LOG.info("++ resultData : [%s]", resultData);

		try {
			// For both USIM APIs the result is cast to STUSIMInfo only for the dump. A wrong type
			// throws, is caught and logged.
			if (APITypeCode.MGR_CERTI_USIM_GET_ICCID.equals(api)) {
				AbstractDao oUSIMInfo = (STUSIMInfo) resultData;
				oUSIMInfo.dump(oUSIMInfo);
			} else if (APITypeCode.MGR_CERTI_USIM_GET_IMSI.equals(api)) {
				AbstractDao oUSIMInfo = (STUSIMInfo) resultData;
				oUSIMInfo.dump(oUSIMInfo);
			}
		} catch (Exception e) {
			LOG.error(e);
		} finally {
			// The result goes in finally, so the listener gets it even when the cast or dump above
			// failed.
			if (m_onSEManagerConnection != null) {
				m_oHandler.post(new Runnable() {
					@Override
					public void run() {
						SEMResultData oResultData = SEMResultData.getInstance();
						oResultData.setType(api);
						oResultData.setResultCode(result);
						oResultData.setData(resultData);

						m_onSEManagerConnection.onResultAPI(oResultData);
					}
				});
			}
		}
	}
}
