/*
 * Sends each portal API call as a form-encoded POST carrying the WebView session cookie, and hands
 * the outcome to a callback on the main thread. request() builds the body on the calling thread,
 * then runs the HTTP exchange on one shared background thread, so calls run one at a time in the
 * order they were made. The error code is ERROR_NETWORK when there is no connection or any
 * exception is thrown, the HTTP status when it is not 200, and otherwise the body's ERROR_CODE.
 * Only a code of 0 reaches onResult.
 */
package kr.ac.zenvodor.mobile.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kr.ac.zenvodor.mobile.util.AppUtils;
import kr.ac.zenvodor.mobile.util.Logger2;

/**
 * 포털 API 호출. 태그(LOGIN_INFO, BOOKMARK, FIND_MENU_LIST ...)와 파라미터를 로그인 세션 쿠키와 함께 보내고
 * 결과를 메인 스레드에서 콜백으로 돌려준다. 오류 코드 1은 네트워크 오류, 그 외는 HTTP 상태 또는 서버의 ERROR_CODE.
 */
public class ApiClient {

    private static final String TAG = "ApiClient";
    /**
     * Also used when the device reports no network, before any connection is tried.
     */
    public static final int ERROR_NETWORK = 1;

    /**
     * Created lazily by getInstance; synchronized so that two threads cannot each create an
     * instance with its own executor.
     */
    private static ApiClient instance;

    /**
     * One worker thread, so a request queued later never overtakes an earlier one.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public void request(Context context, final String tag, RequestParams params, final ResultCallback<ApiResponse> callback) {
        if (!AppUtils.isNetworkAvailable(context)) {
            // Posted rather than called directly, so the callback never runs inside request()
            // itself, even when offline.
            mainHandler.post(() -> callback.onError(tag, ERROR_NETWORK));
            return;
        }
        // Read on the calling thread before the hand-off; a null cookie means the Cookie header is
        // left out.
        final String cookie = CookieManager.getInstance().getCookie(UrlConfig.getCookieDomain());
        // The tag goes in as given, without encoding. Example body: "tag=BOOKMARK&osType=ANDROID".
        final StringBuilder body = new StringBuilder("tag=").append(tag);
        try {
            // Keys and values are URL-encoded in insertion order. If encoding throws, the pairs
            // from that one onward are dropped and the request is still sent.
            for (Map.Entry<String, String> e : params.getParams().entrySet()) {
                body.append('&').append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (Exception ignored) {
        }
        executor.execute(() -> {
            int error;
            String text = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(UrlConfig.getApiUrl()).openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                if (cookie != null) conn.setRequestProperty("Cookie", cookie);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                // Blocks until the status line arrives. Any status other than 200, for example
                // 404, becomes the error code and the body is not read.
                error = conn.getResponseCode();
                if (error == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = conn.getInputStream()) {
                        ByteArrayOutputStream buf = new ByteArrayOutputStream();
                        byte[] b = new byte[4096];
                        // Copies in 4 KB chunks until read() reports end of stream.
                        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                        text = buf.toString("UTF-8");
                    }
                }
                conn.disconnect();
            } catch (Exception e) {
                Logger2.log(TAG, tag + " failed: " + e);
                // Timeouts, which come after 10 s to connect or to read, and all I/O or parse
                // errors end up here.
                error = ERROR_NETWORK;
            }
            // Trace for a 200 reply without ERROR_CODE: getLong returns 0, so onResult is called.
            // For a 500 reply, text stays null and the code is 500.
            final ApiResponse response = text == null ? null : new ApiResponse(text);
            final int code = response == null ? error : (int) response.getLong("ERROR_CODE");
            mainHandler.post(() -> {
                if (code != 0) {
                    callback.onError(tag, code);
                } else {
                    callback.onResult(tag, response);
                }
            });
        });
    }
}
