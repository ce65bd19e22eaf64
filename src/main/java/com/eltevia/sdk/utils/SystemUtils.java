/*
 * Reads device, package and system facts from Android services and offers small actions such as
 * starting activities, opening settings screens and holding the keyguard open. Two static fields
 * hold state across calls. deviceUuid caches the device identifier once it is computed or loaded
 * from preferences. sKeyguardLock holds the single keyguard lock, so disableKeyguard must run
 * before reenableKeyguard can act. Most lookups catch their own exceptions, log them through
 * Logger and return a fallback (null, "", 0, false or an empty PackageInfo) instead of throwing.
 */
package com.eltevia.sdk.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.eltevia.sdk.utils.log.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class SystemUtils {

	/**
	 * Cached identifier shared by every getDeviceUuid call; null until the first call loads or
	 * derives it, and it stays null if that derivation fails.
	 */
	protected static UUID deviceUuid = null;

	/**
	 * One lock reused for the process: created on the first disableKeyguard call and later
	 * released by reenableKeyguard.
	 */
	private static KeyguardManager.KeyguardLock sKeyguardLock = null;

	@TargetApi(Build.VERSION_CODES.N)
	private static Context createLocalizedContext(Context context, Locale locale) {
		// Sets the locale on the configuration returned by the resources, then builds a new
		// Context from it; the caller must use the returned context to see the new language.
		Configuration configuration = context.getResources().getConfiguration();
		configuration.setLocale(locale);
		return context.createConfigurationContext(configuration);
	}

	/**
	 * Unlike createLocalizedContext, this changes the existing Resources in place and hands back
	 * the same context object.
	 */
	private static Context updateResourcesLocale(Context context, Locale locale) {
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		configuration.locale = locale;
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		return context;
	}

	@SuppressLint("MissingPermission")
	public static void disableKeyguard(Context context) {
		if (context == null)
			return;
		KeyguardManager mKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		if (mKM != null) {
			// Creating the lock only once ensures that reenableKeyguard later releases the same
			// lock that disabled the keyguard.
			if (sKeyguardLock == null)
				sKeyguardLock = mKM.newKeyguardLock("keyguard");
			sKeyguardLock.disableKeyguard();
		}
	}

	public static byte[] getAppSignatures(Context context) {
		try {
			Signature[] signatures = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;

			// Only the first signing certificate is hashed, so the result is a 20-byte SHA1 digest
			// of it; any failure, including an empty array, is logged and gives null.
			Signature signature = signatures[0];
			MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
			messageDigest.update(signature.toByteArray());

			return messageDigest.digest();

		} catch (Exception e) {
			Logger.e("ERR:", e);
		}

		return null;

	}

	public static String getAppVersionName(Context context) {
		// The "1" fallback is kept only when the package lookup throws; a package with no
		// versionName returns null.
		String version = "1";
		PackageManager pm = context.getPackageManager();

		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (Exception e) {
		}
		return version;
	}

	public static String getDeviceName() throws UnsupportedEncodingException {
		String deviceName = Build.MODEL;
		// URL-encodes the model for use in query strings, so a model name containing a space comes
		// back with "+" in its place.
		return URLEncoder.encode(deviceName, "utf-8");
	}

	public static String getDeviceSerialNumber() {
		return Build.SERIAL;
	}

	@SuppressLint("MissingPermission")
	public static String getDeviceUuid(Context context) {

		// Only the first call takes the lock; after that the cached field is returned without
		// touching preferences.
		if (deviceUuid == null) {
			synchronized (SystemUtils.class) {
				SharedPreferences prefs = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
				String id = prefs.getString("device_id", null);
				if (id != null) {
					// Use the ids previously computed and stored in the prefs file
					deviceUuid = UUID.fromString(id);
				} else {
					try {
						String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

						UUID androidUuid;
						// When ANDROID_ID differs from this fixed value, the UUID is name-based on
						// its bytes, so the same ANDROID_ID always maps to the same UUID;
						// otherwise the telephony device id is used, and a random UUID only if
						// that is null.
						if (!"9774d56d682e549c".equals(androidId)) {
							androidUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
						} else {
							TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
							String deviceId = tm.getDeviceId();
							if (deviceId != null) {
								androidUuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
							} else {
								androidUuid = UUID.randomUUID();
							}
						}

						// Write the value out to the prefs file
						deviceUuid = androidUuid;
						// commit() writes synchronously, so the stored id is on disk before the
						// method returns and later process starts reuse it.
						prefs.edit().putString("device_id", deviceUuid.toString()).commit();
					} catch (UnsupportedEncodingException e) {
						throw new RuntimeException(e);
					} catch (Exception e) {
						// A null ANDROID_ID or a missing telephony service ends up here;
						// deviceUuid stays null and the method returns "".
						Logger.e(" ++ ERR: ", e);
					}
				}
			}
		}

		if (deviceUuid != null) {
			return deviceUuid.toString();
		}

		return "";
	}

	@SuppressLint("MissingPermission")
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
			imei = telephonyManager.getDeviceId();

			// Values longer than 15 characters are cut to their first 15; shorter values and null
			// pass through unchanged.
			if (imei != null && imei.length() > 15)
				imei = TextUtils.substring(imei, 0, 15);
		} catch (Exception e) {
			Logger.e(" ++ ERR: ", e);
		}
		return imei;
	}

	/** 디바이스 언어 가져오기 */
	public static String getLanguage(Context mContext) {

		String language = null;

		// Returns null when the locale lookup failed, so callers such as isKoreanLanguage must
		// handle a null language.
		Locale locale = getSystemLocale(mContext);
		if (locale != null)
			language = locale.getLanguage();

		return language;
	}

	public static String getLauncherClassName(Context context) {
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(i, 0);
		for (ResolveInfo launcher : launchers) {
			// Matches the package name case-insensitively and returns the first launcher activity
			// of this app, or null when none is declared.
			if (launcher.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
				return launcher.activityInfo.name;
			}
		}
		return null;
	}

	public static Object getObject(String libName) {
		if (!TextUtils.isEmpty(libName)) {
			try {
				Class<?> libClass = Class.forName(libName);
				// Needs a public no-argument constructor; an empty name, an unknown class or a
				// failing constructor all give null.
				return libClass.newInstance();
			} catch (Exception e) {
				Logger.e(" ++ ERR: ", e);
			}
		}
		return null;
	}

	public static int getOsSdkInt() {
		return Build.VERSION.SDK_INT;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static PackageInfo getPackageInfo(Context context) {

		PackageInfo pInfo = null;

		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(" ++ ERR: ", e);
		}

		// Returns an empty PackageInfo instead of null, so callers can read fields without a null
		// check, but those fields hold defaults.
		return pInfo == null ? new PackageInfo() : pInfo;
	}

	@SuppressLint("MissingPermission")
	public static String getPhoneNumber(Context context) {

		String phoneNumber = "";

		TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		String number = mgr.getLine1Number();
		if (!TextUtils.isEmpty(number)) {
			if (number.startsWith("+82")) {
				// replace() swaps every "+82" occurrence for "0", so "+82" followed by digits
				// becomes "0" followed by the same digits; numbers without that prefix are
				// returned as given.
				number = number.replace("+82", "0");
			}

			phoneNumber = number;
		}

		return phoneNumber;
	}

	public static int getResourceId(Context context, String name, String type, String packageName) {

		PackageManager pm = context.getPackageManager();
		int resId = 0;

		try {
			Resources resources = pm.getResourcesForApplication(packageName);

			// getIdentifier yields 0 when the resource is absent, the same value returned when the
			// package itself is not found.
			resId = resources.getIdentifier(name, type, packageName);

		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(" ++ ERR: ", e);
		}

		return resId;
	}

	public static String[] getSystemInfo() {
		// The literal string "null" marks a slot that could not be filled; slots 1 to 3 are always
		// overwritten from Build below.
		String[] result = { "null", "null", "null", "null" };

		BufferedReader bReader = null;
		try {
			FileReader fReader = new FileReader("/proc/version");

			bReader = new BufferedReader(fReader, 8192);
			String line = bReader.readLine();

			String[] temp = line.split("\\s+");
			// Keeps the third whitespace-separated token of the first line of /proc/version; a
			// read failure leaves slot 0 as "null".
			result[0] = temp[2];

		} catch (IOException sysError) {
			Logger.e("ERR: ", sysError);
		} finally {
			try {
				if (bReader != null)
					bReader.close();
			} catch (IOException ignored) {
				Logger.e("IOException error");
			}
		}

		result[1] = Build.VERSION.RELEASE;
		result[2] = Build.MODEL;
		result[3] = Build.DISPLAY;

		return result;
	}

	/** 시스템 언어 설정 정보를 포함하는 Locale을 리턴 */
	public static Locale getSystemLocale(Context context) {
		Locale retLocale = null;
		try {
			retLocale = context.getResources().getConfiguration().getLocales().get(0);
		} catch (Exception e) {
			Logger.e(" ++ ERR: ", e);
		}
		return retLocale;
	}

	public static void goToDial(Context context, String number) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		// ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
		intent.setData(Uri.parse("tel:" + number));
		context.startActivity(intent);
	}

	/** SDCARD 가 마운팅 되어 있는지 체크한다. */
	public static boolean hasSdcard() {

		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean hasSupportMimetypeHandlerIntents(Context context, Intent intent) {
		try {
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> activities = pm.queryIntentActivities(intent,
					PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);
			// True when at least one activity can handle the intent with the default category.
			return activities != null && activities.size() != 0;
		} catch (RuntimeException e) {
			Logger.e(" ++ ERR: ", e);
		}

		return false;
	}

	public static boolean isApkDebugable(Context context) {
		try {
			ApplicationInfo info = context.getApplicationInfo();
			return ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		} catch (Exception e) {
			Logger.e(" ++ ERR: ", e);
		}

		return false;
	}

	/** 현재 어플리케이션이 Foreground 에 있는지 여부를 체크한다. */
	public static boolean isAppForeground(Context context) {

		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		// Only the most recent task is fetched, and the app counts as foreground when that task's
		// top activity belongs to this package.
		List<ActivityManager.RunningTaskInfo> mTaskList = mActivityManager.getRunningTasks(1);

		if ((mTaskList.size() > 0) && (TextUtils.equals(mTaskList.get(0).topActivity.getPackageName(), context.getPackageName()))) {

			return true;
		}

		return false;
	}

	// 현재 어플리케이션 구동 여부 확인
	public static boolean isAppRunning(Context context) {

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();

		for (int iLoop = 0; iLoop < procList.size(); iLoop++) {
			ActivityManager.RunningAppProcessInfo ar = procList.get(iLoop);
			// Compares process names with the package name exactly, so only the main process
			// matches, not processes named with a ":suffix".
			if (ar.processName.equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	@SuppressLint("MissingPermission")
	public static boolean isAvailableUsimState(Context context) {
		// With debug logging enabled the SIM check is skipped and the state is always reported as
		// usable.
		if (Logger.isLoggable(Log.DEBUG)) {
			return true;
		}
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String IMSI = telephonyManager.getSimOperator();
		int simState = telephonyManager.getSimState();
		if (simState == TelephonyManager.SIM_STATE_ABSENT) {
			return false;
		}
		// An empty operator code also means unusable, even when the SIM is present.
		if (TextUtils.isEmpty(IMSI)) {
			return false;
		}

		return true;
	}

	public static boolean isGpsServiceActive(Context context) {

		if (context != null) {
			String gps = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

			// The allowed-providers setting is a text list, so "gps" appearing anywhere in it
			// counts as enabled; a null context or setting gives false.
			if (gps != null && gps.matches(".*gps.*"))
				return true;
		}

		return false;
	}

	/** 한국어 인지 구분한다. */
	public static boolean isKoreanLanguage(Context mContext) {

		String language = getLanguage(mContext);
		// A null language from getLanguage does not equal the Korean code, so it gives false.
		if (!TextUtils.equals(Locale.KOREA.getLanguage(), language))
			return false;

		return true;
	}

	/** 화면 잠금 상태 또는 Keyguard 활성화 시 True */
	public static boolean isLockScreen(Context context) {

		if (context != null) {
			KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			if (km.inKeyguardRestrictedInputMode()) {
				return true;
			}
		}

		return false;
	}

	public static boolean isNeedAnAppUpdate(Context context, String afterVersion) {

		String beforeVersion = getAppVersionName(context);
		// Compares the installed versionName with the given version using isUpdate.
		return isUpdate(beforeVersion, afterVersion);
	}

	/** 서비스 구동여부 */
	public static boolean isServiceRunningCheck(Context context, String serviceName) {
		final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			// Matches the service's fully qualified class name exactly, so a simple class name
			// never matches.
			if (TextUtils.equals(serviceName, service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	
	/**
	 * Returns true only when after is newer than before. Both are split on dots into at most 4
	 * parts, and the shorter one is padded with "0". Example: "1.2" against "1.10.0" pads before
	 * to 1,2,0; the first parts are equal, then 10 > 2 gives true. Equal versions give false. A
	 * non-numeric part, or a fifth part that stays joined as "4.5", makes Integer.valueOf throw,
	 * which is caught and gives false.
	 */
	public static boolean isUpdate(String before, String after) {
		boolean updateCheck = false;
		try {

			if (TextUtils.isEmpty(before) || TextUtils.isEmpty(after)) {
				return false;
			}

			String[] beforeVersion = before.split("\\.", 4);
			String[] afterVersion = after.split("\\.", 4);

			if (beforeVersion.length != afterVersion.length) {
				int maxLen = Math.max(beforeVersion.length, afterVersion.length);
				String[] tmp = new String[maxLen];

				for (int i = 0; i < maxLen; i++) {
					tmp[i] = "0";
				}

				if (beforeVersion.length < afterVersion.length) {
					System.arraycopy(beforeVersion, 0, tmp, 0, beforeVersion.length);
					beforeVersion = new String[tmp.length];
					System.arraycopy(tmp, 0, beforeVersion, 0, tmp.length);
				} else {
					System.arraycopy(afterVersion, 0, tmp, 0, afterVersion.length);
					afterVersion = new String[tmp.length];
					System.arraycopy(tmp, 0, afterVersion, 0, tmp.length);
				}
			}

			for (int i = 0; i < beforeVersion.length; i++) {
				// The first differing part decides the result, and the loop stops there whichever
				// way it goes.
				if (Integer.valueOf(afterVersion[i]) > Integer.valueOf(beforeVersion[i])) {
					updateCheck = true;
					break;
				} else if (Integer.valueOf(afterVersion[i]) < Integer.valueOf(beforeVersion[i])) {
					break;
				}
			}

		} catch (Exception e) {
			Logger.e(" ++ ERR: ", e);
		}

		return updateCheck;
	}

	/** 액티비티 로드. */
	public static void launch(Context context, Class<? extends Activity> clazz, Bundle extras) {
		Intent it = new Intent();
		if (extras != null)
			it.putExtras(extras);
		it.setClass(context, clazz);
		context.startActivity(it);
	}

	public static void openGpsServiceSetting(Activity context, int requestCode) {
		// The result comes back to the calling activity's onActivityResult under requestCode.
		context.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
	}

	@SuppressLint("MissingPermission")
	public static void reenableKeyguard(Context context) {
		if (context == null)
			return;
		KeyguardManager mKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		if (mKM != null) {
			// Does nothing when disableKeyguard has never created the lock.
			if (sKeyguardLock != null)
				sKeyguardLock.reenableKeyguard();
		}
	}

	/** 어플리케이션의 언어를 설정한다. */
	public static Context setAppLocale(Context context, String language) {
		try {

			// Builds a locale from the language only, with no country; on failure the original
			// context is returned unchanged.
			Locale sLocale = new Locale(language);

			context = createLocalizedContext(context, sLocale);

		} catch (Exception e) {
			Logger.e(" ++ ERR:, ", e);
		}
		return context;
	}

	public static void setBadgeCount(Context context, int badgeCount) {
	}

	public static void showInstalledAppDetails(Context context, String packagName) {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// Builds a "package:" URI so the settings screen opens for that specific app.
		Uri uri = Uri.fromParts("package", packagName, null);
		intent.setData(uri);
		context.startActivity(intent);
	}

}
