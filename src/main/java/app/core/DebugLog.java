/*
 * Writes logcat messages tagged with the calling file's name and prefixed by the caller's line
 * number and method. Each level method first compares Logger2.currentLevel with its own threshold,
 * then asks isDebuggable. isDebuggable reads a stored preference through appContext and otherwise
 * falls back, once, to the manifest debuggable flag, caching the answer in debuggable. Until
 * setContext runs, isDebuggable returns only that cached value, which starts false.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

public class DebugLog {

	/* Debug Log 설정을 준수하는 log 출력 함수 */

	public static boolean debuggable = false;
	/**
	 * Set by setContext; while it is null, isDebuggable skips both the preference and the manifest
	 * checks.
	 */
	public static Context appContext;
	/**
	 * Ensures the manifest flag is read at most once, even if reading it failed; the preference is
	 * still read on every call.
	 */
	public static boolean debugChecked = false;
	
	public static boolean isDebuggable() {
		if (appContext != null) {
			try {
				// A non-empty preference overrides the manifest: Boolean.valueOf gives true only
				// for "true" in any case, so "yes" or "1" turn logging off.
				String debugFlagValue = SettingsStore.getPreference("KEY_USE_DEBUG_LOGGER", appContext);
				if (!TextUtils.isEmpty(debugFlagValue)) {
					try {
						debuggable = Boolean.valueOf(debugFlagValue);
						return debuggable;					
					} catch (Exception e) {
					}
				}
				
				if (debugChecked == false) {
					// Reached only when the preference is empty.
					debuggable = (0 != (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
					debugChecked = true;
				}				
			} catch (Exception e) {
				debugChecked = true;
			}
		}
		return debuggable;
	}

	public static boolean logLevelSet = false;

	public static boolean logFlag = false;

	/* 파일명 끝의 확장자 (.java) 5글자 삭제 */
	private static String stripExtension(String str) {

		if (str == null)
			return "";

		// Trims the last five characters, so "MainActivity.java" becomes "MainActivity"; a name of
		// five characters or fewer is kept whole.
		if (str.length() > 5) {
			str = str.substring(0, str.length() - 5);
		}

		return str;
	}

	/* verbose 레벨 로그 */
	public static void logVerbose(String sz_log) {

		// A lower currentLevel means more output: with currentLevel 3 (info), this verbose
		// threshold of 1 fails and the call returns before any stack walk.
		if (Logger2.currentLevel > Logger2.levelVerbose)
			return;

		final boolean DEBUG = isDebuggable();
				

		try {
			/* 외부에서 호출한 쪽의 태그 정보를 로깅 */
			Thread t = Thread.currentThread();
			StackTraceElement[] ste = t.getStackTrace();
			// The code takes frame 3 as the method that called this logger, above the stack-lookup
			// frames and this method itself; calling it through a helper would shift the tag to
			// the wrong file.
			String szOuterMethod = ste[3].getMethodName();
			String szTag = stripExtension(ste[3].getFileName());

			// Passing the level check is not enough, because output also needs isDebuggable to be
			// true.
			if (DEBUG)
				Log.v(szTag, "(" + ste[3].getLineNumber() + ")[" + szOuterMethod + "] " + sz_log);

		} catch (java.lang.NullPointerException npe) {

		}
	}

	/* debug 레벨 로그 */
	public static void logDebug(String sz_log) {

		if (Logger2.currentLevel > Logger2.levelDebug)
			return;
		
		final boolean DEBUG = isDebuggable();
						

		try {
			/* 외부에서 호출한 쪽의 태그 정보를 로깅 */
			Thread t = Thread.currentThread();
			StackTraceElement[] ste = t.getStackTrace();
			String szOuterMethod = ste[3].getMethodName();
			String szTag = stripExtension(ste[3].getFileName());

			if (DEBUG)
				Log.d(szTag, "(" + ste[3].getLineNumber() + ")[" + szOuterMethod + "] " + sz_log);

		} catch (java.lang.NullPointerException npe) {
		}
	}

	/* info 레벨 로그 */
	public static void logInfo(String sz_log) {

		if (Logger2.currentLevel > Logger2.levelInfo)
			return;
		
		final boolean DEBUG = isDebuggable();
						

		try {
			/* 외부에서 호출한 쪽의 태그 정보를 로깅 */
			Thread t = Thread.currentThread();
			StackTraceElement[] ste = t.getStackTrace();
			String szOuterMethod = ste[3].getMethodName();
			String szTag = stripExtension(ste[3].getFileName());

			if (DEBUG)
				Log.i(szTag, "(" + ste[3].getLineNumber() + ")[" + szOuterMethod + "] " + sz_log);

		} catch (java.lang.NullPointerException npe) {

		}

	}

	/* warn 로그 */
	public static void logWarn(String sz_log) {

		if (Logger2.currentLevel > Logger2.levelWarn)
			return;
		
		final boolean DEBUG = isDebuggable();
				

		try {
			/* 외부에서 호출한 쪽의 태그 정보를 로깅 */
			Thread t = Thread.currentThread();
			StackTraceElement[] ste = t.getStackTrace();
			String szOuterMethod = ste[3].getMethodName();
			String szTag = stripExtension(ste[3].getFileName());

			if (DEBUG)
				Log.w(szTag, "(" + ste[3].getLineNumber() + ")[" + szOuterMethod + "] " + sz_log);

		} catch (java.lang.NullPointerException npe) {

		}
	}

	/* error 로그 */
	public static void logError(String sz_log) {

		if (Logger2.currentLevel > Logger2.levelError)
			return;
		
		final boolean DEBUG = isDebuggable();
				

		try {
			/* 외부에서 호출한 쪽의 태그 정보를 로깅 */
			Thread t = Thread.currentThread();
			StackTraceElement[] ste = t.getStackTrace();
			String szOuterMethod = ste[3].getMethodName();
			String szTag = stripExtension(ste[3].getFileName());

			if (DEBUG)
				Log.e(szTag, "(" + ste[3].getLineNumber() + ")[" + szOuterMethod + "] " + sz_log);

		} catch (java.lang.NullPointerException npe) {

		}
	}

	/*
	 * Debug Log 세팅시 app context 설정. 설정을 통한 디버거 여부 결정시 필요
	 */
	public static void setContext(Context context) {
		appContext = context;
	}

	/* 클라이언트 쪽에서의 트레이스 */
	public static void logTrace(String sz_log) {

		// Only levelOff silences this method, and any other level lets the trace through.
		if (Logger2.currentLevel == Logger2.levelOff)
			return;
					

		try {
			/* 외부에서 호출한 쪽의 태그 정보를 로깅 */
			Thread t = Thread.currentThread();
			StackTraceElement[] ste = t.getStackTrace();
			String szOuterMethod = ste[3].getMethodName();
			String szTag = stripExtension(ste[3].getFileName());

			// Reads the cached debuggable field instead of calling isDebuggable, so it logs only
			// after an earlier call has set the flag.
			if (debuggable)
				Log.v(szTag, "(" + ste[3].getLineNumber() + ") [" + szOuterMethod + "] " + sz_log);

		} catch (java.lang.NullPointerException npe) {

		}
	}

	/* 클라이언트 쪽에서의 트레이스 */
	public static void logTagged(String tag, String sz_log) {

		if (Logger2.currentLevel == Logger2.levelOff)
			return;
					

		try {
			/* 외부에서 호출한 쪽의 태그 정보를 로깅 */
			Thread t = Thread.currentThread();
			StackTraceElement[] ste = t.getStackTrace();
			String szTag = stripExtension(ste[3].getFileName());

			// There is no debuggable check here: whenever the level is not off, the message goes
			// out with the caller's file as the logcat tag and the given tag in brackets.
			Log.v(szTag, "[" + tag + "] " + sz_log);

		} catch (java.lang.NullPointerException npe) {

		}
	}
}
