/*
 * Filters log messages against one global numeric threshold and sends each message that passes to
 * the Android console, to the log file through LogFileWriter, or to both. A message passes when
 * currentLevel is at most that message's own level, so raising currentLevel silences the lower
 * levels. setLevel picks the threshold from a string, and enableFileLog switches on file output
 * and prepares the log directory. All state is held in static fields that every caller shares,
 * CallerLogger included.
 */
package app.push;

import android.content.Context;
import android.util.Log;

public class AppLogger {

    /**
     * Higher numbers mean more severe messages: verbose is 1 and error is 5.
     */
    public static int errorLevel = 5;
    public static int warnLevel = 4;
    public static int infoLevel = 3;
    public static int debugLevel = 2;
    public static boolean debuggable = false;
    public static int verboseLevel = 1;
    public static int levelOff = 0;
    /**
     * 999 is above every message level, so no message passes at this threshold.
     */
    public static int levelDefault = 999;

    /**
     * Holds 0 until setLevel runs, which lets every message through.
     */
    public static int currentLevel;
    public static boolean consoleEnabled = true;
    public static boolean fileEnabled = false;

    /**
     * Logs only when currentLevel is 2 or lower; after setLevel("INFO") sets 3, this returns
     * without output.
     */
    public static void debug(String tag, String msg) {
        if (AppLogger.currentLevel <= AppLogger.debugLevel) {
            if (AppLogger.consoleEnabled) {
                Log.d(tag, msg);
            }

            if (AppLogger.fileEnabled) {
                LogFileWriter.writeLog("%s \t %s", tag, msg);
            }
        }
    }

    /**
     * Passes unless currentLevel is above 5, so among the values setLevel can assign, only the 999
     * default mutes errors.
     */
    public static void error(String tag, String msg) {
        if (AppLogger.currentLevel <= AppLogger.errorLevel) {
            if (AppLogger.consoleEnabled) {
                Log.e(tag, msg);
            }

            if (AppLogger.fileEnabled) {
                LogFileWriter.writeLog("%s \t %s", tag, msg);
            }
        }
    }

    public static void info(String tag, String msg) {
        if (AppLogger.currentLevel <= AppLogger.infoLevel) {
            if (AppLogger.consoleEnabled) {
                Log.i(tag, msg);
            }

            if (AppLogger.fileEnabled) {
                LogFileWriter.writeLog("%s \t %s", tag, msg);
            }
        }
    }

    public static void setConsoleEnabled(boolean enabled) {
        AppLogger.consoleEnabled = enabled;
    }

    public static void disableFileLog() {
        AppLogger.fileEnabled = false;
    }

    /**
     * Only the exact string "Y" turns file output on, and any other value leaves the flag as it
     * is; the directory is set up here before any write.
     */
    public static void enableFileLog(Context context, String enabled, boolean logEnabled) {
        if (enabled.equals("Y")) {
            AppLogger.fileEnabled = true;
            LogFileWriter.setupLogDir(context, logEnabled);
        }
    }

    public static void setLevel(String level, Context context) {
        // "Y" maps to 0, which passes every level, and an unrecognised string falls to 999, which
        // mutes everything; a null level throws because equals is called on it.
        AppLogger.currentLevel =
            level.equals("Y") ? AppLogger.levelOff : (level.equals("ERROR") ? AppLogger.errorLevel : (level.equals("WARN") ? AppLogger.warnLevel : (level.equals("INFO") ? AppLogger.infoLevel : (level.equals("DEBUG") ? AppLogger.debugLevel : (level.equals("VERBOSE") ? AppLogger.verboseLevel : AppLogger.levelDefault)))));
    }

    /**
     * Passes only at threshold 0 or 1, that is after setLevel("Y"), after setLevel("VERBOSE"), or
     * before setLevel has run.
     */
    public static void verbose(String tag, String msg) {
        if (AppLogger.currentLevel <= AppLogger.verboseLevel) {
            if (AppLogger.consoleEnabled) {
                Log.v(tag, msg);
            }

            if (AppLogger.fileEnabled) {
                LogFileWriter.writeLog("%s \t %s", tag, msg);
            }
        }
    }

}
