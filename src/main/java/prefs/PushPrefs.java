/*
 * Keeps the push library's settings and state in the private SharedPreferences file
 * MCORE_PUSH_PREFS through static getters and putters, and each putter commits synchronously.
 * Around these sit the device id (read from ANDROID_ID once and then kept), the FCM token request,
 * a rolling pipe-separated list of seen SEQNO values used to drop repeats, and checks for network,
 * assets and the UPNS connection. Broadcasts go to the receiver class names registered for an
 * action in a static map, or to the package when none are registered. The map lives only in
 * memory, so putReceivers must fill it in each process before sendBroadcast can target classes.
 */
package prefs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import m.client.push.library.implement.OnTokenListener;
import m.client.push.library.service.UPNSJobService;

import org.json.JSONObject;

/**
 * The push library's settings and state (one SharedPreferences file), its ids, and its broadcasts, sent
 * explicitly to the receivers the manifest declares for an action.
 */
public class PushPrefs {

    private static final String PREFS = "MCORE_PUSH_PREFS";
    /**
     * Keyed by the action name without the package prefix, as the one-argument sendBroadcast
     * derives it; the map is static and unsynchronized.
     */
    private static final HashMap<String, ArrayList<String>> receivers = new HashMap<String, ArrayList<String>>();

    public static boolean logEnabled = false;
    public static boolean uploadLogEnabled = false;
    public static boolean errorReportEnabled = false;

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getString(String key, Context ctx) {
        return getStringOrDefault(key, ctx, "");
    }

    public static String getString(String key, Context ctx, String def) {
        return getStringOrDefault(key, ctx, def);
    }

    public static String getStringOrDefault(String key, Context ctx, String def) {
        return prefs(ctx).getString(key, def);
    }

    public static void putString(String key, String value, Context ctx) {
        // commit writes to disk before it returns, so every put blocks its caller; its boolean
        // result is dropped.
        prefs(ctx).edit().putString(key, value).commit();
    }

    public static int getInt(String key, Context ctx, int def) {
        return prefs(ctx).getInt(key, def);
    }

    public static void putInt(String key, int value, Context ctx) {
        prefs(ctx).edit().putInt(key, value).commit();
    }

    public static long getLong(String key, Context ctx, long def) {
        return prefs(ctx).getLong(key, def);
    }

    public static void putLong(String key, long value, Context ctx) {
        prefs(ctx).edit().putLong(key, value).commit();
    }

    public static boolean getBoolean(String key, Context ctx) {
        return getBoolean(key, ctx, false);
    }

    public static boolean getBoolean(String key, Context ctx, boolean def) {
        return prefs(ctx).getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value, Context ctx) {
        prefs(ctx).edit().putBoolean(key, value).commit();
    }

    public static void reset(Context ctx) {
        // Clears every key, DEVICE_ID and LAST_SEQNOS included, so the next getDeviceId reads
        // ANDROID_ID again and no SEQNO counts as seen.
        prefs(ctx).edit().clear().commit();
    }

    public static String getJsonString(JSONObject obj, String key) {
        return getJsonStringOrDefault(obj, key, "");
    }

    public static String getJsonStringOrDefault(JSONObject obj, String key, String def) {
        // A null object, or a missing key, gives def.
        return obj == null ? def : obj.optString(key, def);
    }

    /** The settings the app hands to register or registerUser, kept by their keys. */
    public static void saveUserSetting(Context ctx, JSONObject setting) {
        if (setting == null) return;
        // Each value is stored as text under its own key, so numbers and booleans become strings,
        // and a setting named like a library key overwrites that key.
        for (Iterator<String> it = setting.keys(); it.hasNext(); ) {
            String key = it.next();
            putString(key, setting.optString(key), ctx);
        }
    }

