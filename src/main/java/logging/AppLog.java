/*
 * Thin wrappers over Android Log at debug, info, warn and error level.
 */
package logging;

import android.util.Log;

/** HCE 카드 로그 */
public class AppLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logException(Exception e) {
        // The message can be null, so it goes through String.valueOf. Passing the exception also
        // logs its stack trace, under a fixed tag.
        Log.e("AppLog", String.valueOf(e.getMessage()), e);
    }
}
