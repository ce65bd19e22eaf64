/*
 * Appends text lines to a log file in the app's files directory, switching between two files to
 * cap their size. initialize picks the folder and creates it. When nothing has called initialize,
 * writeLog calls it itself through the top activity's application context, then formats, rotates
 * and appends each message.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import app.navigation2.NaviStack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileLogger {

	private static String logFolderPath = "";
	private static String logFileName = "mcore_log1.txt";
	private static String backupLogFileName = "mcore_log2.txt";
	public static int maxLogFileSize = 1024 * 1024 * 10; // 10 MB

	private static boolean initialized = false;
	
	/**
	 * Requires NaviStack to have a top activity at the time of the first write.
	 */
	private static void ensureInitialized() {
		Activity act = NaviStack.getInstance().topActivity();
		Context context = act.getApplicationContext();
		
		initialize(context);		
	}
	
	public static void initialize(Context context) {
		// The flag is set before the path work, so a failed setup is not retried on later writes.
		initialized = true;
		try {
			Log.d("mlog", "initialize try");
			logFolderPath = context.getFilesDir().getCanonicalPath().toString() + "/MCore_Log";
			Log.d("mlog", "initialize try m_strLogFileFolderPath : " + logFolderPath);

			Log.d("mlog", "initialize try getFilesDir : " + context.getFilesDir().getCanonicalPath().toString());
			Log.d("mlog", "initialize try getExternalStorageDirectory : " + Environment.getExternalStorageDirectory());
		} catch (IOException e) {
			e.printStackTrace();
			try {
				logFolderPath = context.getFilesDir().getCanonicalPath().toString() + "/MCore_Log";
				Log.d("mlog", "initialize exception1 m_strLogFileFolderPath : " + logFolderPath);
			} catch (IOException e1) {
				e1.printStackTrace();
				// Reached only when both canonical-path lookups throw; the folder then sits on
				// external storage.
				logFolderPath = Environment.getExternalStorageDirectory() + "/MCore_Log";
				Log.d("mlog", "initialize exception2 m_strLogFileFolderPath : " + logFolderPath);
			}
		}

		SettingsStore.makeDirectory(logFolderPath);
	}

	public static void writeLog(String log, Object... args) {

		if (!initialized)
			ensureInitialized();

		FileOutputStream output = null;
		
		try {
			/* 로그 문이 agument를 갖는 경우 */
			if (log == null || log.length() == 0)
				return;
			// Formatting runs only when there are arguments, so a message holding a literal % and
			// no arguments is written unchanged.
			if (args.length != 0)
				log = String.format(log, args);
			log = log + "\r\n";

			File logFile = null;

			logFile = new File(logFolderPath + "/" + logFileName);
						
			/* 로그 파일 사이즈가 max를 넘으면 백업 파일 처리 */
			if(logFile.length() > maxLogFileSize) {
				File backupLogFile = new File(logFolderPath + "/" + backupLogFileName);
				
				if(logFile.lastModified() > backupLogFile.lastModified()) {
					backupLogFile.delete();
					DebugLog.logInfo(backupLogFile.getName() + "  deleted");
					backupLogFile = new File(logFolderPath + "/" + backupLogFileName);
				}
								
				if(backupLogFile.length() > maxLogFileSize) {
					logFile.delete();
					DebugLog.logInfo(logFile.getName() + "  deleted");
					logFile = new File(logFolderPath + "/" + logFileName);					
				}
				else {
					logFile = backupLogFile;
				}
			}
				
			try {
				// Opened in append mode and closed after every message; getBytes uses the platform
				// default charset.
				output = new FileOutputStream(logFile, true);
				byte[] bytes = log.getBytes();
				output.write(bytes);
			} catch (Exception e) {
				Logger2.logException(e);
			} finally {
				if (output != null) {
					try {
						output.close();
					} catch (Exception e) {
						Logger2.logException(e);
					}
				}
			}

		} catch (Exception e) {
			Logger2.logException(e);
		}
	}
}
