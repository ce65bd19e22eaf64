/*
 * Reads balances and stored records from a smart card for a single shared component, reached
 * through getInstance. initialize stores the stId and connection and asks GlobalRepository to bind
 * this component. After that, each public read runs the same sequence: ensureReady checks the
 * repository, the state and the smartcard, and prepareSmartcard connects. The read then selects an
 * applet with one of the two select commands and sends one or two further commands. The finally
 * block disconnects the card every time, and any failure is logged and returned as -1 or null
 * instead of being thrown.
 */
package com.cysanix.smarttouch.sem.std;

import android.content.Context;

import com.cysanix.smarttouch.sem.AbstractSEM;
import com.cysanix.smarttouch.sem.GlobalRepository;
import com.cysanix.smarttouch.sem.SEManagerConnection;
import com.cysanix.smarttouch.sem.tools.LibraryFeatures;
import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STIllegarSmartCardException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStIdException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStateException;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.WorkerPoolExecutor;

import java.util.Arrays;

import kr.co.cymetor.utils.BinaryUtil;
import kr.co.cymetor.utils.LOG;
import kr.co.cymetor.utils.Util;

/**
 * Also registered as a worker listener, but both callbacks only log what they receive.
 */
public class TransportationWithoutRight extends AbstractSEM implements AbstractWorker.OnWorkerListener {

	public final static String COMPONENT_ID = "STD_TWR";

	/**
	 * Record identifiers placed in the read commands and used as tags in the combined output of
	 * readRecordTransPurse.
	 */
	private final static byte TRANS_RECORD_ID = 0x1C; // 28
	private final static byte PURSE_RECORD_ID = 0x24; // 36

	private final static byte[] tmoneySelectCmd = { (byte) 0xd4, 0x10, 0x00,
	0x00, 0x03, 0x00, 0x01 };

	private final static byte[] cashbeeSelectCmd = { (byte) 0xd4, 0x10, 0x00,
	0x00, 0x14, 0x00, 0x01 };
	/**
	 * Five-character ICCID slices that prepareSmartcard compares against to decide whether to send
	 * its extra command.
	 */
	private final static String CLOSE_CHANNEL_MODELS[] = { "11063", "12053",
	"11043", "11093" };

	/**
	 * Values accepted by getBalance; any other type gives -1.
	 */
	public final static int TYPE_OF_TMONEY = 0x01;
	public final static int TYPE_OF_CACHBEE= 0x02;

	/**
	 * Singleton holder, created lazily by getInstance.
	 */
	private static TransportationWithoutRight instance = null;

	private final String packageName="com.ebcard.skcashbee";

	private TransportationWithoutRight(Context context, String compId) {
		super(context, compId);

		LOG.info(">> TransportationWithoutRight()");
		LOG.info("++ context : [%s]", context);
		LOG.info("++ compId : [%s]", compId);
	}

	/*
	 ********************************************************
	 * Internal Methods
	 ********************************************************
	 */
	private void ensureReady() throws Exception {
		LOG.info(">> beforeExecute()");

		// Without the repository there is no smartcard source, so this is reported as not
		// connected.
		if (null == m_oGlobalRepository)
			throw new STIllegarStateException("***** component state is not connected !!");

		// Refreshes the smartcard reference from the repository on every call, so later steps use
		// the repository's current card.
		m_oSmartcard = m_oGlobalRepository.getISmartcard();

		// 50 is the connected state
		if (getState() != 50) {
			throw new STIllegarStateException("***** component state is not connected !!");
		} else if (null == m_oSmartcard) {
			throw new STIllegarSmartCardException("***** smartcard is not available !!");
		}
	}


	/**
	 * Runs no ensureReady of its own and relies on getBalance having called it; if m_oSmartcard is
	 * still null, it returns -1.
	 */
	private long getTmoneyBalance3() {
		LOG.info(">> getTmoneyBalance()");

		long balance = -1;

		try {
			if (null == m_oSmartcard) {
				throw new Exception("[ invalid SmartCard ]");
			}

			// Connects before the select; if the connect or the select fails, the finally block
			// still calls disconnect.
			prepareSmartcard();

			byte[] resultBytes = m_oSmartcard.cmdSELECT(COMPONENT_ID, TransportationWithoutRight.tmoneySelectCmd);
			if (!m_oSmartcard.isResponseSuccess(resultBytes)) {
				throw new Exception("[ select failed ]");
			}

			final byte[] APDU_SELECT = { (byte) 0x90, 0x4C, 0x00, 0x00, 0x04 };
			resultBytes = m_oSmartcard.transmit(APDU_SELECT);
			if (m_oSmartcard.isResponseSuccess(resultBytes)) {
				// Reads the first four response bytes as the balance. If the command's response is
				// not a success, the balance stays -1 with no exception.
				balance = Util.BytesToIntByBidEndian(resultBytes, 0, 4);
				LOG.info("++ balance : [%s]", balance);
			}

		} catch (Exception e) {
			LOG.error(e);
		} finally {
			if (null != m_oSmartcard) {
				m_oSmartcard.disconnect();
			}
		}

		return balance;
	}

