package kr.co.cymetor.utils;

import android.util.Log;

/**
 * Stand-in for the Cymetor utility library's logger (no public artifact): android.util.Log under one tag,
 * messages in String.format form, written from the callers in com.cysanix.smarttouch.sem.
 */
public class LOG {

	private static String tag = "SecureElementManager";
	private static boolean releaseMode = false;

	public static void setLogTag(String logTag) {
		tag = logTag;
	}

	public static void setReleaseMode(boolean release) {
		releaseMode = release;
	}

	public static void info(String format, Object... args) {
		if (!releaseMode) Log.i(tag, format(format, args));
	}

	public static void debug(String format, Object... args) {
		if (!releaseMode) Log.d(tag, format(format, args));
	}

	public static void warning(String format, Object... args) {
		Log.w(tag, format(format, args));
	}

	public static void error(Throwable e) {
		Log.e(tag, String.valueOf(e), e);
	}

	private static String format(String format, Object... args) {
		return args == null || args.length == 0 ? format : String.format(format, args);
	}
}
