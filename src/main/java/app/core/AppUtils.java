/*
 * Static helpers the container's screens call. They map orientation, transition and action-type
 * names to platform values, and show or drop web views in a ViewFlipper while keeping NaviStack in
 * step. They keep page values in a private SharedPreferences file and in AppConfig's shared
 * session map, and hold a page's parameters as JSON in the static savedState across a media
 * intent. They also report network type, media paths and root status.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.CookieManager;
import android.widget.ViewFlipper;

import app.controller.AppConfig;
import app.navigation2.NaviStack;

import java.io.File;
import java.util.Map;

import m.client.android.library.core.customview.MPWebView;
import m.client.android.library.core.view.AbstractActivity;
import m.client.android.library.core.view.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import security.RootDetector;

/**
 * The container's helpers for screens: transitions, orientation, action types, the page storage, the saved
 * state across a media intent, device checks.
 */
public class AppUtils {

    /**
     * Matched case-insensitively by parseAnimationType; any other name falls back to DEFAULT.
     */
    public enum TransitionType { NONE, DEFAULT, SLIDE_LEFT, SLIDE_RIGHT, SLIDE_UP, SLIDE_DOWN, FADE }

    /** The action types of a page move, by their number. */
    private static final String[] ACTION_NAMES = { "NEW_SCR", "SINGLE_TOP", "NEW_TASK", "NO_HISTORY", "REORDER_TO_FRONT", "CLEAR_TOP" };

    /**
     * The SharedPreferences file for page storage, separate from the MORPHEUS_PREFS file of
     * SettingsStore.
     */
    private static final String STORAGE = "MORPHEUS_STORAGE";
    /**
     * Set only by restoreState. It starts empty, so getSavedParam returns "" before any restore.
     */
    private static JSONObject savedState = new JSONObject();

    public static void setupActivity(Activity activity) {
        // AppConfig is initialized first because the cookie setting on the next line reads
        // useHttpCookie from it.
        AppConfig.getInstance().initialize(activity.getApplicationContext());
        CookieManager.getInstance().setAcceptCookie(AppConfig.getInstance().useHttpCookie);
    }