	private long getCashbeeBalance3() {
		LOG.info(">> getCashbeeBalance()");

		long balance = -1;

		try {
			// Repeats the readiness check that getBalance already made, which also refreshes
			// m_oSmartcard.
			ensureReady();

			if (null == m_oSmartcard) {
				throw new Exception("[ invalid SmartCard ]");
			}

			prepareSmartcard();

			byte[] resultBytes = m_oSmartcard.cmdSELECT(COMPONENT_ID, TransportationWithoutRight.cashbeeSelectCmd);
			if (!m_oSmartcard.isResponseSuccess(resultBytes)) {
				throw new Exception("[ select failed ]");
			}

			final byte[] APDU_SELECT = { (byte) 0x90, 0x4C, 0x00, 0x00, 0x04 };
			resultBytes = m_oSmartcard.transmit(APDU_SELECT);
			if (m_oSmartcard.isResponseSuccess(resultBytes)) {
				balance = Util.BytesToIntByBidEndian(resultBytes, 0, 4);
				LOG.info("++ balance : [%s]", balance);
				LOG.info("++ response : [%s]", BinaryUtil.toHexString(resultBytes, 0, resultBytes.length));
			}

		} catch (Exception e) {
			LOG.error(e);
		} finally {
			if (null != m_oSmartcard) {
				m_oSmartcard.disconnect();
			}
		}

		return balance;
	}

	/**
	 * Requires a non-null m_oSmartcard and throws if connect reports zero or fewer slots. Callers
	 * catch this, so the failure surfaces as -1 or null.
	 */
	private void prepareSmartcard() throws Exception {
		int connectedSlotSize = m_oSmartcard.connect();
		if (connectedSlotSize <= 0) {
			throw new Exception("[ Smartcard connection failed ]");
		}

		String availableIccid = null;
		
		try {
			// A failure to read the ICCID from the card is only logged, so the code falls through
			// to the repository value below.
			availableIccid = m_oSmartcard.getICCID();
		} catch (Exception e) {
            LOG.error(e);
		}

		LOG.debug("++ availableIccid from EFfile [%s]", availableIccid);
		
		if(Util.isEmpty(availableIccid)) {
			availableIccid = m_oGlobalRepository.availableIccid();
            LOG.debug("++ availableIccid from SEIOAgent[%s]", availableIccid);
		}

		// The extra command is considered only when an ICCID is known and exactly two slots are
		// connected; for example, with 1 or 3 slots it returns here.
		if (Util.isEmpty(availableIccid) || 2 != connectedSlotSize) {
			return;
		}

		// Takes characters 6 to 10. For an ICCID "ABCDEF11063..." this gives "11063", which is in
		// CLOSE_CHANNEL_MODELS. An ICCID shorter than 11 characters throws here, and the caller
		// handles that like any other read failure.
		final String iccShort = availableIccid.substring(6, 11);
		LOG.info("++ check ch 3 close cardmodel !! cardmodel: [%s]", iccShort);

		if (Arrays.asList(CLOSE_CHANNEL_MODELS).contains(iccShort)) {
			byte APDU_DEACTIVATE_CHANNEL_1[] = { 0x00, 0x70, (byte) 0x80, 0x03 };
			// The response to this command is not checked, and the read continues either way.
			m_oSmartcard.transmit(APDU_DEACTIVATE_CHANNEL_1);
		}
	}

	/*
	 ********************************************************
	 * Creation Methods
	 ********************************************************
	 */
	public static TransportationWithoutRight getInstance(Context context) {
		LOG.info(">> getInstance()");
		LOG.info("++ context : [%s]", context);

		// Not synchronized. The first caller's context is kept, and contexts passed on later calls
		// are ignored.
		if (null == TransportationWithoutRight.instance) {
			TransportationWithoutRight.instance = new TransportationWithoutRight(context, COMPONENT_ID);
		}

		return TransportationWithoutRight.instance;
	}

	@Override
	public void finalize() {
		LOG.info(">> finalize()");

		super.finalize();
	}

