/*
 * Sends one form-encoded POST per call and returns the response body as a UTF-8 string. Parameters
 * become key=value pairs joined by '&'. The configured timeout covers both connecting and reading.
 * Any status of 400 or more becomes an IOException instead of a body.
 */
package app.net;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import app.core.ByteStreams;

/**
 * The push library's HTTP client: a form POST to the push server, the answer as text.
 */
public class HttpClient {
    /**
     * In milliseconds and used for both connect and read; it must be set before post to affect
     * that call.
     */
    private int timeout = 10000;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String post(String url, Map params, Context ctx) throws IOException {
        StringBuilder body = new StringBuilder();
        // The map is raw, so each entry is cast. A null value is sent as an empty string, so {a=1,
        // b=null} becomes "a=1&b=". Pair order follows the map's iteration order.
        for (Object o : params.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // getResponseCode sends the request and reads the status. A status of 400 or more throws
        // with the code and URL in the message, so callers never receive an error body.
        int code = conn.getResponseCode();
        if (code >= 400) {
            throw new IOException("HTTP " + code + " " + url);
        }
        try (InputStream in = conn.getInputStream()) {
            // The body is decoded as UTF-8 whatever charset the server declares.
            return new String(new ByteStreams().readAll(in), "UTF-8");
        }
    }
}
