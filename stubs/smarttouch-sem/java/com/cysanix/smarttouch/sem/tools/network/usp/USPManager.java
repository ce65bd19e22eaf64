package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.STUspProcException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): the client of SK's USP (SEMS) server. The code names no address: the
 * setting "skt.usp.url" (a Java system property) gives it. Each call posts {header, body} as JSON to <url>/<api>;
 * the server answers {result_code, body}, "0000" meaning done.
 */
public class USPManager {

	private static USPManager instance;
	private final Context context;
	private String stagingYn = "N";

	private USPManager(Context context) {
		this.context = context;
	}

	public static synchronized USPManager getInstance(Context context) {
		if (instance == null) instance = new USPManager(context);
		return instance;
	}

	public String getStagingYn() {
		return stagingYn;
	}

	public void setStagingYn(String stagingYn) {
		this.stagingYn = stagingYn;
	}

	public static class AppletVersion {
		private final String installedAppletVersion;

		AppletVersion(String version) {
			this.installedAppletVersion = version;
		}

		public AppletVersion getBody() {
			return this;
		}

		public String getInstalledAppletVersion() {
			return installedAppletVersion;
		}
	}

	public AppletVersion getAppletVersion(String stId, String iccid, String pkgName, String compId, String aid) throws STUspProcException {
		JsonObject params = new JsonObject();
		params.addProperty("aid", aid);
		return new AppletVersion(string(request("getAppletVersion", stId, iccid, pkgName, compId, params), "installed_applet_version"));
	}

	/** one USP call: the body of the answer */
	public JsonObject request(String api, String stId, String iccid, String pkgName, String compId, JsonObject params) throws STUspProcException {
		JsonObject header = new JsonObject();
		header.addProperty("st_id", stId);
		header.addProperty("iccid", iccid);
		header.addProperty("package_name", pkgName);
		header.addProperty("component_id", compId);
		header.addProperty("staging_yn", stagingYn);
		JsonObject answer = post(System.getProperty("skt.usp.url"), api, header, params == null ? new JsonObject() : params);
		String code = string(answer, "result_code");
		if (!"0000".equals(code)) throw new STUspProcException(string(answer, "result_msg"), code);
		JsonElement body = answer.get("body");
		return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
	}

	public static String string(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** posts {header, body} to base/api and reads the JSON answer (also used by OTAManager) */
	public static JsonObject post(String base, String api, JsonObject header, JsonObject body) throws STUspProcException {
		if (base == null || base.isEmpty()) throw new STUspProcException("server address not set", "9001");
		try {
			JsonObject msg = new JsonObject();
			msg.add("header", header);
			msg.add("body", body);
			HttpURLConnection con = (HttpURLConnection) new URL(base + "/" + api).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream os = con.getOutputStream()) {
				os.write(msg.toString().getBytes("UTF-8"));
			}
			if (con.getResponseCode() != 200) throw new STUspProcException("server answered " + con.getResponseCode(), String.valueOf(con.getResponseCode()));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (InputStream is = con.getInputStream()) {
				byte[] buf = new byte[4096];
				for (int n; (n = is.read(buf)) > 0; ) out.write(buf, 0, n);
			}
			return new Gson().fromJson(out.toString("UTF-8"), JsonObject.class);
		} catch (STUspProcException e) {
			throw e;
		} catch (Exception e) {
			throw new STUspProcException(String.valueOf(e), "9000");
		}
	}
}
