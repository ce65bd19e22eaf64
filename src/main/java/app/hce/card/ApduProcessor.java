/*
 * Turns one raw command APDU into a configured handler for the caller to act on. The constructor
 * keeps the bytes and builds one fresh handler of each kind. processCommand reads CLA and INS,
 * tries the handlers in a fixed order, and fills the first match with the header bytes and body it
 * needs; getResponseData cuts that body out using the handler's Lc. A null result means the APDU
 * was too short, its body did not fit, or nothing matched.
 */
package app.hce.card;

import apdu.GetDataHandler;
import apdu.PinHandler;
import apdu.ReadHandler;
import apdu.ReadRecordHandler;
import apdu.SelectHandler;
import apdu.StatusHandler;
import apdu.UpdateHandler;
import apdu.VerifyHandler;
import apdu.WriteHandler;

import com.eltevia.hcesupport.command.ApduCommand;

import session.SessionManager;

import com.eltevia.sdk.security.HexUtility;

import logging.AppLog;

public class ApduProcessor  extends SingletonBase {
	public static final String TAG = "ApduProcessor";
	
	/**
	 * Raw command bytes as received; the header sits at indexes 0 to 3, byte 4 is the length or
	 * parameter byte, and any body starts at index 5.
	 */
	public byte[] apdu;

	// apduHandlers
	public SelectHandler selectHandler;
	public ReadHandler readHandler;
	public WriteHandler writeHandler;
	public VerifyHandler verifyHandler;
	public UpdateHandler updateHandler;
	public ReadRecordHandler readRecordHandler;
	public GetDataHandler getDataHandler;
	public PinHandler pinHandler;
	public StatusHandler statusHandler;
	
	
	public ApduProcessor(byte[] apdu) {
		this.apdu = apdu;
		AppLog.debug(TAG, "C.." + HexUtility.toHexString(apdu));

		// set apdu handlers
		selectHandler = new SelectHandler();
		
		readHandler = new ReadHandler();
		writeHandler = new WriteHandler();
		verifyHandler = new VerifyHandler();
		updateHandler = new UpdateHandler();
		readRecordHandler = new ReadRecordHandler();
		getDataHandler = new GetDataHandler();
		pinHandler = new PinHandler();
		
		statusHandler = new StatusHandler();
	}
	
	/**
	 * The first handler whose matches(cla, ins) is true wins, so a CLA/INS pair claimed by two
	 * handlers always goes to the earlier one below.
	 */
	public ApduCommand processCommand() throws ArrayIndexOutOfBoundsException {
		// CLA, INS, P1 and P2 are read by the branches below, so anything shorter than four bytes
		// is rejected before any handler is tried.
		if (apdu == null || apdu.length < 4) {
			return null;
		} 
		
		byte cla = apdu[0];
		 byte ins = apdu[1];
		
		AppLog.debug(TAG, "cla = " + HexUtility.toHexString(new byte[] {cla}) + ", ins = " + HexUtility.toHexString(new byte[] {ins}) );
		AppLog.debug(TAG, "P2 = " + HexUtility.toHexString(new byte[] {apdu[3]}) );
		
		// Select Handler
		if( selectHandler.matches(cla, ins) ) {
			if (apdu.length < 5) {
				return null;
			}
			
			// The session starts once the select header is long enough but before the body is
			// checked, so a select whose body does not fit still starts one.
			SessionManager.InstanceHolder.getInstance().startSession();
			
			// Set before getResponseData, which asks this handler for its Lc.
			selectHandler.setParameter(apdu[4]);
			
			byte[] selectData = getResponseData(selectHandler);
			if (selectData == null) {
				return null;
			}
			selectHandler.setData(selectData);
			
			selectHandler.setQualifier(apdu[3]);
			
			return selectHandler;
		}
		
		// Read Handler
		if( readHandler.matches(cla, ins) ) {
			byte[] readData = getResponseData(readHandler);
			if (readData == null) {
				return null;
			}
			readHandler.setData(readData);
			return readHandler;
		}
		
		// Write Handler
		if( writeHandler.matches(cla, ins) ) {
			byte[] writeData = getResponseData(writeHandler);
			if (writeData == null) {
				return null;
			}
			writeHandler.setData(writeData);
			writeHandler.setQualifier(apdu[3]);
			
			return writeHandler;
		}
		
		// Verify Handler
		if( verifyHandler.matches(cla, ins) ) {
			if (apdu.length < 5) {
				return null;
			}
			// Static field: shared by every VerifyHandler instance and kept after this processor
			// is gone.
			VerifyHandler.p1 = apdu[2];
			verifyHandler.setParameter(apdu[4]);
			
			byte[] verifyData = getResponseData(verifyHandler);
			if (verifyData == null) {
				return null;
			}
			verifyHandler.setData(verifyData);
			return verifyHandler;
		}
		
		// Update Handler
		if( updateHandler.matches(cla, ins) ) {
			byte[] updateData = getResponseData(updateHandler);
			if (updateData == null) {
				return null;
			}
			updateHandler.setData(updateData);
			return updateHandler;
		}
		
		// ReadRecord Handler
		if( readRecordHandler.matches(cla, ins) ) {
			if (apdu.length < 5) {
				return null;
			}
			readRecordHandler.setParameter(apdu[4]);
			byte[] readRecordData = getResponseData(readRecordHandler);
			if (readRecordData == null) {
				return null;
			}
			readRecordHandler.setData(readRecordData);
			return readRecordHandler;
		}
		
		// GetData Handler
		if( getDataHandler.matches(cla, ins) ) {
			// Uses P2 rather than byte 4 as its parameter, so this branch has no five-byte length
			// check of its own.
			getDataHandler.setParameter(apdu[3]);
			byte[] getDataData = getResponseData(getDataHandler);
			if (getDataData == null) {
				return null;
			}
			getDataHandler.setData(getDataData);
			return getDataHandler;
		}
		
		// Pin Handler
		if( pinHandler.matches(cla, ins) ) {
			// No body is copied here; P1 and P2 become the two qualifiers.
			pinHandler.setQualifier(apdu[2]);
			pinHandler.setSecondQualifier(apdu[3]);
			
			return pinHandler;
		}

		// status apdu handler
		if( statusHandler.matches(cla, ins) ) {
			return statusHandler;
		}
	
		return null;
	}
	
	/**
	 * The body starts at offset 5, after the four header bytes and the length byte. With Lc = 4
	 * and a 9-byte APDU, 9 - 5 = 4 bytes fit, so bytes 5 to 8 are copied; a 7-byte APDU with the
	 * same Lc returns null. Lc = 0 gives an empty array, not null, even for a 4-byte APDU, because
	 * the fit test is skipped.
	 */
	public final byte[] getResponseData(ApduCommand eHandler) throws ArrayIndexOutOfBoundsException{
		byte[] inputData = null;
		int fLc = 0;
		if( eHandler != null ) {
			fLc = eHandler.getLc();
			AppLog.debug(TAG, "getLc, " + fLc);
			if (fLc < 0 || (fLc != 0 && apdu.length - 5 < fLc)) {
				return null;
			}
			inputData = new byte[fLc];
			if(fLc != 0)
				System.arraycopy(apdu, 5, inputData, 0, fLc);
		}
		
		return inputData;
	}
}
