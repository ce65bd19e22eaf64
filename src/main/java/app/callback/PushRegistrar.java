/*
 * Turns push-service actions into HTTP POSTs to a receiver server and reports each outcome as a
 * map of strings. executeAction picks one of the private request methods by an action code and
 * runs it in an AsyncTask on a shared thread pool. It then hands a copy of the result map to the
 * subclass's onResult on a new thread. Most requests first get an auth key through requestAuthKey
 * or requestTmpAuthKey, which reuse a key stored in PushPrefs, then post form parameters and fold
 * the JSON reply into RESULT_CODE, RESULT_MSG and BODY through parseResult. Successful
 * registrations write PSIDs, the CUID and the UPNS server address back into PushPrefs and may tell
 * UPNSJobService to reconnect, while the authKey field and the static runningTask and retryCount
 * are shared by every action.
 */
package app.callback;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.push.AccountInfo;
import app.push.AppLogger;
import app.push.CallerLogger;
import app.push.PersonalInfo;
import app.push.PushConfig;
import app.push.PushRegistration;
import app.net.HttpClient;
import pushutil.DateCalculator;
import prefs.PushPrefs;
import push.PushManager;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import m.client.push.library.service.UPNSJobService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the public entry points and the onResult callback declared abstract at the
 * end; this class holds the request logic and the dispatch in executeAction.
 */
public abstract class PushRegistrar {
    private static final String TAG = "d";
    /**
     * Set only for UPNS_REGISTER_ALL tasks and cleared once their result has been delivered or the
     * auth-retry path ends, so it shows whether a combined registration is still in flight; being
     * static, it is shared by every instance.
     */
    public static AsyncTask<Void, Void, Void> runningTask;
    /**
     * Shared by all instances and tasks. doInBackground re-runs an action on an auth error only
     * while this is below 1 and raises it after queuing the re-run; the next task that finishes
     * with it at 1 or more resets it to 0.
     */
    static int retryCount = 0;
    static Executor executor;

    static {
        // Five core threads, at most 50, 60 seconds idle time; with an unbounded
        // LinkedBlockingQueue a ThreadPoolExecutor adds no threads beyond the core size, so at
        // most five requests run at once and the rest wait in the queue.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 50, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Lets even core threads end after 60 idle seconds, so an idle app keeps no pool threads
        // alive.
        executor.allowCoreThreadTimeOut(true);
        PushRegistrar.executor = executor;
    }

    /**
     * Newest task started by this instance; set before execution and cleared after onResult runs
     * or when a retried run ends.
     */
    private AsyncTask<Void, Void, Void> task;
    /**
     * Attempts registerService makes before it reports 600; registerServiceAndUser takes its own
     * count from PushConfig instead.
     */
    private final int maxRetry = 2;
    /**
     * Base backoff in milliseconds; both retry loops add a random 0 to 999 ms to it before the
     * first wait.
     */
    private final int initialDelay = 2000;
    /**
     * Cap on the doubled backoff, applied only in registerServiceAndUser's loop.
     */
    private final int maxDelay = 120000;
    private final Random random = new Random();
    /**
     * Key from the latest requestAuthKey or requestTmpAuthKey call, sent as AUTHKEY by every
     * request of this instance; methods that only log a failed key request send whatever value is
     * left here from an earlier call.
     */
    private String authKey = "";

    // action codes handled by executeAction
    public final int UPNS_CHECK_REGISTER = 0;
    public final int UPNS_REGIST_SERVICE = 1;
    public final int UPNS_REREGIST_SERVICE = 2;
    public final int UPNS_DELETE_SERVICE = 3;
    public final int UPNS_REGIST_USER = 4;
    public final int UPNS_UNREGIST_USER = 5;
    public final int UPNS_SEND_ACK = 6;
    public final int UPNS_RECEIVE_PUSH = 7;
    public final int UPNS_SEND_MESSAGE = 8;
    public final int UPNS_GET_CONFIGURATION = 9;
    public final int UPNS_REGIST_USERGROUP = 10;
    public final int UPNS_DELETE_USERGROUP = 11;
    /**
     * This code makes no request; executeAction just reports 200 and SUCCESS for it.
     */
    public final int UPNS_CONNECT_SUCCESS = 12;
    /**
     * Besides running registerServiceAndUser, this code makes executeAction publish the task in
     * runningTask.
     */
    public final int UPNS_REGISTER_ALL = 13;
    public final int UPNS_INIT_BADGE_NO = 14;
    public final int UPNS_APP_ALIVE = 15;
    public final int UPNS_REALLOCATE_UPNS = 16;

    public PushRegistrar()
    {
    }


    /**
     * Asks the receiver server to move this device to another UPNS server and stores the address
     * it returns in UPNS_SERVER_URL. The result starts as 200/SUCCESS. A failed key request marks
     * 400 but the request is still sent with the old authKey, and a parsed reply then overwrites
     * that code. Any failure while posting or reading the reply ends as 600.
     */
    private Map<String, String> reallocateUpns(Context a)
    {
        // RECEIVER_SERVER_URL is used as a plain prefix, so the stored value must already end
        // where the endpoint name can be appended.
        String requestUrl = PushPrefs.getString("RECEIVER_SERVER_URL", a) + "reAllocateUpns.ctl";
        String type = PushPrefs.getString("API_TYPE", a);

        Map map = new HashMap();
        map.put("RESULT_CODE", "200");
        map.put("RESULT_MSG", "SUCCESS");

        String cuid;
        String psid;


        {
            cuid = PushPrefs.getString("CUID", a);
            // An empty stored CUID is passed to requestAuthKey as GUEST; requestAuthKey itself
            // replaces it with TMP0GUEST when the PSID is empty.
            if (TextUtils.isEmpty(cuid)) {
                cuid = "GUEST";
            }

            // A missing API_TYPE falls back to UPNS, which also selects UPNS_PSID here and the
            // UPNS_AUTHKEY slot inside requestAuthKey.
            if (TextUtils.isEmpty(type)) {
                type = "UPNS";
            }

            try {
                psid = PushPrefs.getString(
                        type.equals("GCM") ? "GCM_PSID" : "UPNS_PSID",
                        a
                );

                String serverUrl = PushPrefs.getString("RECEIVER_SERVER_URL", a);

                this.authKey = requestAuthKey(a, cuid, psid, serverUrl, type);
            } catch (Exception e) {
                e.printStackTrace();
                map.put("RESULT_CODE", "400");
                {
                    StringBuilder newdata2 = new StringBuilder("인증키 요청 오류: ");
                    newdata2.append(e.getMessage());
                    map.put("RESULT_MSG", newdata2.toString());
                }
            }

            Map params = new HashMap();
            params.put("AUTHKEY", this.authKey);
            params.put("APP_ID", PushPrefs.getAppId(a));
            params.put("DEVICE_ID", PushPrefs.getDeviceId(a));
            params.put("PNSID", type);
            // UPNSIP and PORT start empty so the request carries both fields even when no address
            // is stored.
            params.put("UPNSIP", "");
            params.put("PORT", "");

            // the currently used UPNS address is sent along with the request
            String url;
            try{
                url = PushPrefs.getString("UPNS_SERVER_URL", a);
                if(!TextUtils.isEmpty(url)) {
                    String[] arr = url.replaceAll("tcp://", "").replaceAll("tcp//", "").split(":");
                    params.put("UPNSIP", arr[0]);
                    if(arr.length > 1){
                        params.put("PORT", arr[1]);
                    }
                }
            } catch (Exception e){
                AppLogger.error(TAG, e.getMessage());
                // A failure while splitting resets both fields to empty rather than sending a
                // partial address.
                params.put("UPNSIP", "");
                params.put("PORT", "");
            }

            String json;
            try {
                HttpClient httpClient = new HttpClient();
                httpClient.setTimeout(PushPrefs.getInt("KEY_RECEIVER_SERVER_TIMEOUT", a, 10000));
                json = httpClient.post(requestUrl, params, a);

                // parseResult copies the header code first, turning 0000 into 200; the Gson parse
                // below reads the same reply again for the fields it needs.
                parseResult(json, map);

                JsonObject p = new JsonParser().parse(json).getAsJsonObject();

                JsonObject header = p.getAsJsonObject("HEADER");
                JsonObject body = p.getAsJsonObject("BODY");

                String resultCode = header.get("RESULT_CODE").getAsString().trim();
                if(resultCode.equals("0000")) {
                    String upnsIp = null;
                    String port = null;
                    if(body.has("UPNSIP")) {
                        upnsIp = body.get("UPNSIP").getAsString();
                    }
                    if(body.has("PORT")) {
                        port = body.get("PORT").getAsString();
                    }

                    AppLogger.info(
                            "UPNS IP",
                            "tcp://" +  upnsIp + ":" + port
                    );

                    // The new address is written only when both parts are non-empty, so a reply
                    // missing either keeps the current UPNS_SERVER_URL.
                    if(!TextUtils.isEmpty(upnsIp) && !TextUtils.isEmpty(port)) {
                        PushPrefs.putString("UPNS_SERVER_URL", "tcp://" + upnsIp + ":" + port, a);
                    }
                } else {
                    map.put("RESULT_CODE", header.get("RESULT_CODE").getAsString().trim());
                    // Gson's toString on a string element keeps its JSON quotes, so RESULT_MSG
                    // holds the quoted server text; the quoted local messages elsewhere share that
                    // shape.
                    map.put("RESULT_MSG", header.get("RESULT_BODY").toString());
                }
            } catch (Exception e) {
                // A reply without HEADER, BODY or RESULT_CODE fails here with an exception and is
                // reported as 600 with a fixed quoted message.
                e.printStackTrace();
                map.put("RESULT_CODE", "600");
                StringBuilder newdata2 = new StringBuilder("\"");
                newdata2.append("서버 재할당 요청 오류");
                newdata2.append("\"");
                map.put("RESULT_MSG", newdata2.toString());
            }
        }

        return map;
    }

