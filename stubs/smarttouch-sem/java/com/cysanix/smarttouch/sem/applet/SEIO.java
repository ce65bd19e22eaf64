package com.cysanix.smarttouch.sem.applet;

import android.content.Context;

import com.cysanix.smarttouch.sem.AbstractSEM;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

import kr.co.cymetor.utils.LOG;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): raw APDU access to the USIM through the SEIO agent.
 */
public class SEIO extends AbstractSEM {

	public static final String COMPONENT_ID = "APPLET_SEIO";
	private static SEIO instance;

	private SEIO(Context context, String compId) {
		super(context, compId);
	}

	public static SEIO getInstance(Context context) {
		if (instance == null) instance = new SEIO(context, COMPONENT_ID);
		return instance;
	}

	/** opens the card: the number of slots, 0 or less when it cannot be used */
	public int connect() {
		if (getState() != 50 || m_oGlobalRepository == null) return -1;
		m_oSmartcard = m_oGlobalRepository.getISmartcard();
		return m_oSmartcard == null ? -1 : m_oSmartcard.connect();
	}

	public int disconnect() {
		if (m_oSmartcard == null) return -1;
		m_oSmartcard.disconnect();
		m_oSmartcard = null;
		return 0;
	}

	/** sends cmd; the response (with its status word) is copied into resp: its length, or -1 */
	public int transmit(byte[] cmd, byte[] resp) {
		AbstractSmartcard sc = m_oSmartcard;
		if (sc == null || cmd == null || resp == null) return -1;
		try {
			byte[] r = sc.transmit(cmd);
			if (r == null || r.length > resp.length) return -1;
			System.arraycopy(r, 0, resp, 0, r.length);
			return r.length;
		} catch (Exception e) {
			LOG.error(e);
			return -1;
		}
	}

	@Override
	public void finalize() {
		disconnect();
		super.finalize();
	}
}
