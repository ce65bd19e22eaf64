/*
 * Keeps two process-wide flags and a fixed version string. While the real-server flag is true,
 * release is forced to true, and turning real-server off later does not turn release back off.
 */
package com.skt.usp.tools;

public class UCPLibraryFeatures {

    private static boolean release = true;
    private static boolean realServer = true;

    private static final String version					= "1.3";

    public static String getUCPVersion() { 
        return version;
    }

    public static boolean isRELEASE() {
        return UCPLibraryFeatures.release;
    }

    public static void setRELEASE(boolean isRelease) {
        UCPLibraryFeatures.release = isRelease; 
        // realServer is read at call time, so setRELEASE(false) only takes effect after
        // setREAL_SERVER(false).
        if(realServer) UCPLibraryFeatures.release = true;
    }

    public static boolean isREAL_SERVER() { 
        return UCPLibraryFeatures.realServer;
    }

    public static void setREAL_SERVER(boolean isRealServer) {
        UCPLibraryFeatures.realServer = isRealServer; 
        if(UCPLibraryFeatures.realServer) {
            UCPLibraryFeatures.release = true;
        }
    }


}
