/*
 * Appends timestamped lines to a single log file and moves it to one backup file once it grows
 * past 1 MB. setupLogDir chooses the directory from a Context and marks the writer ready. The
 * choice is external app storage, the shared external storage root, or internal storage. If no
 * setup has happened, writeLog first calls initialize, which reuses the stored Context and does
 * nothing until a Context has been supplied. All state sits in static fields shared by every
 * caller.
 */
package app.push;

import android.content.Context;
import android.os.Environment;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class LogFileWriter {

    private static boolean initialized = false;
    private static Context appContext;

    private static boolean logEnabled = true;
    private static String logDir = "";
    private static String logFileName = "pushlog.log";
    private static String backupLogFileName = "pushlog_old.log";
    /**
     * 1 MB is 1,048,576 bytes; a file above this size is rotated before the next line is written.
     */
    private static int maxLogSize = 1 * 1024 * 1024;

    /**
     * Builds each prefix of the path in turn, because mkdir creates only one level. Each missing
     * level is therefore made in order, from the root down.
     */
    public static void createDirectories(String dirs) {
        String[] paths = dirs.split("/");
        String preLayer = "";

        for(int k = 0; k < paths.length; ++k) {
            String currLayer = File.separator + paths[k];
            preLayer = preLayer + currLayer;
            File layerFile = new File(preLayer);
            if (!layerFile.exists()) {
                layerFile.mkdir();
            }
        }

    }

    private static String currentTimestamp() {
        // Year-month-day and hours on a 24-hour clock, down to seconds, in the device's current
        // time.
        CharSequence str = DateFormat.format("yyyy-MM-dd HH:mm:ss", (new Date()).getTime());
        return str.toString();
    }

    public static void initialize() {
        Context context = appContext;
        setupLogDir(context, logEnabled);
    }

    /**
     * Stores the application Context so that a later lazy initialize can reuse it. With logEnabled
     * the directory sits beside the app's external files directory when storage reports "mounted",
     * and under the shared external root otherwise. Without logEnabled it sits beside the internal
     * files directory. For example, an internal files dir of /data/data/pkg/files gives
     * /data/data/pkg/log.
     */
    public static void setupLogDir(Context context, boolean logEnabled) {
        if (context == null) {
            return;
        }
        try {
            LogFileWriter.appContext = context.getApplicationContext();
            if (logEnabled) {
                if (Environment.getExternalStorageState().equals("mounted")) {
                    LogFileWriter.logDir = context.getExternalFilesDir(null).getParent() + "/log";
                } else {
                    LogFileWriter.logDir = Environment.getExternalStorageDirectory().getCanonicalPath() + "/log";
                }
            } else {
                LogFileWriter.logDir = context.getFilesDir().getParent() + "/log";
            }

            LogFileWriter.initialized = true;
        } catch (IOException e) {
            // Only getCanonicalPath declares IOException above. On that failure the internal
            // directory is tried, and if that also throws, file logging is switched off in
            // AppLogger.
            try {
                LogFileWriter.logDir = context.getFilesDir().getParent() + "/log";
                LogFileWriter.initialized = true;
            } catch (Exception er) {
                LogFileWriter.initialized = false;
                AppLogger.disableFileLog();
            }
        }
        // Skipped while logDir is still empty, so no directory is created from a blank path.
        if (!LogFileWriter.logDir.isEmpty()) {
            createDirectories(LogFileWriter.logDir);
        }
    }

    /**
     * Formats only when arguments are given, so a message with a literal % and no values passes
     * through untouched. Each call opens the file, appends one line and closes it, so no stream is
     * held between calls.
     */
    public static void writeLog(String info, Object... values) {
        if (!initialized) {
            initialize();
        }

        if (info == null || info.isEmpty())
            return;

        FileOutputStream fos = null;

        try {
            if (values.length != 0) {
                info = String.format(info, values);
            }

            String timeStr = currentTimestamp();
            info = timeStr + " " + info + "\n";

            String path = logDir + "/" + logFileName;
            String backupPath = logDir + "/" + backupLogFileName;
            File file = new File(path);
            File backupFile = new File(backupPath);
            // A missing file is created first; only an existing file over maxLogSize triggers
            // rotation.
            if (!file.exists()) {
                file.createNewFile();
            } else if (file.length() > maxLogSize) {
                // Rotate: the current log becomes the backup and a fresh file is started
                if (!backupFile.exists()) {
                    backupFile.createNewFile();
                } else {
                    backupFile.delete();
                }

                file.renameTo(backupFile);
            }

            // Append mode keeps earlier lines. After a rotation the File still names the original
            // path, so this starts a new, empty log.
            fos = new FileOutputStream(file, true);
            fos.write(info.getBytes());
        } catch (IOException ioe) {
            // Write failures are printed and not rethrown, so logging does not interrupt the
            // caller.
            ioe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