	public long getBalance(int type) {
		LOG.info(">> getBalance()");
		LOG.info("++ type : [%s]", type);

		long balance = -1;

		try {
			// A null or empty stId means initialize has not succeeded, so no card access is
			// attempted.
			if (null == m_strStId || m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}

			ensureReady();

			// Refuses to touch the card while the worker pool reports that it is busy, and returns
			// -1.
			if (WorkerPoolExecutor.getInstance().isWorking()) {
				throw new Exception("***** smartcard is working");
			}

			switch (type) {
			case TYPE_OF_TMONEY:
				balance = getTmoneyBalance3();
				break;
			case TYPE_OF_CACHBEE:
				balance = getCashbeeBalance3();
				break;
			default:
				throw new Exception("[ invalid parameter(type) ]");
			}
		} catch (Exception e) {
			LOG.error(e);
		}

		return balance;
	}

	@Override
	public void initialize(String stId, SEManagerConnection connection) {
		LOG.info(">> initialize()");
		LOG.info("++ stId : [%s]", stId);
		LOG.info("++ connection : [%s]", connection);

		// Resets the state to 0 before validation, so a failed call leaves the result code as the
		// state rather than an older one.
		setState(0);

		// The default failure code. Only a null stId is changed to -2, so an empty stId still
		// reports -99.
		int result = -99;

		try {
			LOG.setLogTag("SecureElementManager");
			LOG.setReleaseMode(LibraryFeatures.isRELEASE());

			if (null == stId || stId.length() < 1) {
				LOG.info(">> initialize 0 - stId[" + stId + "]");
				throw new IllegalArgumentException("***** nopKey is invalid !!");
			}

			m_strStId = stId;
			setState(0);
			m_onSEManagerConnection = connection;

			if (null == m_oGlobalRepository) {
				// The repository is fetched once and reused by later initialize calls and by
				// ensureReady.
				m_oGlobalRepository = GlobalRepository.getInstance(m_oContext);
			}
			m_oGlobalRepository.requestBindWithoutRight(this, m_strStId, m_onSEManagerConnection);
			// On a successful bind request, this returns before the failure path below, so
			// onServiceDisconnected is not called here.
			return;

		} catch (IllegalArgumentException e) {
			LOG.error(e);
			LOG.info(">> initialize 1 - stId[" + stId + "]");

			if (null == stId) {
				result = -2;
			}
		} catch (Exception e) {
			LOG.error(e);
		}

		// Reached only on failure: the result code becomes the state and is passed to the
		// connection as a disconnect.
		setState(result);
		connection.onServiceDisconnected(getCompID(), result);
	}


	/*
     ********************************************************
     * Methods of Interface
     ********************************************************
     */
    @Override
	public void onDispatchFromWorker(APITypeCode api, String status, String message) {
		LOG.info(">> onDispatchFromWorker()");
		LOG.info("++ api : [%s]", api);
		LOG.info("++ status : [%s]", status);
		LOG.info("++ message : [%s]", message);	}

    @Override
	public void onTerminateFromWorker(APITypeCode api, APIResultCode result, Object resultData) {
		LOG.info(">> onTerminateFromWorker()");
		LOG.info("++ api : [%s]", api);
		LOG.info("++ result : [%s]", result);
		LOG.info("++ resultData : [%s]", resultData);
	}

	/**
	 * Returns the raw response from the record read, or null if the select, the read or the
	 * readiness checks fail.
	 */
	public byte[] readRecordPurse(int nRecordNumber) {
		LOG.info(">> readRecordPurse()");
		LOG.info("++ recodeNumber : [%s]", nRecordNumber);

		byte[] resultBytes = null;

		try {
			ensureReady();

			if (null == m_oSmartcard) {
				throw new Exception("[ invalid SmartCard ]");
			}

			prepareSmartcard();

			resultBytes = m_oSmartcard.cmdSELECT(COMPONENT_ID, TransportationWithoutRight.tmoneySelectCmd);
			if (!m_oSmartcard.isResponseSuccess(resultBytes)) {
				throw new Exception("[ select failed ]");
			}

			// The record number is cast to a byte, so values above 255 wrap; for example, 257 is
			// sent as 1.
			byte[] bytes_readRecord = { 0x00, (byte) 0xB2, (byte) nRecordNumber, PURSE_RECORD_ID, 0x1A }; // 26
			resultBytes = m_oSmartcard.transmit(bytes_readRecord);
			if (!m_oSmartcard.isResponseSuccess(resultBytes)) {
				throw new Exception("[ select failed ]");
			}
		} catch (Exception e) {
			LOG.error(e);
			// Clears any partial response, such as the select result, so that callers see only
			// null on failure.
			resultBytes = null;
		} finally {
			if (null != m_oSmartcard) {
				m_oSmartcard.disconnect();
			}
		}

		return resultBytes;
	}

