/*
 * A lazily created singleton that wraps PushHandler. It initializes the handler when first needed
 * through initSdk, saves custom server URLs and user settings in PushPrefs, and registers the
 * device and user. It also turns an incoming message payload into a PushRegistration receipt that
 * it sends back through PushHandler, and it broadcasts badge counts. Two instance flags control
 * the work: initialized makes most entry points call PushHandler.init before use, and registered
 * stops registerWithConfig from reapplying configuration, although server URLs are saved on every
 * call. A static helper builds an Android Notification from a NotificationConfig, using
 * caller-supplied defaults for unset fields.
 */
package push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.core.Manifest;
import app.push.AppLogger;
import app.push.PushRegistration;
import app.push.UserProfile;
import ie.NotificationConfig;
import prefs.PushPrefs;
import permission.PermissionChecker;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PushManager {

    private static final String TAG = "c";
    /**
     * Set by the first getInstance call; every later call returns this same object.
     */
    private static PushManager instance = null;

    /**
     * Becomes true only after PushHandler.init returns, so a throwing init leaves it false and the
     * next entry point tries again.
     */
    private boolean initialized = false;
    /**
     * Set at the end of registerWithConfig; once true, that method stops right after saving server
     * info.
     */
    private boolean registered = false;

    /**
     * The ports of the push servers the manifest names (the "server" and "log-server" URLs of its push
     * section), which the local web server leaves free.
     */
    public static List<Integer> getReservedPorts() {
        // An empty list, not null, is returned when the manifest has no JSON, no "manifest" object
        // or no "push" object.
        List<Integer> ports = new ArrayList<Integer>();
        JSONObject manifest = Manifest.getInstance().json == null ? null : Manifest.getInstance().json.optJSONObject("manifest");
        JSONObject push = manifest == null ? null : manifest.optJSONObject("push");
        if (push == null) return ports;
        // Each member of the push object is checked, and members that are not JSON objects are
        // skipped.
        for (Iterator<String> it = push.keys(); it.hasNext(); ) {
            JSONObject section = push.optJSONObject(it.next());
            if (section == null) continue;
            for (String key : new String[] { "server", "log-server" }) {
                int port = Uri.parse(section.optString(key)).getPort();
                if (port > 0) ports.add(port);
            }
        }
        return ports;
    }

    /**
     * Creates the shared instance on the first call and returns it on every later call.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    private void initSdk(Context context) {
        PushHandler.getInstance().init(context);
        this.initialized = true;
    }

    private void applyConfig(Context context,JSONObject userSetting){
        PushHandler.getInstance().initPushConfig(context, userSetting);
    }

    private void saveServerInfo(Context context,JSONObject userSetting){
        if(userSetting!=null){
            AppLogger.info("SERVER_INFO [PARAMS]",userSetting.toString());
            try {
                String upmcServerUrl = userSetting.has("CUSTOM_RECEIVER_SERVER_URL")?userSetting.getString("CUSTOM_RECEIVER_SERVER_URL"):"";
                String upnsServerUrl = userSetting.has("CUSTOM_UPNS_SERVER_URL")?userSetting.getString("CUSTOM_UPNS_SERVER_URL"):"";

                PushPrefs.putString("CUSTOM_RECEIVER_SERVER_URL", upmcServerUrl, context);
                PushPrefs.putString("CUSTOM_UPNS_SERVER_URL", upnsServerUrl, context);

                if(!TextUtils.isEmpty(upmcServerUrl)){
                    if(!upmcServerUrl.endsWith("/")){
                        upmcServerUrl = upmcServerUrl+"/";
                    }
                    UserProfile config = PushHandler.getInstance().getPushConfig(context);
                    if(config!=null){
                        AppLogger.info("SERVER_INFO","UPMC SET ["+ upmcServerUrl +"]");
                        // The region and RECEIVER_SERVER_URL are written only when PushHandler
                        // already has a config; without one, the normalized URL is dropped.
                        config.setRegion(upmcServerUrl);
                        PushPrefs.putString("RECEIVER_SERVER_URL", upmcServerUrl, context);
                    }
                }else {
                    AppLogger.info("SERVER_INFO","UPMC CUSTOM URL is NULL");

                }
            } catch (JSONException e) {
                AppLogger.error("PushHandler", "[initPushConfigInfo] Check user settings.");
            }
        }
        try {
            AppLogger.info("custom setting info", userSetting!=null?userSetting.toString(2):"null");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates directly to PushHandler.getCallback and, unlike most entry points here, does not
     * call initSdk first.
     */
    public String getRegId(Context context) {
        return PushHandler.getInstance().getCallback(context);
    }

    /**
     * @description push service instance 정보 반환
     * @return  {@link UserProfile}
     */
    public UserProfile getPushService(Context context) {
        // Initializes lazily, so callers can read the config before any registration has run.
        if (!this.initialized) {
            initSdk(context);
        }
        return PushHandler.getInstance().getPushConfig(context);
    }


    /**
     * @description 기본 설정 기반 등록
     */
    public void register(Context context) {
        registerWithConfig(context, null);
    }


    @Override
    protected void finalize() throws Throwable {
        PushHandler.getInstance().clearConfig();
        super.finalize();
    }

    /**
     * @description config 정보 기반 등록
     */
    public void registerWithConfig(Context context,JSONObject userSetting){
        // Server info is saved before the registered check, so custom URLs from every call are
        // stored even when the rest of registration is skipped.
        this.saveServerInfo(context, userSetting);

        if (this.registered) {
            AppLogger.debug(TAG, "[initPushServer] Already Registered.");
            return;
        }
        // Called only so that initSdk runs when needed; the returned config is discarded.
        PushManager.getInstance().getPushService(context);

        // Preferences are initialized after the SDK and before the settings are applied and saved;
        // userSetting is null when this is reached from register.
        PushPrefs.initPreferences(context);

        applyConfig(context, userSetting);

        PushPrefs.saveUserSetting(context, userSetting);
        // Set only after every step above completes, so an exception in an earlier step lets a
        // later call retry.
        this.registered = true;
    }


    /**
     * @description 전달받은 메시지 payload 문자열 파싱해서 FCM event 메시지 수신 처리
     * @param message FCM 메시지 payload
     */
    public void handleMessage(Context context, String message) {
        if (!this.initialized) {
            initSdk(context);
        }
        try {
            JSONObject mb = new JSONObject(message);
            PushRegistration pr = new PushRegistration();
            String psid = "";
            String cuid = "";
            String messageUniqueKey ="";
            String seqno = "";
            String senderCode = "";
            String sendDate ="";
            // There are two payload shapes. Without an "mps" object, every ID comes from uppercase
            // top-level keys and the mode is UPNS. With one, PSID and CUID come from stored
            // preferences (GCM_PSID is written by the token listener), the rest come from
            // lowercase keys inside "mps", and the mode is GCM.
            if (!mb.has("mps")) {
                cuid = PushPrefs.getJsonString(mb, "CUID");
                psid = PushPrefs.getJsonString(mb, "PSID");
                messageUniqueKey = PushPrefs.getJsonString(mb, "MESSAGEID");
                seqno = PushPrefs.getJsonString(mb, "SEQNO");
                senderCode = PushPrefs.getJsonString(mb, "SENDERCODE");
                sendDate = PushPrefs.getJsonString(mb, "SENDDATE");
                PushPrefs.getJsonStringOrDefault(mb, "DB_IN", "");
                pr.setPushMode("UPNS");
            } else {
                JSONObject gcm = mb.getJSONObject("mps");
                psid =  PushPrefs.getString("GCM_PSID", context);
                cuid = PushPrefs.getString("CUID", context);

                messageUniqueKey = PushPrefs.getJsonString(gcm, "messageuniquekey");
                seqno = PushPrefs.getJsonString(gcm, "seqno");
                senderCode = PushPrefs.getJsonString(gcm, "sender");
                sendDate = PushPrefs.getJsonString(gcm, "senddate");
                PushPrefs.getJsonString(gcm, "db_in");
                pr.setPushMode("GCM");

            }

            /* 기본정보 셋팅 */
            pr.setAppId(PushPrefs.getAppId(context));
            // Status kind "2" is sent for every received message.
            pr.setStatusKind("2");
            pr.setSeqno(seqno);
            pr.setSenderCode(senderCode);
            pr.setSendDate(sendDate);
            pr.setMessageUniqueKey(messageUniqueKey);

            pr.setPsid(psid);
            pr.setCuid(cuid);
            // A null PushHandler config throws here and is caught below, so no receipt is sent.
            pr.setSdkVersion(PushHandler.getInstance().getPushConfig(context).getAppVersion());
            // On API 33 and above the receipt is sent only while POST_NOTIFICATIONS is not denied;
            // below 33 it is always sent.
            if (Build.VERSION.SDK_INT >= 33) {
                if (!PermissionChecker.isPermissionDenied(context, "android.permission.POST_NOTIFICATIONS"))  {
                    Log.w("permission::","POST_NOTIFICATIONS_isGranted");
                    PushHandler.getInstance().sendReceiveConfirm(context, pr);
                }
            } else {
                PushHandler.getInstance().sendReceiveConfirm(context, pr);
            }
        } catch (Exception e) {
            // Any failure, such as a payload that is not JSON or a missing "mps" object, is
            // printed and swallowed, so callers never see it.
            e.printStackTrace();
        }
    }


    /**
     * @description Push 서비스와 사용자 계정 정보를 등록
     */
    public void registerUser(Context context, String CUID, String CNAME) {

        // When offline the method returns before initializing, so nothing is set up or registered.
        if (!PushPrefs.hasNetwork(context)) {
            AppLogger.error(TAG, "[registerServiceAndUser] network is not connected.");
            return;
        }

        if (!this.initialized) {
            initSdk(context);
        }

        PushHandler.getInstance().registerWithPermission(context,CUID,CNAME);
    }



    /**
     * @description Push 서비스와 사용자 계정 정보를 등록
     */
    public void registerUserWithConfig(Context context,JSONObject userSetting) {

        if (!PushPrefs.hasNetwork(context)) {
            AppLogger.error(TAG, "[registerServiceAndUser] network is not connected.");
            return;
        }

        try {
            AppLogger.info("custom setting info", userSetting!=null?userSetting.toString(2):"null");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!this.initialized) {
            initSdk(context);
        }

        try{
            //apply user setting
            this.saveServerInfo(context, userSetting);
            PushPrefs.saveUserSetting(context, userSetting);

            // A missing CUID or CNAME becomes an empty string before registration.
            String cuid = userSetting.has("CUID")?userSetting.getString("CUID"):"";
            String cname = userSetting.has("CNAME")?userSetting.getString("CNAME"):"";

            PushHandler.getInstance().registerWithPermission(context,cuid,cname);

        }catch(JSONException e){
            e.printStackTrace();
        }
    }


    /**
     * @description 사용자 푸시 뱃지 설정
     */
    public void updateBadge(Context context, String totalNotiCount) {
        if (!this.initialized) {
            initSdk(context);
        }
        // Broadcasts a badge update that names this package and its launcher class. totalNotiCount
        // must parse as an int: "5" sends 5, and anything else makes parseInt throw to the caller.
        Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        badgeIntent.putExtra("badge_count_package_name", context.getPackageName());
        badgeIntent.putExtra("badge_count_class_name", PushPrefs.getLauncherClassName(context));
        badgeIntent.putExtra("badge_count", Integer.parseInt(totalNotiCount));
        context.sendBroadcast(badgeIntent);
    }

    /**
     * @description 사용자 푸시 태그 사용자 정의 고정값 설정
     * @param tagData Json 포맷의 태그값
     */
    public void setUserTag(Context context, String tagData) {
        PushHandler.getInstance().saveJsonData(context, tagData);
    }

    public void clearNotifications(Context context) {
         // Delegates to PushHandler.startPushService without calling initSdk.
         PushHandler.getInstance().startPushService(context);
    }



    /**
     * Each optional config field is applied only when it is set (non-null, non-zero or true);
     * otherwise the builder keeps its default or uses the fallback passed in.
     */
    @SuppressLint("WrongConstant")
    public static Notification buildNotification(Context context, NotificationConfig config, PendingIntent contentPendingIntent,
                                                 int defaultSmallIconID) {
        String targetPackageName = context.getPackageName();
        Log.e("customBuilder::", String.valueOf(config.autoCancel));
        // channel id when a channel is set, otherwise the package name
        String channelId = (config.channel != null ? config.channelId : targetPackageName);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        //autoCancel
        if (config.autoCancel) {
            builder.setAutoCancel(true);
        }

        builder.setContentTitle(config.contentTitle);
        builder.setContentText(config.contentText);

        // A small icon of 0 counts as unset and falls back to defaultSmallIconID.
        if (config.smallIcon != 0) {
            builder.setSmallIcon(config.smallIcon);
        } else {
            builder.setSmallIcon(defaultSmallIconID);
        }

        if (config.largeIcon != null) {
            builder.setLargeIcon(config.largeIcon);
        }

        if (config.sound != null) {
            builder.setSound(config.sound);
        }

        // A content intent from config takes precedence over the passed contentPendingIntent.
        if (config.contentIntent != null) {
            builder.setContentIntent(config.contentIntent);
        } else {
            builder.setContentIntent(contentPendingIntent);
        }

        // Priority and group are always applied, even when config leaves them at their defaults.
        builder.setPriority(config.priority);
        if (config.defaults != 0) {
            builder.setDefaults(config.defaults);
        }

        if (config.style != null) {
            builder.setStyle(config.style);
        } else {
            // Without a custom style, this BigTextStyle attaches itself to the builder through its
            // constructor, so the full text shows when the notification is expanded.
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle(builder);
            style.setBigContentTitle(config.contentTitle);
            style.bigText(config.contentText);
        }

        if (config.contentInfo != null) {
            builder.setContentInfo(config.contentInfo);
        }

        if (config.subText != null) {
            builder.setSubText(config.subText);
        }

        if (config.settingsText != null) {
            builder.setSettingsText(config.settingsText);
        }
        if (config.groupSummary) {
            builder.setGroupSummary(true);
        }
        builder.setGroup(config.group);

        if (config.usesChronometer) {
            builder.setUsesChronometer(true);
        }

        if (config.onlyAlertOnce) {
            builder.setOnlyAlertOnce(true);
        }

        if (config.ongoing) {
            builder.setOngoing(true);
        }

        if (config.localOnly) {
            builder.setLocalOnly(true);
        }

        //that is category code.
        if (config.category != null) {
            builder.setCategory(config.category);
        }

        if (config.vibrate != null) {
            builder.setVibrate(config.vibrate);
        }

        // A visibility of 1 is skipped and the builder keeps its own default; any other value,
        // including 0, is applied.
        if (config.visibility != 1) {
            builder.setVisibility(config.visibility);
        }
        if (config.ticker != null) {
            builder.setTicker(config.ticker);
        }

        if (config.number != 0) {
            builder.setNumber(config.number);
        }

        if (config.color != 0) {
            builder.setColor(config.color);
        }

        return builder.build();
    }

}
