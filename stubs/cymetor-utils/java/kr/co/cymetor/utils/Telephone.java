package kr.co.cymetor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the Cymetor utility library's phone helper (no public artifact): the device's own number (MDN) and
 * whether it runs in an emulator (also the SK USP library's Telephone).
 */
public class Telephone {

	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getMdn(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String mdn = tm.getLine1Number();
			if (mdn != null && mdn.startsWith("+82")) mdn = "0" + mdn.substring(3);
			return mdn == null ? "" : mdn;
		} catch (Exception e) {
			LOG.error(e);
			return "";
		}
	}

	public static boolean isEmulator() {
		return android.os.Build.FINGERPRINT.startsWith("generic") || android.os.Build.MODEL.contains("Emulator")
				|| android.os.Build.MODEL.contains("Android SDK built for");
	}
}
