/*
 * Reports device facts. It guesses an emulator from build strings, labels the device phone or
 * tablet from the screen size class, and returns the OS release name.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * What the device is: emulator or not, phone or tablet, its OS version.
 */
public class EmulatorCheck {

    public static boolean isEmulator() {
        // A heuristic: it is true if any known emulator marker appears in the fingerprint, model
        // or hardware. A device without these markers reads as real.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    }

    public static String getDeviceType(Context ctx) {
        int size = ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // LARGE and XLARGE screens count as "TABLET", SMALL and NORMAL as "PHONE".
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "TABLET" : "PHONE";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