    /**
     * Reports the delivery status of one received push to rcv_register_send_result.ctl. Every
     * field comes from the PushRegistration except the device id, which comes from PushPrefs; no
     * auth key is requested. The stored RECEIVER_SERVER_URL is read with the object's own server
     * URL passed as the fallback.
     */
    private Map<String, String> registerSendResult(Context a, Object data)
    {
        PushRegistration user = (PushRegistration)data;
        String url = PushPrefs.getString("RECEIVER_SERVER_URL", a, user.getServerUrl())
                + "rcv_register_send_result.ctl";

        Map map = new HashMap();
        map.put("RESULT_CODE", "200");
        map.put("RESULT_MSG", "SUCCESS");

        {
            Map params = new HashMap();
            params.put("SEQNO", user.getSeqno());
            params.put("CUID", user.getCuid());
            params.put("APP_ID", user.getAppId());
            params.put("PSID", user.getPsid());
            params.put("PNSID", user.getPushMode());
            params.put("SENDDATE", user.getSendDate());
            params.put("SENDERCODE", user.getSenderCode());
            params.put("MESSAGEUNIQUEKEY", user.getMessageUniqueKey());
            params.put("STATUS_KIND", user.getStatusKind());
            params.put("DB_IN", user.getDbIn());
            params.put("DEVICE_ID", PushPrefs.getDeviceId(a));
            params.put("BADGENO", user.getBadgeNo());
            params.put("KEY_PUSH_KEY", user.getPushKey());
            String json;
            try {
                HttpClient httpClient = new HttpClient();
                httpClient.setTimeout(PushPrefs.getInt("KEY_RECEIVER_SERVER_TIMEOUT", a, 10000));
                json = httpClient.post(url, params, a);

                // A reply without a HEADER object makes parseResult throw a NullPointerException,
                // which lands in the general catch as 600.
                parseResult(json, map);
            } catch (IOException e) {
                e.printStackTrace();
                // A network failure is reported as 300 with the exception's message, unquoted
                // here.
                map.put("RESULT_CODE", "300");
                map.put("RESULT_MSG", e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                map.put("RESULT_CODE", "600");
                map.put("RESULT_MSG", "\"읽음 확인 오류 발생\"");
            }
        }

        return map;
    }

    /**
     * Removes the current user from the group whose key is passed as data, cast to String.
     * API_TYPE picks the stored PSID and the CUID; a failed key request returns 400 at once
     * without posting to rcv_delete_usergroup_user.ctl.
     */
    private Map<String, String> deleteUsergroupUser(Context a, Object data)
    {
        String groupKey = (String)data;
        String serverUrl = PushPrefs.getString("RECEIVER_SERVER_URL", a, "");
        String requestUrl = serverUrl + "rcv_delete_usergroup_user.ctl";
        String cuid;
        String psid;
        Map map = new HashMap();

        map.put("RESULT_CODE", "200");
        map.put("RESULT_MSG", "SUCCESS");

        {
            String type = PushPrefs.getString("API_TYPE", a);
            psid = PushPrefs.getString(type.equals("GCM") ? "GCM_PSID" : "UPNS_PSID", a);
            // The CUID is looked up through PushPrefs.getCuid for the same API type, with an empty
            // string as the second argument.
            cuid = PushPrefs.getCuid(a, "", type);

            try {
                this.authKey = requestAuthKey(a, cuid, psid, serverUrl, type);
            } catch (Exception e) {
                map.put("RESULT_CODE", "400");
                StringBuilder newdata = new StringBuilder("인증키 요청 오류: ");
                newdata.append(e.getMessage());
                map.put("RESULT_MSG", newdata.toString());

                return map;
            }

            Map params;
            String json;
            try {
                params = new HashMap();
                params.put("AUTHKEY", this.authKey);
                params.put("CUID", cuid);
                params.put("PSID", psid);
                params.put("GROUPSEQ", groupKey);

                HttpClient httpClient = new HttpClient();
                httpClient.setTimeout(PushPrefs.getInt("KEY_RECEIVER_SERVER_TIMEOUT", a, 10000));
                json = httpClient.post(requestUrl, params, a);

                parseResult(json, map);
            } catch (IOException e) {
                // IOException messages stay unquoted in this method, unlike the quoted messages
                // most other methods produce.
                map.put("RESULT_CODE", "300");
                StringBuilder newdata = new StringBuilder();
                newdata.append(e.getMessage());
                map.put("RESULT_MSG", newdata.toString());
            } catch (Exception e) {
                e.printStackTrace();
                map.put("RESULT_CODE", "600");
                StringBuilder newdata = new StringBuilder();
                newdata.append("\"사용자 그룹 해제 오류 발생\"");
                map.put("RESULT_MSG", newdata.toString());
            }
        }

        return map;
    }

    /**
     * Registers the device's push token with rcv_register_service.ctl, trying up to maxRetry
     * times. On success it stores the PSID and a date prefix, may update the UPNS address and
     * trigger a reconnect, stores the CUID and puts the AUTHKEY from the reply into the result. A
     * non-0000 header ends the loop at once; only exceptions are retried.
     */
    private Map<String, String> registerService(Context a, Object data)
    {
        AccountInfo user = (AccountInfo)data;

        Map map = new HashMap();
        map.put("RESULT_CODE", "200");
        map.put("RESULT_MSG", "SUCCESS");

        // Only GCM must bring a token up front; an empty UPNS PSID is accepted because a
        // successful reply supplies newPsid, which is stored below.
        if (TextUtils.isEmpty(user.getPsid()) && user.getPushType().equals("GCM")) {
            map.put("RESULT_CODE", "600");
            map.put("RESULT_MSG", "\"token is empty\"");
            return map;
        }

        AppLogger.info(TAG, "registering device (regId = " + user.getPsid() + ")");
        String serverUrl = PushPrefs.getString("RECEIVER_SERVER_URL", a, user.getServerUrl());
        String requestUrl = serverUrl + "rcv_register_service.ctl";

        String cuid = user.getCuid();
        // With no CUID or no PSID the key is requested and the registration sent as GUEST;
        // requestAuthKey further turns an empty PSID into TMP0GUEST for the key request.
        if (TextUtils.isEmpty(cuid) || TextUtils.isEmpty(user.getPsid())) {
            cuid = "GUEST";
        }

        try {
            this.authKey = requestAuthKey(a, cuid, user.getPsid(), serverUrl, user.getPushType());
        } catch (Exception e) {
            // 400 here is what lets executeAction clear the stored key and run the action once
            // more.
            map.put("RESULT_CODE", "400");
            map.put("RESULT_MSG", "인증키 오류: " + e.getMessage());
            return map;
        }

        // a non-GCM client that already has a token skips the server registration
        if (!user.getPushType().equals("GCM") && user.getPsid() != null && !user.getPsid().equals("")) {
            map.put("RESULT_CODE", "200");
            map.put("RESULT_MSG", "SUCCESS");
            map.put("AUTHKEY", this.authKey);
            PushManager.getInstance().clearNotifications(a);
            return map;
        }

        Map params = new HashMap();
        params.put("AUTHKEY", this.authKey);
        params.put("APP_ID", user.getAppId());
        params.put("CUID", cuid);
        params.put("DEVICE_ID", user.getDeviceId());
        params.put("DEVICE_TYPE", user.getDeviceType());
        params.put("PNSID", user.getPushType());
        params.put("PSID", user.getPsid());
        params.put("KEY_DUMY", user.getDummyKey());
        params.put("CNAME", user.getCname());

        try {
            // Device model, SDK level and app version are filled in together; if any of them
            // throws, all three are sent as UNKNOWN.
            params.put("DEVICE_MD", Build.MODEL);
            params.put("OS_VER", String.valueOf(Build.VERSION.SDK_INT));
            params.put("APP_VER", PushPrefs.getAppVersion(a));
        } catch (Exception e) {
            params.put("DEVICE_MD", "UNKNOWN");
            params.put("OS_VER", "UNKNOWN");
            params.put("APP_VER", "UNKNOWN");
        }

        // The first wait lies between 2000 and 2999 ms. With maxRetry at 2 a failed first attempt
        // sleeps once, and a failed second attempt reports 600, so the doubled delay is never
        // used.
        long delay = this.random.nextInt(1000) + this.initialDelay;
        for (int attempt = 1; attempt <= this.maxRetry; attempt++) {
            try {
                AppLogger.debug(TAG, "Attempt #" + attempt + " to register");
                HttpClient httpClient = new HttpClient();
                httpClient.setTimeout(PushPrefs.getInt("KEY_RECEIVER_SERVER_TIMEOUT", a, 10000));
                String json = httpClient.post(requestUrl, params, a);
                AppLogger.debug(TAG, "#### 푸쉬서비스 등록 요청 응답값:" + json);

                parseResult(json, map);

                JsonObject p = new JsonParser().parse(json).getAsJsonObject();

                JsonObject header = p.getAsJsonObject("HEADER");
                JsonArray body = p.getAsJsonArray("BODY");
                // The trimmed code is compared, while the untrimmed code is what is written to the
                // result.
                if (!header.get("RESULT_CODE").getAsString().trim().equals("0000")) {
                    map.put("RESULT_CODE", header.get("RESULT_CODE").getAsString());
                    map.put("RESULT_MSG", header.get("RESULT_BODY").toString());
                    break;
                }

                // BODY is an array here and its first element must carry AUTHKEY and PSID; a
                // missing element or field throws and counts as a failed attempt.
                JsonObject bodyJson = body.get(0).getAsJsonObject();
                String uAuthKey = bodyJson.get("AUTHKEY").getAsString();
                String newPsid = bodyJson.get("PSID").getAsString();

                DateCalculator dc = new DateCalculator();
                if (user.getPushType().equals("GCM")) {
                    // For GCM the token the caller sent is stored, not the PSID from the reply.
                    PushPrefs.putString("GCM_PSID", user.getPsid(), a);
                    PushPrefs.putString("0", dc.getDate().substring(0, 8), a);
                } else if (PushPrefs.isUpnsType(user.getPushType())) {
                    // The previous UPNS PSID is read before being overwritten so the reconnect
                    // choice below can tell whether the server assigned a different one.
                    String upreRegId = PushPrefs.getString("UPNS_PSID", a.getApplicationContext(), null);
                    PushPrefs.putString("UPNS_PSID", newPsid, a.getApplicationContext());
                    PushPrefs.putString("0", dc.getDate().substring(0, 8), a);

                    String upnsIp = null;
                    String port = null;
                    String preUpnsIp = null;
                    String prePort = null;

                    if (bodyJson.has("UPNSIP")) {
                        upnsIp = bodyJson.get("UPNSIP").getAsString();
                    }
                    if (bodyJson.has("PORT")) {
                        port = bodyJson.get("PORT").getAsString();
                    }
                    if (bodyJson.has("PRE_UPNSIP")) {
                        preUpnsIp = bodyJson.get("PRE_UPNSIP").getAsString();
                    }
                    if (bodyJson.has("PRE_PORT")) {
                        prePort = bodyJson.get("PRE_PORT").getAsString();
                    }

                    AppLogger.info(
                            "UPNS IP",
                            "upnServerUrl tcp://" + upnsIp + ":" + port
                    );
                    AppLogger.info(
                            "UPNS IP",
                            "preUpnServerUrl tcp://" + preUpnsIp + ":" + prePort
                    );
                    if (upnsIp != null && port != null) {
                        String lastUpnsIp = upnsIp.replaceAll("tcp://", "").replaceAll("tcp//", "");
                        String origin_upnServerUrl = PushPrefs.getString("UPNS_SERVER_URL", a, null);
                        String upnServerUrl = "tcp://" + lastUpnsIp + ":" + port;
                        PushPrefs.putString("UPNS_SERVER_URL", upnServerUrl, a);
                        String preUpnsIpServerUrl = "tcp://" + preUpnsIp + ":" + prePort;

                        // No address stored before means only notifications are cleared. Otherwise
                        // the cause is chosen in this order: CHANGED_PSID when an earlier PSID
                        // exists and differs from newPsid, then CHANGED_UPNS_URL when the address
                        // changed, else RECONNECT_IF_NECESSARY. A changed PSID wins even when the
                        // address changed too.
                        if (TextUtils.isEmpty(origin_upnServerUrl)) {
                            AppLogger.error("UPNS IP", "#### call startPushService");
                            PushManager.getInstance().clearNotifications(a);
                        } else if (!TextUtils.isEmpty(upreRegId) && !upreRegId.equals(newPsid)) {
                            AppLogger.error("UPNS IP", "#### call actionReconnect (CAUSE: CHANGED_PSID)");
                            UPNSJobService.getInstance().onConfigChanged(a, "CHANGED_PSID", preUpnsIpServerUrl);
                        } else if (!origin_upnServerUrl.equals(upnServerUrl)) {
                            AppLogger.error("UPNS IP", "#### call actionReconnect (CAUSE: CHANGED_UPNS_URL)");
                            UPNSJobService.getInstance().onConfigChanged(a, "CHANGED_UPNS_URL", preUpnsIpServerUrl);
                        } else {
                            AppLogger.error("UPNS IP", "#### call actionReconnect (CAUSE: RECONNECT_IF_NECESSARY)");
                            UPNSJobService.getInstance().onConfigChanged(a, "RECONNECT_IF_NECESSARY", preUpnsIpServerUrl);
                        }
                    }
                }

                // The CUID is stored whenever the push service's user name is not ALL; under ALL
                // it is stored only for non-GCM registrations.
                if (!PushManager.getInstance().getPushService(a).getUserName().equals("ALL")) {
                    PushPrefs.putString("CUID", user.getCuid(), a.getApplicationContext());
                } else if (!user.getPushType().equals("GCM")) {
                    PushPrefs.putString("CUID", user.getCuid(), a.getApplicationContext());
                }

                map.put("RESULT_CODE", "200");
                map.put("RESULT_MSG", "SUCCESS");
                map.put("AUTHKEY", uAuthKey);
                break;
            } catch (Exception e) {
                // On the last attempt the exception's message becomes a quoted 600 result and the
                // loop ends.
                if (attempt == this.maxRetry) {
                    map.put("RESULT_CODE", "600");
                    map.put("RESULT_MSG", "\"푸시 등록 오류가 발생: " + e.getMessage() + "\"");
                    break;
                }

                try {
                    Thread.sleep(delay);
                } catch (InterruptedException ie) {
                    // The interrupt flag is restored and 600 written, but the loop still goes on
                    // to the next attempt, whose outcome overwrites these values.
                    Thread.currentThread().interrupt();
                    map.put("RESULT_CODE", "600");
                    map.put("RESULT_MSG", "\"푸시 등록 오류가 발생\"");
                }

                // Doubling without a cap, e.g. 2400 becomes 4800.
                delay *= 2L;
            }
        }

        // Runs after every path that leaves the loop, success or failure, and empties this push
        // type's stored auth key so the next request fetches a fresh one; the early returns above
        // keep the stored key.
        PushPrefs.setAuthKey(a, user.getPushType().equals("GCM") ? "GCM_AUTHKEY" : "UPNS_AUTHKEY", "");
        return map;
    }

    /**
     * Unregisters this device's push service through rcv_delete_service.ctl. With no PSID given or
     * stored it returns 200/SUCCESS without contacting the server. On 0000 it empties the PSID of
     * this push type and writes 0 to the entry named 0. It empties the CUID only when the other
     * type's PSID is empty as well.
     */
    private Map<String, String> deleteService(Context a, Object data)
    {
        AccountInfo user = (AccountInfo)data;

        String psid = user.getPsid();
        // A missing PSID falls back to the stored one for the push type: UPNS_PSID unless the type
        // is GCM.
        if (TextUtils.isEmpty(psid)) {
            psid = PushPrefs.getString("UPNS_PSID", a);
            if (user.getPushType().equals("GCM")) {
                psid = PushPrefs.getString("GCM_PSID", a);
            }
        }

        String serverUrl = PushPrefs.getString("RECEIVER_SERVER_URL", a, user.getServerUrl());
        String requestUrl = serverUrl + "rcv_delete_service.ctl";
        String newdata;
        Map map = new HashMap();

        map.put("RESULT_CODE", "200");
        map.put("RESULT_MSG", "SUCCESS");


        if ( TextUtils.isEmpty(psid))
            return map;

        {
            try {
                this.authKey = requestAuthKey(a, user.getCuid(), psid, serverUrl, user.getPushType());
            } catch (Exception e) {
                map.put("RESULT_CODE", "400");
                newdata = "인증키 요청 오류: " +
                        e.getMessage();
                map.put("RESULT_MSG", newdata);

                return map;
            }

            Map params;
            String json;
            try {
                params = new HashMap();
                params.put("AUTHKEY", this.authKey);
                params.put("PSID", psid);
                params.put("APP_ID",user.getAppId());
                params.put("CUID", user.getCuid());
                params.put("DEVICE_ID", user.getDeviceId());
                // DEVICE_TYPE is sent as the fixed value A here, while the other requests send
                // user.getDeviceType().
                params.put("DEVICE_TYPE", "A");
                params.put("PNSID", user.getPushType());
                params.put("KEY_DUMY", user.getDummyKey());
                HttpClient httpClient = new HttpClient();
                httpClient.setTimeout(PushPrefs.getInt("KEY_RECEIVER_SERVER_TIMEOUT", a, 10000));
                json = httpClient.post(requestUrl, params, a);

                parseResult(json, map);

                JsonObject p = new JsonParser().parse(json).getAsJsonObject();

                JsonObject header = p.getAsJsonObject("HEADER");
                String resultCode = header.get("RESULT_CODE").getAsString().trim();
                if (resultCode.equals("0000")) {
                    if (user.getPushType().equals("GCM"))
                    {
                        PushPrefs.putString("0", "0", a);
                        PushPrefs.putString("GCM_PSID", "", a);
                        String delpsid = PushPrefs.getString("UPNS_PSID", a);
                        // Returns with the CUID kept while a UPNS PSID is still stored; the next
                        // branch does the same for a stored GCM PSID.
                        if (!delpsid.equals("")) {
                            return map;
                        }
                    }
                    else
                    {
                        PushPrefs.putString("0", "0", a);
                        PushPrefs.putString("UPNS_PSID", "", a);
                        String delcuid = PushPrefs.getString("GCM_PSID", a);
                        if (!delcuid.equals("")) {
                            return map;
                        }
                    }

                    // the CUID is cleared once no push service is left registered
                    PushPrefs.putString("CUID", "", a);
                } else {
                    // The server's untrimmed code replaces the 200 that parseResult may have
                    // written, and RESULT_BODY keeps its JSON quotes.
                    map.put("RESULT_CODE", header.get("RESULT_CODE").getAsString());
                    StringBuilder newdata1 = new StringBuilder();
                    newdata1.append(header.get("RESULT_BODY").toString());
                    map.put("RESULT_MSG", newdata1.toString());
                }

            } catch (IOException e) {
                // Network failures become 300 and any other failure 600, both with the exception
                // message wrapped in quotes.
                map.put("RESULT_CODE", "300");
                StringBuilder newdata1 = new StringBuilder();
                newdata1.append("\"");
                newdata1.append(e.getMessage());
                newdata1.append("\"");
                map.put("RESULT_MSG", newdata1.toString());
            } catch (Exception e) {
                map.put("RESULT_CODE", "600");
                StringBuilder newdata1 = new StringBuilder();
                newdata1.append("\"");
                newdata1.append(e.getMessage());
                newdata1.append("\"");
                map.put("RESULT_MSG", newdata1.toString());
            }
        }

        return map;
    }

    /**
     * Moves the device back to the GUEST user by posting to rcv_register_user.ctl with CUID GUEST
     * and empty KEY_DUMY and GROUPSEQ. The URL comes straight from user.getServerUrl(), not from
     * PushPrefs. A failed key request is only printed, and the post goes out with the authKey
     * already held. On 0000 the stored CUID becomes GUEST.
     */
    private Map<String, String> unregisterUser(
            Context a,
            Object data)
    {
        AccountInfo user = (AccountInfo)data;
        String psid = user.getPsid();
        // A missing PSID falls back to the stored one for the push type, as in deleteService.
        if (TextUtils.isEmpty(psid)) {
            psid = PushPrefs.getString("UPNS_PSID", a);
            if (user.getPushType().equals("GCM")) {
                psid = PushPrefs.getString("GCM_PSID", a);
            }
        }

        String url = user.getServerUrl() + "rcv_register_user.ctl";

        Map params;
        Map map = new HashMap();
        map.put("RESULT_CODE", "200");
        map.put("RESULT_MSG", "SUCCESS");

        try {
            this.authKey = requestAuthKey(a, user.getCuid(), psid, user.getServerUrl(), user.getPushType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            params = new HashMap();
            params.put("AUTHKEY", this.authKey);
            params.put("PSID", psid);
            params.put("APP_ID",user.getAppId());
            params.put("CUID", "GUEST");
            params.put("DEVICE_ID", user.getDeviceId());
            params.put("DEVICE_TYPE", user.getDeviceType());
            params.put("PNSID", user.getPushType());
            params.put("KEY_DUMY", "");
            params.put("GROUPSEQ", "");

            HttpClient httpClient = new HttpClient();
            httpClient.setTimeout(PushPrefs.getInt("KEY_RECEIVER_SERVER_TIMEOUT", a, 10000));
            String json = httpClient.post(url, params, a);

            parseResult(json, map);

            JsonObject p = new JsonParser().parse(json).getAsJsonObject();

            JsonObject header = p.getAsJsonObject("HEADER");
            String resultCode = header.get("RESULT_CODE").getAsString().trim();
            if (resultCode.equals("0000"))
            {
                DateCalculator dc = new DateCalculator();
                // GUEST is stored as the CUID and the first eight characters of dc.getDate() are
                // written to the entry named 0.
                PushPrefs.putString("CUID", "GUEST", a);
                PushPrefs.putString("0", dc.getDate().substring(0, 8), a);
                PushPrefs.putString("0", dc.getDate().substring(0, 8), a);
            }
            else
            {
                // A non-0000 reply keeps the server's trimmed code, so the caller sees the
                // server's own error code rather than 200.
                map.put("RESULT_CODE", header.get("RESULT_CODE").getAsString().trim());
                StringBuilder newdata2 = new StringBuilder();
                newdata2.append(header.get("RESULT_BODY").toString());
                map.put("RESULT_MSG", newdata2.toString());
            }
            // Logged on both branches, including when the server returned an error code.
            AppLogger.debug(PushRegistrar.TAG, "########## unreg user success.");
        } catch (IOException ioException) {
            map.put("RESULT_CODE", "300");
            StringBuilder newdata3 = new StringBuilder();
            newdata3.append("\"");
            newdata3.append(ioException.getMessage());
            newdata3.append("\"");
            map.put("RESULT_MSG", newdata3.toString());
        } catch (Exception e) {
            e.printStackTrace();
            map.put("RESULT_CODE", "600");
            StringBuilder newdata2 = new StringBuilder();
            newdata2.append("\"");
            newdata2.append(e.getMessage());
            newdata2.append("\"");
            map.put("RESULT_MSG", newdata2.toString());
        }

        return map;
    }

    /**
     * Copies the header's RESULT_CODE into the map, turning 0000 into 200 so callers test a single
     * success code, and copies BODY as text only when it is a JSON object, so an array BODY is not
     * copied. RESULT_MSG is never touched. An unparsable reply is only printed and leaves the map
     * unchanged; a reply without HEADER throws a NullPointerException to the caller. Example:
     * {"HEADER":{"RESULT_CODE":"0000"},"BODY":{"X":1}} yields RESULT_CODE 200 and BODY {"X":1}.
     */
    private void parseResult(String json, Map<String, String> map)
    {
        try {
            JSONObject p = new JSONObject(json);

            JSONObject header = p.optJSONObject("HEADER");
            String resultCode = header.optString("RESULT_CODE").trim();
            map.put("RESULT_CODE", resultCode);

            if (resultCode.equals("0000"))
                map.put("RESULT_CODE", "200");

            JSONObject body = p.optJSONObject("BODY");
            if (body != null) {
                map.put("BODY", body.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks rcv_get_service.ctl whether this device is registered and reports the answer in
     * ISREGISTER. A Y answer refreshes the stored PSID and date prefix for the push type. A C
     * answer refreshes them too and returns at once with ISREGISTER C. Any other answer empties
     * the stored PSID and sets ISREGISTER N. ISREGISTER starts as Y, so it stays Y when the key
     * request, the post or the reply fails.
     */
    private Map<String, String> checkRegister(Context a, Object data)
    {
        AccountInfo user = (AccountInfo)data;
        String url = user.getServerUrl() + "rcv_get_service.ctl";


        Map map = new HashMap();
        map.put("RESULT_CODE", "200");
        map.put("RESULT_MSG", "SUCCESS");
        map.put("ISREGISTER", "Y");

        try {
            this.authKey = requestAuthKey(a, user.getCuid(), user.getPsid(), user.getServerUrl(), user.getPushType());
        } catch (Exception e) {
            map.put("RESULT_CODE", "400");
            StringBuilder newdata = new StringBuilder();
            newdata.append("인증키 오류: ");
            newdata.append(e.getMessage());
            map.put("RESULT_MSG", newdata.toString());

            return map;
        }

        Map params;

        {
            params = new HashMap();
            params.put("AUTHKEY", this.authKey);
            params.put("PSID", user.getPsid());
            params.put("APP_ID", user.getAppId());
            params.put("CUID", user.getCuid());
            params.put("DEVICE_ID", user.getDeviceId());
            params.put("DEVICE_TYPE", user.getDeviceType());
            params.put("PNSID", user.getPushType());
            params.put("KEY_DUMY", user.getDummyKey());

            try {
                params.put("DEVICE_MD", Build.MODEL);
                params.put("OS_VER", String.valueOf(Build.VERSION.SDK_INT));
                params.put("APP_VER", PushPrefs.getAppVersion(a));
                // APNS_MODE is sent only on this successful path; the catch below leaves it out.
                params.put("APNS_MODE", "UNKNOWN");
            } catch (Exception e) {
                params.put("DEVICE_MD", "UNKNOWN");
                params.put("OS_VER", "UNKNOWN");
                params.put("APP_VER", "UNKNOWN");
            }

            String json;
            try {

                HttpClient httpClient = new HttpClient();
                httpClient.setTimeout(PushPrefs.getInt("KEY_RECEIVER_SERVER_TIMEOUT", a, 10000));
                json = httpClient.post(url, params, a);

                parseResult(json, map);

                JsonObject p = new JsonParser().parse(json).getAsJsonObject();

                JsonObject header = p.getAsJsonObject("HEADER");
                // BODY must be an array; its first element holds ISREGISTERED, and a missing
                // element or field ends as 600.
                JsonArray body = p.getAsJsonArray("BODY");
                DateCalculator dc = new DateCalculator();
                String resultCode = header.get("RESULT_CODE").getAsString().trim();
                if (resultCode.equals("0000")) {
                    JsonObject sub = body.get(0).getAsJsonObject();
                    if (sub.get("ISREGISTERED").getAsString().equals("Y")) {
                        String psid = user.getPsid();
                        // The PSID to store falls back to the stored value when the caller sent
                        // none, so a Y answer never blanks the stored PSID.
                        if (TextUtils.isEmpty(psid)) {
                            psid = PushPrefs.getString("UPNS_PSID", a);
                            if (user.getPushType().equals("GCM")) {
                                psid = PushPrefs.getString("GCM_PSID", a);
                            }
                        }

                        if (user.getPushType().equals("GCM")) {
                            PushPrefs.putString("0", dc.getDate().substring(0, 8), a);
                            PushPrefs.putString("GCM_PSID", psid, a);
                        } else {
                            PushPrefs.putString("0", dc.getDate().substring(0, 8), a);
                            PushPrefs.putString("UPNS_PSID", psid, a);
                        }
                    } else {
                        if(sub.get("ISREGISTERED").getAsString().equals("C")) {
                            String psid = user.getPsid();
                            if (TextUtils.isEmpty(psid)) {
                                psid = PushPrefs.getString("UPNS_PSID", a);
                                if (user.getPushType().equals("GCM")) {
                                    psid = PushPrefs.getString("GCM_PSID", a);
                                }
                            }

                            if (user.getPushType().equals("GCM")) {
                                PushPrefs.putString("0", dc.getDate().substring(0, 8), a);
                                PushPrefs.putString("GCM_PSID", psid, a);
                            } else {
                                PushPrefs.putString("0", dc.getDate().substring(0, 8), a);
                                PushPrefs.putString("UPNS_PSID", psid, a);
                            }
                            // C returns before the N handling below, keeping the refreshed PSID.
                            map.put("ISREGISTER", "C");

                            return map;
                        }

                        if (user.getPushType().equals("GCM"))
                        {
                            // Any answer other than Y or C, not only N, clears the stored PSID and
                            // writes 0 to the entry named 0.
                            PushPrefs.putString("0", "0", a);
                            PushPrefs.putString("GCM_PSID", "", a);
                        }
                        else {
                            PushPrefs.putString("0", "0", a);
                            PushPrefs.putString("UPNS_PSID", "", a);
                        }

                        map.put("ISREGISTER", "N");
                    }
                } else {
                    map.put("RESULT_CODE", header.get("RESULT_CODE").getAsString());
                    StringBuilder newdata1 = new StringBuilder();
                    newdata1.append(header.get("RESULT_BODY").toString());
                    map.put("RESULT_MSG", newdata1.toString());
                }

            } catch (IOException e) {
                map.put("RESULT_CODE", "300");
                // Network and other failures both pass the raw message unquoted, unlike most other
                // methods.
                map.put("RESULT_MSG", e.getMessage());
            } catch (Exception e) {
                map.put("RESULT_CODE", "600");
                map.put("RESULT_MSG", e.getMessage());
            }
        }

        return map;
    }

    /**
     * Returns the auth key for the push type: the one stored in PushPrefs if any, otherwise a new
     * one from asking_authorization.ctl, which is then stored. The CUID sent becomes TMP0GUEST
     * when the PSID is empty, and GUEST when it is blank. Every failure clears the stored key and
     * is rethrown as a plain Exception carrying only the message, so callers cannot tell network
     * errors from server errors by type.
     */
    private String requestAuthKey(Context context, String cuid, String psid, String serverUrl, String pushType)
            throws Exception
    {
        String url = serverUrl + "asking_authorization.ctl";

        // With no PSID the caller's CUID is dropped, e.g. CUID user1 with an empty PSID is sent as
        // TMP0GUEST.
        if (TextUtils.isEmpty(psid)) {
            cuid = "TMP0GUEST";
        }
        else {
            if (cuid == null || cuid.trim().equals("")) {
                cuid = "GUEST";
            }
        }

        if (TextUtils.isEmpty(cuid)) {
            cuid = "GUEST";
        }

        Map params = new HashMap();
        params.put("CUID", cuid);
        params.put("PSID", psid);
        params.put("APP_ID", PushPrefs.getAppId(context));

        String key;
        // Any type other than GCM, including UPNS and the empty string, uses the UPNS_AUTHKEY
        // slot.
        if (pushType.equals("GCM")) {
            key = "GCM_AUTHKEY";
        } else {
            key = "UPNS_AUTHKEY";
        }

        String savedAuthKey = PushPrefs.getAuthKey(context, key, "");
            StringBuilder newdata;
            try {
                // a stored auth key is reused
                if (savedAuthKey != null && !savedAuthKey.equals("")) {
                    return savedAuthKey;
                }

                HttpClient httpClient = new HttpClient();
                httpClient.setTimeout(PushPrefs.getInt("KEY_RECEIVER_SERVER_TIMEOUT", context, 10000));
                String response = httpClient.post(url, params, context);

                JsonObject p = new JsonParser().parse(response).getAsJsonObject();

                JsonObject header = p.getAsJsonObject("HEADER");
                // The first BODY element is read before the header code is checked; a reply
                // without it throws, and the catch below rethrows that message.
                JsonObject subBody = p.getAsJsonArray("BODY").get(0).getAsJsonObject();

                if (header.get("RESULT_CODE").getAsString().equals("0000")) {
                    savedAuthKey = subBody.get("AUTHKEY").getAsString();

                    // The stored copy is the raw value and only the returned one is trimmed; later
                    // cache hits return the stored text as it is.
                    PushPrefs.setAuthKey(context, key, savedAuthKey);

                    return subBody.get("AUTHKEY").getAsString().trim();
                }
                else
                {
                    PushPrefs.setAuthKey(context, key, "");
                    // An error reply clears the slot and throws with RESULT_BODY's JSON text,
                    // which the catch rewraps.
                    throw new Exception(header.get("RESULT_BODY").toString());
                }
            } catch (Exception e) {
                PushPrefs.setAuthKey(context, key,"");
                newdata = new StringBuilder();
                newdata.append(e.getMessage());

                throw new Exception(newdata.toString());
            }
    }

    /**
     * Same flow and same key slot as requestAuthKey, but with no PSID the CUID is prefixed rather
     * than replaced, e.g. CUID user1 becomes TMP0user1.
     */
    private String requestTmpAuthKey(Context context, String cuid, String psid, String serverUrl, String pushType)
            throws Exception
    {
        String url = serverUrl + "asking_authorization.ctl";

        if (TextUtils.isEmpty(psid)) {
            cuid = "TMP0" + cuid;
        }
        else {
            if (cuid == null || cuid.trim().equals("")) {
                cuid = "GUEST";
            }
        }

        if (TextUtils.isEmpty(cuid)) {
            cuid = "GUEST";
        }

        Map params = new HashMap();
        params.put("CUID", cuid);
        params.put("PSID", psid);
        params.put("APP_ID", PushPrefs.getAppId(context));

        String newdata;
        String key;

        if (pushType.equals("GCM")) {
            key = "GCM_AUTHKEY";
        } else {
            key = "UPNS_AUTHKEY";
        }

        // Because this shares the GCM_AUTHKEY/UPNS_AUTHKEY slot with requestAuthKey, a key stored
        // by either method is returned by the other without a request.
        newdata = PushPrefs.getAuthKey(context, key, "");
        StringBuilder newdata2;
        try {
            // a stored auth key is reused
            if (newdata != null && !newdata.equals("")) {
                return newdata;
            }

            HttpClient httpClient = new HttpClient();
            httpClient.setTimeout(PushPrefs.getInt("KEY_RECEIVER_SERVER_TIMEOUT", context, 10000));
            String response = httpClient.post(url, params, context);

            JsonObject p = new JsonParser().parse(response).getAsJsonObject();

            JsonObject header = p.getAsJsonObject("HEADER");
            JsonObject subBody = p.getAsJsonArray("BODY").get(0).getAsJsonObject();

            if (header.get("RESULT_CODE").getAsString().equals("0000")) {
                newdata = subBody.get("AUTHKEY").getAsString();

                PushPrefs.setAuthKey(context, key, newdata);

                return subBody.get("AUTHKEY").getAsString().trim();
            }
            else
            {
                PushPrefs.setAuthKey(context, key, "");
                throw new Exception(header.get("RESULT_BODY").toString());
            }
        } catch (Exception e) {
            PushPrefs.setAuthKey(context, key,"");
            newdata2 = new StringBuilder();
            newdata2.append(e.getMessage());

            throw new Exception(newdata2.toString());
        }
    }

    /**
     * Fetches connection settings from rcv_comm_configuration.ctl and applies them: reconnect
     * period, keep-alive period, service-stop flag, version and UPNS address. A keep-alive change,
     * a first successful read while UPNS_CONFIG is unset, and SERVICE_STOP Y each drive a
     * UPNSJobService reconnect or disconnect. Each of these acts only while no connectTask is
     * running.
     */
    private Map<String, String> getServerConfig(Context a)
    {
        Map map;
        String type;
        boolean isTrue;

        {
            String url = PushPrefs.getString("RECEIVER_SERVER_URL", a) + "rcv_comm_configuration.ctl";
            type = PushPrefs.getString("API_TYPE", a);
            isTrue = PushPrefs.isApiEnabled(a, type);
            // nothing is requested when the configured API type is not enabled
            if (isTrue == false) {
                return null;
            }

            map = new HashMap();
            map.put("RESULT_CODE", "200");
            map.put("RESULT_MSG", "SUCCESS");

            String cuid = PushPrefs.getString("CUID", a);
            if (TextUtils.isEmpty(cuid)) {
                cuid = "GUEST";
            }

            {
                try {
                    String psid = PushPrefs.getString(type.equals("GCM") ? "GCM_PSID" : "UPNS_PSID", a);
                    // A failed key request is only printed; the config request still goes out with
                    // the previous authKey.
                    this.authKey = requestAuthKey(a, cuid, psid, PushPrefs.getString("RECEIVER_SERVER_URL", a), type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String pnsid;
            if (TextUtils.isEmpty(type)) {
                pnsid = "UPNS";
            } else {
                pnsid = type;
            }

                Map params = new HashMap();
                params.put("AUTHKEY", this.authKey);
                params.put("PNSID", pnsid);
                // PSID is always read from UPNS_PSID here, whatever pnsid is.
                params.put("PSID", PushPrefs.getString("UPNS_PSID", a));
                params.put("DEVICE_ID", PushPrefs.getDeviceId(a));
                params.put("APP_ID", PushPrefs.getAppId(a));

                String json;
                try {
                    HttpClient httpClient = new HttpClient();
                    httpClient.setTimeout(PushPrefs.getInt("KEY_RECEIVER_SERVER_TIMEOUT", a, 10000));
                    json = httpClient.post(url, params, a);

                    parseResult(json, map);

                    JsonObject p = new JsonParser().parse(json).getAsJsonObject();

                    JsonObject header = p.getAsJsonObject("HEADER");
                    // BODY must be an object here; a missing RECONNECT_PERIOD, KEEPALIVE_PERIOD or
                    // SERVICE_STOP throws and ends as 600 before anything is stored.
                    JsonObject body = p.getAsJsonObject("BODY");

                    if(header.get("RESULT_CODE").getAsString().trim().equals("0000")){
                        // The installed version name is the default; a VERSION in the reply
                        // replaces it before it is stored.
                        String version = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;

                        long reconnectTerm = body.get("RECONNECT_PERIOD").getAsLong();

                        long keepAliveTerm = body.get("KEEPALIVE_PERIOD").getAsLong();
                        // KEEPALIVE_PERIOD is capped at 3, so term below never exceeds 180.
                        if(keepAliveTerm >= 3)
                            keepAliveTerm = 3;

                        String serviceStop = body.get("SERVICE_STOP").getAsString();
                        if(body.has("VERSION"))
                            version = body.get("VERSION").getAsString();

                        String connectIp = null;
                        String connectPort = null;
                        if(body.has("CONNECT_IP")) {
                            connectIp = body.get("CONNECT_IP").getAsString();
                        }
                        if(body.has("CONNECT_PORT")) {
                            connectPort = body.get("CONNECT_PORT").getAsString();
                        }

                        AppLogger.info(
                                "UPNS IP",
                                "tcp://" + connectIp + ":" + connectPort
                        );
                        // The UPNS address is replaced only when both CONNECT_IP and CONNECT_PORT
                        // are present.
                        if(connectIp != null && connectPort != null) {
                            PushPrefs.putString("UPNS_SERVER_URL", "tcp://" + connectIp + ":" + connectPort, a);
                        }

                        boolean isChanged;
                        // term is KEEPALIVE_PERIOD times 60; e.g. a reply of 10 is capped to 3,
                        // giving 180, which is within 60000 and becomes the stored keep-alive.
                        long term = keepAliveTerm * 60;
                        // The stored update period read here is the value the new keep-alive is
                        // compared with to decide on a reconnect.
                        long term_org = PushPrefs.getUpdatePeriod(a);
                        long keepAlive = 60000L;

                        // RECONNECT_PERIOD is multiplied by 60000 before storing, e.g. 5 becomes
                        // 300000.
                        PushPrefs.setReconnectPeriod(reconnectTerm * 60000L, a);

                        // the keep-alive period is capped at 60000
                        if(term <= 60000L) {
                            keepAlive = term;
                        }
                        PushPrefs.setKeepAlivePeriod(keepAlive, a);

                        // A difference marks the config as changed even when a running connectTask
                        // prevents the reconnect itself.
                        if(keepAlive != term_org) {
                            if ((UPNSJobService.getInstance().connectTask == null ||
                                    UPNSJobService.getInstance().connectTask.getStatus() != AsyncTask.Status.RUNNING)) {
                                AppLogger.debug(PushRegistrar.TAG, "########## 이곳이 실행됨 다시 Reconnect");
                                UPNSJobService.getInstance().reconnect(a);
                            }
                            isChanged = true;
                        } else {
                            isChanged = false;
                        }

                        PushPrefs.putString("VERSION", version, a);
                        // SERVICE_STOP Y sets UPNS_STOP and disconnects unless a connect task is
                        // running; any other value clears UPNS_STOP without reconnecting.
                        if (TextUtils.equals(serviceStop, "Y")) {
                            CallerLogger.error("UPNS STOP : TRUE");

                            PushPrefs.putBoolean("UPNS_STOP", true, a);
                            if ((UPNSJobService.getInstance().connectTask == null ||
                                    UPNSJobService.getInstance().connectTask.getStatus() != AsyncTask.Status.RUNNING)) {
                                AppLogger.debug(PushRegistrar.TAG, "########## 이곳이 실행됨 다시 STOP");
                                UPNSJobService.disconnect();
                            }
                        }
                        else {
                            PushPrefs.putBoolean("UPNS_STOP", false, a);
                        }

                        // With an unchanged keep-alive, a reconnect still happens on the first
                        // successful read while UPNS_CONFIG is unset; setting it below stops later
                        // unchanged reads from reconnecting.
                        if(isChanged == false
                                && !PushPrefs.getBoolean("UPNS_CONFIG", a)
                                && (UPNSJobService.getInstance().connectTask == null ||
                                UPNSJobService.getInstance().connectTask.getStatus() != AsyncTask.Status.RUNNING))
                        {
                            AppLogger.debug(PushRegistrar.TAG, "########## 이곳이 실행됨 다시 Reconnect");
                            UPNSJobService.getInstance().reconnect(a);
                        }

                        PushPrefs.putBoolean("UPNS_CONFIG", true, a);
                    }
                    else
                    {
                        // A non-0000 reply replaces the result with the server's trimmed code and
                        // quoted RESULT_BODY, and none of the settings is touched.
                        map.put("RESULT_CODE", header.get("RESULT_CODE").getAsString().trim());
                        StringBuilder newdata2 = new StringBuilder();
                        newdata2.append(header.get("RESULT_BODY").toString());
                        map.put("RESULT_MSG", newdata2.toString());
                    }
                    // Logged on both branches, including when the server returned an error code.
                    AppLogger.debug(PushRegistrar.TAG, "########## get server config!");
                }
                catch(IOException ioException)
                {
                    map.put("RESULT_CODE", "300");
                    StringBuilder newdata4 = new StringBuilder();
                    newdata4.append("\"");
                    newdata4.append(ioException.getMessage());
                    newdata4.append("\"");
                    map.put("RESULT_MSG", newdata4.toString());
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    map.put("RESULT_CODE", "600");
                    StringBuilder newdata2 = new StringBuilder();
                    newdata2.append("\"");
                    newdata2.append(e.getMessage());
                    newdata2.append("\"");
                    map.put("RESULT_MSG", newdata2.toString());
                }
        }

        return map;
    }

    /**
     * Resets the server-side badge count through rcv_init_badgeNo.ctl. PNSID and BADGENO come from
     * the JSONObject passed as data, and BADGENO defaults to 0 when absent; PNSID selects the
     * stored PSID and CUID. A failed key request returns 600, not 400, so the auth retry in
     * executeAction does not run for it.
     */
    private Map<String, String> initBadgeNo(Context a, Object data)
    {
        String pnsid;
        String badgeNo;

        JSONObject p = (JSONObject)data;
        String deviceId = PushPrefs.getDeviceId(a);
        pnsid = "";
        badgeNo = "";

        // If reading PNSID or BADGENO throws, whatever was not yet read stays empty, so pnsid
        // falls through to the UPNS branches below.
        try {
            if(p.has("PNSID")) {
                pnsid = p.getString("PNSID");
            }
            if(p.has("BADGENO")) {
                badgeNo = p.getString("BADGENO");
            }
            else
            {
                badgeNo = "0";
            }
        }
        catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        String url = PushPrefs.getString("RECEIVER_SERVER_URL", a, "");
        // An empty pnsid selects UPNS_PSID, and requestAuthKey puts its key in the UPNS_AUTHKEY
        // slot.
        String pushKey = PushPrefs.getString(pnsid.equals("GCM") ? "GCM_PSID" : "UPNS_PSID", a);
        String userType = PushPrefs.getCuid(a, "", pnsid);
        Map map = new HashMap();
        map.put("RESULT_CODE", "200");
        map.put("RESULT_MSG", "SUCCESS");

        try {
            this.authKey = requestAuthKey(a, userType, pushKey, url, pnsid);
        }
        catch (Exception authException) {
            authException.printStackTrace();
            map.put("RESULT_CODE", "600");
            StringBuilder newdata1 = new StringBuilder();
            newdata1.append("\"");
            newdata1.append(authException.getMessage());
            newdata1.append("\"");
            map.put("RESULT_MSG", newdata1.toString());

            return map;
        }

        try {
            String requestUrl = url + "rcv_init_badgeNo.ctl";
            Map params = new HashMap();
            params.put("AUTHKEY", this.authKey);
            params.put("DEVICE_ID", deviceId);
            params.put("PNSID", pnsid);
            params.put("APP_ID", PushPrefs.getAppId(a));
            params.put("BADGENO", badgeNo);
            params.put("PSID", pushKey);
            params.put("CUID", userType);
            HttpClient httpClient = new HttpClient();
            httpClient.setTimeout(PushPrefs.getInt("KEY_RECEIVER_SERVER_TIMEOUT", a, 10000));
            String json = httpClient.post(requestUrl, params, a);

            // Any failure from the post onward, network or not, becomes 600 with the quoted
            // message; there is no separate 300 case here.
            parseResult(json, map);

            AppLogger.debug(PushRegistrar.TAG, "###badge count 초기화 : " + json);
        }
        catch (Exception e) {
            e.printStackTrace();
            map.put("RESULT_CODE", "600");
            StringBuilder newdata1 = new StringBuilder();
            newdata1.append("\"");
            newdata1.append(e.getMessage());
            newdata1.append("\"");
            map.put("RESULT_MSG", newdata1.toString());
        }

        return map;
    }

    /**
     * Registers the push service and the user in one request to
     * new_rcv_register_service_and_user.ctl. Each attempt gets a key from requestTmpAuthKey. The
     * number of attempts comes from PushConfig.retryRegistCount, with backoff doubling up to
     * maxDelay. A non-0000 reply returns at once with the header code; success stores the PSID,
     * UPNS address and CUID much as registerService does, and returns the reply's AUTHKEY when it
     * is non-empty.
     */
    private Map<String, String> registerServiceAndUser(Context a, Object data)
    {
        AccountInfo user;

        {
            user = (AccountInfo)data;

            Map map = new HashMap();
            map.put("RESULT_CODE", "200");
            map.put("RESULT_MSG", "SUCCESS");

            // Proceeds when a PSID is present or the type is not GCM; only GCM without a token
            // gets the 600 token-is-empty result in the else branch.
            if ((!TextUtils.isEmpty(user.getPsid())) || (!user.getPushType().equals("GCM"))) {
                String serverUrl = PushPrefs.getString("RECEIVER_SERVER_URL", a, user.getServerUrl());
                String requestUrl = serverUrl + "new_rcv_register_service_and_user.ctl";

                // the retry count comes from the configuration; "auto" retries without limit
                int try_regist_count = 2;
                try {
                    if("auto".equals(PushConfig.retryRegistCount))
                    {
                        try_regist_count = Integer.MAX_VALUE;
                    }
                    else {
                        try_regist_count = Integer.parseInt(PushConfig.retryRegistCount);
                    }
                }
                catch (NumberFormatException nfe) {
                    // A value that is not a number and not auto, including null, keeps the default
                    // of 2; e.g. "5" allows five attempts.
                    AppLogger.debug(PushRegistrar.TAG, "retry-regist-count check!!");
                }

                // The first wait lies between 2000 and 2999 ms and doubles after each failure,
                // clamped to 120000: e.g. 2500, 5000, 10000, 20000, 40000, 80000, then 120000 for
                // every later wait.
                long delay = this.random.nextInt(1000) + this.initialDelay;
                for (int attempt = 1; attempt <= try_regist_count; attempt++) {
                    try {
                        AppLogger.debug(PushRegistrar.TAG, "Attempt registerServiceAndUser#" + attempt + " to register");

                        // Runs on every attempt; a stored key is still reused, and because a
                        // failure clears the slot, the next attempt asks the server again.
                        this.authKey = requestTmpAuthKey(a, user.getCuid(), user.getPsid(), serverUrl, user.getPushType());

                        Map params = new HashMap();
                params.put("AUTHKEY", this.authKey);
                params.put("APP_ID", user.getAppId());
                params.put("DEVICE_ID", user.getDeviceId());
                params.put("DEVICE_TYPE", user.getDeviceType());
                params.put("PNSID", user.getPushType());
                params.put("PSID", user.getPsid());
                params.put("KEY_DUMY", user.getDummyKey());


                try {
                    // CNAME and CUID are URL-encoded as UTF-8 here; a null value makes encode
                    // throw, and both raw values are sent instead.
                    params.put("CNAME", URLEncoder.encode(user.getCname(), "utf-8"));
                    params.put("CUID", URLEncoder.encode(user.getCuid(), "utf-8"));
                } catch (Exception encodeException) {
                    params.put("CNAME", user.getCname());
                    params.put("CUID", user.getCuid());
                }

                params.put("DEVICE_MD", Build.MODEL);
                params.put("OS_VER", String.valueOf(Build.VERSION.SDK_INT));
                params.put("APP_VER", PushPrefs.getAppVersion(a));

                        HttpClient httpClient = new HttpClient();
                        httpClient.setTimeout(PushPrefs.getInt("KEY_RECEIVER_SERVER_TIMEOUT", a, 10000));
                        String json = httpClient.post(requestUrl, params, a);

                        parseResult(json, map);

                        AppLogger.debug(
                                PushRegistrar.TAG,
                                "#### regServiceAndUser: 푸쉬서비스 등록 and 사용자 등록 요청 응답값:" + json
                        );

                        JsonObject p = new JsonParser().parse(json).getAsJsonObject();

                        JsonObject header = p.getAsJsonObject("HEADER");
                        JsonArray body = p.getAsJsonArray("BODY");
                        // The BODY array is copied as text by hand, since parseResult copies BODY
                        // only when it is an object.
                        map.put("BODY", body.toString());

                        // A non-0000 header returns at once without retry; only exceptions reach
                        // the retry handling below.
                        if (!header.get("RESULT_CODE").getAsString().trim().equals("0000")) {
                            AppLogger.debug(
                                    PushRegistrar.TAG,
                                    "#### regServiceAndUser: 등록 실패 등록아이디:" + user.getCuid()
                            );
                            map.put("RESULT_CODE", header.get("RESULT_CODE").getAsString());
                            map.put("RESULT_MSG", header.get("RESULT_BODY").toString());
                            return map;
                        }

                            JsonObject bodyJson = body.get(0).getAsJsonObject();
                            String uAuthKey = bodyJson.get("AUTHKEY").getAsString();
                            String newPsid = bodyJson.get("PSID").getAsString();

                            DateCalculator dc = new DateCalculator();
                            if (user.getPushType().equals("GCM"))
                            {
                                // For GCM the token the caller sent is stored, not the PSID from
                                // the reply.
                                PushPrefs.putString("GCM_PSID", user.getPsid(), a);
                                PushPrefs.putString("0", dc.getDate().substring(0, 8), a);
                            }
                            else if(PushPrefs.isUpnsType(user.getPushType())) {
                                // The previous UPNS PSID is read before being overwritten so the
                                // reconnect choice can see whether it changed.
                                String upreRegId = PushPrefs.getString("UPNS_PSID", a.getApplicationContext(), null);
                                PushPrefs.putString("UPNS_PSID", newPsid, a.getApplicationContext());
                                PushPrefs.putString("0", dc.getDate().substring(0, 8), a);

                                String upnsIp = null;
                                String port = null;
                                String preUpnsIp = null;
                                String prePort = null;

                                if(bodyJson.has("UPNSIP")) {
                                    upnsIp = bodyJson.get("UPNSIP").getAsString();
                                }
                                if(bodyJson.has("PORT")) {
                                    port = bodyJson.get("PORT").getAsString();
                                }
                                if(bodyJson.has("PRE_UPNSIP")) {
                                    preUpnsIp = bodyJson.get("PRE_UPNSIP").getAsString();
                                }
                                if(bodyJson.has("PRE_PORT")) {
                                    prePort = bodyJson.get("PRE_PORT").getAsString();
                                }

                                AppLogger.info(
                                        "UPNS IP",
                                        "upnServerUrl tcp://" +  upnsIp + ":" + port
                                );
                                if(upnsIp!= null && port != null) {
                                    String origin_upnServerUrl = PushPrefs.getString("UPNS_SERVER_URL", a, null);
                                    String upnServerUrl = "tcp://" + upnsIp.replaceAll("tcp://", "").replaceAll("tcp//", "") + ":" + port;
                                    PushPrefs.putString("UPNS_SERVER_URL", upnServerUrl, a);
                                    String preUpnsIpServerUrl = "tcp://" + preUpnsIp + ":" + prePort;

                                    if (TextUtils.isEmpty(origin_upnServerUrl)) {
                                        AppLogger.error("UPNS IP", "#### call startPushService");
                                        PushManager.getInstance().clearNotifications(a);
                                    } else {
                                        // an address was already stored: reconnect with the pre-assigned server url
                                        if (!TextUtils.isEmpty(upreRegId) && !upreRegId.equals(newPsid)) {
                                            AppLogger.error("UPNS IP", "#### call actionReconnect (CAUSE: CHANGED_PSID)");
                                            UPNSJobService.getInstance().onConfigChanged(a, "CHANGED_PSID", preUpnsIpServerUrl);
                                        } else if (origin_upnServerUrl.equals(upnServerUrl)) {
                                            AppLogger.error("UPNS IP", "#### call actionReconnect (CAUSE: RECONNECT_IF_NECESSARY)");
                                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    UPNSJobService.getInstance().onConfigChanged(a, "RECONNECT_IF_NECESSARY", preUpnsIpServerUrl);
                                                }
                                            }, 100);

                                        } else {
                                            AppLogger.error("UPNS IP", "#### call actionReconnect (CAUSE: CHANGED_UPNS_URL)");
                                            UPNSJobService.getInstance().onConfigChanged(a, "CHANGED_UPNS_URL", preUpnsIpServerUrl);
                                        }
                                    }
                                }
                            }

                            if (!PushManager.getInstance().getPushService(a).getUserName().equals("ALL"))
                            {
                                PushPrefs.putString("CUID", user.getCuid(), a.getApplicationContext());
                            }
                            else {
                                if (!user.getPushType().equals("GCM")) {
                                    PushPrefs.putString("CUID", user.getCuid(), a.getApplicationContext());
                                }
                            }

                            AppLogger.debug(
                                    PushRegistrar.TAG,
                                    "#### regServiceAndUser: 정상등록 등록아이디:" + user.getCuid()
                            );

                            map.put("RESULT_CODE", "200");
                            map.put("RESULT_MSG", "SUCCESS");

                            // An empty AUTHKEY in the reply leaves the AUTHKEY entry out of the
                            // result.
                            if(!TextUtils.isEmpty(uAuthKey))
                                map.put("AUTHKEY", uAuthKey);

                            return map;
                    } catch (IllegalArgumentException argumentException) {
                        argumentException.printStackTrace();
                        map.put("RESULT_CODE", "600");

                        StringBuilder newdata2 = new StringBuilder();
                        newdata2.append("\"");
                        newdata2.append("사용자 등록 내부 오류 발생: ");
                        newdata2.append(argumentException.getMessage());
                        newdata2.append("\"");
                        map.put("RESULT_MSG", newdata2.toString());

                        break;
                    } catch (Exception registerException) {
                        registerException.printStackTrace();

                        // When the count is auto, Integer.MAX_VALUE is practically never reached,
                        // so failures keep retrying at the 120000 ms cap.
                        if (attempt == try_regist_count) {
                            map.put("RESULT_CODE", "600");

                            StringBuilder newdata2 = new StringBuilder();
                            newdata2.append("\"");
                            newdata2.append("사용자 등록 내부 오류 발생: ");
                            newdata2.append(registerException.getMessage());
                            newdata2.append("\"");
                            map.put("RESULT_MSG", newdata2.toString());

                            break;
                        }

                        try {
                            Thread.sleep(delay);
                        } catch (InterruptedException interruptedException) {
                            // The interrupt flag is restored and 600 written, but the loop still
                            // goes on to the next attempt, which overwrites these values.
                            Thread.currentThread().interrupt();
                            map.put("RESULT_CODE", "600");
                            map.put("RESULT_MSG", "\"사용자 등록 내부 오류 발생\"");
                        }

                        delay *= 2L;
                        if (delay >= maxDelay) {
                            delay = maxDelay;
                        }
                    }
                }

            } else {
                map.put("RESULT_CODE", "600");
                map.put("RESULT_MSG", "\"token is empty\"");
            }

            return map;
        }
    }

    /**
     * Tells rcv_appAlive.ctl that the app is running. PNSID comes from the passed JSON, empty when
     * absent or unreadable, and selects the stored PSID and CUID. A failed key request returns 600
     * at once; a successful post returns the parsed map; any later failure returns 600 with the
     * quoted message.
     */
    private Map<String, String> appAlive(Context a, Object data) {
        JSONObject p = (JSONObject) data;
        String deviceId = PushPrefs.getDeviceId(a);
        String pnsid;
        try {
            if (p.has("PNSID")) {
                pnsid = p.getString("PNSID");
            } else {
                pnsid = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            pnsid = "";
        }

        String url = PushPrefs.getString("RECEIVER_SERVER_URL", a, "");
        String cuid = PushPrefs.getCuid(a, "", pnsid);
        Map map = new HashMap();
        map.put("RESULT_CODE", "200");
        map.put("RESULT_MSG", "SUCCESS");
        String psid = PushPrefs.getString(pnsid.equals("GCM") ? "GCM_PSID" : "UPNS_PSID", a);

        String resultMsg;
        try {
            this.authKey = requestAuthKey(a, cuid, psid, url, pnsid);
        } catch (Exception e) {
            e.printStackTrace();
            map.put("RESULT_CODE", "600");
            resultMsg = "\"" + e.getMessage() + "\"";
            map.put("RESULT_MSG", resultMsg);
            return map;
        }

        try {
            String requestUrl = url + "rcv_appAlive.ctl";
            Map params = new HashMap();
            params.put("AUTHKEY", this.authKey);
            params.put("APP_ID", PushPrefs.getAppId(a));
            params.put("PSID", psid);
            params.put("CUID", cuid);
            params.put("DEVICE_ID", deviceId);
            params.put("PNSID", pnsid);

            HttpClient httpClient = new HttpClient();
            httpClient.setTimeout(PushPrefs.getInt("KEY_RECEIVER_SERVER_TIMEOUT", a, 10000));
            String body = httpClient.post(requestUrl, params, a);
            parseResult(body, map);

            AppLogger.debug(PushRegistrar.TAG, "### appalive result : " + body);
            // The success path returns here, so only the catch falls through to the RESULT_MSG
            // line below.
            return map;
        } catch (Exception e) {
            e.printStackTrace();
            map.put("RESULT_CODE", "600");
            resultMsg = "\"" + e.getMessage() + "\"";
        }
        map.put("RESULT_MSG", resultMsg);
        return map;
    }

    /**
     * Submits a push message to rcv_register_message.ctl from a PersonalInfo whose getters carry
     * the request fields: getCountry supplies the server URL, getPhone the CUID, getUserName the
     * PSID and getEmail the message text, with the rest mapped as listed in params. The message is
     * URL-encoded as UTF-8. BODY is stored as RESULT_BODY before parseResult adds the codes.
     */
    private Map<String, String> registerMessage(Context a, Object data)
    {
        PersonalInfo si = (PersonalInfo)data;
        String url = si.getCountry() + "rcv_register_message.ctl";

        Map map = new HashMap();
        map.put("RESULT_CODE", "200");
        map.put("RESULT_MSG", "SUCCESS");

        // an empty PSID is read again for the push type
        String pskey = si.getUserName();
        if (TextUtils.isEmpty(pskey)) {
            pskey = PushPrefs.getString("UPNS_PSID", a);
            if (si.getPushType().equals("GCM")) {
                pskey = PushPrefs.getString("GCM_PSID", a);
            }
        }

        try {
            // The PSID fallback is used only for the key request; the PSID parameter below sends
            // getUserName() as it is, even when empty.
            this.authKey = requestAuthKey(a, si.getPhone(), pskey, si.getCountry(), si.getPushType());
        } catch (Exception e) {
            e.printStackTrace();
            map.put("RESULT_CODE", "600");
            StringBuilder newdata2 = new StringBuilder();
            newdata2.append("\"");
            newdata2.append(e.getMessage());
            newdata2.append("\"");
            map.put("RESULT_MSG", newdata2.toString());

            return map;
        }

        try {
            Map params = new HashMap();
            params.put("AUTHKEY", this.authKey);
            params.put("CUID", si.getPhone());
            params.put("PSID", si.getUserName());
            params.put("APP_ID",si.getAppId());
            // URLEncoder throws on a null message, which ends as 600 before anything is sent.
            params.put("MESSAGE",URLEncoder.encode(si.getEmail(), "UTF-8"));
            params.put("SOUNDFILE",si.getSignature());
            params.put("BADGENO",si.getProvince());
            params.put("PRIORITY",si.getBirthday());
            params.put("RESERVEDATE",si.getCity());
            params.put("TYPE",si.getGender());
            params.put("EXT",si.getAvatarUrl());
            params.put("SENDERCODE",si.getToken());
            params.put("ISPUBLICPUSH",si.getPublicPush());
            params.put("SERVICECODE",si.getServiceCode());
            params.put("DB_IN", "Y");
            params.put("TARGET", "CUID");
            HttpClient httpClient = new HttpClient();
            httpClient.setTimeout(PushPrefs.getInt("KEY_RECEIVER_SERVER_TIMEOUT", a, 10000));
            String json = httpClient.post(url, params, a);

            // Parsed with org.json before parseResult, so an unreadable reply throws here and is
            // reported as 600.
            JSONObject p = new JSONObject(json);

            // optString returns the text of a BODY object or array, or an empty string when BODY
            // is absent.
            String body = p.optString("BODY");
            map.put("RESULT_BODY", body);

            parseResult(json, map);

            return map;
        }catch (IOException ioException) {
            map.put("RESULT_CODE", "300");
            StringBuilder newdata3 = new StringBuilder();
            newdata3.append("\"");
            newdata3.append(ioException.getMessage());
            newdata3.append("\"");
            map.put("RESULT_MSG", newdata3.toString());

            return map;
        } catch (Exception e) {
            e.printStackTrace();
            map.put("RESULT_CODE", "600");
            StringBuilder newdata2 = new StringBuilder();
            newdata2.append("\"");
            newdata2.append(e.getMessage());
            newdata2.append("\"");
            map.put("RESULT_MSG", newdata2.toString());
            return map;
        }
    }

    /**
     * Posts a sent-ack for one push to rcv_register_sent_ack.ctl with the PushRegistration's
     * fields and no auth key. Unlike registerSendResult, it sends no MESSAGEUNIQUEKEY, BADGENO or
     * KEY_PUSH_KEY.
     */
    private Map<String, String> sendAck(Context a, Object data)
    {
        PushRegistration user = (PushRegistration)data;
        String url = PushPrefs.getString("RECEIVER_SERVER_URL", a, user.getServerUrl()) + "rcv_register_sent_ack.ctl";

        Map map = new HashMap();
        map.put("RESULT_CODE", "200");
        map.put("RESULT_MSG", "SUCCESS");

        {
            Map params = new HashMap();
            params.put("SEQNO", user.getSeqno());
            params.put("CUID", user.getCuid());
            params.put("APP_ID", user.getAppId());
            params.put("PSID", user.getPsid());
            params.put("PNSID", user.getPushMode());
            params.put("SENDDATE", user.getSendDate());
            params.put("SENDERCODE", user.getSenderCode());
            params.put("STATUS_KIND", user.getStatusKind());
            params.put("DB_IN", user.getDbIn());
            params.put("DEVICE_ID",  PushPrefs.getDeviceId(a));


            String json;
            try {
                HttpClient httpClient = new HttpClient();
                // No timeout is set on this client, unlike every other request here, so
                // HttpClient's own default applies.
                json = httpClient.post(url, params, a);

                parseResult(json, map);

                AppLogger.debug(PushRegistrar.TAG, "###수신확인 응답: " + json);

            } catch (IOException e) {
                e.printStackTrace();
                map.put("RESULT_CODE", "300");
                StringBuilder newdata2 = new StringBuilder();
                newdata2.append("\"");
                newdata2.append(e.getMessage());
                newdata2.append("\"");
                map.put("RESULT_MSG", newdata2.toString());
            } catch (Exception e) {
                e.printStackTrace();
                map.put("RESULT_CODE", "600");
                StringBuilder newdata2 = new StringBuilder();
                newdata2.append("\"");
                newdata2.append("수신 확인 오류 발생");
                newdata2.append("\"");
                map.put("RESULT_MSG", newdata2.toString());
            }

        }
        return map;
    }

    /**
     * Adds the current user to the group whose key is passed as data, cast to String. It follows
     * deleteUsergroupUser step for step but posts to rcv_register_usergroup_user.ctl; a failed key
     * request returns 400 without posting.
     */
    private Map<String, String> registerUsergroupUser(Context a, Object data)
    {
        String groupKey = (String)data;
        String groupUrl = PushPrefs.getString("RECEIVER_SERVER_URL", a, "");
        String requestUrl = groupUrl + "rcv_register_usergroup_user.ctl";
        String cuid;
        String psid;

        Map map = new HashMap();

        map.put("RESULT_CODE", "200");
        map.put("RESULT_MSG", "SUCCESS");

        {
            String type = PushPrefs.getString("API_TYPE", a);
            psid = PushPrefs.getString(type.equals("GCM") ? "GCM_PSID" : "UPNS_PSID", a);
            cuid = PushPrefs.getCuid(a, "", type);

            try {
                this.authKey = requestAuthKey(a, cuid, psid, groupUrl, type);
            } catch (Exception e) {
                map.put("RESULT_CODE", "400");
                StringBuilder newdata1 = new StringBuilder();
                newdata1.append("인증키 요청 오류: ");
                newdata1.append(e.getMessage());
                map.put("RESULT_MSG", newdata1.toString());

                return map;
            }

            String json;
            try {
                Map params = new HashMap();
                params.put("AUTHKEY", this.authKey);
                params.put("CUID", cuid);
                params.put("PSID", psid);
                params.put("GROUPSEQ", groupKey);

                HttpClient httpClient = new HttpClient();
                httpClient.setTimeout(PushPrefs.getInt("KEY_RECEIVER_SERVER_TIMEOUT", a, 10000));
                json = httpClient.post(requestUrl, params, a);

                parseResult(json, map);
            } catch (IOException e) {
                map.put("RESULT_CODE", "300");
                StringBuilder newdata1 = new StringBuilder();
                newdata1.append(e.getMessage());
                map.put("RESULT_MSG", newdata1.toString());
            } catch (Exception e) {
                e.printStackTrace();
                map.put("RESULT_CODE", "600");
                StringBuilder newdata1 = new StringBuilder();
                newdata1.append("\"그룹 등록 오류가 발생\"");
                map.put("RESULT_MSG", newdata1.toString());
            }

        }

        return map;
    }

    /**
     * Registers the CUID from AccountInfo with rcv_register_user.ctl for the device's PSID, using
     * the stored one when the object has none. A failed key request is only printed and the post
     * uses the authKey already held. On 0000 the CUID is stored; for a non-GCM registration under
     * the ALL user name the UPNS PSID and address are stored too, and a reconnect cause is chosen
     * as in registerServiceAndUser.
     */
    private Map<String, String> registerUser(Context a, Object data)
    {
        String appId;
        AccountInfo user;
        Map map;


        {
            String pskey;
            user = (AccountInfo)data;
            pskey = user.getPsid();
            if (TextUtils.isEmpty(pskey)) {
                pskey = PushPrefs.getString("UPNS_PSID", a.getApplicationContext());
                if (user.getPushType().equals("GCM")) {
                    pskey = PushPrefs.getString("GCM_PSID", a.getApplicationContext());
                }
            }

            appId = user.getAppId();
            String serverUrl = PushPrefs.getString("RECEIVER_SERVER_URL", a, user.getServerUrl());
            String url = serverUrl + "rcv_register_user.ctl";
            map = new HashMap();
            map.put("RESULT_CODE", "200");
            map.put("RESULT_MSG", "SUCCESS");

            try {
                // No result code is set when this fails, so executeAction's 400 retry can only be
                // triggered by a 400 that the server itself returns.
                this.authKey = requestAuthKey(a, user.getCuid(), pskey, serverUrl, user.getPushType());
            } catch (Exception e) {
                e.printStackTrace();
            }

            Map params;

            {
                params = new HashMap();
                params.put("AUTHKEY", this.authKey);
                params.put("PSID", pskey);
                params.put("APP_ID", appId);
                params.put("DEVICE_ID", user.getDeviceId());
                params.put("DEVICE_TYPE", user.getDeviceType());
                params.put("PNSID", user.getPushType());
                params.put("KEY_DUMY", user.getDummyKey());


                try {
                    params.put("CNAME", URLEncoder.encode(user.getCname(), "utf-8"));
                    params.put("CUID", URLEncoder.encode(user.getCuid(), "utf-8"));
                } catch (Exception encodeException) {
                    params.put("CNAME", user.getCname());
                    params.put("CUID", user.getCuid());
                }
                String json;
                try {
                    HttpClient httpClient = new HttpClient();
                    httpClient.setTimeout(PushPrefs.getInt("KEY_RECEIVER_SERVER_TIMEOUT", a, 10000));
                    json = httpClient.post(url, params, a);
                    parseResult(json, map);

                    AppLogger.debug(PushRegistrar.TAG, "#### 사용자 등록:" + json);

                    JsonObject p = new JsonParser().parse(json).getAsJsonObject();

                    JsonObject header = p.getAsJsonObject("HEADER");
                    JsonArray body = p.getAsJsonArray("BODY");

                    if (header.get("RESULT_CODE").getAsString().trim().equals("0000")) {
                        DateCalculator dc = new DateCalculator();

                        // The CUID is stored for any user name but ALL; under ALL only non-GCM
                        // registrations store it and go on to the UPNS address handling.
                        if (!PushManager.getInstance().getPushService(a).getUserName().equals("ALL")) {
                            PushPrefs.putString("CUID", user.getCuid(), a);
                        } else {

                            if (!user.getPushType().equals("GCM")) {
                                PushPrefs.putString("CUID", user.getCuid(), a);

                                // BODY's first element is read only on this branch, so the other
                                // branches succeed even when the reply has no BODY array.
                                JsonObject subBody = body.get(0).getAsJsonObject();
                                if (PushPrefs.isUpnsType(user.getPushType())) {
                                    String upreRegId = PushPrefs.getString("UPNS_PSID", a.getApplicationContext(), null);
                                    // The PSID sent, pskey, is stored rather than one from the
                                    // reply, so the CHANGED_PSID check compares the earlier stored
                                    // value with pskey.
                                    PushPrefs.putString("UPNS_PSID", pskey, a.getApplicationContext());
                                    PushPrefs.putString("0", dc.getDate().substring(0, 8), a);

                                    String upnsIp = null, port = null;
                                    String preUpnsIp = null, prePort = null;
                                    if (subBody.has("UPNSIP")) {
                                        upnsIp = subBody.get("UPNSIP").getAsString();
                                    }
                                    if (subBody.has("PORT")) {
                                        port = subBody.get("PORT").getAsString();
                                    }
                                    if (subBody.has("PRE_UPNSIP")) {
                                        preUpnsIp = subBody.get("PRE_UPNSIP").getAsString();
                                    }
                                    if (subBody.has("PRE_PORT")) {
                                        prePort = subBody.get("PRE_PORT").getAsString();
                                    }

                                    AppLogger.info(
                                            "UPNS IP",
                                            "upnServerUrl tcp://" + upnsIp + ":" + port
                                    );
                                    if (upnsIp != null && port != null) {
                                        String origin_upnServerUrl = PushPrefs.getString("UPNS_SERVER_URL", a, null);
                                        upnsIp = "tcp://" + upnsIp.replaceAll("tcp://", "").replaceAll("tcp//", "") + ":" + port;
                                        PushPrefs.putString("UPNS_SERVER_URL", upnsIp, a);
                                        String preUpnsIpServerUrl = "tcp://" + preUpnsIp + ":" + prePort;

                                        if (TextUtils.isEmpty(origin_upnServerUrl)) {
                                            AppLogger.error("UPNS IP", "#### call startPushService");
                                            PushManager.getInstance().clearNotifications(a);
                                        } else {
                                            // an address was already stored: reconnect with the pre-assigned server url
                                            if (!TextUtils.isEmpty(upreRegId) && !upreRegId.equals(pskey)) {
                                                AppLogger.error("UPNS IP", "#### call actionReconnect (CAUSE: CHANGED_PSID)");
                                                UPNSJobService.getInstance().onConfigChanged(a, "CHANGED_PSID", preUpnsIpServerUrl);
                                            } else if (origin_upnServerUrl.equals(upnsIp)) {
                                                AppLogger.error("UPNS IP", "#### call actionReconnect (CAUSE: RECONNECT_IF_NECESSARY)");
                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        UPNSJobService.getInstance().onConfigChanged(a, "RECONNECT_IF_NECESSARY", preUpnsIpServerUrl);
                                                    }
                                                }, 100);
                                            } else {
                                                AppLogger.error("UPNS IP", "#### call actionReconnect (CAUSE: CHANGED_UPNS_URL)");
                                                UPNSJobService.getInstance().onConfigChanged(a, "CHANGED_UPNS_URL", preUpnsIpServerUrl);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        PushPrefs.putString("0", dc.getDate().substring(0, 8), a);
                        PushPrefs.putString("0", dc.getDate().substring(0, 8), a);
                    } else {
                        map.put("RESULT_CODE", header.get("RESULT_CODE").getAsString());
                        StringBuilder newdata1 = new StringBuilder();
                        newdata1.append(header.get("RESULT_BODY").toString());
                        map.put("RESULT_MSG", newdata1.toString());
                        // A failed registration writes 0 to the entry named 0, where a success
                        // writes the date prefix.
                        PushPrefs.putString("0", "0", a);
                        PushPrefs.putString("0", "0", a);
                    }
                } catch (IOException e) {
                    map.put("RESULT_CODE", "300");
                    StringBuilder newdata1 = new StringBuilder();
                    newdata1.append("\"");
                    newdata1.append(e.getMessage());
                    newdata1.append("\"");
                    map.put("RESULT_MSG", newdata1.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    map.put("RESULT_CODE", "600");
                    StringBuilder newdata1 = new StringBuilder();
                    newdata1.append("\"");
                    newdata1.append(e.getMessage());
                    newdata1.append("\"");
                    map.put("RESULT_MSG", newdata1.toString());
                }
            }

        }

        return map;
    }

    /**
     * Runs the request method for the action code on the shared executor and delivers its result
     * to onResult. doInBackground fills resultMap, reads RESULT_CODE and RESULT_MSG from it, and
     * may re-run the action once on an auth error. Unless the run was retried, onPostExecute
     * passes a copy of the map to onResult on a new thread, then clears task, and runningTask for
     * UPNS_REGISTER_ALL.
     */
    protected void executeAction(final Context context, final Object data,
                                      final int action)
    {
        try {
            AsyncTask<Void, Void, Void> newTask = new AsyncTask<Void, Void, Void>() {

                // Stays 200 when no map is produced, e.g. for an unknown code or an escaped
                // exception, so such runs reach onResult with an empty map.
                String resultCode = "200";
                String resultMsg = "";
                Map<String, String> resultMap = null;
                boolean retried = false;

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        switch (action) {
                            case UPNS_CHECK_REGISTER:
                                this.resultMap = PushRegistrar.this.checkRegister(context, data);
                                // ISREGISTER N re-registers with the CUID emptied, so
                                // registerService registers as GUEST and its result replaces the
                                // check result; ISREGISTER C is reported to onResult as 500.
                                if (this.resultMap.get("RESULT_CODE").equals("200") || this.resultMap.get("RESULT_CODE").equals("0000"))
                                {
                                    if(this.resultMap.get("ISREGISTER").equals("N"))
                                    {
                                        CallerLogger.error("is register : N ==> re register push service");

                                        AccountInfo user = (AccountInfo)data;
                                        user.setCuid("");
                                        this.resultMap = PushRegistrar.this.registerService(context, user);
                                    } else if (this.resultMap.get("ISREGISTER").equals("C")) {
                                        CallerLogger.warn("사용자 재등록 필요 ");
                                        this.resultMap.put("RESULT_CODE", "500");
                                    }
                                }

                            break;
                            case UPNS_REGIST_SERVICE:
                                CallerLogger.info("REGISTER_PUSHSERVICE");

                                this.resultMap = PushRegistrar.this.registerService(context, data);
                            break;
                            case UPNS_REREGIST_SERVICE: {
                                AccountInfo user = (AccountInfo)data;
                                // The current PSID is recorded as the previous one on the same
                                // object before registering again.
                                user.setPreviousPsid(user.getPsid());
                                this.resultMap = PushRegistrar.this.registerService(context, user);
                            }
                            break;
                            case UPNS_DELETE_SERVICE:
                                this.resultMap = PushRegistrar.this.deleteService(context, data);
                            break;
                            case UPNS_REGIST_USER:
                                this.resultMap = PushRegistrar.this.registerUser(context, data);
                            break;
                            case UPNS_UNREGIST_USER:
                                this.resultMap = PushRegistrar.this.unregisterUser(context, data);
                            break;
                            case UPNS_SEND_ACK:
                                this.resultMap = PushRegistrar.this.sendAck(context, data);
                            break;
                            case UPNS_RECEIVE_PUSH:
                                this.resultMap = PushRegistrar.this.registerSendResult(context, data);
                            break;
                            case UPNS_SEND_MESSAGE:
                                this.resultMap = PushRegistrar.this.registerMessage(context, data);
                            break;
                            case UPNS_GET_CONFIGURATION:
                                this.resultMap = PushRegistrar.this.getServerConfig(context);
                            break;
                            case UPNS_REGIST_USERGROUP:
                                this.resultMap = PushRegistrar.this.registerUsergroupUser(context, data);
                            break;
                            case UPNS_DELETE_USERGROUP:
                                this.resultMap = PushRegistrar.this.deleteUsergroupUser(context, data);
                            break;
                            case UPNS_CONNECT_SUCCESS:
                                // resultMap is still null at this point in a new task, so a fresh
                                // map is created.
                                this.resultMap = this.resultMap == null ? new HashMap<String, String>() : this.resultMap;
                                this.resultMap.put("RESULT_CODE", "200");
                                this.resultMap.put("RESULT_MSG", "SUCCESS");
                            break;
                            case UPNS_REGISTER_ALL:
                                this.resultMap = PushRegistrar.this.registerServiceAndUser(context, data);
                            break;
                            case UPNS_INIT_BADGE_NO:
                                this.resultMap = PushRegistrar.this.initBadgeNo(context, data);
                            break;
                            case UPNS_APP_ALIVE:
                                this.resultMap = PushRegistrar.this.appAlive(context, data);
                            break;
                            case UPNS_REALLOCATE_UPNS:
                                this.resultMap = PushRegistrar.this.reallocateUpns(context);
                            break;
                            default:
                                CallerLogger.error(":::::::::::::" + action);
                            break;
                        }
                    } catch (Exception e) {
                        // An exception escaping a request method, such as a ClassCastException
                        // from data of the wrong type, leaves resultMap null; the formatted error
                        // is uploaded only when logging is enabled.
                        CallerLogger.error("error : network fail");

                        if (PushPrefs.logEnabled == true) {
                            final LogUploader logUploader = LogUploader.getInstance(context);

                            logUploader.reportError(CallerLogger.formatException(e));
                        }
                    }



                    if (this.resultMap != null) {
                        this.resultCode = this.resultMap.get("RESULT_CODE");
                        this.resultMsg = this.resultMap.get("RESULT_MSG");
                    }

                    // an auth key error clears the stored key and retries the action once
                    if (PushRegistrar.retryCount < 1) {
                        // 40100 is handled like 400; the null check is needed because a request
                        // method's map may lack RESULT_CODE.
                        if(this.resultCode != null && (this.resultCode.equals("400") || this.resultCode.equals("40100")))
                        {
                            this.retried = true;
                            try {
                                // Actions whose data is not an AccountInfo, or is null as for
                                // configuration and reallocation, throw here, and the catch clears
                                // both key slots before re-running.
                                String PushType = ((AccountInfo)data).getPushType();
                                if (PushType != null) {

                                    if (PushType.equals("GCM")) {
                                        PushPrefs.setAuthKey(context, "GCM_AUTHKEY", "");
                                    } else {
                                        PushPrefs.setAuthKey(context, "UPNS_AUTHKEY", "");
                                    }

                                } else {
                                    PushPrefs.setAuthKey(context, "GCM_AUTHKEY", "");
                                    PushPrefs.setAuthKey(context, "UPNS_AUTHKEY", "");
                                }

                                // Starts a new task with the same arguments from this background
                                // thread; retryCount is raised only after that task is queued.
                                executeAction(context, data, action);
                                PushRegistrar.retryCount += 1;
                            }
                            catch (Exception e) {

                                PushPrefs.setAuthKey(context, "GCM_AUTHKEY", "");
                                PushPrefs.setAuthKey(context, "UPNS_AUTHKEY", "");
                                executeAction(context, data, action);
                                PushRegistrar.retryCount += 1;
                            }
                        }
                    }
                    else {
                        // Reached once a retry has been counted: the shared count goes back to 0
                        // so a later action may retry again.
                        PushRegistrar.retryCount = 0;
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void voids) {
                    // A retried run delivers nothing; only the re-run reports to onResult.
                    // resultCode cannot be null here, because retried is set only after the null
                    // check.
                    if (this.retried && (this.resultCode.equals("400") || this.resultCode.equals("40100"))) {
                        PushRegistrar.this.task = null;
                        if(action == UPNS_REGISTER_ALL)
                        {
                            PushRegistrar.runningTask = null;
                        }
                        return;
                    }

                    if (resultMap == null) resultMap = new HashMap<String, String>();

                    // onResult gets a copy, so changes it makes do not reach this task's own map.
                    final Map<String, String> copy = new HashMap<String, String>();
                    copy.putAll(resultMap);

                    // onResult runs on this plain thread, not on the main thread, and task and
                    // runningTask are cleared only after it returns.
                    Thread t = new Thread() {
                        @Override
                        public void run() {
                            PushRegistrar.this.onResult(copy);
                            PushRegistrar.this.task = null;

                            if(action == UPNS_REGISTER_ALL)
                            {
                                PushRegistrar.runningTask = null;
                            }
                        }
                    };

                    t.start();
                }
            };

            // Set before execution starts, so the field points at the newest task even while an
            // older one is still running.
            task = newTask;

            if (action == UPNS_REGISTER_ALL)
                runningTask = newTask;


            // executeOnExecutor with the shared pool lets several actions run at once instead of
            // one after another.
            newTask.executeOnExecutor(executor, new Void[0]);
        }catch(Exception e){
            CallerLogger.formatException(e);
        }
    }

    public abstract void registerGroup(Context context, String id);
    public abstract void updatePushServiceDate(Context context, AccountInfo user);
    public abstract void registerServiceAndUser(Context context, AccountInfo user);
    public abstract void registerUser(Context context, AccountInfo user);
    public abstract void initBadgeNo(Context context, JSONObject badge);
    public abstract void sendMessage(Context context, PersonalInfo user);
    public abstract void readConfirm(Context context, PushRegistration user);
    public abstract void receiveConfirm(Context context, PushRegistration push);
    /**
     * Receives a copy of one action's result map on a background thread; after an auth retry only
     * the re-run's result arrives here.
     */
    public abstract void onResult(Map<String, String> result);
    public abstract void requestServerConfig(Context context);
    public abstract void unregisterGroup(Context context, String id);
    public abstract void unregisterUser(Context context, AccountInfo user);
    public abstract void registerPushService(Context context, AccountInfo user);
    public abstract void checkRegisteredService(Context context, AccountInfo user);
    public abstract void requestServerInfo(Context context);
    public abstract void unregisterPushService(Context context);
    public abstract void appAlive(Context context, JSONObject json);
}
