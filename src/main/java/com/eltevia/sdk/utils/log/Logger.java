/*
 * Static logging facade whose level methods each compare the shared logLevel against an
 * android.util.Log priority and forward to one private log sink, which emits nothing. logLevel
 * starts at 999 and setLogLevel leaves it unchanged, so every guard stays false. release drops the
 * file helper reference and may be called repeatedly.
 */
package com.eltevia.sdk.utils.log;

import android.app.Application;
import android.util.Log;

public final class Logger {
	private static final String EMPTY = "";
	
	/**
	 * A level's call passes only if this is below that level's priority; 999 exceeds Log.ASSERT
	 * (7), so no standard level passes.
	 */
	private static int logLevel = 999;
	
	private static FileLogHelper fileLogHelper;
		
	public static void v(String msg) {		
		if (logLevel < Log.VERBOSE) {
			log(Log.VERBOSE, msg, null);
		}
	}

	public static void v(String msg, Throwable tr) {		
		if (logLevel < Log.VERBOSE) {
			log(Log.VERBOSE, msg, tr);
		}
	}
	
	public static void d(String msg) {
		if (logLevel < Log.DEBUG) {
			log(Log.DEBUG, msg, null);
		}		
	}
	
	public static void d(String msg, Throwable tr) {
		if (logLevel < Log.DEBUG) {
			log(Log.DEBUG, msg, tr);
		}
	}
	
	public static void i(String msg) {
		if (logLevel < Log.INFO) {
			log(Log.INFO, msg, null);
		}
	}
	
	public static void i(String msg, Throwable tr) {
		if (logLevel < Log.INFO) {
			log(Log.INFO, msg, tr);
		}
	}
	
	public static void w(String msg) {		
		if (logLevel < Log.WARN) {
			log(Log.WARN, msg, null);
		}
	}
	
	public static void w(Throwable tr) {
		if (logLevel < Log.WARN) {
			log(Log.WARN, EMPTY, tr);
		}
	}
	
	public static void w(String msg, Throwable tr) {		
		if (logLevel < Log.WARN) {
			log(Log.WARN, msg, tr);
		}
	}
	
	public static void e(String msg) {
		if (logLevel < Log.ERROR) {
			log(Log.ERROR, msg, null);
		}		
	}
	
	public static void e(String msg, Throwable tr) {
		if (logLevel < Log.ERROR) {
			log(Log.ERROR, msg, tr);
		}
	}

	
	private static void log(int logLevel, String msg, Throwable tr) {
		// output is disabled
	}
	
	public static int getLogLevel() {
		return logLevel;
	}
	
	/**
	 * Uses <= where the level methods use <, so isLoggable(999) is true while Log.ERROR (6) gives
	 * false.
	 */
	public static boolean isLoggable(int level) {
		return logLevel <= level;
	}
	
	public static void setLogLevel(int logLevel) {
		// the log level is fixed; the argument is ignored
	}
	
	@Deprecated
	public static void setFileLog(Application application, boolean enabled) {
		// file logging cannot be switched on; the call is ignored
	}
	
	public static void release() {
		// The null check lets release run when no helper was set or it was already released.
		if (fileLogHelper != null) {
			fileLogHelper.release();
		}
		fileLogHelper = null;
	}
}
