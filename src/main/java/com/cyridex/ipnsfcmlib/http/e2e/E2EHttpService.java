/*
 * Sends one IpnsGeneralRequest as JSON over HTTPS to a given host and port on a background thread,
 * then reports to an E2EHttpCallback on the main thread. The service code forms the path, and the
 * service id goes in the E2E-SERVICE-ID header. A 2xx status calls onSuccess with the body. Any
 * other status, or any exception, calls onError with the error body or a small RT/RT_MSG JSON
 * built by errorJson.
 */
package com.cyridex.ipnsfcmlib.http.e2e;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyridex.ipnsfcmlib.model.http.IpnsGeneralRequest;
import com.cyridex.ipnsfcmlib.util.Log;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * E2E 게이트웨이(host:port)로 요청을 전송합니다. 서비스 아이디와 서비스 코드는 헤더로 보냅니다.
 */
public class E2EHttpService {
    private static final String logTag = "E2EHttpService";

    private final E2EHttpCallback callback;
    private final IpnsGeneralRequest body;
    private final String host;
    private final int port;
    private final String method;
    private final String serviceId;
    private final String serviceCode;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread called execute.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public E2EHttpService(Context context, E2EHttpCallback callback, IpnsGeneralRequest body, String host, int port,
                          String method, String serviceId, String serviceCode) {
        this.callback = callback;
        this.body = body;
        this.host = host;
        this.port = port;
        this.method = method;
        this.serviceId = serviceId;
        this.serviceCode = serviceCode;
    }

    /**
     * Each call starts a new thread and sends the request again.
     */
    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                boolean success = false;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL("https", host, port, "/" + serviceCode).openConnection();
                    conn.setRequestMethod(method);
                    conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    conn.setRequestProperty("E2E-SERVICE-ID", serviceId);
                    conn.setDoOutput(true);
                    OutputStream out = conn.getOutputStream();
                    out.write(new Gson().toJson(body).getBytes("UTF-8"));
                    out.close();
                    int code = conn.getResponseCode();
                    success = code >= 200 && code < 300;
                    // Non-2xx responses are read from the error stream, which may be null; in that
                    // case nothing is read.
                    InputStream in = success ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] b = new byte[4096];
                        // Reads 4 KB chunks until read returns -1 or 0.
                        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                        in.close();
                    }
                    // An empty body is replaced by errorJson with the status code. For example, a
                    // 503 with no body gives RT "503", with RT_MSG taken from the status line's
                    // message.
                    result = buf.size() > 0 ? buf.toString("UTF-8") : errorJson(String.valueOf(code), conn.getResponseMessage());
                } catch (Exception e) {
                    Log.printException(e);
                    // Any exception, including one while building the URL or writing the body,
                    // ends with RT "9000" and success false.
                    result = errorJson("9000", e.getMessage());
                }
                // Copied to final locals so the posted Runnable can capture them.
                final String response = result;
                final boolean ok = success;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) callback.onSuccess(response);
                        else callback.onError(response);
                    }
                });
            }
        }).start();
    }

    private static String errorJson(String rt, String msg) {
        Map<String, String> error = new HashMap<>();
        error.put("RT", rt);
        error.put("RT_MSG", msg);
        return new Gson().toJson(error);
    }
}
