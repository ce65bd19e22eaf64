package com.skt.usp.ucp.api;

import android.content.Context;
import android.os.Parcel;

import com.skt.usp.UCPApiConstants;
import com.skt.usp.UCPConstants;
import com.skt.usp.tools.common.APIResultCode;
import com.skt.usp.tools.common.APITypeCode;
import com.skt.usp.tools.common.UCPException;
import com.skt.usp.tools.dao.UCPResultData;
import com.skt.usp.ucp.AbstractUCP;

/**
 * Stand-in for the SK UCP library (com.skt.usp, no public artifact): the USIM's telephony data read with carrier privileges. Without them the
 * connection gets EVENT_STATE_NEED_REBOOT: reqEFRefresh asks the SEIO agent's UCPService to set the access rule
 * and refresh the USIM files (its reply: 1 done, 0 failed).
 */
public class UCPTelephony extends AbstractUCP {

	public static final String COMPONENT_ID = "UCP_TELEPHONY";
	/** transaction of UCPService: the call named by its string argument (UCPApiConstants.REQ_EFREFRESH_URL, ARAM_URL) */
	static final int TRANSACTION_CALL = android.os.IBinder.FIRST_CALL_TRANSACTION;
	private static UCPTelephony instance;

	private UCPTelephony(Context context) {
		super(context, COMPONENT_ID);
	}

	public static synchronized UCPTelephony getInstance(Context context) {
		if (instance == null) instance = new UCPTelephony(context);
		return instance;
	}

	@Override
	protected void onBound() {
		if (hasCarrierPrivileges()) m_onConnection.onServiceConnected(name());
		else m_onConnection.onServiceDisconnected(name(), UCPConstants.EVENT_STATE_NEED_REBOOT);
	}

	public void reqEFRefresh() {
		APIResultCode code = APIResultCode.ERROR_USP_INTERACTION_FAIL;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeString(UCPApiConstants.REQ_EFREFRESH_URL);
			data.writeString(m_strStId);
			data.writeString(m_oContext.getPackageName());
			if (m_oService != null && m_oService.transact(TRANSACTION_CALL, data, reply, 0) && reply.readInt() == 1) {
				code = APIResultCode.SUCCESS;
			}
		} catch (Exception e) {
			code.setMessage(String.valueOf(e));
		} finally {
			data.recycle();
			reply.recycle();
		}
		final UCPResultData result = new UCPResultData(APITypeCode.UCP_API_REQ_EFREFRESH, code, null);
		m_oHandler.post(new Runnable() {
			public void run() {
				m_onConnection.onResultAPI(result);
			}
		});
	}

	public String ucpGetSimSerialNumber() throws UCPException {
		if (!hasCarrierPrivileges()) throw new UCPException("no carrier privileges");
		String serial = telephony().getSimSerialNumber();
		if (serial == null || serial.isEmpty()) throw new UCPException("no SIM serial number");
		return serial;
	}
}
