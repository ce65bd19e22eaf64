/*
 * Writes log messages tagged with the name of the source file that made the call, found by reading
 * the current thread's stack trace. Each level has a short entry point that forwards to a log
 * method. That method checks AppLogger's shared threshold and writes through LogFileWriter only
 * when AppLogger's file flag is on. Two formatting helpers build "file,(line),[method] ,text"
 * strings from their own caller's frame and return them instead of writing them.
 */
package app.push;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CallerLogger {

    /**
     * Same 999 as AppLogger.levelDefault, which is above every message level.
     */
    public static int offLevel = 999;

    // Drops the five-character source extension, e.g. ".java"
    private static String trimFileName(String fileName) {
        // For "MainActivity.java" (17 chars) this keeps the first 12, "MainActivity". Names of
        // five chars or fewer come back unchanged, and a null name from a stack frame becomes an
        // empty string.
        String restId;
        if (fileName == null) {
            restId = "";
        } else if (fileName.length() > 0 && fileName.length() > 5) {
            restId = fileName.substring(0, fileName.length() - 5);
        } else {
            restId = fileName;
        }
        return restId;
    }

    public static void debug(String msg) {
        logDebug(false, msg);
    }

    /**
     * Returns early when currentLevel is above 2, so the stack is read only for messages that can
     * be logged. Output goes only to the log file, never to the console, unlike AppLogger.debug.
     */
    public static void logDebug(boolean isPerformanceTuning, String msg) {
        if (AppLogger.currentLevel > AppLogger.debugLevel) {
            return;
        }
        // Only NullPointerException is swallowed here; other exceptions propagate to the caller.
        try {
            StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
            // The fixed index 4 assumes the call came through debug(). A direct call to logDebug
            // has one frame fewer, so index 4 then names a frame one caller further out.
            String methodName = traceElements[4].getMethodName();
            String fileName = trimFileName(traceElements[4].getFileName());

            if (AppLogger.fileEnabled) {
                LogFileWriter.writeLog("%s \t %s", fileName, msg);
            }
        } catch (NullPointerException e) {
        }
    }

    public static void error(String msg) {
        logError(false, msg);
    }

    /**
     * Same flow as logDebug with threshold 5, so errors are dropped only when currentLevel is
     * above 5, as with the 999 default.
     */
    public static void logError(boolean isPerformanceTuning, String msg) {
        if (AppLogger.currentLevel > AppLogger.errorLevel) {
            return;
        }
        try {
            StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
            String methodName = traceElements[4].getMethodName();
            String fileName = trimFileName(traceElements[4].getFileName());

            if (AppLogger.fileEnabled) {
                LogFileWriter.writeLog("%s \t %s", fileName, msg);
            }
        } catch (NullPointerException e) {
        }
    }

    public static String formatLocation(String msg) {
        StringBuilder sb = new StringBuilder();
        try {
            StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
            String methodName = traceElements[3].getMethodName();
            String fileName = trimFileName(traceElements[3].getFileName());
            String line = "(" + traceElements[3].getLineNumber() + ")";

            sb.append(fileName);
            sb.append(",");
            sb.append(line);
            sb.append(",");
            sb.append("[" + methodName + "] ");
            sb.append(",");
            sb.append( msg);

        } catch (NullPointerException e) {
        }
        return sb.toString();
    }

    /**
     * Builds the same location prefix as formatLocation, then appends the exception's full stack
     * trace as text. With a null exception, printStackTrace throws before anything is appended, so
     * an empty string is returned.
     */
    public static String formatException(Exception e) {
        StringBuilder sb = new StringBuilder();
        try {
            StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
            String methodName = traceElements[3].getMethodName();
            String fileName = trimFileName(traceElements[3].getFileName());
            String line = "(" + traceElements[3].getLineNumber() + ")";
            // Also prints the trace to standard error, apart from the copy captured just below.
            e.printStackTrace();
            StringWriter traceWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(traceWriter));
            String errorMsg ="" + traceWriter.toString();

            sb.append(fileName);
            sb.append(",");
            sb.append(line);
            sb.append(",");
            sb.append("[" + methodName + "] ");
            sb.append(",");
            sb.append(errorMsg);

        } catch (NullPointerException npe) {

        }
        return sb.toString();
    }

    public static void info(String msg) {
        logInfo(false, msg);
    }

    /**
     * Threshold 3: logs only when currentLevel is between 0 and 3.
     */
    public static void logInfo(boolean isPerformanceTuning, String msg) {
        if (AppLogger.currentLevel > AppLogger.infoLevel) {
            return;
        }
        try {
            StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
            String methodName = traceElements[4].getMethodName();
            String fileName = trimFileName(traceElements[4].getFileName());

            if (AppLogger.fileEnabled) {
                LogFileWriter.writeLog("%s \t %s", fileName, msg);
            }
        } catch (NullPointerException e) {
        }
    }

    public static void verbose(String msg) {
        logVerbose(false, msg);
    }

    /**
     * Threshold 1: logs only when currentLevel is 0 or 1.
     */
    public static void logVerbose(boolean isPerformanceTuning, String msg) {
        if (AppLogger.currentLevel > AppLogger.verboseLevel) {
            return;
        }
        try {
            StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
            String methodName = traceElements[4].getMethodName();
            String fileName = trimFileName(traceElements[4].getFileName());

            if (AppLogger.fileEnabled) {
                LogFileWriter.writeLog("%s \t %s", fileName, msg);
            }
        } catch (NullPointerException e) {
        }
    }

    public static void warn(String msg) {
        logWarn(false, msg);
    }

    /**
     * Threshold 4: logs only when currentLevel is 4 or lower.
     */
    public static void logWarn(boolean isPerformanceTuning, String msg) {
        if (AppLogger.currentLevel > AppLogger.warnLevel) {
            return;
        }
        try {
            StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
            String methodName = traceElements[4].getMethodName();
            String fileName = trimFileName(traceElements[4].getFileName());

            if (AppLogger.fileEnabled) {
                LogFileWriter.writeLog("%s \t %s", fileName, msg);
            }
        } catch (NullPointerException e) {
        }
    }
}
