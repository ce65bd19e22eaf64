package com.skt.usp.ucp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.skt.usp.UCPApiConstants;
import com.skt.usp.UCPConstants;
import com.skt.usp.UCPManagerConnection;
import com.skt.usp.telco.UCPUtility;

/**
 * Stand-in for the SK UCP library (com.skt.usp, no public artifact): what UCPAuth and UCPTelephony share. initialize binds the SEIO agent's
 * UCPService (com.cysanix.seio/.UCPService) and reports the state to the connection; the USIM itself is read
 * through the platform's TelephonyManager, which lets an app with carrier privileges (the ARA-M rule the agent
 * sets) read it.
 */
public abstract class AbstractUCP {

	protected final Context m_oContext;
	protected final Handler m_oHandler = new Handler(Looper.getMainLooper());
	protected String m_strStId;
	protected UCPManagerConnection m_onConnection;
	protected IBinder m_oService;
	private final String name;

	protected AbstractUCP(Context context, String name) {
		this.m_oContext = context;
		this.name = name;
	}

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName cn, IBinder service) {
			m_oService = service;
			onBound();
		}

		@Override
		public void onServiceDisconnected(ComponentName cn) {
			m_oService = null;
			if (m_onConnection != null) m_onConnection.onServiceDisconnected(name, UCPConstants.EVENT_STATE_NONE);
		}
	};

	public void initialize(String stId, UCPManagerConnection conn) {
		this.m_strStId = stId;
		this.m_onConnection = conn;
		if (stId == null || stId.length() < 1) {
			conn.onServiceDisconnected(name, UCPConstants.EVENT_STATE_INVAILD_STID_ERROR);
			return;
		}
		if (android.os.Build.VERSION.SDK_INT < UCPApiConstants.UCP_API_MIN_OS_VERSION_CODE) {
			conn.onServiceDisconnected(name, UCPConstants.EVENT_STATE_UNSUPPORTED_OS_VERSION);
			return;
		}
		if (UCPUtility.getApplicationVersionCode(m_oContext, UCPApiConstants.SEIOAGENT_PKG_NM) < UCPApiConstants.UCP_API_MIN_SEIOAGENT_VERSION_CODE) {
			conn.onServiceDisconnected(name, UCPConstants.EVENT_STATE_UNSUPPORTED_SEIOAGENT_VERSION);
			return;
		}
		if (m_oService != null) {
			onBound();
			return;
		}
		Intent intent = new Intent().setClassName(UCPApiConstants.SEIOAGENT_PKG_NM, UCPApiConstants.UCPSERVICE_CLASS_NM);
		if (!m_oContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			conn.onServiceDisconnected(name, UCPConstants.EVENT_STATE_SEIOAGENT_BIND_FAIL_ERROR);
		}
	}

	/** the agent is bound: connected, or the state that keeps the component from working */
	protected void onBound() {
		m_onConnection.onServiceConnected(name);
	}

	protected boolean hasCarrierPrivileges() {
		TelephonyManager tm = (TelephonyManager) m_oContext.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.hasCarrierPrivileges();
	}

	protected TelephonyManager telephony() {
		return (TelephonyManager) m_oContext.getSystemService(Context.TELEPHONY_SERVICE);
	}

	protected String name() {
		return name;
	}

	public void finalize() {
		if (m_oService != null) {
			m_oService = null;
			m_oContext.unbindService(connection);
		}
	}
}
