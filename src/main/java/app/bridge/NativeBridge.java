/*
 * Gives JavaScript in the app's WebViews access to native Android functions: navigation between
 * pages and tab WebViews, key/value stores, device and app info, intents for phone, mail, SMS,
 * store and other apps, downloads, flash, vibration and logging. Each @JavascriptInterface method
 * reads plain or JSON strings from the page. It answers either with a returned string, often JSON
 * with a "status" field, or later through a JavaScript callback sent with
 * webView.loadUrl("javascript:..."). All calls share the activity, webView, appState and
 * progressDialog fields inherited from WebBridge, the NaviStack singleton for the page stack, and
 * the AppConfig singleton for settings, session values and the page manager. WebView bridge calls
 * arrive on a background thread, so methods that touch views post that work with runOnUiThread and
 * return before it runs. A "SUCCESS" from those methods only means the request was parsed and
 * scheduled.
 */
package app.bridge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import app.core.AppUtils;
import app.core.SettingsStore;
import app.core.EmulatorCheck;
import app.core.AssetFiles;
import app.core.PathUtils;
import app.core.DebugLog;
import app.core.Logger2;
import app.core.UrlUtil;
import util.StringUtil;
import app.core.Manifest;
import app.core.EncryptManager;

import app.download.Downloader;

import app.navigation.WebBridge;
import app.navigation2.NaviStack;
import app.navigation2.AssetCopier;
import app.navigation2.WNInterfaceManager;

import app.controller.AppConfig;
import app.controller.PageParams;
import app.controller.PhoneDialer;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

import m.client.android.library.core.customview.MPWebView;
import m.client.android.library.core.view.AbstractActivity;
import m.client.android.library.core.view.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge object whose public annotated methods are callable from page scripts; the inherited
 * activity is cast to MainActivity wherever the flipper, current WebView or start time is needed,
 * so those methods require a MainActivity host.
 */
public class NativeBridge extends WebBridge {

	/**
	 * Created anew on each wn2AppsInstall call; downloadId is the id that call's enqueue returned,
	 * and the completion receiver compares every broadcast against whatever value this field holds
	 * when the broadcast arrives.
	 */
	Downloader downloader;
	long downloadId;
	/**
	 * Keeps the last non-blank name passed to wn2AppsInstall, so a later call with a blank name
	 * saves under that earlier name.
	 */
	String downloadFileName;

	/**
	 * Receiver for the download-complete broadcast; wn2AppsInstall registers it, and it
	 * unregisters itself once the matching download reports back.
	 */
	private BroadcastReceiver downloadReceiver;

