package com.cyridex.ipnsfcmlib.util;

/**
 * 라이브러리 로그 유틸리티 (android.util.Log 위임)
 */
public class Log {
    /**
     * Prepended to every tag, e.g. tag "Net" is logged as "IPNS_Net".
     */
    private static final String PREFIX = "IPNS_";

    public static void d(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null".
        android.util.Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        d(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        android.util.Log.v(PREFIX + tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        android.util.Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        android.util.Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        android.util.Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void printException(Throwable e) {
        // The message is the caller's location, not a caller-supplied text.
        android.util.Log.e(PREFIX + "Exception", getCallerInfo(), e);
    }

    /**
     * 호출한 위치 「클래스.메소드(파일:라인)」
     */
    public static String getCallerInfo() {
        // Frame 0 is this method itself. Every frame of this class is skipped, so the first frame
        // outside Log is the caller. Returns "" only when all frames are inside Log.
        StackTraceElement[] trace = new Throwable().getStackTrace();
        for (StackTraceElement element : trace) {
            if (!Log.class.getName().equals(element.getClassName())) {
                return element.getClassName() + "." + element.getMethodName()
                        + "(" + element.getFileName() + ":" + element.getLineNumber() + ")";
            }
        }
        return "";
    }

    /**
     * Returns the caller location, not PREFIX.
     */
    public static String getPrefix() {
        return getCallerInfo();
    }
}
