package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * The container's saved settings (one SharedPreferences file) and small path helpers.
 */
public class SettingsStore {

    private static final String PREFS = "MORPHEUS_PREFS";

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getString(String key, Context ctx) {
        return prefs(ctx).getString(key, "");
    }

    public static void putString(String key, String value, Context ctx) {
        prefs(ctx).edit().putString(key, value).apply();
    }

    public static String getPreference(String key, Context ctx) {
        return getString(key, ctx);
    }

    public static String getSavedString(String key, Context ctx) {
        return getString(key, ctx);
    }

    /** A page of the app itself (an asset or a file), as opposed to a remote page. */
    public static boolean isLocalFileUrl(String url) {
        if (url == null) return false;
        String lower = url.toLowerCase();
        return !(lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("javascript:")
                || lower.startsWith("data:") || lower.startsWith("about:"));
    }

    public static boolean makeDirectory(String path) {
        File dir = new File(path);
        return dir.exists() || dir.mkdirs();
    }
}
