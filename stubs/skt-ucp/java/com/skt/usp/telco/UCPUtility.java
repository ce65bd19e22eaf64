package com.skt.usp.telco;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.cysanix.smarttouch.sem.telco.SEUtility;
import com.skt.usp.UCPApiConstants;

/**
 * Stand-in for the SK UCP library (com.skt.usp, no public artifact): package checks of the SEIO agent; the same checks as SEUtility of the SEM library.
 */
public class UCPUtility {

	public static boolean isInstalledSeioAgent(Context context) {
		return getApplicationVersionName(context, UCPApiConstants.SEIOAGENT_PKG_NM).length() > 0;
	}

	/** the installed version name of the package, "" when it is not installed */
	public static String getApplicationVersionName(Context context, String pkgName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static int getApplicationVersionCode(Context context, String pkgName) {
		return SEUtility.getApplicationVersionCode(context, pkgName);
	}

	public static String getPackageName(Context context) {
		return SEUtility.getPackageName(context);
	}
}
