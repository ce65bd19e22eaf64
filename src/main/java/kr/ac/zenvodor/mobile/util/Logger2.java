/*
 * Forwards to Android Log at info or debug level; String.valueOf turns a null message into "null".
 */
package kr.ac.zenvodor.mobile.util;

import android.util.Log;

/**
 * 앱 로그 출력
 */
public class Logger2 {

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
