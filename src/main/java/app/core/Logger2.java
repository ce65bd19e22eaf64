/*
 * Holds the global log threshold shared with DebugLog and sends tagged messages to logcat and,
 * when fileLogEnabled is set, to FileLogger. Console output needs both the level check and
 * DebugLog.isDebuggable. File output checks neither.
 */
package app.core;

import android.content.Context;
import android.util.Log;

public class Logger2 {

	/**
	 * Starts at verbose (1), letting every level through; only levelAll (0) also enables stack
	 * traces in logException.
	 */
	public static int currentLevel = 1;

	/* Log Level Define */
	public static int levelError = 5;
	public static int levelWarn = 4;
	public static int levelInfo = 3;
	public static int levelDebug = 2;
	public static int levelVerbose = 1;
	public static int levelAll = 0;
	/**
	 * Higher than every threshold, so every level comparison fails and all output stops.
	 */
	public static int levelOff = 999;

	/* 파일로깅 여부*/
	public static boolean fileLogEnabled = false;

	public static void logDebug(String tag, String msg) {
		if(currentLevel <= levelDebug && DebugLog.isDebuggable())
			Log.d(tag, msg);

		// File logging ignores currentLevel and writes the tag, a tab and the message.
		if(fileLogEnabled)
			FileLogger.writeLog("%s \t %s", tag, msg);
	}

	public static void logError(String tag, String msg) {
		if(currentLevel <= levelError && DebugLog.isDebuggable())
			Log.e(tag, msg);

		if(fileLogEnabled)
			FileLogger.writeLog("%s \t %s", tag, msg);
	}

	/**
	 * The throwable reaches only logcat; the file line holds just the tag and the message.
	 */
	public static void logErrorWithThrowable(String tag, String msg, Throwable error) {
		if(currentLevel <= levelError&& DebugLog.isDebuggable())
			Log.e(tag, msg, error);

		if(fileLogEnabled)
			FileLogger.writeLog("%s \t %s", tag, msg);
	}

	public static void logInfo(String tag, String msg) {
		if(currentLevel <= levelInfo && DebugLog.isDebuggable())
			Log.i(tag, msg);

		if(fileLogEnabled)
			FileLogger.writeLog("%s \t %s", tag, msg);
	}

	public static void logVerbose(String tag, String msg) {
		if(currentLevel <= levelVerbose && DebugLog.isDebuggable())
			Log.v(tag, msg);

		if(fileLogEnabled)
			FileLogger.writeLog("%s \t %s", tag, msg);
	}

	public static void logWarn(String tag, String msg) {
		if(currentLevel <= levelWarn && DebugLog.isDebuggable())
			Log.w(tag, msg);

		if(fileLogEnabled)
			FileLogger.writeLog("%s \t %s", tag, msg);
	}

	public static void logException(Exception e){
		try{
			if(e !=null){
				logError(e.toString(), e.getMessage());
				// Full stack traces are printed only at levelAll with debugging on.
				if ( (currentLevel <= levelAll) && DebugLog.isDebuggable()) 
					e.printStackTrace();
				else
					logError(e.toString(), e.getMessage());
			}
		}catch(Exception ee){
			logError(ee.toString(),"printTrace Exception");
			logError(ee.toString(),ee.getMessage());
		}
	}

	/* 파일 로깅 초기화 */
	public static void initFileLog(boolean filelogenable, Context c){
		// Only prepares the folder; fileLogEnabled must be set separately before messages reach
		// the file.
		if(filelogenable){
			FileLogger.initialize(c);
		}
	}

	public static void setLevel(String levelString){

		DebugLog.logLevelSet = true;

		// Matching ignores case, and "Y" selects everything. Any unknown string turns logging off
		// and clears logLevelSet. levelString must not be null.
		if(levelString.equalsIgnoreCase("Y")){
			currentLevel = levelAll;
		}else if(levelString.equalsIgnoreCase("ERROR")){
			currentLevel = levelError;
		}else if(levelString.equalsIgnoreCase("WARN")){
			currentLevel = levelWarn;
		}else if(levelString.equalsIgnoreCase("INFO")){
			currentLevel = levelInfo;
		}else if(levelString.equalsIgnoreCase("DEBUG")){
			currentLevel = levelDebug;
		}else if(levelString.equalsIgnoreCase("VERBOSE")){
			currentLevel = levelVerbose;
		} else{
			currentLevel = levelOff;
			DebugLog.logLevelSet = false;
		}
	}

}
