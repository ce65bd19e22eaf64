package com.cysanix.smarttouch.sem.tools;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): release / real-server switches (as UCPLibraryFeatures of the UCP library).
 */
public class LibraryFeatures {

	private static boolean release = true;
	private static boolean realServer = true;
	private static final String version = "2.0";

	public static String getSemVersion() {
		return version;
	}

	public static boolean isRELEASE() {
		return release;
	}

	public static void setRELEASE(boolean isRelease) {
		release = isRelease || realServer;
	}

	public static boolean isREAL_SERVER() {
		return realServer;
	}

	public static void setREAL_SERVER(boolean isRealServer) {
		realServer = isRealServer;
		if (realServer) release = true;
	}
}