    /** The device id the push server knows this device by (ANDROID_ID, kept once made). */
    public static String getDeviceId(Context ctx) {
        String id = getString("DEVICE_ID", ctx);
        // An empty stored id triggers a fresh read. If ANDROID_ID comes back null, putString with
        // null removes the key, so the next call reads it again.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            putString("DEVICE_ID", id, ctx);
        }
        return id;
    }

    public static void initPreferences(Context ctx) {
        // Only makes sure the device id is read and stored.
        getDeviceId(ctx);
    }

    public static String getAppId(Context ctx) {
        return ctx.getPackageName();
    }

    public static String getAppVersion(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCuid(Context ctx, String def, String type) {
        return getStringOrDefault("CUID", ctx, def);
    }

    public static String getAuthKey(Context ctx, String key, String def) {
        return getStringOrDefault(key, ctx, def);
    }

    public static void setAuthKey(Context ctx, String key, String value) {
        putString(key, value, ctx);
    }

    public static boolean isUpnsType(String pushType) {
        // UPNC counts as a UPNS type.
        return "UPNS".equals(pushType) || "UPNC".equals(pushType);
    }

    /** Whether the API type is one the push server serves (UPNS, UPNC, GCM). */
    public static boolean isApiEnabled(Context ctx, String type) {
        return isUpnsType(type) || "GCM".equals(type);
    }

    public static long getUpdatePeriod(Context ctx) {
        // Reads the same key that getKeepAliveTime reads and setKeepAlivePeriod writes, but falls
        // back to 0 where getKeepAliveTime falls back to 60.
        return getLong("KEY_KEEP_ALIVE_PERIOD", ctx, 0);
    }

    public static void setKeepAlivePeriod(long period, Context ctx) {
        putLong("KEY_KEEP_ALIVE_PERIOD", period, ctx);
    }

    /** The MQTT keep-alive, seconds. */
    public static long getKeepAliveTime(Context ctx) {
        return getLong("KEY_KEEP_ALIVE_PERIOD", ctx, 60);
    }

    /** How long a ping answer is awaited, seconds. */
    public static long getKeepAliveWait(Context ctx) {
        return getLong("KEY_KEEP_ALIVE_WAIT", ctx, 10);
    }

    public static void setReconnectPeriod(long period, Context ctx) {
        putLong("KEY_RECONNECT_PERIOD", period, ctx);
    }

    public static void setRestartInterval(long interval, Context ctx) {
        putLong("KEY_RESTART_INTERVAL", interval, ctx);
    }

    public static void setReceiveConfirmInterval(long interval, Context ctx) {
        putLong("KEY_RECEIVE_CONFIRM_INTERVAL", interval, ctx);
    }

    public static void setBroadcastFcm(Context ctx, boolean value) {
        putBoolean("KEY_BROADCAST_FCM", value, ctx);
    }

    public static void setUsePhoneNumber(Context ctx, boolean value) {
        putBoolean("KEY_USE_PHONE_NUMBER", value, ctx);
    }

    public static void setUseRefreshToken(Context ctx, boolean value) {
        putBoolean("KEY_USE_REFRESH_TOKEN", value, ctx);
    }

    public static boolean isTokenResetRequired(Context ctx) {
        // The refresh-token flag from setUseRefreshToken decides this; it is false when it was
        // never set.
        return getBoolean("KEY_USE_REFRESH_TOKEN", ctx, false);
    }

    /** A failed token request: the stored FCM id no longer holds. */
    public static void handleRegisterError(Context ctx) {
        // Stores "" rather than removing the key, so getString returns "" either way.
        putString("GCM_PSID", "", ctx);
    }

    /** Reallocation of the UPNS server when connects keep failing (manifest policy). */
    public static boolean shouldReallocate(Context ctx) {
        // Defaults to true, so reallocation stays on until the key is stored as false; nothing in
        // this class writes that key.
        return getBoolean("KEY_USE_REALLOCATE", ctx, true);
    }

    /** Keeps the day an update was sent under its key. */
    public static void markUpdated(Context ctx, String key) {
        // The day is written as eight digits, year then month then day. Locale.US keeps the digits
        // ASCII whatever the device locale.
        putString(key, new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()), ctx);
    }

    public static boolean hasNetwork(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager, or no capabilities for the active network, counts as offline. Only the
        // INTERNET capability is checked.
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean hasAsset(Context ctx, String name) {
        try {
            // The asset is opened and closed at once. Any exception, a missing file included,
            // gives false.
            ctx.getAssets().open(name).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isPushServiceRunning(Context ctx) {
        // Reads UPNSJobService's static connection. The result is true only when that connection
        // exists and reports itself connected.
        return UPNSJobService.connection != null && UPNSJobService.connection.isConnected();
    }

    /** An FCM message of this library carries its payload under "message". */
    public static boolean isMPush(RemoteMessage message) {
        // Only the data payload is checked, not the notification part.
        return message != null && message.getData().containsKey("message");
    }

    /** Whether the message of this SEQNO was already taken (a DOZ_DUMMY or a message sent twice). */
    public static boolean isDuplicateSeqno(Context ctx, String seqno) {
        // Entries are stored between pipes. For example, with LAST_SEQNOS "|12|34|", seqno "34"
        // matches through "|34|", but "3" does not match. An empty seqno is never a duplicate.
        return !TextUtils.isEmpty(seqno) && getString("LAST_SEQNOS", ctx).contains("|" + seqno + "|");
    }

    public static boolean isDummyReceived(Context ctx, String seqno) {
        // Checks before it records, so the first call for a seqno returns false and later calls
        // return true. An empty seqno always returns false, because saveSeqno ignores it.
        if (isDuplicateSeqno(ctx, seqno)) return true;
        saveSeqno(ctx, seqno);
        return false;
    }

    public static void saveSeqno(Context ctx, String seqno) {
        if (TextUtils.isEmpty(seqno)) return;
        String seqnos = getString("LAST_SEQNOS", ctx);
        // Past 2000 characters only the last 1000 are kept. The cut may split an entry, but the
        // fragment at the front lacks its leading pipe, so it can no longer match.
        if (seqnos.length() > 2000) seqnos = seqnos.substring(seqnos.length() - 1000);
        // Adds a missing trailing pipe so entries stay separated. The first save onto "" gives
        // "|seqno|".
        putString("LAST_SEQNOS", (seqnos.endsWith("|") ? seqnos : seqnos + "|") + seqno + "|", ctx);
    }

    /** The app's launcher activity, for the badge broadcast. */
    public static String getLauncherClassName(Context ctx) {
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        // A package with no launch intent gives "".
        ComponentName cn = intent == null ? null : intent.getComponent();
        return cn == null ? "" : cn.getClassName();
    }

    /** Asks FCM for the token and hands it on. */
    public static void requestToken(Context ctx, final OnTokenListener listener) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            // The listener gets null when the task fails. Play services runs this completion
            // listener on the main thread.
            listener.onCompleted(task.isSuccessful() ? task.getResult() : null);
        });
    }

    public static ArrayList<String> getReceivers(String action) {
        // Returns null when nothing is registered for the action.
        return receivers.get(action);
    }

    public static void putReceivers(String action, ArrayList<String> names) {
        receivers.put(action, names);
    }

    /** Sends the broadcast to this app's receivers of its action (named by the action less the package). */
    public static void sendBroadcast(Context ctx, Intent intent) {
        String action = intent.getAction() == null ? "" : intent.getAction();
        String pkg = ctx.getPackageName();
        // The package prefix is stripped from the action. For example, with package "a.b", the
        // action "a.b.MSG" is looked up as ".MSG", while an action without the prefix is looked up
        // as it stands.
        sendBroadcast(ctx, action.startsWith(pkg) ? action.substring(pkg.length()) : action, intent);
    }

    /** Sends the broadcast to each receiver PushHandler found for `name`, else to the package the action names. */
    public static void sendBroadcast(Context ctx, String name, Intent intent) {
        ArrayList<String> names = receivers.get(name);
        if (names == null || names.isEmpty()) {
            String action = intent.getAction() == null ? "" : intent.getAction();
            // With no registered classes, an action that starts with the package name is limited
            // to this package on a copy of the intent; any other action is sent out as given.
            ctx.sendBroadcast(action.startsWith(ctx.getPackageName()) ? new Intent(intent).setPackage(ctx.getPackageName()) : intent);
            return;
        }
        for (String cls : names) {
            // Each registered class gets its own explicit copy addressed within this package, and
            // the caller's intent is left unchanged.
            ctx.sendBroadcast(new Intent(intent).setClassName(ctx.getPackageName(), cls));
        }
    }
}
