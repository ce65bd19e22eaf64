/*
 * Builds a JSON error report about the device and its push setup and posts it to a log server
 * through Volley. getInstance must run first, because it creates the shared instance and request
 * queue and stores the Context that sendErrorLog reads for preferences and push configuration.
 * reportError starts a report with a retry count of zero. sendErrorLog fills the JSON and wraps it
 * in a form map, and post queues a POST carrying that map. No request is made while the
 * LOG_SERVER_URL preference is empty.
 */
package app.callback;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.push.CallerLogger;
import app.push.UserProfile;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import prefs.PushPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import push.PushHandler;

public class LogUploader {
    static LogUploader instance;
    static RequestQueue requestQueue;
    static Context context;
    final int maxRetries = 2;

    /**
     * The request queue is built from the first Context only, while every call replaces the shared
     * context.
     */
    public static LogUploader getInstance(final Context c) {
        if (instance == null) {
            instance = new LogUploader();
            requestQueue = Volley.newRequestQueue(c);
        }

        // Reports use whichever Context was passed most recently.
        context = c;
        return instance;

    }

    /**
     * Each field is read from preferences, the push handler or Build, and the whole object goes
     * out as one "log" form field.
     */
    private void sendErrorLog(String desc, int retryCount) {

        JSONObject json = new JSONObject();
        HashMap<String, String> param = new HashMap<String, String>();
        try {
            UserProfile userProfile = PushHandler.getInstance().getPushConfig(context);
            Date currentTime = new Date(System.currentTimeMillis());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd, HH:mm:ss");

            json.put("lib-version", "5.1.2.15, (2024.08.06)");
            json.put("deviceid", PushPrefs.getDeviceId(context));
            json.put("cuid", PushHandler.getInstance().getCuid(context));
            json.put("psid", PushHandler.getInstance().getPsid(context));
            json.put("pushtype", userProfile.getUserId());
            json.put("policy", userProfile.getRole());
            json.put("model", Build.MODEL);
            json.put("OS-version", Build.VERSION.SDK_INT);
            json.put("time", formatter.format(currentTime).toString());
            json.put("retry count :", "" + retryCount);
            json.put("error", "" + desc);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            try {
                // Passing 1 indents each nesting level by one space.
                param.put("log", json.toString(1));
            } catch (Exception E) {

            }
            // The empty default means a missing preference skips sending instead of posting to a
            // bare path.
            String serverURL = PushPrefs.getStringOrDefault("LOG_SERVER_URL", context, "");

            if (!TextUtils.isEmpty(serverURL)) {
                ResponseCallback cb = new ResponseCallback() {

                };
                // The suffix is appended directly, so a stored base of ".../" yields
                // ".../putAppLog.ctl", and a base without a trailing slash fuses the two.
                post(serverURL + "putAppLog.ctl", param, cb);
            }
        }
    }

    public void post(final String url, final HashMap<String, String> param, final ResponseCallback callback) {
        CallerLogger.info(url + param.toString());

        StringRequest reqeust = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            // Volley form-encodes this map as the POST body.
            @Override
            protected Map<String, String> getParams() {
                return param;
            }

        };

        // The timeout is 10000 * 6 = 60000 ms with zero retries, so each report is attempted once
        // and waits up to a minute.
        reqeust.setRetryPolicy(new DefaultRetryPolicy(
                10000 * 6,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(reqeust);
    }

    /**
     * The retry count is zero and is sent as the string "0".
     */
    public void reportError(String desc) {
        sendErrorLog(desc, 0);
    }

}
