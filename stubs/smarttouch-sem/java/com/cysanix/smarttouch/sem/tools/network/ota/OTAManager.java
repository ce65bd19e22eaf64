package com.cysanix.smarttouch.sem.tools.network.ota;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STOtaProcException;
import com.cysanix.smarttouch.sem.tools.common.STUspProcException;
import com.cysanix.smarttouch.sem.tools.dao.ConfigDFParamData;
import com.cysanix.smarttouch.sem.tools.dao.protocol.ota.OtaResult;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.usp.USPManager;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import kr.co.cymetor.utils.BinaryUtil;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): the client of SK's OTA server. The code names no address: the setting
 * "skt.ota.url" (a Java system property) gives it. The server answers a request ({header, body} posted to
 * <url>/<api>) with {result_code, body: {tid, apdus}}; the APDUs are sent to the USIM one by one and their
 * responses posted to <url>/result. A status word other than 9000 or 61xx fails the script.
 */
public class OTAManager {

	private static OTAManager instance;
	private String stagingYn = "N";
	private APITypeCode type;
	private AbstractWorker.OnWorkerListener listener;
	private AbstractWorker.TidListener tidListener;

	public static synchronized OTAManager getInstance(Context context) {
		if (instance == null) instance = new OTAManager();
		return instance;
	}

	public String getStagingYn() {
		return stagingYn;
	}

	public void setStagingYn(String stagingYn) {
		this.stagingYn = stagingYn;
	}

	public void setOnWorkerListener(APITypeCode type, AbstractWorker.OnWorkerListener listener, AbstractWorker.TidListener tidListener) {
		this.type = type;
		this.listener = listener;
		this.tidListener = tidListener;
	}

	public OtaResult requestIssueApplet(AbstractSmartcard sc, String iccid, String stId, String compId, String aid, String version) throws STOtaProcException {
		return run("requestIssueApplet", sc, iccid, stId, compId, aid, version);
	}

	public OtaResult lockApplet(AbstractSmartcard sc, String iccid, String stId, String compId, String aid, String version) throws STOtaProcException {
		return run("lockApplet", sc, iccid, stId, compId, aid, version);
	}

	public OtaResult lockTrans(AbstractSmartcard sc, String iccid, String stId, String compId, String aid, String version) throws STOtaProcException {
		return run("lockTrans", sc, iccid, stId, compId, aid, version);
	}

	public OtaResult requestSetConfigDF(AbstractSmartcard sc, String iccid, String stId, String compId, String aid, String aid2, ConfigDFParamData param) throws STOtaProcException {
		return run("requestSetConfigDF", sc, iccid, stId, compId, aid, param == null ? aid2 : param.getADFAID());
	}

	public OtaResult run(String api, AbstractSmartcard sc, String iccid, String stId, String compId, String aid, String param) throws STOtaProcException {
		if (sc == null) throw new STOtaProcException("***** smartcard is not available", "SC");
		String base = System.getProperty("skt.ota.url");
		JsonObject header = new JsonObject();
		header.addProperty("st_id", stId);
		header.addProperty("iccid", iccid);
		header.addProperty("component_id", compId);
		header.addProperty("staging_yn", stagingYn);
		JsonObject body = new JsonObject();
		body.addProperty("aid", aid);
		body.addProperty("param", param);
		try {
			JsonObject answer = USPManager.post(base, api, header, body);
			if (!"0000".equals(USPManager.string(answer, "result_code"))) {
				throw new STOtaProcException(USPManager.string(answer, "result_msg"), USPManager.string(answer, "result_code"));
			}
			JsonObject script = answer.getAsJsonObject("body");
			String tid = USPManager.string(script, "tid");
			if (tidListener != null) tidListener.setTid(tid);
			JsonArray apdus = script.getAsJsonArray("apdus");
			JsonArray responses = new JsonArray();
			boolean fail = sc.connect() <= 0;
			for (int i = 0; !fail && apdus != null && i < apdus.size(); i++) {
				byte[] r = sc.transmit(BinaryUtil.parseHexString(apdus.get(i).getAsString()));
				responses.add(r == null ? "" : BinaryUtil.toHexString(r));
				fail = r == null || r.length < 2 || !(sc.isResponseSuccess(r) || r[r.length - 2] == 0x61);
				if (listener != null) listener.onDispatchFromWorker(type, fail ? "FAIL" : "PROGRESS", (i + 1) + "/" + apdus.size());
			}
			sc.disconnect();
			JsonObject result = new JsonObject();
			result.addProperty("tid", tid);
			result.addProperty("result_yn", fail ? "N" : "Y");
			result.add("responses", responses);
			USPManager.post(base, "result", header, result);
			return new OtaResult(fail);
		} catch (STUspProcException e) {
			throw new STOtaProcException(e.getMessage(), e.getErrorCode());
		}
	}
}
