/*
 * Provides shared helpers for the library: level-filtered logging, conversion between hex text and
 * bytes, and an asynchronous check of the installed agent app's version against a remote server.
 * requestVersionCheck starts VersionCheckAsyncTask. Its background step builds a URL from the
 * server type chosen by setVersionCheckServerType and the agent's installed versionName, then
 * fetches the response over HTTP. Its main-thread step parses the response, compares versions and
 * hands a JSON result to the VersionCheckListener. The static LOG_LEVEL, LOG_TAG and mServerType
 * are shared by every caller, so the setters should run before the calls they are meant to affect.
 */
package com.priralio.usimlib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class TsmUtil {
    /**
     * Minimum priority a message needs in order to be written. With the default ERROR only the
     * loge overloads produce output, because Android's priority constants rise from VERBOSE up to
     * ERROR.
     */
    static int LOG_LEVEL = Log.ERROR;
    /**
     * Logcat tag used for every message; the per-call tag argument is only prefixed to the message
     * text.
     */
    static String LOG_TAG = "UsimLib";

    /**
     * These codes are what the listener receives under the resultCode key.
     */
    public static final int VERSION_CODE_ERROR = 1000; // 버전체크 에러
    public static final int VERSION_CODE_LATEST = 1001; // 최신버전
    public static final int VERSION_CODE_REQUIRE = 1002; // 필수업데이트 (major)
    public static final int VERSION_CODE_SELECTION = 1003; // 선택업데이트 (minor, patch)
    public static final int VERSION_CODE_NOT_INSTALLED = 1004; // 미설치

    /**
     * Chosen through setVersionCheckServerType; any value other than VERIFICATION or DEVELOPMENT
     * selects the production host.
     */
    public static final int SERVER_PRODUCTION = 0; // 상용서버
    public static final int SERVER_VERIFICATION = 1; // 검증서버
    public static final int SERVER_DEVELOPMENT = 2; // 개발서버

    /**
     * Uppercase digits indexed by a nibble value from 0 to 15, so bytesToHex always emits
     * uppercase.
     */
    static final char[] hexDigits =
            {'0', '1', '2', '3', '4', '5', '6', '7',
                    '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Package whose installed versionName is both sent to the server and compared with the
     * server's answer.
     */
    static final String TSM_PROXY_PKG_NAME = "com.priralio.tsmproxy";

    /**
     * Read only when the URL is built in the background step, so it must be set before
     * requestVersionCheck to apply to that request.
     */
    private static int mServerType;

    /**
     * 에러로그를 출력한다.
     *
     * @param tag 태그
     * @param msg 메시지
     */
    static void loge(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    /**
     * 에러로그를 출력한다.
     *
     * @param tag 태그
     * @param msg 메시지
     * @param e exception
     */
    static void loge(String tag, String msg, Throwable e) {
        log(Log.ERROR, tag, msg, e);
    }

    /**
     * 경고로그를 출력한다.
     *
     * @param tag 태그
     * @param msg 메시지
     */
    static void logw(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    /**
     * 경고로그를 출력한다.
     *
     * @param tag 태그
     * @param msg 메시지
     * @param e exception
     */
    static void logw(String tag, String msg, Throwable e) {
        log(Log.WARN, tag, msg, e);
    }

    /**
     * 정보로그를 출력한다.
     *
     * @param tag 태그
     * @param msg 메시지
     */
    static void logi(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    /**
     * 정보로그를 출력한다.
     *
     * @param tag 태그
     * @param msg 메시지
     * @param e exception
     */
    static void logi(String tag, String msg, Throwable e) {
        log(Log.INFO, tag, msg, e);
    }

    /**
     * 디버그로그를 출력한다.
     *
     * @param tag 태그
     * @param msg 메시지
     */
    static void logd(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    /**
     * 디버그로그를 출력한다.
     *
     * @param tag 태그
     * @param msg 메시지
     * @param e exception
     */
    static void logd(String tag, String msg, Throwable e) {
        log(Log.DEBUG, tag, msg, e);
    }

    /**
     * verbose 로그를 출력한다.
     *
     * @param tag 태그
     * @param msg 메시지
     */
    static void logv(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    /**
     * verbose 로그를 출력한다.
     *
     * @param tag 태그
     * @param msg 메시지
     * @param e exception
     */
    static void logv(String tag, String msg, Throwable e) {
        log(Log.VERBOSE, tag, msg, e);
    }

    /**
     * 로그를 출력한다.
     *
     * @param logLevel 로그 레벨
     * @param tag 태그
     * @param msg 메시지
     */
    static void log(int logLevel, String tag, String msg) {
        // Every accepted message is written with Log.v whatever its level; the level only decides
        // whether it passes the LOG_LEVEL filter.
        if (logLevel >= LOG_LEVEL)
            Log.v(LOG_TAG, tag + ", " + msg);
    }

    /**
     * 로그를 출력한다.
     *
     * @param logLevel 로그 레벨
     * @param tag 태그
     * @param msg 메시지
     * @param e exception
     */
    static void log(int logLevel, String tag, String msg, Throwable e) {
        // Same filter as the overload above; Log.v appends the throwable's stack trace to the
        // output.
        if (logLevel >= LOG_LEVEL)
            Log.v(LOG_TAG, tag + ", " + msg, e);
    }


    /**
     * Parses hex text into bytes, skipping spaces, tabs and newlines between pairs and accepting
     * both letter cases; any other character throws a RuntimeException. For example "0A 1b"
     * becomes {0x0A, 0x1B}.
     */
    static byte[] hexToBytes(final String str) {
        final char[] src = str.toCharArray();
        // Upper bound on the output size, since each byte needs at least two characters; the array
        // is trimmed to the filled count at the end.
        final byte[] res = new byte[src.length / 2];
        int i = 0;
        int len = src.length;
        int j = 0;
        while (j < len) {
            int a = src[j++];

            if (a == ' ' || a == '\t' || a == '\n') {
                continue;
            }

            int b = -1;

            if ('0' <= a && a <= '9') {
                // The first digit is shifted into bits 4 to 7, and the next digit is added below
                // it as the low nibble.
                b = (a - '0') << 4;
            } else if ('a' <= a && a <= 'f') {
                b = (a - 'a' + 10) << 4;
            } else if ('A' <= a && a <= 'F') {
                b = (a - 'A' + 10) << 4;
            } else {
                throw new RuntimeException("invalid digit");
            }

            a = src[j++];

            // whitespace in place of the low nibble drops the pair
            if (a == ' ' || a == '\t' || a == '\n') {
                continue;
            }

            if ('0' <= a && a <= '9') {
                b += a - '0';
            } else if ('a' <= a && a <= 'f') {
                b += a - 'a' + 10;
            } else if ('A' <= a && a <= 'F') {
                b += a - 'A' + 10;
            } else {
                throw new RuntimeException("invalid digit");
            }

            res[i++] = (byte) b;
        }

        // Copies out only the i bytes actually decoded, dropping the slack left by skipped
        // whitespace.
        byte[] ret = new byte[i];
        System.arraycopy(res, 0, ret, 0, i);
        return ret;
    }

    static String bytesToHex(final byte[] data) {
        return bytesToHex(data, 0, data.length);
    }

    /**
     * Encodes length bytes starting at offset as two uppercase hex characters each; a null array
     * gives an empty string.
     */
    static String bytesToHex(final byte[] data, final int offset, final int length) {
        if (data == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(length * 2);
        for (int i = offset; i < offset + length; i++) {
            // Masking with 0xff removes sign extension, so byte -1 becomes 255 and prints as FF
            // instead of producing a negative index.
            int v = data[i] & 0xff;
            builder.append(hexDigits[(v >>> 4)]);
            builder.append(hexDigits[v & 0xf]);
        }
        return builder.toString();
    }

    /**
     * Logs an error and returns null when the package is not installed.
     */
    private static PackageInfo getPackageInfo(Context context, String name) {
        try {
            return context.getPackageManager().getPackageInfo(name, 0);
        } catch (PackageManager.NameNotFoundException e) {
            TsmUtil.loge(LOG_TAG, "NameNotFoundException", e);
        }
        return null;
    }

    private static String getPackageVersionName(Context context, String name) {
        PackageInfo packageInfo = getPackageInfo(context, name);
        // onPostExecute reads an empty string here as meaning the agent is not installed.
        return (packageInfo != null) ? packageInfo.versionName : "";
    }

    private static String getServerVersionCheckUrl(Context context) {
        String serverHost;
        switch (mServerType) {
            case SERVER_VERIFICATION:
                serverHost = "https://203.0.113.1:13443";
                break;
            case SERVER_DEVELOPMENT:
                serverHost = "http://203.0.113.2:12443";
                break;
            default:
                serverHost = "https://version-check.example:13443";
        }
        // The agent's versionName has its dots stripped for the query, so 1.2.3 is sent as 123.
        return serverHost + "/tsm/common/version?tsm_agent=PHONE;9999;com.priralio.tsmlibtest;APP_KEY_PLACEHOLDER&agent_version="
                + getPackageVersionName(context, TSM_PROXY_PKG_NAME).replace(".", "");
    }

    /**
     * Runs the HTTP request off the main thread, then interprets the reply and delivers the result
     * to the listener on the main thread.
     */
    static class VersionCheckAsyncTask extends AsyncTask {
        Context mContext;
        VersionCheckListener mVersionCheckListener;

        @Override
        protected Object doInBackground(Object[] objects) {
            String line;
            String urlString;
            InputStream inputStream = null;
            BufferedReader bufferedReader = null;
            HttpURLConnection urlConnection = null;

            try {
                // Arguments arrive by position: the Context first and the listener second,
                // matching the order requestVersionCheck passes them.
                mContext = (Context) objects[0];
                mVersionCheckListener = (VersionCheckListener) objects[1];

                urlString = getServerVersionCheckUrl(mContext);

                TsmUtil.logd(LOG_TAG, "model: " + Build.MODEL);
                TsmUtil.logd(LOG_TAG, "version: " + Build.VERSION.RELEASE);
                TsmUtil.logd(LOG_TAG, "url: " + urlString);

                URL url = new URL(urlString);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                // Connect and read timeouts are both 10 seconds (1000 * 10 ms).
                urlConnection.setConnectTimeout(1000 * 10);
                urlConnection.setReadTimeout(1000 * 10);

                StringBuilder stringBuilder = new StringBuilder();
                // On a non-200 status the body is not read and an empty string is returned.
                // Parsing that string later fails, and the request is reported as
                // VERSION_CODE_ERROR.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = urlConnection.getInputStream();
                    bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                    while ((line = bufferedReader.readLine()) != null) {
                        // Lines are joined without their line breaks.
                        stringBuilder.append(line);
                    }
                }
                return stringBuilder.toString();
            } catch (Exception e) {
                TsmUtil.loge(LOG_TAG, "error: " + e.getMessage(), e);
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
                if (inputStream != null) try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
                if (bufferedReader != null) try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }
            // Reached only after an exception. Parsing this null result also fails, so it ends in
            // VERSION_CODE_ERROR as well.
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            String resData = (String) o;
            TsmUtil.logd(LOG_TAG, "res: " + resData);

            JSONObject resJsonObject = new JSONObject();
            try {
                // The response is parsed before the installation check, so a failed or empty
                // response reports VERSION_CODE_ERROR even when the agent is missing.
                JSONObject jsonObject = new JSONObject(resData);

                String agentVersion;
                String localAgentVersion = getPackageVersionName(mContext, TSM_PROXY_PKG_NAME);
                if (localAgentVersion.isEmpty()) {
                    resJsonObject.put("resultCode", VERSION_CODE_NOT_INSTALLED);
                } else if (jsonObject.has("header") && jsonObject.has("body")) {
                    JSONObject headerJsonObject = (JSONObject) jsonObject.get("header");
                    JSONObject bodyJsonObject = (JSONObject) jsonObject.get("body");
                    if (headerJsonObject.has("result_code")
                            && bodyJsonObject.has("agent_version")) {
                        final String resultCode = headerJsonObject.getString("result_code");
                        // Only the server code 0000 counts as success; any other code is passed
                        // back in resultMsg.
                        if (resultCode.equals("0000")) {
                            agentVersion = bodyJsonObject.getString("agent_version");
                            // Versions are compared as major.minor.patch integers. Server 2.0.0
                            // against local 1.9.9 gives VERSION_CODE_REQUIRE, server 1.2.0 against
                            // local 1.1.5 gives VERSION_CODE_SELECTION, and equal versions give
                            // VERSION_CODE_LATEST. A missing field or a non-numeric part throws
                            // once it is reached and is reported as VERSION_CODE_ERROR.
                            if ((Integer.parseInt(agentVersion.split("\\.")[0])) > (Integer.parseInt(localAgentVersion.split("\\.")[0]))) {
                                resJsonObject.put("resultCode", VERSION_CODE_REQUIRE);
                            } else if (((Integer.parseInt(agentVersion.split("\\.")[1])) > (Integer.parseInt(localAgentVersion.split("\\.")[1])))
                                    || ((Integer.parseInt(agentVersion.split("\\.")[2])) > (Integer.parseInt(localAgentVersion.split("\\.")[2])))) {
                                resJsonObject.put("resultCode", VERSION_CODE_SELECTION);
                            } else {
                                resJsonObject.put("resultCode", VERSION_CODE_LATEST);
                            }
                        } else {
                            resJsonObject.put("resultCode", VERSION_CODE_ERROR);
                            resJsonObject.put("resultMsg", "server result code: " + resultCode);
                        }
                    } else {
                        resJsonObject.put("resultCode", VERSION_CODE_ERROR);
                        resJsonObject.put("resultMsg", "require value empty");
                    }
                } else {
                    resJsonObject.put("resultCode", VERSION_CODE_ERROR);
                    resJsonObject.put("resultMsg", "require value empty");
                }
            } catch (Exception e) {
                // Any exception, such as a JSON parse failure or a malformed version, ends here
                // with the exception message as resultMsg.
                TsmUtil.loge(LOG_TAG, "version check failed: " + e.getMessage(), e);
                try {
                    resJsonObject.put("resultCode", VERSION_CODE_ERROR);
                    resJsonObject.put("resultMsg", e.getMessage());
                } catch (JSONException ex) {
                    TsmUtil.loge(LOG_TAG, "version check failed: " + ex.getMessage(), e);
                }
            }
            // The listener is called on every path through this method with whatever result object
            // was assembled.
            mVersionCheckListener.onVersionCheck(resJsonObject);
        }
    }

    /**
     * Opens the market page of the USIM Agent application
     *
     * @param context
     */
    public static void installUsimAgent(Context context) {
        // Opens the store listing for the agent package through a market: URI. If no app can
        // handle it, the exception is logged instead of propagating.
        Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + TSM_PROXY_PKG_NAME));
        try {
            context.startActivity(launchIntent);
        } catch (Exception e) {
            loge("Payment", e.getMessage());
        }
    }

    /**
     * 버전체크
     *
     * @param context
     * @param callback
     */
    public static void requestVersionCheck(Context context, VersionCheckListener callback) {
        // Returns immediately, and the result arrives later through the callback on the main
        // thread. The argument order must stay context first, then callback.
        new VersionCheckAsyncTask().execute(context, callback);
    }

    /**
     * Request version check callback
     */
    public interface VersionCheckListener {
        void onVersionCheck(JSONObject jsonObject);
    }

    /**
     * Sets log tag
     *
     * @param tag is the tag to set
     */
    public static void setLogTag(String tag) {
        LOG_TAG = tag;
    }

    /**
     * Sets log level
     *
     * @param logLevel is the level to set
     */
    public static void setLogLevel(int logLevel) {
        // Expects one of the android.util.Log priority constants; messages below that priority are
        // dropped.
        LOG_LEVEL = logLevel;
    }

    /**
     * Sets version check server
     *
     * @param server is the server type to set
     */
    public static void setVersionCheckServerType(int server) {
        // Takes effect for requests whose background step starts after this call.
        mServerType = server;
    }

}
