package com.skt.usp.tools.network.usp;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.skt.usp.tools.common.USPProcException;
import com.skt.usp.tools.dao.protocol.usp.HeaderOfUsp;
import com.skt.usp.tools.dao.protocol.usp.device.IUsimAvailable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the SK UCP library (com.skt.usp, no public artifact): the client of SK's USP server. The code names no server address: the setting
 * "skt.usp.url" (a Java system property) gives it; JSON {header, body} is posted to <url>/<api>.
 */
public class USPManager {

	private static USPManager instance;
	private final Context context;

	private USPManager(Context context) {
		this.context = context;
	}

	public static synchronized USPManager getInstance(Context context) {
		if (instance == null) instance = new USPManager(context.getApplicationContext() == null ? context : context.getApplicationContext());
		return instance;
	}

	public IUsimAvailable.Response checkCarrierApiUsim(String stId, String pkgName, String compId, String mdn, String iccid) throws USPProcException {
		JsonObject body = new JsonObject();
		body.addProperty("st_id", stId);
		body.addProperty("mdn", mdn);
		body.addProperty("iccid", iccid);
		return post("checkCarrierApiUsim", new HeaderOfUsp(context, pkgName, compId), body, IUsimAvailable.Response.class);
	}

	static <T> T post(String api, Object header, JsonObject body, Class<T> type) throws USPProcException {
		String base = System.getProperty("skt.usp.url");
		if (base == null || base.isEmpty()) throw new USPProcException("USP server not set", "9001");
		try {
			Gson gson = new Gson();
			JsonObject msg = new JsonObject();
			msg.add("header", gson.toJsonTree(header));
			msg.add("body", body);
			HttpURLConnection con = (HttpURLConnection) new URL(base + "/" + api).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream os = con.getOutputStream()) {
				os.write(gson.toJson(msg).getBytes("UTF-8"));
			}
			if (con.getResponseCode() != 200) throw new USPProcException("USP server answered " + con.getResponseCode(), String.valueOf(con.getResponseCode()));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (InputStream is = con.getInputStream()) {
				byte[] buf = new byte[4096];
				for (int n; (n = is.read(buf)) > 0; ) out.write(buf, 0, n);
			}
			return gson.fromJson(out.toString("UTF-8"), type);
		} catch (USPProcException e) {
			throw e;
		} catch (Exception e) {
			throw new USPProcException(String.valueOf(e), "9000");
		}
	}
}