	/**
	 * Same flow as readRecordPurse, but it uses TRANS_RECORD_ID and the length given in the
	 * command's own comment.
	 */
	public byte[] readRecordTrans(int nRecordNumber) {
		LOG.info(">> readRecordTrans()");
		LOG.info("++ recodeNumber : [%s]", nRecordNumber);

		byte[] resultBytes = null;

		try {
			ensureReady();

			if (null == m_oSmartcard) {
				throw new Exception("[ invalid SmartCard ]");
			}

			prepareSmartcard();

			resultBytes = m_oSmartcard.cmdSELECT(COMPONENT_ID, TransportationWithoutRight.tmoneySelectCmd);
			if (!m_oSmartcard.isResponseSuccess(resultBytes)) {
				throw new Exception("[ select failed ]");
			}

			byte[] bytes_readRecord = { 0x00, (byte) 0xB2, (byte) nRecordNumber, TRANS_RECORD_ID, 0x34 }; // 52
			resultBytes = m_oSmartcard.transmit(bytes_readRecord);
			if (!m_oSmartcard.isResponseSuccess(resultBytes)) {
				throw new Exception("[ select failed ]");
			}

		} catch (Exception e) {
			LOG.error(e);
			resultBytes = null;
		} finally {
			if (null != m_oSmartcard) {
				m_oSmartcard.disconnect();
			}
		}

		return resultBytes;
	}

	/**
	 * Reads both records for the same record number in one connection and packs them into a single
	 * tagged array, or returns null if either read fails.
	 */
	public byte[] readRecordTransPurse(int nRecordNumber) {
		LOG.info(">> readRecordTransPurse()");
		LOG.info("++ recodeNumber : [%s]", nRecordNumber);

		byte[] finalResultBytes = null;

		try {
			ensureReady();

			if (null == m_oSmartcard) {
				throw new Exception("[ invalid SmartCard ]");
			}

			prepareSmartcard();

			finalResultBytes = m_oSmartcard.cmdSELECT(COMPONENT_ID, TransportationWithoutRight.tmoneySelectCmd);
			if (!m_oSmartcard.isResponseSuccess(finalResultBytes)) {
				throw new Exception("[ select failed ]");
			}

			byte[] bytes_readRecord = { 0x00, (byte) 0xB2, (byte) nRecordNumber, TRANS_RECORD_ID, 0x34 }; // 52
			byte[] transBytes = m_oSmartcard.transmit(bytes_readRecord);
			if (null == transBytes || !m_oSmartcard.isResponseSuccess(transBytes)) {
				throw new Exception("[ read record failed ]");
			}

			byte[] purseBytes = { 0x00, (byte) 0xB2, (byte) nRecordNumber, PURSE_RECORD_ID, 0x1A }; // 26
			byte[] purseResultBytes = m_oSmartcard.transmit(purseBytes);
			if (null == purseResultBytes || !m_oSmartcard.isResponseSuccess(purseResultBytes)) {
				throw new Exception("[ read record failed ]");
			}

			
			int transBytesLength = transBytes.length;
			int purseResultBytesLength = purseResultBytes.length;

			// Layout: TRANS_RECORD_ID, trans length, trans bytes, PURSE_RECORD_ID, purse length,
			// purse bytes. For example, with a 54-byte trans response and a 28-byte purse
			// response, the array is 86 bytes. Byte 1 is 54, bytes 2 to 55 hold the trans
			// response, and byte 56 is the tag. Byte 57 is 28, and bytes 58 to 85 hold the purse
			// response.
			finalResultBytes = new byte[transBytesLength + purseResultBytesLength + 4];
			finalResultBytes[0] = TRANS_RECORD_ID;
			// Each length is stored in one byte, so lengths above 127 read back as negative if
			// treated as signed, and lengths above 255 wrap.
			finalResultBytes[1] = (byte) transBytesLength;
			System.arraycopy(transBytes, 0, finalResultBytes, 2, transBytesLength);
			finalResultBytes[transBytesLength + 2] = PURSE_RECORD_ID;
			finalResultBytes[transBytesLength + 3] = (byte) purseResultBytesLength;
			System.arraycopy(purseResultBytes, 0, finalResultBytes, transBytesLength + 4, purseResultBytes.length);

		} catch (Exception e) {
			LOG.error(e);
			// Discards the select response held in this variable, so that a failure returns null.
			finalResultBytes = null;
		} finally {
			if (null != m_oSmartcard) {
				m_oSmartcard.disconnect();
			}
		}

		return finalResultBytes;
	}

}
