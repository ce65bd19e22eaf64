package com.cysanix.smarttouch.sem.nfc;

import android.content.Context;

import com.cysanix.smarttouch.sem.AbstractSEM;
import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;
import com.cysanix.smarttouch.sem.tools.dao.STAuthInfo;
import com.cysanix.smarttouch.sem.tools.network.WorkerPoolExecutor;
import com.cysanix.smarttouch.sem.tools.network.usp.USPManager;

import kr.co.cymetor.utils.LOG;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): asks SK's USP server whether this subscriber may use NFC (USIM) services.
 */
public class NfcAuth extends AbstractSEM {

	public static final String COMPONENT_ID = "NFC_AUTH";
	private static NfcAuth instance;

	private NfcAuth(Context context, String compId) {
		super(context, compId);
	}

	public static NfcAuth getInstance(Context context) {
		if (instance == null) instance = new NfcAuth(context, COMPONENT_ID);
		return instance;
	}

	public void authNfcYn() {
		final String iccid = generateIccid();
		WorkerPoolExecutor.getInstance().execute(new Runnable() {
			public void run() {
				APIResultCode code = APIResultCode.SUCCESS;
				STAuthInfo info = new STAuthInfo();
				try {
					com.google.gson.JsonObject body = USPManager.getInstance(m_oContext).request("authNfcYn", m_strStId, iccid,
							m_oContext.getPackageName(), COMPONENT_ID, null);
					info.setAuthResult("Y".equalsIgnoreCase(USPManager.string(body, "result_yn")));
					info.setAuthResult_msg(USPManager.string(body, "result_msg"));
				} catch (Exception e) {
					LOG.error(e);
					code = APIResultCode.ERROR_USP_INTERACTION_FAIL;
				}
				final SEMResultData result = SEMResultData.getInstance(APITypeCode.NFC_AUTH_AUTH_NFC_YN, code, info);
				m_oHandler.post(new Runnable() {
					public void run() {
						if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(result);
					}
				});
			}
		});
	}
}