    /**
     * A null or unknown value leaves the requested orientation unchanged.
     */
    public static void applyOrientation(Activity activity, String orient) {
        if ("PORT".equalsIgnoreCase(orient)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if ("LAND".equalsIgnoreCase(orient)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if ("ALL".equalsIgnoreCase(orient)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    public static String getOrientationName(String orient) {
        if ("PORT".equalsIgnoreCase(orient) || "LAND".equalsIgnoreCase(orient) || "ALL".equalsIgnoreCase(orient)) {
            // The input comes back upper-cased, e.g. "port" gives "PORT". Null or any other value
            // gives "DEFAULT".
            return orient.toUpperCase();
        }
        return "DEFAULT";
    }

    public static TransitionType parseAnimationType(String type) {
        try {
            // A null type throws inside the try and yields DEFAULT, and so does an unknown name
            // such as "zoom".
            return TransitionType.valueOf(type.trim().toUpperCase());
        } catch (Exception e) {
            return TransitionType.DEFAULT;
        }
    }

    public static void applyTransition(String type, Activity activity) {
        // Only SLIDE_RIGHT uses the platform slide animations. SLIDE_LEFT, SLIDE_UP, SLIDE_DOWN
        // and FADE all cross-fade, and DEFAULT keeps the system animation.
        switch (parseAnimationType(type)) {
            case NONE:
                activity.overridePendingTransition(0, 0);
                break;
            case SLIDE_RIGHT:
                activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case SLIDE_LEFT:
            case SLIDE_UP:
            case SLIDE_DOWN:
            case FADE:
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    /**
     * Names are matched first by their position in ACTION_NAMES, e.g. "single_top" gives 1, then
     * parsed as a number, e.g. "3" gives 3. Null or unparseable text gives 0. A parsed number is
     * not range-checked, so "9" gives 9.
     */
    public static int parseActionType(String name) {
        if (name == null) return 0;
        for (int i = 0; i < ACTION_NAMES.length; i++) {
            if (ACTION_NAMES[i].equalsIgnoreCase(name.trim())) return i;
        }
        try {
            return Integer.parseInt(name.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getActionName(int actionType) {
        // An index outside the table maps to "NEW_SCR", so getActionName(parseActionType("9")) is
        // "NEW_SCR".
        return (actionType >= 0 && actionType < ACTION_NAMES.length) ? ACTION_NAMES[actionType] : ACTION_NAMES[0];
    }

    /** Shows a tab of the screen; a back move (2) drops the top tab first. */
    public static void showWebView(MainActivity activity, ViewFlipper flipper, TransitionType type, MPWebView webView, int direction) {
        MPWebView shown = webView;
        // A back move removes a tab only while more than one remains, so the last web view stays.
        // The tab now on top becomes the main web view, and it replaces the passed webView.
        if (direction == 2 && flipper.getChildCount() > 1) {
            flipper.removeViewAt(flipper.getChildCount() - 1);
            shown = (MPWebView) flipper.getChildAt(flipper.getChildCount() - 1);
            activity.setMainWebView(shown);
        }
        // If the view is not a child of the flipper (index -1), the displayed child does not
        // change.
        int index = flipper.indexOfChild(shown);
        if (index >= 0) {
            flipper.setDisplayedChild(index);
        }
        // NaviStack is resynchronized after any change so the stack matches the flipper's
        // children.
        NaviStack.getInstance().updateFromFlipper(flipper);
    }

    /** Before a page starts another: its pause is not reported to the page. */
    public static void prepareActivityStart(Activity caller) {
        // The flag is global in AppConfig, not kept per activity.
        AppConfig.getInstance().suppressPauseEvents = true;
    }

    public static JSONObject removeFromStack(Activity activity, int index, String key) {
        JSONObject result = new JSONObject();
        try {
            // Only the activity decides what NaviStack removes. The index and key are just echoed
            // into the result.
            boolean removed = NaviStack.getInstance().removeAndFinish(activity);
            result.put("status", removed ? "SUCCESS" : "NOT_FOUND");
            result.put("removedIndex", index);
            result.put("key", key);
        } catch (JSONException ignore) {
        }
        return result;
    }

    public static JSONObject getPageStack() {
        JSONObject result = new JSONObject();
        try {
            result.put("stack", NaviStack.getInstance().toJsonArray());
        } catch (JSONException ignore) {
        }
        return result;
    }

    public static JSONObject getPageInfo(Activity activity) {
        // Any activity other than MainActivity gets an empty object.
        if (activity instanceof MainActivity) {
            return ((MainActivity) activity).buildPageInfo();
        }
        return new JSONObject();
    }

    public static void exitProgram(Activity activity) {
        // The stack is emptied before finishAffinity closes this task's activities.
        NaviStack.getInstance().removeAll();
        activity.finishAffinity();
    }

    public static String getStringResource(Context ctx, String name) {
        int id = ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
        // An unknown resource name (id 0) comes back unchanged instead of failing.
        return id == 0 ? name : ctx.getString(id);
    }

    public static String getConfigValue(String key, Context ctx) {
        return SettingsStore.getString(key, ctx);
    }

    private static SharedPreferences storage(Context ctx) {
        return ctx.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
    }

    public static String getStorageValue(String key, Context ctx) {
        // Returns null when the key is absent, while getConfigValue gives "" through
        // SettingsStore.
        return storage(ctx).getString(key, null);
    }

    public static void setStorageValue(String key, String value, Context ctx) {
        // apply() writes to disk in the background, and the new value is readable at once.
        storage(ctx).edit().putString(key, value).apply();
    }

    public static void removeStorageValue(String key, Context ctx) {
        storage(ctx).edit().remove(key).apply();
    }

    public static String listStorageVariables(Context ctx) {
        return new JSONObject(storage(ctx).getAll()).toString();
    }

    public static String resetStorageVariables(Context ctx) {
        storage(ctx).edit().clear().apply();
        return "SUCCESS";
    }

    public static String listVariables() {
        return new JSONObject((Map) AppConfig.getInstance().sessionValues).toString();
    }

    public static String resetVariables() {
        // This clears the session map shared by every page, not only the caller's values.
        AppConfig.getInstance().sessionValues.clear();
        return "SUCCESS";
    }

    public static String getStateKey(Context ctx) {
        return ctx.getPackageName() + ".MCORE_STATE";
    }

    /** The parameters of the top screen, kept while a camera or gallery app runs. */
    public static String saveState(String key, boolean withParams) {
        // Only the parameters of the top activity are saved, and only when withParams is set and
        // it is an AbstractActivity. Otherwise the result is "{}".
        Activity top = NaviStack.getInstance().topActivity();
        if (withParams && top instanceof AbstractActivity) {
            return new JSONObject(((AbstractActivity) top).getParamsHashMap()).toString();
        }
        return "{}";
    }

    public static void restoreState(String key, String state, boolean withParams) {
        try {
            // A null state counts as "{}". Malformed JSON empties savedState instead of keeping
            // the previous one.
            savedState = new JSONObject(state == null ? "{}" : state);
        } catch (JSONException e) {
            savedState = new JSONObject();
        }
    }

    public static String getSavedParam(String name) {
        // A missing name gives "".
        return savedState.optString(name, "");
    }

    public static boolean isNetworkConnected() {
        return getNetworkArea() != -1;
    }

    /** -1 no network, 1 Wi-Fi or Ethernet, 2 mobile. */
    public static int getNetworkArea() {
        ConnectivityManager cm = (ConnectivityManager) AppConfig.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No service, no active network or no capabilities gives null caps and so -1.
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) return -1;
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return 1;
        // Any active transport other than Wi-Fi or Ethernet, cellular among them, reports 2.
        return 2;
    }

    public static String getPathFromUri(Context ctx, Uri uri) {
        if (uri == null) return "";
        // A file: URI gives its path directly; other URIs are looked up through the DATA column.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Cursor cursor = ctx.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
        if (cursor == null) return uri.getPath();
        try {
            // With no cursor or an empty result, the URI's own path is used instead.
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            cursor.close();
        }
    }

    /** The picked media file as the page receives it: its path, name, size and type. */
    public static JSONArray getPickedFiles(Context ctx, Uri uri, String mediaType) {
        JSONArray files = new JSONArray();
        String path = getPathFromUri(ctx, uri);
        // An empty path gives an empty array; otherwise the array holds exactly one item.
        if (path == null || path.length() == 0) return files;
        File file = new File(path);
        JSONObject item = new JSONObject();
        try {
            item.put("path", path);
            item.put("name", file.getName());
            // The size is sent as a string. File.length() gives 0 for a missing file.
            item.put("size", String.valueOf(file.length()));
            item.put("type", mediaType);
        } catch (JSONException ignore) {
        }
        files.put(item);
        return files;
    }

    public static void notifyMediaScanner(Context ctx, String path) {
        MediaScannerConnection.scanFile(ctx, new String[] { path }, null, null);
    }

    public static String[] toStringArray(JSONArray array) {
        String[] out = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            // A missing entry becomes "".
            out[i] = array.optString(i);
        }
        return out;
    }

    /** Root check: security.RootDetector's. */
    public static boolean checkRooting(Context ctx, boolean log) {
        boolean rooted = RootDetector.isRooted(ctx);
        // Logging happens only when log is set; the result is returned either way.
        if (log) Logger2.logInfo("wnRootingCheck", "rooted " + rooted);
        return rooted;
    }
}
