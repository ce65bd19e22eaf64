package logging;

import android.content.Context;

import prefs.PushPrefs;

/**
 * Logging of the UPNS connection: debug output, and whether receipts are logged ("Y"/"N").
 */
public class LogSettings {
    public static boolean debugEnabled = false;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setConfirmFlag(String flag, Context ctx) {
        PushPrefs.putString("KEY_LOG_CONFIRM", flag, ctx);
    }
}
