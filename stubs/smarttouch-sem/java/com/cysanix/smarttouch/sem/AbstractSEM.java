package com.cysanix.smarttouch.sem;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cysanix.smarttouch.sem.tools.dao.TagInfo;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

import kr.co.cymetor.utils.LOG;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): the base of every SEM component. initialize binds the SEIO agent through
 * GlobalRepository; state 50 is "connected", after which the connection's onServiceConnected is called.
 */
public abstract class AbstractSEM {

	protected Context m_oContext;
	protected String m_strStId;
	protected GlobalRepository m_oGlobalRepository;
	protected AbstractSmartcard m_oSmartcard;
	protected Handler m_oHandler = new Handler(Looper.getMainLooper());
	protected SEManagerConnection m_onSEManagerConnection;
	private final String compId;
	private int state;

	public AbstractSEM(Context context, String compId) {
		this.m_oContext = context;
		this.compId = compId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getCompID() {
		return compId;
	}

	/** the ICCID of the USIM, as the SEIO agent reported it */
	public String generateIccid() {
		return m_oGlobalRepository == null ? null : m_oGlobalRepository.availableIccid();
	}

	/** the TLV element that starts at offset */
	public TagInfo getTagInfo(byte[] data, int offset) {
		return TagInfo.parse(data, offset);
	}

	public void initialize(String stId, SEManagerConnection connection) {
		LOG.info(">> initialize() [%s]", compId);
		setState(0);
		m_onSEManagerConnection = connection;
		if (stId == null || stId.length() < 1) {
			setState(-2);
			connection.onServiceDisconnected(compId, -2);
			return;
		}
		m_strStId = stId;
		if (m_oGlobalRepository == null) m_oGlobalRepository = GlobalRepository.getInstance(m_oContext);
		m_oGlobalRepository.requestBind(this, stId, connection);
	}

	@Override
	public void finalize() {
		setState(0);
		m_onSEManagerConnection = null;
	}
}
