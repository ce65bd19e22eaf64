package com.cysanix.smarttouch.sem.tools.smartcard;

import kr.co.cymetor.utils.BinaryUtil;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): the USIM as the SEIO agent opens it.
 * transmit sends one APDU and answers the response with its status word; the rest is built on it.
 */
public abstract class AbstractSmartcard {

	public static final byte[] RESULT_SUCCESS = {(byte) 0x90, 0x00};
	public static final byte[] ERROR_LENGTH = {0x67, 0x00};
	public static final byte[] ERROR_P1P2 = {0x6B, 0x00};
	public static final byte[] ERROR_NOT_FOUND_AID = {0x6A, (byte) 0x82};

	/** opens the card: the number of slots reached, 0 or less when none */
	public abstract int connect();

	public abstract void disconnect();

	public abstract byte[] transmit(byte[] apdu);

	public byte[] cmdSELECT(byte[] aid) {
		byte[] apdu = new byte[5 + aid.length];
		apdu[1] = (byte) 0xA4;
		apdu[2] = 0x04;
		apdu[4] = (byte) aid.length;
		System.arraycopy(aid, 0, apdu, 5, aid.length);
		return transmit(apdu);
	}

	public byte[] cmdSELECT(String compId, byte[] aid) {
		return cmdSELECT(aid);
	}

	public boolean isResponseSuccess(byte[] response) {
		return response != null && response.length >= 2
				&& response[response.length - 2] == RESULT_SUCCESS[0] && response[response.length - 1] == RESULT_SUCCESS[1];
	}

	/** the ICCID from EF 2FE2 (BCD, nibbles swapped) */
	public String getICCID() {
		byte[] r = transmit(new byte[]{0x00, (byte) 0xA4, 0x00, 0x04, 0x02, 0x2F, (byte) 0xE2});
		if (!isResponseSuccess(r) && (r == null || r.length < 2 || r[r.length - 2] != 0x61)) return null;
		r = transmit(new byte[]{0x00, (byte) 0xB0, 0x00, 0x00, 0x0A});
		if (!isResponseSuccess(r)) return null;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < r.length - 2; i++) {
			String hex = BinaryUtil.toHexString(r[i]);
			sb.append(hex.charAt(1)).append(hex.charAt(0));
		}
		int f = sb.indexOf("F");
		return f < 0 ? sb.toString() : sb.substring(0, f);
	}
}