	/**
	 * Sends a message through the default SMS client.
	 * 
	 * @param receiver
	 * @param body
	 */
	@TargetApi(19)
	private void sendSms(String receiver, String body) {
		// The default SMS app's package name, possibly null, picks which of the two intents below
		// is sent.
		String defaultSmsClient = Telephony.Sms.getDefaultSmsPackage(activity.getApplicationContext());
		// Set to true means "use the generic smsto: SENDTO intent"; it stays false only when a
		// default client exists and its package name contains "talk", and then the text goes out
		// through ACTION_SEND aimed at that package, which carries no recipient.
		boolean bKitkat = false;
		if (defaultSmsClient == null) {
			bKitkat = true;
		} else {
			if (!defaultSmsClient.contains("talk"))
				bKitkat = true;
		}

		if (bKitkat == false) {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, body);
			sendIntent.setPackage(defaultSmsClient);
			// Both branches use request code 61462, so a result cannot show which intent was used.
			activity.startActivityForResult(sendIntent, 61462);
		} else {

			// The receiver string is the list that wnSendSms builds, each number followed by ";",
			// so two numbers become smsto:N1;N2; and the SMS app splits them.
			Uri uri = Uri.parse("smsto:" + receiver);
			Intent i = new Intent(Intent.ACTION_SENDTO, uri);
			i.putExtra("sms_body", body);
			activity.startActivityForResult(i, 61462);
		}
	}

	/**
	 * Walks the at most 10 most recent tasks and returns the first whose base intent's component
	 * belongs to the given package name; the parameter is compared with the package name, not a
	 * class. Returns null on no match, and also when any NullPointerException arises (null list or
	 * a task without component), which ends the search at that point.
	 */
	private ActivityManager.RecentTaskInfo findRecentTask(Context context, String className) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		try {
			// Since API 21 the platform returns only a narrowed list here, mostly the caller's own
			// tasks, so other apps usually take the launch-intent path in wnExcuteOtherApp.
			List<ActivityManager.RecentTaskInfo> list = manager.getRecentTasks(10, 0);

			for (ActivityManager.RecentTaskInfo task : list) {
				if (task.baseIntent.getComponent().getPackageName().equals(className)) {
					return task;
				}
			}

		} catch (NullPointerException e) {
		}

		return null;
	}

	// Removes a page from the activity stack, by index or by URL.
	private JSONObject removePage(String key) {
		// Status NOT_FOUND is written before parsing, so a numeric key whose index holds no
		// activity returns {"status":"NOT_FOUND","removedIndex":n}.
		JSONObject result = new JSONObject();

		if (key != null) {
			try {
				result.put("status", "NOT_FOUND");
				// A key that parses as an int is a stack index; any other key makes parseInt throw
				// and the catch block treats it as a page URL, e.g. "2" removes index 2,
				// "main.html" searches by URL.
				int removeIndex = Integer.parseInt(key);
				result.put("removedIndex", removeIndex);
				Activity activity = NaviStack.getInstance().activityAt(removeIndex);

				if (activity != null) {
					// On a hit the result object is replaced by what removeFromStack returns, so
					// removedIndex remains only if that object carries it.
					result = AppUtils.removeFromStack(activity, removeIndex, "");
				}

			} catch (Exception e) {
				// Reached by NumberFormatException for URL keys but also by any exception thrown
				// on the index path, which then repeats the search with the same key as a URL.
				MainActivity a = (MainActivity) this.activity;
				DebugLog.logDebug("topActivity : " + ((AbstractActivity) NaviStack.getInstance().topActivity()).screenName); // 현재 화면이름
				// With four pages on the stack this is 3, which is passed to findActivityFrom
				// together with the key and the current WebView's file path.
				int excludeIndex = NaviStack.getInstance().size() - 1; // index가 아니라 화면 개수이다.
				Activity act = NaviStack.getInstance().findActivityFrom(key, a.getCurrentWebView().getFilePath(), excludeIndex);
				if (act != null) {
					DebugLog.logDebug(((AbstractActivity) act).screenName);
					// Index -1 plus the key tells removeFromStack that the page was found by URL
					// rather than by index.
					result = AppUtils.removeFromStack(act, -1, key);
				}

			}
		} else {
			try {
				// A null key yields only {"status":"NOT_FOUND"}.
				result.put("status", "NOT_FOUND");
			} catch (Exception ee) {
			}
		}
		return result;
	}

	public AbstractActivity getCallerActivity() {
		return activity;
	}

	/**
	 * HTML Text를 로그로 출력한다.
	 * 
	 * @param sHtmlText
	 */
	@JavascriptInterface
	public void showHTML(String sHtmlText) {
		// Null text is ignored; anything else goes to the info log under tag "HTML".
		if (sHtmlText == null)
			return;

		Logger2.logInfo("HTML", sHtmlText);
	}

	// for Native Event onActivityResult
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * APP 에서 삭제가 필요할 경우 사용 한다.
	 * 
	 */
	@JavascriptInterface
	public void wn2AppsDelete(final String packageName) {
		Uri uri = Uri.fromParts("package", packageName, null);
		if (uri != null) {

			// Opens the system uninstall screen for the package; the user confirms there, and the
			// result comes back under request code 0.
			Intent intent = new Intent(Intent.ACTION_DELETE, uri);
			activity.startActivityForResult(intent, 0);

		} else {

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getCallerActivity(), "cann't find " + packageName, Toast.LENGTH_SHORT).show();
				}
			});

			DebugLog.logTrace("cann't find " + packageName);
		}
	}

	@JavascriptInterface
	public String wn2AppsInfo() {
		// Builds one JSON object keyed by package name for every installed package flagged neither
		// as a system app nor as an updated system app.
		PackageManager pm = activity.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		JSONObject result = new JSONObject();

		for (PackageInfo pack : packages) {
			ApplicationInfo appInfo = pack.applicationInfo;
			// Packages with no applicationInfo cannot be tested for flags and are skipped.
			if (appInfo == null)
				continue;

			int flag = appInfo.flags;
			if ((flag & ApplicationInfo.FLAG_SYSTEM) == 0) {
				if ((flag & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
					try {

						String packageName = pack.packageName;
						// The value stored is the JSON text returned by wn2AppsInfo(String), so
						// each entry is a string such as "{\"version\":\"1.0\",...}" rather than a
						// nested object.
						result.put(packageName, wn2AppsInfo(packageName));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result.toString();
	}

	@JavascriptInterface
	public void wn2AppsInstall(String url, String fileName) {
		// A null URL reports FAIL to the page's CBAppDownload callback at once, before anything is
		// created.
		if (url == null) {
			webView.loadUrl("javascript:CBAppDownload('FAIL')");
			return;
		}

		if (fileName != null && fileName.trim().length() > 0) {
			// Strips embedded line separators from the name before it becomes a file name.
			downloadFileName = fileName.replace(System.getProperty("line.separator"), "");
		}

		// Fails only when neither this call nor any earlier one supplied a non-blank name.
		if (downloadFileName == null) {
			webView.loadUrl("javascript:CBAppDownload('FAIL')");
			return;
		}

		downloader = new Downloader(activity.getContentResolver(), activity.getPackageName());
		// The dialog title uses the fileName argument as passed, even when the saved name came
		// from an earlier call.
		showProgress(null, "Downloading '" + fileName + "'", true, false);

		Downloader.Request req = new Downloader.Request(Uri.parse(url));

		// Creates the external files directory first so the destination path below points at an
		// existing folder.
		new File(AppConfig.getInstance().getExternalFilesDir()).mkdirs();

		// 다운로드될 경로에 파일 존재유무를 파악하여 삭제한다.
		// 다운로드할때 파일이 존재하면 이름에 (1)이 붙으면서 다른 파일명으로 생성된다.
		// 따라서 기존에 존재하는 파일을 삭제하도록 한다.
		File downFile = new File(AppConfig.getInstance().getExternalFilesDir(), downloadFileName);
		if (downFile.getAbsoluteFile().exists()) {
			downFile.delete();
			DebugLog.logInfo(downFile.getName() + "  deleted");
		}

		String saveAs = AssetFiles.getDownloadDestination(activity, downFile.getAbsolutePath());
		req.setDestination(saveAs);
		// The id returned here is kept in the field the receiver compares against, tying the
		// completion broadcast to this request.
		downloadId = downloader.enqueue(req);

		// 다운로드 완료 리시버 등록
		downloadReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The completion broadcast fires for every download on the device; events for
				// other ids are ignored, and a missing extra yields -1, which matches no real id.
				if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId)
					return;
				// Unregistering inside the callback makes the receiver handle exactly one
				// completion.
				activity.unregisterReceiver(this);
				if (progressDialog != null)
					progressDialog.dismiss();
				Cursor cursor = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query().setFilterById(downloadId));
				// Success needs a row for the id and a status of STATUS_SUCCESSFUL; a failed,
				// paused or removed download all report FAIL.
				boolean success = cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
				cursor.close();
				webView.loadUrl("javascript:CBAppDownload('" + (success ? "SUCCESS" : "FAIL") + "')");
			}
		};
		// This action string is the value of DownloadManager.ACTION_DOWNLOAD_COMPLETE.
		IntentFilter intentFilter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
		activity.registerReceiver(downloadReceiver, intentFilter);
	}

	@JavascriptInterface
	public void wn2DataRemoveGlobal(String name) {
		// Removes a key from the in-memory session values that wnSetVariable writes and
		// wnGetVariable reads.
		AppConfig.getInstance().removeSessionValue(name);
	}

	@JavascriptInterface
	public void wn2DataRemoveStorage(String name) {
		// Persistent counterpart of wn2DataRemoveGlobal, acting on the store written by
		// wnSetVariableToStorage.
		AppUtils.removeStorageValue(name, activity);
	}

	@JavascriptInterface
	public String wn2DecryptString(String encoded, String aid, String did) {

		// Any exception while decrypting is swallowed, so an empty result stands both for an empty
		// plaintext and for a failure.
		EncryptManager encryptMgr = new EncryptManager();
		String plain = "";

		try {
			plain = encryptMgr.decrypt(encoded, aid, did);
		} catch (Exception e) {
		}

		return plain;
	}

	@JavascriptInterface
	public String wn2EncryptString(String plain, String aid, String did) {

		// As with decryption, an exception leaves the returned value at "".
		EncryptManager encryptMgr = new EncryptManager();
		String encoded = "";

		try {
			encoded = encryptMgr.encrypt(plain, aid, did);
		} catch (Exception e) {
		}

		return encoded;
	}

	@JavascriptInterface
	public String wn2InfoApp() {
		// Builds sections ui, manifest, library, resource and app in that order; an exception
		// stops filling at that point and returns what was added so far, e.g. "{}" when the
		// manifest cannot be parsed.
		JSONObject result = new JSONObject();

		try {

			// The manifest's string form is parsed again and only its "manifest" member is copied;
			// get throws if that member is absent, which ends the build.
			JSONObject manifest = new JSONObject(Manifest.getInstance().toString());
			result.put("ui", EmulatorCheck.getDeviceType(activity.getApplicationContext()));
			result.put("manifest", manifest.get("manifest"));

			JSONObject library = new JSONObject();
			library.put("license_id", AppConfig.getInstance().applicationId);
			library.put("release_date", AppConfig.getInstance().releaseDate);
			library.put("release_version", AppConfig.getInstance().releaseVersion);
			result.put("library", library);

			JSONObject resource = new JSONObject();
			resource.put("default_version", AppConfig.getInstance().baseVersion);
			// Current resource version and last update date come from the stored config values
			// rather than from AppConfig fields.
			resource.put("current_version", AppUtils.getConfigValue("CF_CURRENT_VERSION", activity.getApplicationContext()));
			resource.put("last_update_date", AppUtils.getConfigValue("CF_LAST_UPDATE_DATE", activity.getApplicationContext()));
			result.put("resource", resource);

			JSONObject app = new JSONObject();
			// Version name and version code both come from this app's own PackageInfo, looked up
			// by its package name.
			app.put("version", activity.getPackageManager().getPackageInfo(activity.getApplication().getPackageName(), 0).versionName);
			app.put("build", activity.getPackageManager().getPackageInfo(activity.getApplication().getPackageName(), 0).versionCode);
			app.put("name", AppConfig.getInstance().appName);
			app.put("id", activity.getApplication().getPackageName());
			result.put("app", app);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result.toString();
	}

	@JavascriptInterface
	public String wn2InfoDevice() {

		try {
			// get Devinfo
			JSONObject dev = new JSONObject(StringUtil.getDeviceInfo(activity.getApplicationContext()));
			// The static field is replaced on each call; if parsing the device-info string fails
			// before this line, the object from an earlier call is returned unchanged.
			deviceInfo = new JSONObject();
			// The third argument serves as the value used when the key is absent, so missing
			// entries appear as "UNKNOWN".
			deviceInfo.put("id", StringUtil.getJsonString(dev, "DEVINFO_DEVICE_ID", "UNKNOWN"));
			deviceInfo.put("uuid", StringUtil.getJsonString(dev, "DEVINFO_UUID", "UNKNOWN"));
			deviceInfo.put("model", StringUtil.getJsonString(dev, "DEVINFO_MODEL", "UNKNOWN"));
			// "name" is filled from the model, the same value as "model".
			deviceInfo.put("name", StringUtil.getJsonString(dev, "DEVINFO_MODEL", "UNKNOWN"));
			deviceInfo.put("type", EmulatorCheck.getDeviceType(activity.getApplicationContext()));

			JSONObject os = new JSONObject();
			os.put("name", AppConfig.getInstance().platform);
			os.put("version", String.valueOf(EmulatorCheck.getOsVersion()));
			deviceInfo.put("os", os);

			JSONObject comm = new JSONObject();
			comm.put("phone", StringUtil.getJsonString(dev, "DEVINFO_PHONE_NUMBER", "01000000000"));
			comm.put("brand", StringUtil.getJsonString(dev, "DEVINFO_COMM_BRAND", "UNKNOWN"));
			comm.put("mmcmnc", StringUtil.getJsonString(dev, "DEVINFO_COMM_MCCMNC", "UNKNOWN"));
			deviceInfo.put("comm", comm);

			JSONObject display = new JSONObject();
			// Width and height use get, which throws when the key is missing, unlike the defaulted
			// reads above, so the remaining sections are then left out.
			display.put("width", dev.get("DEVINFO_DISP_WIDTH"));
			display.put("height", dev.get("DEVINFO_DISP_HEIGHT"));
			deviceInfo.put("display", display);

			JSONObject network = new JSONObject();
			network.put("connected", AppUtils.isNetworkConnected());
			// Area -1 maps to "NONE", 1 to "LOCAL" and any other value to "WIDE", e.g. 0 gives
			// "WIDE".
			network.put("area", (AppUtils.getNetworkArea() == -1) ? "NONE" : (AppUtils.getNetworkArea() == 1) ? "LOCAL" : "WIDE");
			deviceInfo.put("network", network);

			JSONObject support = new JSONObject();
			JSONObject obj = dev.getJSONObject("DEVINFO_SUPPORT");
			// parseBoolean ignores case, so "TRUE" and "true" give true, and the "FALSE" default
			// gives false.
			support.put("telephone", Boolean.parseBoolean(StringUtil.getJsonString(obj, "TELEPHONE", "FALSE")));
			support.put("camera_front", Boolean.parseBoolean(StringUtil.getJsonString(obj, "CAMERA_FRONT", "FALSE")));
			support.put("camera_back", Boolean.parseBoolean(StringUtil.getJsonString(obj, "CAMERA_BACK", "FALSE")));
			deviceInfo.put("support", support);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return deviceInfo.toString();

	}

	/**
	 * Shared by all bridge instances because it is static; wn2InfoDevice rewrites it and returns
	 * it.
	 */
	static JSONObject deviceInfo = null;

	@JavascriptInterface
	public String wn2InfoEvent() {

		JSONObject result = new JSONObject();
		// This cast sits outside the try, so a host that is not a MainActivity throws to the
		// caller instead of returning JSON.
		MainActivity a = (MainActivity) this.activity;

		try {
			// prevPage is the stack's current page after normalizePath; uiType and deviceType
			// below hold the same value.
			result.put("prevPage", UrlUtil.normalizePath(NaviStack.getInstance().getCurrentPage()));
			// startTime is the value that resetStartTime sets when a tab page is opened.
			result.put("startTime", String.valueOf((a).getStartTime()));
			result.put("uiType", EmulatorCheck.getDeviceType(activity.getApplicationContext()));
			result.put("deviceType", EmulatorCheck.getDeviceType(activity.getApplicationContext()));
			result.put("os", AppConfig.getInstance().platform);
			result.put("osVer", String.valueOf(EmulatorCheck.getOsVersion()));
			result.put("log", AppConfig.getInstance().logFlag);
			result.put("stack", NaviStack.getInstance().toJsonArray());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result.toString();
	}

	@JavascriptInterface
	public String wn2InfoPhone() {
		// Returns the identity, carrier and telephone-support subset of wn2InfoDevice; it starts
		// from an empty object and does not touch the static cache, so a failure returns "{}" or
		// the part filled so far.
		JSONObject phone = new JSONObject();
		try {
			JSONObject dev = new JSONObject(StringUtil.getDeviceInfo(activity.getApplicationContext()));
			phone = new JSONObject();

			phone.put("id", StringUtil.getJsonString(dev, "DEVINFO_DEVICE_ID", "UNKNOWN"));
			phone.put("uuid", StringUtil.getJsonString(dev, "DEVINFO_UUID", "UNKNOWN"));
			phone.put("model", StringUtil.getJsonString(dev, "DEVINFO_MODEL", "UNKNOWN"));
			phone.put("name", StringUtil.getJsonString(dev, "DEVINFO_MODEL", "UNKNOWN"));
			phone.put("type", EmulatorCheck.getDeviceType(activity.getApplicationContext()));

			JSONObject comm = new JSONObject();
			comm.put("phone", StringUtil.getJsonString(dev, "DEVINFO_PHONE_NUMBER", "01000000000"));
			comm.put("brand", StringUtil.getJsonString(dev, "DEVINFO_COMM_BRAND", "UNKNOWN"));
			comm.put("mmcmnc", StringUtil.getJsonString(dev, "DEVINFO_COMM_MCCMNC", "UNKNOWN"));
			phone.put("comm", comm);

			JSONObject support = new JSONObject();
			JSONObject obj = dev.getJSONObject("DEVINFO_SUPPORT");
			support.put("telephone", Boolean.parseBoolean(StringUtil.getJsonString(obj, "TELEPHONE", "FALSE")));
			phone.put("support", support);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return phone.toString();
	}

	@JavascriptInterface
	public String wn2InfoStack() {
		// Same stack JSON that wn2InfoEvent embeds under "stack".
		return NaviStack.getInstance().toJsonArray().toString();
	}

	@JavascriptInterface
	public String wn2LocaleGet() {
		// Same as wnGetLocale.
		return StringUtil.getLocaleCode(activity);		
	}

	@JavascriptInterface
	public String wn2LocaleSet(String lang) {
		// Same as wnSetLocale; returns the locale path for the given language.
		return StringUtil.resolveLocalePath(activity, lang);
	}

	@JavascriptInterface
	public String wn2PageActivity(String jsonData) {
		// The status is set to SUCCESS first and overwritten with FAIL plus the exception message
		// on any error, e.g. when jsonData is not valid JSON.
		JSONObject result = new JSONObject();
		try {
			result.put("status", "SUCCESS");

			JSONObject obj = new JSONObject(jsonData);

			// Each JSON key that is absent leaves its value as "".
			String className = "";
			String param = "";
			String actionType = "";
			String animation = "";
			String orientation = "";

			if (obj.has("className")) {
				className = obj.getString("className");
			}

			if (obj.has("param")) {
				param = obj.getString("param");
			}

			if (obj.has("actionType")) {
				actionType = obj.getString("actionType");
			}

			if (obj.has("animation")) {
				animation = obj.getString("animation");
			}

			if (obj.has("orientation")) {
				orientation = obj.getString("orientation");
			}

			// Flags in shared state that a new page was requested before the page manager is asked
			// to open it.
			appState.newPageRequested = true;
			PageParams pageParams = new PageParams();

			pageParams.setValue("PARAMETERS", param);
			pageParams.setValue("ORIENT_TYPE", orientation);

			// The param string is parsed again as page params: a TARGET_URL inside it passes
			// through unchanged, otherwise an sUrl is resolved against the current WebView's file
			// path and stored as realUrl, and with neither no URL is set.
			PageParams p = new PageParams(param);
			if (p.getValue("TARGET_URL") != null) {
				pageParams.setValue("TARGET_URL", (String) p.getValue("TARGET_URL"));
			}
			else if (p.getValue("sUrl") != null) {
				StringBuffer sb = new StringBuffer();
				sb.append(UrlUtil.resolvePath(((MainActivity) activity).getCurrentWebView().getFilePath(), (String) p.getValue("sUrl")));
				pageParams.setValue("realUrl", sb.toString());
				Logger2.logDebug("NAVITE_INTERFACE", "sb.toString(): " + sb.toString());
			}
			// Uses mask 0x0000FFFF, as wnRequestMoveToNativeActivity does, while HTML page opens
			// use 0x0000F002.
			AppConfig.getInstance().getPageManager().openPageByName(0x0000FFFF, AppUtils.parseActionType(actionType), activity, animation, pageParams, className);

			// Logging is posted 300 ms later so the logged stack includes changes made after this
			// method has returned.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					NaviStack stack = NaviStack.getInstance();
					stack.logStack();
				}
			}, 300);

		} catch (Exception e) {

			e.printStackTrace();

			try {
				result.put("status", "FAIL");
				result.put("error", e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		return result.toString();
	}

	//@param PARAMETER
	@JavascriptInterface
	public String wn2PageBack(String jsonData) {
		// Reads optional param and animation keys, "" when absent, and asks the page manager to go
		// back; errors give FAIL with the message.
		JSONObject result = new JSONObject();

		try {
			result.put("status", "SUCCESS");

			JSONObject obj = new JSONObject(jsonData);

			String param = "";
			String animation = "";

			if (obj.has("param")) {
				param = obj.getString("param");
			}

			if (obj.has("animation")) {
				animation = obj.getString("animation");
			}

			DebugLog.logInfo("param [" + param + "] aniType [" + animation + "]");

			AppConfig.getInstance().getPageManager().goBack(activity, param, animation);

		} catch (Exception e) {

			e.printStackTrace();

			try {
				result.put("status", "FAIL");
				result.put("error", e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		return result.toString();
	}

	@JavascriptInterface
	synchronized public String wn2PageHtml(String jsonData) {
		JSONObject result = new JSONObject();

		try {
			result.put("status", "SUCCESS");

			JSONObject obj = new JSONObject(jsonData);

			String url = "";
			String param = "";
			String animation = "";
			String actionType = "";
			String orientation = "";
			String removeQuery = "";

			 if (obj.has("url"))
			 {
			 url = obj.getString("url");
			 }

			 if (obj.has("param"))
			 {
			 param = obj.getString("param");
			 }

			 if (obj.has("actionType"))
			 {
			 actionType = obj.getString("actionType");
			 }
			 
			 if (obj.has("animation"))
			 {
			 animation = obj.getString("animation");
			 }

			 if (obj.has("orientation"))
			 {
			 orientation = obj.getString("orientation");
			 }

			 if (obj.has("removeQuery"))
			 {
			 removeQuery = obj.getString("removeQuery");
			 }
			
			appState.newPageRequested = true;

			StringBuffer sb = new StringBuffer();

			// The url is resolved against the current WebView's file path, so a relative name
			// points next to the current page.
			sb.append(UrlUtil.resolvePath(((MainActivity) activity).getCurrentWebView().getFilePath(), url));
			int nActionType = AppUtils.parseActionType(actionType);
			int finishRequestMask = 0x0000F002;

			PageParams pageParams = null;
			// A failure inside this block is only logged, and openPage below still runs with
			// pageParams null or partly filled.
			try {

				Logger2.logInfo("NAVITE_INTERFACE", "////////////////////////////////////////////////////////////////////////////////");
				Logger2.logInfo("NAVITE_INTERFACE",
						"// Moving activity just now to here[" + sb.toString() + "], Action type[" + actionType + "], Parameter[" + param + "]");
				Logger2.logInfo("NAVITE_INTERFACE", "////////////////////////////////////////////////////////////////////////////////");

				pageParams = new PageParams();

				String tempURL = sb.toString();

				// On first run every occurrence of htmlUrl in the target is replaced by
				// assetHtmlUrl so the page is taken from assets; a null config value makes replace
				// throw, which is ignored and keeps the URL as it was.
				if (AppConfig.getInstance().firstRun) {
					try {
						tempURL = tempURL.replace(AppConfig.getInstance().htmlUrl, AppConfig.getInstance().assetHtmlUrl);
					}
					catch (Exception e) {
					}
				}

				pageParams.setValue("PARAMETERS", param);
				pageParams.setValue("TARGET_URL", tempURL);
				pageParams.setValue("ORIENT_TYPE", orientation);
				pageParams.setValue("REMOVE_QUERY", removeQuery);

			} catch (Exception e) {
				Logger2.logException(e);
			}
			// Mask 0x0000F002 is passed, as in wnRequestMoveToWebOnActivity.
			AppConfig.getInstance().getPageManager().openPage(finishRequestMask, nActionType, activity, animation, pageParams);
		} catch (Exception e) {

			e.printStackTrace();

			try {
				result.put("status", "FAIL");
				result.put("error", e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		return result.toString();
	}

	@JavascriptInterface
	synchronized public String wn2PageReplace(String jsonData) {
		JSONObject result = new JSONObject();

		try {
			result.put("status", "SUCCESS");

			JSONObject obj = new JSONObject(jsonData);
			String url = "";
			String isReplacing = "N";
			String targetUrl = "";

			if (obj.has("url")) {
				url = obj.getString("url");
			}

			if (obj.has("isReplacing")) {
				isReplacing = obj.getString("isReplacing");
			}

			targetUrl = UrlUtil.resolvePath(((MainActivity) activity).getCurrentWebView().getFilePath(), url);
			// The resolved path is then passed through resolveLocalUrl to form the final target.
			targetUrl = UrlUtil.resolveLocalUrl(targetUrl);

			DebugLog.logTrace("url : " + url + ", isReplacing : " + isReplacing + ", targetUrl : " + targetUrl);

			final String replacing = isReplacing;
			final String pageUrl = url;
			final String fullTargetUrl = targetUrl;

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String targetPage = fullTargetUrl;
					String param = "";
					// Splits at the first "?", e.g. "a/b.html?x=1&y=2" gives targetPage "a/b.html"
					// and param "x=1&y=2".
					if(targetPage.indexOf("?") > -1)
					{
						param = targetPage.substring(targetPage.indexOf("?") + 1, targetPage.length());
						targetPage = targetPage.substring(0, targetPage.indexOf("?"));
					}

					// Page load step 3 marks an in-place load, while new tab WebViews set step 2.
					appState.pageLoadStep = 3;
					StringBuffer sb = new StringBuffer();
					// The script decides in the page: 'Y' sets location.href to the unresolved url
					// argument, adding a history entry; any other value calls location.replace
					// with targetPage, which has no query.
					sb	.append("javascript:if ('" + replacing + "' == 'Y'){")
						.append("\tdocument.location.href = '" + pageUrl + "';" )
						.append("}else{")
						.append("\tdocument.location.replace('" + targetPage + "'); }");

					// Parameters are cleared and the query string appended before the load, so the
					// new page receives its query values through the parameter map.
					webView.clearParameters();
					webView.appendParameter(param);
					webView.loadUrl(sb.toString());

					// Only the non-replacing path updates names: the stack is synced with the
					// flipper, and with exactly two flipper children the activity's stack entry is
					// renamed to targetPage.
					if (replacing != null && !replacing.equals("Y")) {

						ViewFlipper webFlipper = ((MainActivity) activity).getWebFlipper();
						NaviStack.getInstance().updateFromFlipper(webFlipper);
						int nWebViewIndex = webFlipper.getChildCount() - 1;

						if (nWebViewIndex == 1) {

							NaviStack.getInstance().renameActivity(activity, targetPage);
							Logger2.logInfo("NAVITE_INTERFACE", "wn2PageReplace");
							NaviStack.getInstance().logStack();
						}

						// Renaming the WebView lets later name comparisons, such as those in the
						// tab methods, match the new page.
						webView.setName(targetPage);
					}
				}
			});

		} catch (Exception e) {

			e.printStackTrace();

			try {
				result.put("status", "FAIL");
				result.put("error", e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		return result.toString();
	}

	@JavascriptInterface
	public String wn2PageTabBack(String jsonData) {
		JSONObject result = new JSONObject();

		try {
			result.put("status", "SUCCESS");

			JSONObject data = new JSONObject(jsonData);

			String param = "";
			String animation = "";

			if (data.has("param")) {
				param = data.getString("param");
			}

			if (data.has("animation")) {
				animation = data.getString("animation");
			}

			final String capturedParam = param;
			final String capturedAnimation = animation;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MainActivity a = ((MainActivity) activity);
					String decodedParams = capturedParam;

					ViewFlipper webFlipper = a.getWebFlipper();
					NaviStack.getInstance().updateFromFlipper(webFlipper);
					// The last flipper child is taken as the page to show; with a single child the
					// call falls back to a page-level back.
					int nWebViewIndex = webFlipper.getChildCount() - 1;

					if (nWebViewIndex > 0) {

						// Assumes the last child is an MPWebView; the param is appended without
						// URL decoding, unlike wnTabBackPage.
						MPWebView prevWebView = (MPWebView) webFlipper.getChildAt(nWebViewIndex);
						prevWebView.appendParameter(decodedParams);

						((MainActivity) activity).setMainWebView(prevWebView);

						// Mode 2 is passed to showWebView for tab back, while tab open passes 1.
						AppUtils.showWebView((MainActivity) activity, webFlipper, AppUtils.parseAnimationType(capturedAnimation), prevWebView, 2);

					} else {

						wnActionHistoryBack(capturedParam, capturedAnimation);
					}
				}
			});

		} catch (Exception e) {

			e.printStackTrace();

			try {
				result.put("status", "FAIL");
				result.put("error", e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		return result.toString();
	}

	@JavascriptInterface
	public String wn2PageTabHtml(String jsonData) {
		JSONObject result = new JSONObject();

		try {
			result.put("status", "SUCCESS");

			JSONObject obj = new JSONObject(jsonData);

			String url = "";
			String param = "";
			String animation = "";
			String orientation = "";

			if (obj.has("url")) {
				url = obj.getString("url");
			}
			if (obj.has("param")) {
				param = obj.getString("param");
			}
			if (obj.has("animation")) {
				animation = obj.getString("animation");
			}
			if (obj.has("orientation")) {
				orientation = obj.getString("orientation");
			}

			final String capturedParam = param;
			final String capturedUrl = url;
			final String capturedAnimation = animation;
			final String capturedOrientation = orientation;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MainActivity a = (MainActivity) activity;
					// Resets the start time that wn2InfoEvent reports as startTime.
					a.resetStartTime();

					String decodedParams = capturedParam;

					String ori = capturedUrl;
					String dest = ori;

					dest = UrlUtil.resolvePath(((MainActivity) activity).getCurrentWebView().getFilePath(), ori);
					
					DebugLog.logTrace("ori : " + ori);
					DebugLog.logTrace("dest : " + dest);
					DebugLog.logTrace("decodedParams : " + decodedParams);

					ViewFlipper webFlipper = a.getWebFlipper();
					NaviStack.getInstance().updateFromFlipper(webFlipper);
					int nWebViewTotalCount = webFlipper.getChildCount();

					// Every MPWebView in the flipper gets the param appended and the animation and
					// orientation set, including those that do not match dest.
					for (int i = 0; i < nWebViewTotalCount; i++) {
						View tmpWebView = webFlipper.getChildAt(i);

						if (tmpWebView instanceof MPWebView) {

							MPWebView prevWebView = (MPWebView) tmpWebView;
							prevWebView.appendParameter(decodedParams);

							String sPrevWebViewUrl = prevWebView.getName();
							prevWebView.setAnimationType(capturedAnimation);
							prevWebView.setOrientationType(capturedOrientation);

							if (sPrevWebViewUrl != null && sPrevWebViewUrl.equals(dest)) 
							{
								// Removing and re-adding moves the matched WebView to the end of
								// the flipper; it is then made the main WebView and shown, and the
								// method returns without creating a new one.
								webFlipper.removeView(tmpWebView);
								webFlipper.addView(prevWebView);
								((MainActivity) activity).setMainWebView(prevWebView);
								AppUtils.showWebView((MainActivity) activity, webFlipper, AppUtils.parseAnimationType(capturedAnimation), prevWebView, 1);
								webFlipper.showNext();
								return;
							}
						}
					}

					((MainActivity) activity).refreshActivityStack();
					MPWebView tabWebView = new MPWebView(a);
					
					tabWebView.setName(dest.trim());
					
					tabWebView.setAnimationType(capturedAnimation);
					tabWebView.setOrientationType(capturedOrientation);

					// The new WebView shares the activity's parameter map and then gets the
					// decoded params appended.
					tabWebView.setParamsHashMap(activity.getParamsHashMap());							
					
					DebugLog.logTrace("callerObject.getParamsHashMap() : " + activity.getParamsHashMap());
					tabWebView.appendParameter(decodedParams);

					tabWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP));
					
					// If TalkBack is running, load the page here.
					if (((AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE)).isEnabled())
					{						
						// The two branches differ only in order: with accessibility on, the
						// interface manager is attached before the view is added and made main;
						// otherwise after.
						tabWebView.setWNInterfaceManager(new WNInterfaceManager("Native", (MainActivity) activity, tabWebView, false, false));
						webFlipper.addView(tabWebView);
						((MainActivity) activity).setMainWebView(tabWebView);							
					} else {
						// If TalkBack is not running, load view first, and then full page.
						webFlipper.addView(tabWebView);
						((MainActivity) activity).setMainWebView(tabWebView);
						tabWebView.setWNInterfaceManager(new WNInterfaceManager("Native", (MainActivity) activity, tabWebView, false, false));						
					}

					appState.pageLoadStep = 2;

					// The user agent is the current WebView's string, a space and userAgentName,
					// and the activity records the result.
					tabWebView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " " + AppConfig.getInstance().userAgentName);
					a.setUserAgent(tabWebView.getSettings().getUserAgentString());

					// Remote URLs load directly, with "?" and the params added only when params
					// are non-empty; local files go through the interface manager's loadPage with
					// the bare path, so params reach them only through the parameter map.
					if (SettingsStore.isLocalFileUrl(dest) == false) {
						try {
							Logger2.logInfo("NAVITE_INTERFACE", "-- MoveToTab Will Load Remote Page [" + dest + "?" + decodedParams + "]");
							
							if (decodedParams != null && !decodedParams.equals("")) {
								tabWebView.setFilePath(dest);
								tabWebView.loadUrl(dest + "?" + decodedParams);
							} else {
								tabWebView.setFilePath(dest);
								tabWebView.loadUrl(dest);
							}
						} catch (Exception e) {
							Logger2.logException(e);
						}
					} else {
						tabWebView.setFilePath(dest);
						tabWebView.getWNInterfaceManager().loadPage(dest);
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			try {
				result.put("status", "FAIL");
				result.put("error", e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		return result.toString();
	}

	/**
	 *
	 * TabView Page back 인터페이스
	 *
	 * @param param
	 * @param animation
	 */
	@JavascriptInterface
	public void wnActionHistoryBack(String param, String animation) {
		// Positional form of wn2PageBack without a status result; it is also the fallback of both
		// tab-back methods.
		DebugLog.logInfo("param [" + param + "] aniType [" + animation + "]");

		AppConfig.getInstance().getPageManager().goBack(activity, param, animation);
	}

	@JavascriptInterface
	public void wnCallPhone(String phone_number) {// 전화걸기
		// Delegates to PhoneDialer.call with the number as given.
		PhoneDialer.call(phone_number);
	}

	@JavascriptInterface
	public String wnCheckAppInstalled(String uri) {

		// The argument is a package name; YES when getApplicationInfo finds it, NO when it throws
		// NameNotFoundException.
		PackageManager pm = activity.getPackageManager();
		Logger2.logDebug("wnCheckAppInstalled", "package:" + uri);
		try {
			pm.getApplicationInfo(uri, PackageManager.GET_META_DATA);
			return "YES";
		} catch (PackageManager.NameNotFoundException e) {
		}

		return "NO";

	}

	@JavascriptInterface
	public void wnConnetToAppStore(String bundle) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// An empty bundle opens a store search with an empty query; anything else opens the
		// details page for that package id; request code 61458.
		intent.setData(Uri.parse((bundle.isEmpty()) ? "market://search?q=" + bundle : "market://details?id=" + bundle));

		activity.startActivityForResult(intent, 61458);
	}

	@JavascriptInterface
	public void wnConnetToMap(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		// Opens the URL with ACTION_VIEW under request code 61460, letting whatever app handles
		// it, such as a maps app, respond.
		activity.startActivityForResult(intent, 61460);
	}

	/**
	 *
	 * 플래시 키고 끄기.
	 *
	 * @param state
	 *            "on", "off"
	 */
	@JavascriptInterface
	public String wnControlFlash(String state) {

		// "NS" is returned when the device has no camera flash or when camera access throws.
		if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
			return "NS";
		}

		CameraManager cm = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
		try {
			// Uses the first camera id reported; "on" in any case turns the torch on and any other
			// state turns it off.
			String cameraId = cm.getCameraIdList()[0];
			cm.setTorchMode(cameraId, state.equalsIgnoreCase("on"));
			return "SUCCESS";

		} catch (CameraAccessException e) {
			e.printStackTrace();
		}
		return "NS";
	}

	@JavascriptInterface
	public void wnCopyResourceFiles(final String localPath, final String fileName, String progressUnit) {
		// Each listener callback is forwarded to the page on the UI thread: failure calls
		// CBCopyResourceFiles with the reason, progress calls CBCopyResourceFilesOnProgress,
		// success calls CBCopyResourceFiles('SUCCESS').
		AssetCopier.CopyListener listener = new AssetCopier.CopyListener() {

			@Override
			public void onFailure(final String reason, final Exception e) {
				Logger2.logInfo("Net", "Fail copying resources !!");

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						StringBuffer sb = new StringBuffer().append("javascript:CBCopyResourceFiles('").append(reason).append("');");

						webView.loadUrl(sb.toString());
					}
				});
			}

			@Override
			public void onProgress(final String fileName, final int totalSize, final int readSize, final int remainingSize, final int per) {
				Logger2.logInfo("Net", "onProgress fileName[" + fileName + "], totalSize[" + totalSize + "], readSize[" + readSize + "], " + "remainingSize[" + remainingSize + "], per[" + per + "]");

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Numbers go unquoted and the name quoted, e.g.
						// CBCopyResourceFilesOnProgress('a.zip', 100, 40, 60, 40);
						StringBuffer sb = new StringBuffer().append("javascript:CBCopyResourceFilesOnProgress('").append(fileName).append("', ").append(totalSize).append(", ").append(readSize).append(", ").append(remainingSize).append(", ").append(per).append(");");

						webView.loadUrl(sb.toString());
					}
				});
			}

			@Override
			public void onSuccess() {
				Logger2.logInfo("Net", "Success copying resources from assets !!");
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						StringBuffer sb = new StringBuffer().append("javascript:CBCopyResourceFiles('SUCCESS');");

						webView.loadUrl(sb.toString());
					}
				});
			}

		};

		// progressUnit must be a decimal integer; a non-numeric value throws NumberFormatException
		// to the caller and no copy starts.
		AssetCopier copier = new AssetCopier(activity, localPath, fileName, Integer.valueOf(progressUnit), listener);
		copier.start();
	}

	@JavascriptInterface
	public String wnDecryptString(String encoded) {

		// Uses the no-key form of decrypt; any exception returns "".
		EncryptManager encryptMgr = new EncryptManager();
		String plain = "";

		try {
			plain = encryptMgr.decrypt(encoded);
		} catch (Exception e) {
		}

		return plain;
	}

	@JavascriptInterface
	public void wnDirectTel(String phone_number) {// 전화걸기
		// ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
		// the user; request code 61457.
		Uri uri = Uri.parse("tel:" + phone_number);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);

		activity.startActivityForResult(intent, 61457);
	}

	@JavascriptInterface
	public String wnEncryptString(String plain) {

		// Uses the no-key form of encrypt; any exception returns "".
		EncryptManager encryptMgr = new EncryptManager();
		String encoded = "";

		try {
			encoded = encryptMgr.encrypt(plain);
		} catch (Exception e) {
		}

		return encoded;

	}

	/**
	 *
	 * 다른 앱 실행. 다른 앱이 Task에 리스트 되면 항상 올라와 있다.
	 *
	 * @param uri
	 * @param param
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@JavascriptInterface
	public boolean wnExcuteOtherApp(String uri, String param) {
		// Tries three ways in order: restart a recent task of the package, else start its launch
		// intent, else open the uri string itself with ACTION_VIEW; returns false only when that
		// last step throws.
		Logger2.logInfo("wnExcuteOtherApp", "wnExcuteOtherApp");
		ActivityManager.RecentTaskInfo recentTask = findRecentTask(activity, uri);
		try {
			if (recentTask != null) {
				Logger2.logInfo("wnExcuteOtherApp", "wnExcuteOtherApp getRecentTaskInfo:: " + recentTask.baseIntent.getAction() + " param:: " + param);
				// The param is added as the "param" extra unless it is exactly "".
				if (!"".equals(param)) {
					recentTask.baseIntent.putExtra("param", param);
				}
				activity.startActivity(recentTask.baseIntent);
			} else {

				PackageManager manager = activity.getPackageManager();
				Intent intent = manager.getLaunchIntentForPackage(uri);
				if (intent == null) {
					// A package with no launch intent is turned into an exception so control
					// reaches the VIEW fallback.
					throw new PackageManager.NameNotFoundException(uri);
				}
				Logger2.logInfo("wnExcuteOtherApp", "wnExcuteOtherApp getLaunchIntentForPackage:: " + intent.getAction() + " param:: " + param);
				if (!"".equals(param)) {
					intent.putExtra("param", param);
				}
				activity.startActivityForResult(intent, 61459);
			}

		} catch (Exception e) {
			try {
				Uri packageUri = Uri.parse(TextUtils.isEmpty(param) ? uri : uri + "?" + param);
				Intent executeIntent = new Intent(Intent.ACTION_VIEW, packageUri);

				activity.startActivityForResult(executeIntent, 61459);
			} catch (Exception e1) {
				e1.printStackTrace();
				return false;
			}
		}
		return true;
	}

	@JavascriptInterface
	public void wnExitProgram() {
		// Ending the program is left to AppUtils.exitProgram.
		AppUtils.exitProgram(activity);
	}

	@JavascriptInterface
	public String wnExtendWNInterface(String name, String jsonArgument) {
		String result = "";
		try {
			JSONObject obj = new JSONObject(jsonArgument);
			JSONArray params = obj.getJSONArray("parameters");

			int paramCount = params.length();

			Class<?> beanClass = Class.forName(appState.extendedInterfaceClass);

			Method getInstance = beanClass.getMethod("getInstance");
			Object bean = getInstance.invoke(null);

			Method setNecessaryObjects = beanClass.getMethod("setNecessaryObjects", MainActivity.class, WebView.class);
			setNecessaryObjects.invoke(bean, ((MainActivity) activity), (WebView) webView);

			// The parameter count picks the overload, e.g. {"parameters":["a","b"]} looks up
			// name(String, String).
			Class<?> parameterTypes[] = new Class<?>[paramCount];
			for (int i = 0; i < paramCount; i++) {
				parameterTypes[i] = String.class;
			}

			Method method = beanClass.getMethod(name, parameterTypes);

			Object[] arguments = new Object[paramCount];
			for (int i = 0; i < arguments.length; i++) {
				arguments[i] = new String(params.getString(i));
			}

			// The return value is cast to String; a missing class or method, a bad argument or a
			// non-String result is logged and "" is returned.
			result = (String) method.invoke(bean, arguments);

		} catch (Exception e) {

			Logger2.logException(e);
		}

		return result;
	}

	@JavascriptInterface
	public String wnGetDeviceInfoByJson() {
		// Returns the raw device-info JSON that wn2InfoDevice reshapes.
		return StringUtil.getDeviceInfo(activity);
	}

	@JavascriptInterface
	public String wnGetDisplayHeight() {
		// Reads the screen height stored on the activity.
		return String.valueOf(activity.screenHeight);
	}

	@JavascriptInterface
	public String wnGetDisplayWidth() {
		// Reads the screen width stored on the activity.
		return String.valueOf(activity.screenWidth);
	}

	@JavascriptInterface
	public String wnGetEncryptedFileString(String path) 
	{
		Logger2.logInfo("PATH_LOG","wnGetEncryptedFileString => " + path);

		// A leading "/" makes the path relative to appState.htmlUrl, e.g. "/js/a.js" becomes
		// htmlUrl + "js/a.js"; other paths are appended directly to the current WebView's file
		// path.
		if( path.startsWith("/") )
			path = appState.htmlUrl + path.replaceFirst("/", "");
		else
		{
			MainActivity a = (MainActivity) activity;
			path = a.getCurrentWebView().getFilePath() + path;
		}
		
		byte[] buffer = null;
		
		if(AppConfig.getInstance().developMode == true)
		{
			String resourcePath = path.replace("file:///android_asset/", "");
			String internalPath = StringUtil.normalizePath(resourcePath);
			buffer = PathUtils.readAssetFile(activity.getApplicationContext(), internalPath);
		}
		else {
			buffer = PathUtils.readFile(path.replace("file://", ""));
		}

		if(buffer == null)
			return "";

		// A missing file gives ""; the bytes are decoded with the platform default charset, UTF-8
		// on Android.
		return new String(buffer);
	}
	
	@JavascriptInterface
	public String wnGetFlashState() {

		String state = "NS";

		PackageManager pm = activity.getPackageManager();
		pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

		return state;
	}

	@JavascriptInterface
	public String wnGetLocale() {
		return StringUtil.getLocaleCode(activity);
	}

	@JavascriptInterface
	public String wnGetLocaleFilePath() {
		// Resolves the locale file path for the current locale code.
		return StringUtil.resolveLocalePath(activity, wnGetLocale());
	}

	/**
	 * return “LAND” for landscape mode and “PORT” for portrait mode.
	 */
	@JavascriptInterface
	public String wnGetOrientation() {

		String result = "";

		// Configurations other than landscape or portrait give "".
		int orient = activity.getResources().getConfiguration().orientation;

		if (orient == Configuration.ORIENTATION_LANDSCAPE) {
			result = "LAND";
		} else if (orient == Configuration.ORIENTATION_PORTRAIT) {
			result = "PORT";
		}

		return result;
	}

	@JavascriptInterface
	public String wnGetPageInPStack(String key) {
		JSONObject result = new JSONObject();

		if (key != null) {
			if (key.length() == 0) {
				result = AppUtils.getPageStack();
			} else {
				try {
					int index = Integer.parseInt(key);
					Activity activity = NaviStack.getInstance().activityAt(index);
					result = AppUtils.getPageInfo(activity);
				} catch (Exception e) {
					MainActivity a = (MainActivity) this.activity;
					Activity activity = NaviStack.getInstance().findActivity(key, a.getCurrentWebView().getFilePath());
					result = AppUtils.getPageInfo(activity);
				}
			}
		}
		return result.toString();
	}

	/**
	 * 
	 * Parameter를 얻어오는 경우
	 * 
	 * 
	 * @param sKetData
	 *            Key값
	 */
	@JavascriptInterface
	public String wnGetParameter(String sKetData) {
		// Reads from the current WebView's parameter map, which wnPutParameter and wnSetParameter
		// write.
		return webView.getParameter(sKetData);
	}

	@JavascriptInterface
	public String wnGetResourcePath(String org) {
		// Status stays FAIL for a null org, becomes ERROR for an unknown one, and SUCCESS with
		// mode and path for "APP" (the asset root, no trailing slash) or "DOC".
		JSONObject result = new JSONObject();

		try {
			result.put("status", "FAIL");
			if (org != null) {
				if (org.equals("APP")) {
					result.put("status", "SUCCESS");
					result.put("mode", "APP");
					result.put("path", "file:///android_asset");
				} else if (org.equals("DOC")) {
					result.put("status", "SUCCESS");
					result.put("mode", "DOC");
					result.put("path", AppConfig.getInstance().documentDir);
				} else {
					result.put("status", "ERROR");
				}
			}
		} catch (Exception e) {
		}

		return result.toString();
	}

	@JavascriptInterface
	public String wnGetTabPageCount() {
		MainActivity a = (MainActivity) activity;
		// Child count minus one, so a flipper holding one WebView reports "0".
		return String.valueOf(a.getWebFlipper().getChildCount() - 1);
	}

	@JavascriptInterface
	public String wnGetVariable(String key) {
		// In-memory session value set by wnSetVariable.
		return AppConfig.getInstance().getSessionValue(key);
	}

	@JavascriptInterface
	public String wnGetVariableFromStorage(String key) {

		// Looks in app storage first, then in SettingsStore, and returns "" rather than null when
		// neither has the key.
		String value = AppUtils.getStorageValue(key, activity);
		if (value == null) {
			value = SettingsStore.getString(key, activity);
			if (value == null)
				value = "";
		}

		return value;
	}

	@JavascriptInterface
	public String wnImportEncryptedJS(String path) 
	{
		Logger2.logInfo("PATH_LOG","wnImportEncryptedJS => " + path);
		
		// Paths not containing ".js" return "" at once; the others are resolved like
		// wnGetEncryptedFileString.
		if(path.contains(".js") == false)
			return "";
		else if( path.startsWith("/") )
			path = appState.htmlUrl + path.replaceFirst("/", "");
		else
		{
			MainActivity a = (MainActivity) activity;
			path = a.getCurrentWebView().getFilePath() + path;
		}

		byte[] buffer = null;

		// Assets are read only in develop mode when external storage is not in use; every other
		// case reads from the file system.
		if(AppConfig.getInstance().developMode == true && AppConfig.getInstance().usingExtStorage == false)
		{
			String resourcePath = path.replace("file:///android_asset/", "");
			String internalPath = StringUtil.normalizePath(resourcePath);
			Logger2.logInfo("PATH_LOG_Y",internalPath);
			
			buffer = PathUtils.readAssetFile(activity.getApplicationContext(), internalPath);
		}
		else {
			buffer = PathUtils.readFile(path.replace("file://", ""));
		}

		if(buffer == null)
			return "";

		return new String(buffer);
	}
	
	/**
	 * 
	 * 모든 Parameter를 JSON형태로 반환한다.
	 * 
	 * 
	 * @return Json List String (Parameter Key, Value)
	 */
	@JavascriptInterface
	public String wnListAllParameters() {
		// Returns the current WebView's parameters as a JSON list string.
		return webView.listParameters();
	}

	@JavascriptInterface
	public String wnListAllStorageVariables() {
		// Lists every value in the persistent store that wnSetVariableToStorage writes.
		return AppUtils.listStorageVariables(activity);
	}

	@JavascriptInterface
	public String wnListAllVariables() {
		// Lists the in-memory session values.
		return AppUtils.listVariables();
	}

	@JavascriptInterface
	public void wnLog(String category, String message, String level) {

		// Upper-casing lets "e", "Error" or "E" pick the error level; unknown levels fall through
		// to verbose.
		level = level.toUpperCase();
		if (level.equals("E") || level.equals("ERROR")) {
			Logger2.logError(category, message);
		} else if (level.equals("W") || level.equals("WARN")) {
			Logger2.logWarn(category, message);
		} else if (level.equals("I") || level.equals("INFO")) {
			Logger2.logInfo(category, message);
		} else if (level.equals("D") || level.equals("DEBUG")) {
			Logger2.logDebug(category, message);
		} else if (level.equals("V") || level.equals("VERBOSE")) {
			Logger2.logVerbose(category, message);
		} else {
			Logger2.logVerbose(category, message);
		}
	}

	@JavascriptInterface
	public void wnMailTo(String nativeData, String title, String contents) {

		try {
			// nativeData holds optional arrays "to", "cc" and "bcc" of addresses; invalid JSON is
			// logged and no intent is started.
			JSONObject data = new JSONObject(nativeData);
			Intent it = new Intent(Intent.ACTION_SEND);

			if (StringUtil.hasJsonKey(data, "to")) {
				JSONArray jsonTo = data.getJSONArray("to");
				it.putExtra(Intent.EXTRA_EMAIL, AppUtils.toStringArray(jsonTo));
			}

			if (StringUtil.hasJsonKey(data, "cc")) {
				JSONArray jsonCc = data.getJSONArray("cc");
				it.putExtra(Intent.EXTRA_CC, AppUtils.toStringArray(jsonCc));
			}

			if (StringUtil.hasJsonKey(data, "bcc")) {
				JSONArray jsonBcc = data.getJSONArray("bcc");
				it.putExtra(Intent.EXTRA_BCC, AppUtils.toStringArray(jsonBcc));
			}

			it.putExtra(Intent.EXTRA_TEXT, contents);// BODY
			it.putExtra(Intent.EXTRA_SUBJECT, title);// 제목
			// The message/rfc822 type makes the chooser list email apps; request code 61461.
			it.setType("message/rfc822");
			activity.startActivityForResult(Intent.createChooser(it, "Choose Email Client"), 61461);
		} catch (JSONException e) {
			Logger2.logException(e);
		}
	}

	@JavascriptInterface
	public String wnMemoryInfo() {
		// Memory information as built by StringUtil.getMemoryInfo.
		return StringUtil.getMemoryInfo(activity);
	}

	@JavascriptInterface
	public String wnMorpheusInfo() {
		JSONObject info = new JSONObject();
		try {
			// The shared manifest object from AppConfig is changed in place, so current_version
			// stays in it for later readers and for the log line below.
			JSONObject manifest = AppConfig.getInstance().manifestJson;
			manifest.put("current_version", AppUtils.getConfigValue("CF_CURRENT_VERSION", activity));

			info.put("current_version_list", AppUtils.getConfigValue("CF_CURRENT_VERSION_LIST", activity));
			info.put("release_version", AppConfig.getInstance().releaseVersion);
			info.put("release_date", AppConfig.getInstance().releaseDate);
			info.put("manifest", manifest);

		} catch (JSONException e) {
			Logger2.logException(e);
		}

		Logger2.logInfo("MorpheusInfo", "Morpheus_android_release_ver [ " + AppConfig.getInstance().releaseVersion + " ]");
		Logger2.logInfo("MorpheusInfo", "Morpheus_android_release_date [ " + AppConfig.getInstance().releaseDate + " ]");
		Logger2.logInfo("MorpheusInfo", "Morpheus_android_manifest [ " + AppConfig.getInstance().manifestJson.toString() + " ]");

		return info.toString();
	}

	/**
	 * @param sKey
	 *            Key값
	 * @param sData
	 *            Value값
	 */
	@JavascriptInterface
	public void wnPutParameter(String sKey, String sData) {
		// Same effect as wnSetParameter.
		webView.putParameter(sKey, sData);
	}

	@JavascriptInterface
	public void wnRemoveAllParameter() {
		// Clears the current WebView's whole parameter map.
		webView.clearParameters();
	}

	@JavascriptInterface
	public String wnRemovePageInPStack(String key) {

		// A null key gives "{}"; otherwise the single-key rules of removePage apply.
		JSONObject result = (key != null) ? removePage(key) : new JSONObject();

		return result.toString();
	}

	@JavascriptInterface
	public String wnRemovePageInPStackArray(String keyArray) {
		// Returns one removePage result per key; invalid JSON or any non-integer key returns "[]",
		// and because all keys are parsed first nothing has been removed in that case.
		JSONArray result = new JSONArray();
		try {
			if (keyArray != null) {
				JSONArray list = new JSONArray(keyArray);
				int length = list.length();
				Integer[] keys = new Integer[length];

				for (int i = 0; i < length; i++) {
					keys[i] = Integer.parseInt(list.getString(i));
				}

				// Removing from the highest index down keeps lower indexes pointing at the same
				// pages, e.g. ["1","3","2"] removes 3, then 2, then 1, and the results come back
				// in that order.
				Arrays.sort(keys);

				result = new JSONArray();
				for (int i = length - 1; i >= 0; i--) {
					result.put(removePage("" + keys[i]));
				}
			}
		} catch (JSONException | NumberFormatException e) {
			result = new JSONArray();// return fail
		}

		return result.toString();
	}

	/**
	 * @param sKey
	 *            삭제할 Key값
	 */
	@JavascriptInterface
	public void wnRemoveParameter(String sKey) {
		// Removes the key from both the WebView's and the activity's parameters.
		webView.removeParameter(sKey);
		activity.removeParameter(sKey);
	}

	/**
	 * @param className
	 *            생성하고자 하는 Activity name
	 * @param param
	 *            생성하고자 하는 Activity에 넘길 parameter
	 * @param actionType
	 *            생성하고자 하는 Activity의 type
	 * @param animation
	 *            생성 animation
	 * @param orientation
	 */

	@JavascriptInterface
	public void wnRequestMoveToNativeActivity(String className, String param, String actionType, String animation, String orientation) {

		// Positional form of wn2PageActivity with the same TARGET_URL/sUrl handling and mask, but
		// no status result.
		appState.newPageRequested = true;
		int finishRequestMask = 0x0000FFFF;
		PageParams pageParams = new PageParams();

		pageParams.setValue("PARAMETERS", param);
		pageParams.setValue("ORIENT_TYPE", orientation);

		PageParams p = new PageParams(param);
		if (p.getValue("TARGET_URL") != null) {
			pageParams.setValue("TARGET_URL", (String) p.getValue("TARGET_URL"));
		}
		else if (p.getValue("sUrl") != null) {
			StringBuffer sb = new StringBuffer();
			sb.append(UrlUtil.resolvePath(((MainActivity) activity).getCurrentWebView().getFilePath(), (String) p.getValue("sUrl")));
			pageParams.setValue("realUrl", sb.toString());
			Logger2.logDebug("NAVITE_INTERFACE", "sb.toString(): " + sb.toString());
		}

		AppConfig.getInstance().getPageManager().openPageByName(finishRequestMask, AppUtils.parseActionType(actionType), activity, animation, pageParams, className);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				NaviStack stack = NaviStack.getInstance();
				stack.logStack();
			}
		}, 300);

	}

	/**
	 * 현재 WebView에서 다른 페이지로 이동한다.
	 * 
	 * @param file
	 * @param isReplacing
	 */
	@JavascriptInterface
	synchronized public void wnRequestMoveToWeb(String file, final String isReplacing) {

		// Like wn2PageReplace, but the flag is compared with "true", and both branches of the
		// script use targetPage, so the query is never in the loaded URL.
		String targetUrl = UrlUtil.resolvePath(((MainActivity) activity).getCurrentWebView().getFilePath(), file);
		targetUrl = UrlUtil.resolveLocalUrl(targetUrl);

		DebugLog.logTrace("file : " + file + ", isReplacing : " + isReplacing + ", targetUrl : " + targetUrl);

		final String fullTargetUrl = targetUrl;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String targetPage = fullTargetUrl;
				String param = "";
				
				if(targetPage.indexOf("?") > -1)
				{
					param = targetPage.substring(targetPage.indexOf("?") + 1, targetPage.length());
					targetPage = targetPage.substring(0, targetPage.indexOf("?"));
				}				
				
				appState.pageLoadStep = 3;
				StringBuffer sb = new StringBuffer();
				// e.g. isReplacing "true" gives location.href = 'page.html' with a history entry;
				// any other value uses location.replace.
				sb	.append("javascript:if ('" + isReplacing + "' == 'true'){")
					.append("\tdocument.location.href = '" + targetPage + "';" )
					.append("}else{")
					.append("\tdocument.location.replace('" + targetPage + "'); }");

				webView.clearParameters();
				webView.appendParameter(param);
				webView.loadUrl(sb.toString());

				// A null isReplacing also skips the renaming branch.
				if (isReplacing != null && !isReplacing.equals("true")) 
				{
					ViewFlipper webFlipper = ((MainActivity) activity).getWebFlipper();
					NaviStack.getInstance().updateFromFlipper(webFlipper);
					int nWebViewIndex = webFlipper.getChildCount() - 1;

					if (nWebViewIndex == 1) {
						NaviStack.getInstance().renameActivity(activity, targetPage);
						Logger2.logInfo("NaviStack Info", "wnRequestMoveToWeb");
						NaviStack.getInstance().logStack();
					}

					webView.setName(targetPage);
				}
			}
		});
	}

	@JavascriptInterface
	synchronized public void wnRequestMoveToWebOnActivity(String url, String parameter, String actionType, String animation, String orientation) {

		appState.newPageRequested = true;

		StringBuffer sb = new StringBuffer();

		sb.append(UrlUtil.resolvePath(((MainActivity) activity).getCurrentWebView().getFilePath(), url));
		int nActionType = AppUtils.parseActionType(actionType);
		int finishRequestMask = 0x0000F002;

		PageParams pageParams = null;
		try {

			Logger2.logInfo("NAVITE_INTERFACE", "////////////////////////////////////////////////////////////////////////////////");
			Logger2.logInfo("NAVITE_INTERFACE", "// Moving activity just now to here[" + sb.toString() + "], Action type[" + actionType + "], Parameter[" + parameter + "]");
			Logger2.logInfo("NAVITE_INTERFACE", "////////////////////////////////////////////////////////////////////////////////");

			pageParams = new PageParams();

			pageParams.setValue("PARAMETERS", URLDecoder.decode(parameter));
			pageParams.setValue("TARGET_URL", sb.toString());
			pageParams.setValue("ORIENT_TYPE", orientation);

		} catch (Exception e) {
			Logger2.logException(e);
		}
		AppConfig.getInstance().getPageManager().openPage(finishRequestMask, nActionType, activity, animation, pageParams);

	}

	@JavascriptInterface
	public String wnResetAllStorageVariables() {
		// Clears every value in persistent storage and returns AppUtils' result.
		return AppUtils.resetStorageVariables(activity);
	}

	@JavascriptInterface
	public String wnResetAllVariables() {
		// Clears every in-memory session value and returns AppUtils' result.
		return AppUtils.resetVariables();
	}

	/**
	 * 
	 * Rooting Device Check
	 * 
	 */
	@JavascriptInterface
	public boolean wnRootingCheck(String log) {
		// The flag passed to the check is true only when log is exactly "Y".
		return AppUtils.checkRooting(activity, log.equals("Y"));
	}

	/**
	 * 문자를 보내는 경우.
	 * 
	 * @param nativeData
	 *            수신자 목록
	 * @param contents
	 *            전송할 데이터
	 */
	@JavascriptInterface
	public void wnSendSms(String nativeData, String contents) {

		try {
			// Numbers in "phoneNumbers" are joined, each followed by ";", e.g. ["N1","N2"] gives
			// "N1;N2;"; a missing key is logged and no SMS screen opens.
			JSONObject data = new JSONObject(nativeData);
			JSONArray jsonTo = data.getJSONArray("phoneNumbers");
			StringBuffer sbReciever = new StringBuffer();

			for (int index = 0; index < jsonTo.length(); index++) {
				sbReciever.append(jsonTo.getString(index));
				sbReciever.append(";");
			}
			sendSms(sbReciever.toString(), contents);
		} catch (JSONException e) {
			Logger2.logException(e);
		}

	}

	@JavascriptInterface
	public String wnSetLocale(String lang) {
		// Same as wn2LocaleSet.
		return StringUtil.resolveLocalePath(activity, lang);
	}

	/**
	 * @param sKey
	 * @param sValue
	 */
	@JavascriptInterface
	public void wnSetParameter(String sKey, String sValue) {
		// Same effect as wnPutParameter.
		webView.putParameter(sKey, sValue);
	}

	/**
	 * 전역변수에 저장한다.
	 * 
	 */
	@JavascriptInterface
	public void wnSetVariable(String key, String value) {
		// Stored only in memory; wnSetVariableToStorage is the persistent form.
		AppConfig.getInstance().putSessionValue(key, value);
	}

	/**
	 * 폰의 저장소에 값을 저장한다.
	 * 
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 */
	@JavascriptInterface
	public void wnSetVariableToStorage(String key, String value) {

		// Persists the value so wnGetVariableFromStorage can read it later.
		AppUtils.setStorageValue(key, value, activity);

	}

	@JavascriptInterface
	public String wnShowKeyboard() {
		Logger2.logInfo("wnShowKeyboard", "wnShowKeyboard..");
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, so it may hide a keyboard that is already
		// showing; the method returns "Y" in every case.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
		webView.setFocusable(true);
		return "Y";
	}

	@JavascriptInterface
	public void wnTabBackPage(final String param, final String animation) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity a = ((MainActivity) activity);
				String decodedParams = URLDecoder.decode(param);

				ViewFlipper webFlipper = a.getWebFlipper();
				NaviStack.getInstance().updateFromFlipper(webFlipper);
				int nWebViewIndex = webFlipper.getChildCount() - 1;

				if (nWebViewIndex > 0) {

					MPWebView prevWebView = (MPWebView) webFlipper.getChildAt(nWebViewIndex);
					prevWebView.appendParameter(decodedParams);

					((MainActivity) activity).setMainWebView(prevWebView);

					AppUtils.showWebView((MainActivity) activity, webFlipper, AppUtils.parseAnimationType(animation), prevWebView, 2);

				} else {

					wnActionHistoryBack(param, animation);
				}
			}
		});
	}

	@JavascriptInterface
	public void wnTabMoveToHtmlPage(String url, String param, String animation) {
		// Uses orientation "DEFAULT" for callers that give no orientation.
		wnTabMoveToHtmlPage(url, param, animation, "DEFAULT");
	}

	@JavascriptInterface
	public void wnTabRemovePage(final String url) {
		// The flipper is scanned on the bridge thread; only the first MPWebView whose name
		// contains ".html", equals the resolved url and is not the current WebView is removed.
		final ViewFlipper webFlipper = ((MainActivity) activity).getWebFlipper();

		for (int i = 0; i < webFlipper.getChildCount(); i++) {
			View tmpWebView = webFlipper.getChildAt(i);

			if (tmpWebView instanceof MPWebView) {

				final MPWebView prevWebView = (MPWebView) tmpWebView;
				final String sPrevWebViewName = prevWebView.getName();

				if (sPrevWebViewName != null && sPrevWebViewName.contains(".html")) {
					// A leading "/" resolves against htmlUrl; other urls are appended to the
					// current WebView's file path and normalized before comparing.
					String compareUrl = (url.startsWith("/")) ? AppConfig.getInstance().htmlUrl + url.replaceFirst("/", "") : StringUtil.normalizePath(((MainActivity) activity).getCurrentWebView().getFilePath() + url);

					if (compareUrl.equals(sPrevWebViewName) && (!((MainActivity) activity).getCurrentWebView().getName().equals(sPrevWebViewName))) {

						final View tmpWebView_ = tmpWebView;
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Lets the page run onDestroyPage, then sets the hold animation
								// for both directions before removing the view.
								prevWebView.loadUrl("javascript:onDestroyPage();");
								int _Anim = activity.getResources().getIdentifier("core_hold", "anim", activity.getPackageName());
								Animation hold = AnimationUtils.loadAnimation(activity, _Anim);
								webFlipper.setInAnimation(hold);
								webFlipper.setOutAnimation(hold);

								webFlipper.removeView(tmpWebView_);
							}
						});
						break;
					}
				}
			}
		}
	}

	@JavascriptInterface
	public void wnUsingHttpCookie(boolean useCookie) {
		// Only stores the flag in AppConfig.
		AppConfig.getInstance().useHttpCookie = useCookie;
	}

	/**
	 * 진동을 발생시킨다.
	 * 
	 */
	@JavascriptInterface
	public void wnVibration(String duration) {// 진동발생
		// A null or empty duration does nothing; the value is milliseconds and must parse as a
		// long, else NumberFormatException escapes.
		if (duration == null || duration.equals(""))
			return;

		Vibrator Vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		Vibrator.vibrate(Long.valueOf(duration).longValue());
	}

	@JavascriptInterface
	public String wn2AppsInfo(String uri) {
		// The text "null" in any case counts as empty, and an empty value returns the full
		// non-system list from wn2AppsInfo() instead of a single entry.
		if (!TextUtils.isEmpty(uri) && uri.toLowerCase().equals("null"))
			uri = "";
		if (TextUtils.isEmpty(uri)) {
			return wn2AppsInfo();
		}
		if (TextUtils.isEmpty(uri)) {
			uri = activity.getPackageName();
		}
		PackageManager pm = activity.getPackageManager();
		JSONObject jsonObj = new JSONObject();
		try {

			// GET_UNINSTALLED_PACKAGES also finds packages removed but with data kept; any lookup
			// failure fills empty strings and installed false.
			PackageInfo info = pm.getPackageInfo(uri, PackageManager.GET_UNINSTALLED_PACKAGES);

			jsonObj.put("version", info.versionName);
			jsonObj.put("name", pm.getApplicationLabel(info.applicationInfo).toString());
			jsonObj.put("display_name", pm.getApplicationLabel(info.applicationInfo).toString());
			jsonObj.put("installed", true);

		} catch (Exception e) {
			try {
				jsonObj.put("version", "");
				jsonObj.put("name", "");
				jsonObj.put("display_name", "");
				jsonObj.put("installed", false);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		try {
			// Pretty-printed with indent 4 only for the trace log; the returned string is compact.
			DebugLog.logTrace(jsonObj.toString(4));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObj.toString();
	}

	@JavascriptInterface
	public String wnDecryptString(String encoded, String aid, String did) {
		// aid and did are ignored and the single-argument form runs, unlike wn2DecryptString,
		// which passes them on.
		return this.wnDecryptString(encoded);

	}

	@JavascriptInterface
	public String wnEncryptString(String plain, String aid, String did) {
		// aid and did are ignored here too, unlike wn2EncryptString.
		return this.wnEncryptString(plain);
	}

	@JavascriptInterface
	public void wnTabMoveToHtmlPage(final String url, final String param, final String animation, final String orientation) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity a = (MainActivity) activity;
				a.resetStartTime();

				// The single-argument decode uses the platform default charset and turns "+" into
				// a space.
				String decodedParams = URLDecoder.decode(param);

				String dest = UrlUtil.resolvePath(((MainActivity) activity).getCurrentWebView().getFilePath(), url);

				DebugLog.logTrace("ori : " + url);
				DebugLog.logTrace("dest : " + dest);
				DebugLog.logTrace("decodedParams : " + decodedParams);

				ViewFlipper webFlipper = a.getWebFlipper();
				NaviStack.getInstance().updateFromFlipper(webFlipper);
				int nWebViewTotalCount = webFlipper.getChildCount();

				// As in wn2PageTabHtml, every tab gets the params, animation and orientation, and
				// a tab whose name equals dest is moved to the end and shown.
				for (int i = 0; i < nWebViewTotalCount; i++) {
					View tmpWebView = webFlipper.getChildAt(i);

					if (tmpWebView instanceof MPWebView) {

						MPWebView prevWebView = (MPWebView) tmpWebView;
						prevWebView.appendParameter(decodedParams);

						String sPrevWebViewUrl = prevWebView.getName();
						prevWebView.setAnimationType(animation);
						prevWebView.setOrientationType(orientation);

						if (sPrevWebViewUrl != null && sPrevWebViewUrl.equals(dest)) 
						{
							webFlipper.removeView(tmpWebView);
							webFlipper.addView(prevWebView);
							((MainActivity) activity).setMainWebView(prevWebView);
							AppUtils.showWebView((MainActivity) activity, webFlipper, AppUtils.parseAnimationType(animation), prevWebView, 1);
							webFlipper.showNext();
							return;
						}
					}
				}

				((MainActivity) activity).refreshActivityStack();
				MPWebView tabWebView = new MPWebView(a);

				tabWebView.setName(dest.trim());

				tabWebView.setAnimationType(animation);
				tabWebView.setOrientationType(orientation);

				tabWebView.setParamsHashMap(activity.getParamsHashMap());

				DebugLog.logTrace("callerObject.getParamsHashMap() : " + activity.getParamsHashMap());
				tabWebView.appendParameter(decodedParams);

				tabWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP));

				// If TalkBack is running, load the page here.
				if (((AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE)).isEnabled())
				{
					tabWebView.setWNInterfaceManager(new WNInterfaceManager("Native", a, tabWebView, false, false));
					webFlipper.addView(tabWebView);
					((MainActivity) activity).setMainWebView(tabWebView);
				} else {
					// If TalkBack is not running, load view first, and then full page.
					webFlipper.addView(tabWebView);
					((MainActivity) activity).setMainWebView(tabWebView);
					tabWebView.setWNInterfaceManager(new WNInterfaceManager("Native", a, tabWebView, false, false));
				}

				appState.pageLoadStep = 2;

				// No space is inserted here, so "UA" plus "App" becomes "UAApp".
				tabWebView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + AppConfig.getInstance().userAgentName);
				a.setUserAgent(tabWebView.getSettings().getUserAgentString());

				// Remote pages get the decoded params as a query; local files load through the
				// interface manager with the bare path.
				if (SettingsStore.isLocalFileUrl(dest) == false) {
					try {
						Logger2.logInfo("NAVITE_INTERFACE", "-- MoveToTab Will Load Remote Page [" + dest + "?" + decodedParams + "]");

						if (decodedParams != null && !decodedParams.equals("")) {
							tabWebView.setFilePath(dest);
							tabWebView.loadUrl(dest + "?" + decodedParams);
						} else {
							tabWebView.setFilePath(dest);
							tabWebView.loadUrl(dest);
						}
					} catch (Exception e) {
						Logger2.logException(e);
					}
				} else {
					tabWebView.setFilePath(dest);
					tabWebView.getWNInterfaceManager().loadPage(dest);
				}
			}
		});
	}

}
