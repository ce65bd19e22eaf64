/*
 * Static Android helpers that build JSON device and memory reports, resolve and apply the app
 * locale, clear cached files, and look up themes, EXIF rotation, MIME types and styleable ids. A
 * "KEY_IS_FOR_KIDS" setting, read from SettingsStore, switches getDeviceInfo, getDeviceUuid and
 * getMacAddress to reduced variants that avoid TelephonyManager and network interfaces. For
 * locales, resolveLocalePath parses a code, builds candidate paths with buildLocaleFilePath, and
 * probes them with assetExists. It falls back from country to language, then to the AppConfig
 * locale, then to the root file. On each route it calls setAppLocale, which stores the language
 * and country that getLocaleCode later reads back.
 */
package util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.WindowManager;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;


import org.json.JSONException;
import org.json.JSONObject;

import app.core.DebugLog;
import app.core.EmulatorCheck;
import app.core.Logger2;
import app.core.SettingsStore;

import app.controller.AppConfig;

/**
 * Holds only static members, so every caller shares the two static fields below.
 */
public class StringUtil {

    static ArrayList<String> recentLogs = new ArrayList<String>();
    static String logTag = "Utils";
    


    /**
     * Builds the device report as a JSON string. When the kids flag is set, the whole result comes
     * from getKidsDeviceInfo. Each block has its own try, so a failure in one block drops only
     * that block's keys. The nested "DEVINFO_SUPPORT" object collects the telephony and camera
     * flags and is attached in the last block.
     */
    public static String getDeviceInfo(Context appContext) {

        String strUUID = "";
        String deviceId = "";


        String isForKidsString = SettingsStore.getString("KEY_IS_FOR_KIDS", appContext);

        boolean isForKids = false;
        // The flag is true only for text that reads "true" after trimming, with any letter case.
        // For example, " TRUE " becomes "true" and gives true, while null, "" or "yes" give false.
        if(!TextUtils.isEmpty(isForKidsString) && Boolean.valueOf(isForKidsString.toLowerCase().trim())){
            isForKids = true;
        }

        if(isForKids){
            return getKidsDeviceInfo(appContext);

        }else {

            JSONObject deviceInfo = new JSONObject();


            // The display is fetched here and read only in the final block for the width and
            // height.
            WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            JSONObject jsonSupport = new JSONObject();

            // tm stays null if the lookup throws, and every later read checks tm == null before
            // using it.
            TelephonyManager tm = null;


            try {
                tm = (TelephonyManager) appContext.getSystemService(appContext.TELEPHONY_SERVICE);
            } catch ( Exception e) {

            }


            // If the UUID or device-id steps throw, the catch skips the device id and all carrier
            // keys, and the method goes on with the MAC and camera blocks.
            try {
                // insert uuid
                strUUID = getDeviceUuid(appContext);
                deviceInfo.put("DEVINFO_UUID", strUUID);



                // get deviceid
                //시뮬레이터에서 동작시에는 임의로 지정한 device id를 설정하여 전송한다.
                if( EmulatorCheck.isEmulator() == true ) {
                    deviceId = "EMULATOR";
                } else {


                    // From API 26 the IMEI is read inside its own try. A null or empty IMEI, or
                    // any exception from getImei, falls back to ANDROID_ID.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        //Android 8.0.0 이상시 Device id는 IMEI 값을 og로 전송한다.
                        try {
                            if (tm == null || tm.getImei() == null || tm.getImei().equals("")) {
                                deviceId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                            } else {
                                deviceId = tm.getImei();
                            }
                        } catch (Exception e) {
                            deviceId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                        }
                    } else {
                        //Android 8.0.0 미만의 경우 device id를 전송한다.
                        if (tm == null || tm.getDeviceId() == null || tm.getDeviceId().equals("")) {
                            deviceId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                        } else {
                            deviceId = tm.getDeviceId();
                        }
                    }
                }


                deviceInfo.put("DEVINFO_DEVICE_ID", deviceId);

                // get mobile carrier
                try {


                    // A null or empty operator name is reported as the literal "UNKNOWN".
                    if (tm == null || tm.getNetworkOperatorName() == null || tm.getNetworkOperatorName().length() <= 0) {
                        deviceInfo.put("DEVINFO_COMM_BRAND", "UNKNOWN");
                    } else {
                        deviceInfo.put("DEVINFO_COMM_BRAND", tm.getNetworkOperatorName());
                    }


                    // getNetworkOperator gives the MCC and MNC digits as one string. An empty
                    // value becomes "UNKNOWN".
                    if (tm == null || tm.getNetworkOperator() == null || tm.getNetworkOperator().length() <= 0) {
                        deviceInfo.put("DEVINFO_COMM_MCCMNC", "UNKNOWN");
                    } else {
                        deviceInfo.put("DEVINFO_COMM_MCCMNC", tm.getNetworkOperator());

                    }

                    // the phone number itself is not read; it is always reported as UNKNOWN
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            if (appContext.checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED) {
                                TextUtils.isEmpty("UNKNOWN");
                                TextUtils.isEmpty("UNKNOWN");
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            if (appContext.checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED) {
                                TextUtils.isEmpty("UNKNOWN");
                                TextUtils.isEmpty("UNKNOWN");
                            }
                        } else {
                            if (appContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                                TextUtils.isEmpty("UNKNOWN");
                                TextUtils.isEmpty("UNKNOWN");
                            }

                        }

                        deviceInfo.put("DEVINFO_PHONE_NUMBER", "UNKNOWN");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // "false" is written only when a TelephonyManager exists and reports
                    // PHONE_TYPE_NONE. A null tm is reported as "true".
                    if (tm != null && tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                        jsonSupport.put("TELEPHONE", "false");
                    } else {
                        jsonSupport.put("TELEPHONE", "true");
                    }
                } catch (Exception e) {

                }

            } catch (Exception e) {

            }


            // get mac address


            try {
                WifiManager mng = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
                mng.getConnectionInfo();
                // Only the interface named "wlan0" is considered. See getMacAddress for how the
                // string is formatted.
                String macaddr = getMacAddress("wlan0");
                // Colons are removed, so "0A:1B:2C" becomes "0A1B2C". getMacAddress returns ""
                // rather than null when it finds nothing, so that case is stored as an empty
                // string.
                if ( macaddr != null ) {
                    macaddr = macaddr.replaceAll(":", "");
                } else {
                    macaddr = "Not Found Mac Address";
                }
                deviceInfo.put("DEVINFO_MAC_ADDRESS", macaddr);
            } catch (Exception e) {
            }


            try {
                PackageManager pm = appContext.getPackageManager();

                // The camera flags are stored as the strings "true" or "false", not as JSON
                // booleans.
                if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
                    jsonSupport.put("CAMERA_FRONT", "true");
                } else {
                    jsonSupport.put("CAMERA_FRONT", "false");
                }

                if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    jsonSupport.put("CAMERA_BACK", "true");
                } else {
                    jsonSupport.put("CAMERA_BACK", "false");
                }
            } catch (Exception e) {
            }



            // If getPackageInfo throws, none of the keys after it in this block are written,
            // including DEVINFO_SUPPORT. The exception is logged.
            try {
                // get software version
                deviceInfo.put("DEVINFO_SOFTWARE_VERSION", appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName);

                // Width and height are the raw pixel sizes of the default display, stored as ints.
                deviceInfo.put("DEVINFO_DISP_WIDTH", display.getWidth());
                deviceInfo.put("DEVINFO_DISP_HEIGHT", display.getHeight());
                deviceInfo.put("DEVINFO_MODEL", Build.MODEL);
                // The OS version is the SDK level as a string, for example "33", not the release
                // name.
                deviceInfo.put("DEVINFO_OS_VERSION", String.valueOf(Build.VERSION.SDK_INT));
                deviceInfo.put("DEVINFO_SUPPORT", jsonSupport);
            } catch (Exception e) {
                Logger2.logException(e);
            }

            return deviceInfo.toString();
        }
    }

    /**
     * Returns the same set of keys as getDeviceInfo, but without TelephonyManager or network
     * interfaces. The device id is ANDROID_ID, or "EMULATOR" on an emulator. The brand comes from
     * Build, the MCC/MNC, phone number and MAC are fixed at "UNKNOWN", and TELEPHONE is always
     * "true".
     */
    public static String getKidsDeviceInfo(Context appContext) {

        String strUUID = "";
        String deviceId = "";



            JSONObject deviceInfo = new JSONObject();


            WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            JSONObject jsonSupport = new JSONObject();


            try {
                // insert uuid
                strUUID = getDeviceUuid(appContext);
                // getDeviceUuid picks the ANDROID_ID-based UUID only when the kids flag is set. A
                // direct call with the flag unset goes through its regular path.
                deviceInfo.put("DEVINFO_UUID", strUUID);



                // get deviceid
                //시뮬레이터에서 동작시에는 임의로 지정한 device id를 설정하여 전송한다.
                if( EmulatorCheck.isEmulator() == true ) {
                    deviceId = "EMULATOR";
                } else {
                    deviceId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);

                }


                deviceInfo.put("DEVINFO_DEVICE_ID", deviceId);

                // get mobile carrier
                try {


                    // Build.BRAND, the device maker's brand, takes the place of the carrier name
                    // used in the full report.
                    deviceInfo.put("DEVINFO_COMM_BRAND",  Build.BRAND);

                    deviceInfo.put("DEVINFO_COMM_MCCMNC", "UNKNOWN");

                    try {

                        deviceInfo.put("DEVINFO_PHONE_NUMBER", "UNKNOWN");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    jsonSupport.put("TELEPHONE", "true");

                } catch (Exception e) {

                }

            } catch (Exception e) {

            }


            // get mac address


            try {
                String macaddr = "UNKNOWN";
                deviceInfo.put("DEVINFO_MAC_ADDRESS", macaddr);
            } catch (Exception e) {
            }


            try {
                PackageManager pm = appContext.getPackageManager();

                if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
                    jsonSupport.put("CAMERA_FRONT", "true");
                } else {
                    jsonSupport.put("CAMERA_FRONT", "false");
                }

                if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    jsonSupport.put("CAMERA_BACK", "true");
                } else {
                    jsonSupport.put("CAMERA_BACK", "false");
                }
            } catch (Exception e) {
            }



            try {
                // get software version
                deviceInfo.put("DEVINFO_SOFTWARE_VERSION", appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName);

                deviceInfo.put("DEVINFO_DISP_WIDTH", display.getWidth());
                deviceInfo.put("DEVINFO_DISP_HEIGHT", display.getHeight());
                deviceInfo.put("DEVINFO_MODEL", Build.MODEL);
                deviceInfo.put("DEVINFO_OS_VERSION", String.valueOf(Build.VERSION.SDK_INT));
                deviceInfo.put("DEVINFO_SUPPORT", jsonSupport);
            } catch (Exception e) {
                Logger2.logException(e);
            }

            return deviceInfo.toString();
        }


    /**
     * Reports this process's JVM heap, not device RAM, in KiB. For example, totalMemory 8,388,608
     * bytes gives 8192 and freeMemory 2,097,152 gives 2048, so mem_used is 6144. If anything
     * throws, all three values are reported as 0. The JSON is logged and then returned as a
     * string.
     */
    public static String getMemoryInfo(Context appContext) {

        long mem_total = 0;
        long mem_used = 0;
        long mem_free = 0;
        JSONObject jsonMemorySize = null;


        try {

            mem_total = Runtime.getRuntime().totalMemory() / 1024;
            mem_free = Runtime.getRuntime().freeMemory() / 1024;
            mem_used = mem_total - mem_free;


            jsonMemorySize = new JSONObject();
            jsonMemorySize.put("mem_total", mem_total);
            jsonMemorySize.put("mem_used", mem_used);
            jsonMemorySize.put("mem_free", mem_free);
        } catch (Exception e) {

            try {
                jsonMemorySize = new JSONObject();
                jsonMemorySize.put("mem_total", 0);
                jsonMemorySize.put("mem_used", 0);
                jsonMemorySize.put("mem_free", 0);
            } catch (Exception e1) {

                Logger2.logException(e1);
            }

            Logger2.logException(e);
        }

        Logger2.logInfo("MEMORY", jsonMemorySize.toString());


        return jsonMemorySize.toString();

    }




    /**
     * Skipped when the CACHE_ENABLE setting parses as true; null or any other text lets cleanup
     * run. Only regular files exactly one level below a cache subdirectory are deleted. For
     * example, cache/a/f.tmp is removed, but cache/f.tmp, cache/a/b/f.tmp and the directories
     * themselves are kept. Individual delete results are not checked.
     */
    public static void clearCache(Context ctx) {

        if(Boolean.valueOf(SettingsStore.getString("CACHE_ENABLE", ctx)) == true) {
            DebugLog.logInfo("CACHE ENABLE");
            return;
        }

        File cacheDir = ctx.getCacheDir();

        if(cacheDir != null && cacheDir.isDirectory()) {

            try {
                // If listFiles returns null, reading children.length throws, and the catch logs
                // the failure.
                File[] children = cacheDir.listFiles();

                // 파일 삭제
                if(children.length > 0) {
                    for(int i=0; i<children.length; i++) {
                        // For a plain file, listFiles returns null, so files at the top level of
                        // the cache are skipped.
                        File[] files = children[i].listFiles();

                        if(files != null) {
                            for (int j = 0; j < files.length; j++) {
                                File file = files[j];

                                if (file != null && file.isFile()) {
                                    files[j].delete();
                                }
                            }
                        }
                    }
                }

                Log.i("Cache", "cache is cleaned");
            } catch(Exception e) {
                Log.e("Cache", "failed cache clean");
                return;
            }
        }
    }

    /**
     * Returns {language, country, tag}, each trimmed and lower-cased. The tag is
     * "language-country", or just the language when the country is empty. For example, en_US gives
     * {"en", "us", "en-us"} and fr gives {"fr", "", "fr"}.
     */
    public static String[] getLocaleParts(Context oContext) {
        Locale loc = null;
        String strLangCd = "";
        String strNationCd = "";
        String strInputLang = "";

        loc = oContext.getResources().getConfiguration().locale;
        // From API 26 the JVM default locale wins. setAppLocale sets that default, so after it
        // runs this reflects the locale just applied.
        if (Build.VERSION.SDK_INT >= 26) {
            loc = Locale.getDefault();
        }

        strLangCd = loc.getLanguage().trim().toLowerCase();
        strNationCd = loc.getCountry().trim().toLowerCase();
        strInputLang = strLangCd + (   (!strNationCd.equals("")) ? ("-" + strNationCd)  : "" );
        return new String[] {strLangCd, strNationCd, strInputLang};
    }


    /**
     * KEY_THEME is expected to hold a style resource id as decimal text. An empty value selects
     * Theme_DeviceDefault_Light_Dialog_Alert. Non-numeric text makes parseInt throw, and the style
     * stays at the Theme_DeviceDefault_Dialog_NoActionBar default.
     */
    public static int getThemeStyle(Context ctx) {

        String theme = SettingsStore.getString("KEY_THEME", ctx);

        int style = android.R.style.Theme_DeviceDefault_Dialog_NoActionBar;

        try {
            if( TextUtils.isEmpty(theme) ) {
                style = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
            } else {
                style = Integer.parseInt(theme);
            }
        } catch (Exception e) {

        }

        return style;
    }

    /**
     * Detects presence by calling get. A missing key raises JSONException, which is logged before
     * returning false.
     */
    public static boolean hasJsonKey(JSONObject jsonObject, String key) {
        try {
            jsonObject.get(key);
            return true;
        } catch (JSONException e) {
            Logger2.logException(e);
            return false;
        }
    }

    /**
     * Returns a device UUID string. With the kids flag set, it defers to getAndroidIdUuid. From
     * API 26 it is a name-based UUID of the ANDROID_ID bytes, so the same ANDROID_ID always gives
     * the same UUID. Below 26 it combines the hashes of ANDROID_ID and the telephony device id.
     * Any exception falls back to the name-based form. Only the below-26 and fallback routes reach
     * the log line.
     */
    public static String getDeviceUuid(Context context) {

        String strDeviceId = "";
        String androidId;
        String strUUID = "";

        String isForKidsString = SettingsStore.getString("KEY_IS_FOR_KIDS", context);

        boolean isForKids = false;
        if(!TextUtils.isEmpty(isForKidsString) && Boolean.valueOf(isForKidsString.toLowerCase().trim())){
            isForKids = true;
        }

        if(isForKids){
            return getAndroidIdUuid(context);
        }

        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                UUID strUUID2 = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));

                return strUUID2.toString();
            }else {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                // Concatenating with "" turns a null device id into the text "null", and that text
                // is what gets hashed.
                strDeviceId = "" + tm.getDeviceId();
                // The int hash of ANDROID_ID is sign-extended into the high 64 bits; for example,
                // a hash of -1 gives all ones. The device-id hash fills the upper 32 bits of the
                // low half, and its lower 32 bits are always zero.
                UUID d2 = new UUID(androidId.hashCode(), ((long) strDeviceId.hashCode() << 32));

                strUUID = d2.toString();
            }
        } catch (Exception e) {

            try{
                UUID strUUID2 = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));

                strUUID = strUUID2.toString();
            }catch (UnsupportedEncodingException  u) {
                strUUID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                u.printStackTrace();
            }
        }

        DebugLog.logInfo("createMobileDeviceUUID: " + strUUID);

        return strUUID;
    }


    /**
     * Returns the name-based UUID of the ANDROID_ID UTF-8 bytes, the same value getDeviceUuid
     * gives on API 26 and above. It returns the raw ANDROID_ID only if the utf8 charset is
     * rejected.
     */
    public static String getAndroidIdUuid(Context context) {

        String strUUID = "";
         String androidId  = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        try{
            UUID strUUID2 = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));

            strUUID = strUUID2.toString();
        }catch (UnsupportedEncodingException  u) {
            u.printStackTrace();
            strUUID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        return strUUID;
    }

    /**
     * The type "styleable" is resolved by reflection through getStyleableValue. Other types go
     * through Resources.getIdentifier in the app's package, which returns 0 when no match exists.
     */
    public static int getResourceId(Context appCtx, String strType, String strId) {
        if(strType.equals("styleable")) {
            return getStyleableValue(appCtx, strId);
        }
        return appCtx.getResources().getIdentifier(strId, strType, appCtx.getPackageName());
    }

    /**
     * Returns the text after the last "/". "a/b/c.png" gives "c.png". With no slash, lastIndexOf
     * gives -1 and the whole string is returned. A trailing slash gives "".
     */
    public static String getFileName(String s) {
        return s.substring(s.lastIndexOf("/") + 1);
    }

    /**
     * Synchronized on the class, so concurrent calls read EXIF one at a time. ROTATE_90,
     * ROTATE_180 and ROTATE_270 map to 90, 180 and 270. A missing tag, an unreadable file and any
     * other orientation value, including the flip and transpose modes, all give 0.
     */
    public synchronized static int getExifRotation(String path) {
        int degree = 0;
        ExifInterface exif = null;

        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            Logger2.logError("exWNResizeImage", "cannot read exif");
        }

        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);

            if (orientation != -1) {
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    degree = 90;
                }
                else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    degree = 180;
                }
                else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    degree = 270;
                }
            }
        }

        DebugLog.logInfo("degree : " + degree);
        return degree;
    }


    /**
     * Accepts "system" or "language[-country]", lower-cases it, and returns the path of the most
     * specific lang.js found in assets. Every route also calls setAppLocale, so the app locale
     * changes as a side effect. For example, "ko-KR" first tries .../locales/ko-kr/lang.js, then
     * .../locales/ko/lang.js, then a path for the AppConfig locale, and finally
     * /res/locales/lang.js.
     */
    public static String resolveLocalePath(Activity ma, String locale) {

        int idx = -1;
        String localePath = "";
        String strLang = "";
        String strCountry = "";
        String strInputLang = "";

        strInputLang = locale.trim().toLowerCase();
        if (strInputLang.equals("system")) {
            String[] ret = StringUtil.getLocaleParts(ma);
            strLang = ret[0];
            strCountry = ret[1];
            strInputLang = strLang + (strCountry.trim().equals("") ? "" : ("-" + strCountry));
        } else {
            // Splits at the first hyphen, so "zh-hant-tw" gives the language "zh" and the country
            // "hant-tw".
            idx = strInputLang.indexOf("-");
            if (idx < 0) {
                strLang = strInputLang;
                strCountry = "";
            } else {
                strLang = strInputLang.substring(0, idx);
                strCountry = strInputLang.substring(idx + 1);
            }
        }

        Logger2.logInfo("WNLoadLocaleInfo", "Locale[" + strInputLang + "], strLang[" + strLang + "], strCountry[" + strCountry + "]");

        localePath = buildLocaleFilePath(ma, strInputLang);

        boolean result = assetExists(ma, localePath);
        if (!result)   //국가locale poarser가 없다면 언어locale파서로 동작시도 한다.
        {
            localePath = "";

            //언어 locale 추가 및 file 있는지 체크
            localePath = buildLocaleFilePath(ma, strLang);
            result = assetExists(ma, localePath);

            if (!result) //만약 언어로케일 패스도 없다면? siteconfig Locale info를 셋팅한다.
            {
                // From here the AppConfig locale is applied even when the root path ends up being
                // returned.
                setAppLocale(ma, AppConfig.getInstance().localeLanguage, AppConfig.getInstance().localeCountry);  //siteconfig locale info로 설정함

                // This must run after setAppLocale. On API 26 and above, getLocaleParts reads the
                // default locale that setAppLocale has just set.
                String[] ret = getLocaleParts(ma);
                strInputLang = ret[2];

                localePath = "";
                //설정한 대로 또 locale파일이 있는지 찾아본다.
                localePath = buildLocaleFilePath(ma, strInputLang);
                result = assetExists(ma, localePath);
                if (!result)  //설정한대로 locle파서가 없다면? root path가 정답!
                {
                    localePath = buildLocaleFilePath(ma, "");
                }
            } else
            {
                // The language-only file was found, but the parsed country is still passed along
                // and applied.
                setAppLocale(ma, strLang, strCountry);
            }
        } else   //국가로케일을 설정한다.
        {
            setAppLocale(ma, strLang, strCountry);
        }

        return localePath;

    }

    /**
     * Returns defaultValue when obj is null or the key is absent. getString converts non-string
     * values to text, and if that throws, the default is kept.
     */
    public static String getJsonString(JSONObject obj, String key, String defaultValue) {

        String ret = defaultValue;

        if (obj == null || obj.has(key) == false) {
            return defaultValue;
        }

        try {
            ret = obj.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }


    /**
     * Builds "[basePath]/res/locales/[language/]lang.js". basePath is prepended only when both
     * relative-path flags in AppConfig are false. With a relative setting, "en" gives
     * "/res/locales/en/lang.js" and "" gives "/res/locales/lang.js".
     */
    public static String buildLocaleFilePath(Context ctx, String strLanguage) {
        StringBuffer path = new StringBuffer();

        if (!AppConfig.getInstance().useRelativePath && !AppConfig.getInstance().forceRelativePath) {
            path.append(AppConfig.getInstance().basePath);
        }

        path.append("/res/locales/");

        if (!strLanguage.equals("") == true) {
            path.append(strLanguage);
            path.append("/");
        }

        path.append("lang.js");

        Logger2.logInfo("WNLoadLocaleInfo", "LocalePath[" + path.toString() + "]");

        return path.toString();
    }


    /**
     * Returns "language-country" or just the language. When the manifest lang is not "system", it
     * uses the values saved by setAppLocale. Otherwise it reads the system locale. An empty
     * language falls back to the configuration locale. configJson must contain a "manifest"
     * object, because optJSONObject returns null when the key is absent.
     */
    public static String getLocaleCode(Activity ma) {

        String strLang = "";
        String strCountry = "";
        Locale loc = null;

        strLang = "";
        strCountry = "";

        loc = ma.getResources().getConfiguration().locale;

        JSONObject jsonManifest = AppConfig.getInstance().configJson.optJSONObject("manifest");

        if (jsonManifest.optString("lang").equalsIgnoreCase("system") == false) {
            strLang = SettingsStore.getSavedString("CF_SAVED_LOCALE_LANG", ma);
            strCountry = SettingsStore.getSavedString("CF_SAVED_LOCALE_COUNTRY", ma);
        } else {
            String sysLang = getSystemLocaleField(ma.getApplicationContext(), "language");
            String sysCountry = getSystemLocaleField(ma.getApplicationContext(), "country");
            strLang = sysLang != null ? sysLang.toLowerCase() : "";
            strCountry = sysCountry != null ? sysCountry.toLowerCase() : "";
        }

        if (TextUtils.isEmpty(strLang)) {
            strLang = loc.getLanguage().toLowerCase();
            strCountry = loc.getCountry().toLowerCase();
        }

        // Maps these three language codes to the alternative codes the rest of the app expects,
        // for example "he" becomes "iw".
        if (strLang.equals("in")) {
            strLang = "id";
        } else if (strLang.equals("he")) {
            strLang = "iw";
        } else if (strLang.equals("yi")) {
            strLang = "ji";
        }

        Logger2.logInfo("setLocale", "Locale-info get strLang[" + strLang + "], strCountry[" + strCountry + "]");

        return strLang + (   (!strCountry.trim().equals("")) ? ("-" + strCountry)  : "" );

    }


    /**
     * Returns the hardware address of the first enumerated interface whose name matches
     * getWifiOnly, ignoring case. A null filter takes the very first interface. A matching
     * interface with a null address returns "" at once, without trying the others. Bytes are
     * printed as uppercase hex joined by colons: {0x0A, (byte)-1} gives "0A:FF", because Formatter
     * prints a negative byte unsigned. No match, or any exception, gives "". The kids flag
     * short-circuits to the stub.
     */
    public static String getMacAddress(String getWifiOnly) {

        String isForKidsString = SettingsStore.getString("KEY_IS_FOR_KIDS", AppConfig.getInstance().getContext());

        boolean isForKids = false;
        if(!TextUtils.isEmpty(isForKidsString) && Boolean.valueOf(isForKidsString.toLowerCase().trim())){
            isForKids = true;
        }

        if(isForKids) return getMacAddressStub(getWifiOnly);

        try {

            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface nif : all) {

                if (getWifiOnly != null && !nif.getName().equalsIgnoreCase(getWifiOnly)) continue;

                byte[] macBytes = nif.getHardwareAddress();

                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();

                for (int i = 0; i < macBytes.length; i++) {

                    res1.append(String.format("%02X:", macBytes[i]));

                }

                if (res1.length() > 0) {

                    // Removes the trailing colon left by the "%02X:" pattern.
                    res1.deleteCharAt(res1.length() - 1);

                }

                return res1.toString();

            }

        }catch (Exception e) {

        }

        return "";

    }

    /**
     * Returns "" for any argument. It is used in place of interface lookup when the kids flag is
     * set.
     */
    public static String getMacAddressStub(String getWifiOnly) {
       return "";
    }

    /**
     * Maps a file suffix to a MIME type using two index-aligned arrays. mTypeNum must equal their
     * length of 58, and entry i of one array pairs with entry i of the other. The match is a
     * case-sensitive endsWith, and the first match in array order wins. For example, "x.jpg" gives
     * "image/jpeg", while "x.JPG", "x.jpg?v=1" or any unlisted suffix falls through to
     * "text/html".
     */
    public static String getMimeType(String url) {
		int mTypeNum = 58;
        String[] mType = {".aac",
    			".abw",
    			".arc",
    			".avi",
    			".azw",
    			".bin",
    			".bz",
    			".bz2",
    			".csh",
    			".css",
    			".csv",
    			".doc",
    			".epub",
    			".gif",
    			".htm",
    			".html",
    			".ico",
    			".ics",
    			".jar",
    			".jpeg",
    			".jpg",
    			".js",
    			".json",
    			".mid",
    			".midi",
    			".mpeg",
    			".mpkg",
    			".odp",
    			".ods",
    			".odt",
    			".oga",
    			".ogv",
    			".ogx",
    			".pdf",
    			".ppt",
    			".rar",
    			".rtf",
    			".sh",
    			".svg",
    			".swf",
    			".tar",
    			".tif",
    			".tiff",
    			".ttf",
    			".vsd",
    			".wav",
    			".weba",
    			".webm",
    			".webp",
    			".woff",
    			".xhtml",
    			".xls",
    			".xml",
    			".xul",
    			".zip",
    			".3gp",
    			".3g2",
    			".7z"};
        String[] mTypeTxt = {"audio/aac",
        			"application/x-abiword",
        			"application/octet-stream",
        			"video/x-msvideo",
        			"application/vnd.amazon.ebook",
        			"application/octet-stream",
        			"application/x-bzip",
        			"application/x-bzip2",
        			"application/x-csh",
        			"text/css",
        			"text/csv",
        			"application/msword",
        			"application/epub+zip",
        			"image/gif",
        			"text/html",
        			"text/html",
        			"image/x-icon",
        			"text/calendar",
        			"application/java-archive",
        			"image/jpeg",
        			"image/jpeg",
        			"text/javascript",
        			"application/json",
        			"audio/midi",
        			"audio/midi",
        			"video/mpeg",
        			"application/vnd.apple.installer+xml",
        			"application/vnd.oasis.opendocument.presentation",
        			"application/vnd.oasis.opendocument.spreadsheet",
        			"application/vnd.oasis.opendocument.text",
        			"audio/ogg",
        			"video/ogg",
        			"application/ogg",
        			"application/pdf",
        			"application/vnd.ms-powerpoint",
        			"application/x-rar-compressed",
        			"application/rtf",
        			"application/x-sh",
        			"image/svg+xml",
        			"application/x-shockwave-flash",
        			"application/x-tar",
        			"image/tiff",
        			"image/tiff",
        			"application/x-font-ttf",
        			"application/vnd.visio",
        			"audio/x-wav",
        			"audio/webm",
        			"video/webm",
        			"image/webp",
        			"application/x-font-woff",
        			"application/xhtml+xml",
        			"application/vnd.ms-excel",
        			"application/xml",
        			"application/vnd.mozilla.xul+xml",
        			"application/zip",
        			"video/3gpp",
        			"video/3gpp2",
        			"application/x-7z-compressed"};
        int idx = 0;
        for(int i=0;i<mTypeNum;i++){
            if(url.endsWith(mType[i])){
                idx = i;
                DebugLog.logInfo(mTypeTxt[idx]);
                return mTypeTxt[idx];
            }
        }
        return "text/html";
    }

    /**
     * Loads <package name>.R$styleable by reflection and returns the static int value of the first
     * public field whose name equals className exactly. It works only when the app's package name
     * is also the package of the generated R class. Any Throwable, or no match, gives 0.
     */
    public final static int getStyleableValue(Context context, String className) {
        try {
            Class<?> rCl= Class.forName(context.getPackageName()+".R$styleable");
            Field[] fl = rCl.getFields();

            Log.e("fields::",fl.toString());
            
            for (Field f : fl) 
            {
                if (f.getName().equals(className)) 
                 {
                    int resId= f.getInt(null);
                    return resId;  
                }
            }
        } catch (Throwable t) {  
        }
          
        return 0;
    }
    
    
    /**
     * The result comes from the context's configuration locale. "language" returns getLanguage(),
     * "country" returns getCountry(), and any other name returns null. The reflective lookup and
     * invoke run first, and if they throw one of the caught exceptions, null is returned instead.
     */
    public static String getSystemLocaleField(Context context, String fieldName) {
        String result = null;

        try {

            Class activityManagerNative = Class.forName("android.app.ActivityManagerNative");
            Method am = activityManagerNative.getMethod("getDefault");
            am.setAccessible(true);

            Object amn = am.invoke(activityManagerNative);
            Configuration config = context.getResources().getConfiguration();

            if (fieldName.equals("language")) result = config.locale.getLanguage();

            if (fieldName.equals("country")) result = config.locale.getCountry();

            return result;

        } catch (ClassNotFoundException e) {

            e.printStackTrace();

        } catch (NoSuchMethodException e) {

            e.printStackTrace();

        } catch (IllegalAccessException e) {

            e.printStackTrace();

        } catch (IllegalArgumentException e) {

            e.printStackTrace();

        } catch (InvocationTargetException e) {

            e.printStackTrace();

        }

        return null;

    }




    /**
     * Wraps the context in the dialog theme chosen by getThemeStyle, so a malformed KEY_THEME
     * still yields a valid default style.
     */
    public static ContextThemeWrapper getThemedContext(Context appContext) {

        int themeStyle = getThemeStyle(appContext);


        ContextThemeWrapper ctw = new ContextThemeWrapper(appContext, themeStyle);

        return ctw;
    }


    /**
     * Drops everything before the first "res/", so an absolute prefix from buildLocaleFilePath
     * becomes an asset-relative path. For example, "/res/locales/en/lang.js" becomes
     * "res/locales/en/lang.js". The path must contain "res/": otherwise substring(-1) throws
     * outside the try. Returns true only if the asset can be opened. The opened stream is not
     * closed.
     */
    static public boolean assetExists(Context mApplContext, String strPathWithName) {

        InputStream inp = null;
        String strAlterPath = "";

        strAlterPath = strPathWithName;
        int nStart = strAlterPath.indexOf("res/");
        strAlterPath = strAlterPath.substring(nStart);

        try {
            inp = mApplContext.getAssets().open(strAlterPath);
        }
        catch (Exception e) {
            return false;
        }
        return true;

    }


    /**
     * Collapses "." and ".." segments by walking the "/"-split segments from right to left and
     * prepending each kept one. For example, "a/b/../c" gives "a/c" and "/x/y" keeps its leading
     * separator. null or "" gives "".
     */
    static public String normalizePath(String path) {

        String sepReg = "/";
        String sep = File.separator;

        if (path == null || path.equals(""))
            return "";

        String[] paths = path.split(sepReg);

        String output = "";

        if (paths.length > 0) {
            // Trace for "a/../b": "b" becomes "/b". The ".." at index 1 sets dot = 1 and steps to
            // "a", so i becomes -1. The leading separator is then stripped and the loop ends with
            // "b".
            for (int i = paths.length - 1; i >= 0; i--) {
                // skip the segments removed by a run of ".."
                if (paths[i].equals("..")) {
                    int dot = 1;
                    while (true) {
                        i--;
                        if (!paths[i].equals(".."))
                            break;
                        dot++;
                    }

                    // A "." just before a run of ".." counts as one more segment to drop. For
                    // "a/b/./../c", dot becomes 2 and i lands on "a", giving "a/c".
                    if (paths[i].equals(".")) dot++;

                    i = i - dot;
                    if (i < 0) {
                        if (output.startsWith(sep))
                            output = output.substring(sep.length());
                        break;
                    }
                }

                // If the skip lands on another "..", i++ cancels the loop's i-- so that this run
                // is processed on the next pass.
                if (paths[i].equals("..")) {
                    i++;
                } else if (paths[i].equals(".") == false) {
                    if (i != 0)
                        output = sep + paths[i] + output;
                    else
                        output = paths[i] + output;
                }
            }
        }

        return output;
    }


    /**
     * <p>This method set the application locale based on the language and country that passed as arguments.</p>
     *
     * @param ma the activity whose resources are updated
     * @param language the application language based on {@link Locale#getLanguage()}
     * @param country the application country based on {@link Locale#getCountry()}
     */
    public static void setAppLocale(Activity ma, String language, String country) {

        // A null or empty country gives a language-only Locale. Otherwise the country is
        // upper-cased, so ("ko", "kr") becomes ko_KR.
        Locale myLocale = null;

        if (country == null || country.equals(""))
            myLocale = new Locale(language);
        else
            myLocale = new Locale(language, country.toUpperCase());

        // Sets the JVM default first, because getLocaleParts reads Locale.getDefault() on API 26
        // and above.
        Locale.setDefault(myLocale);
        android.content.res.Configuration config = new android.content.res.Configuration();

        // From API 26 both the activity's and the application's resource configurations are
        // changed in place. Below 26 only the base context's resources are updated, using a new
        // Configuration that carries just the locale.
        if (Build.VERSION.SDK_INT >= 26) {
            Resources rs = ma.getResources();

            Configuration conf = rs.getConfiguration();
            conf.setLocale(myLocale);

            rs.updateConfiguration(conf, rs.getDisplayMetrics());

            Resources ars = ma.getApplicationContext().getResources();
            Configuration cof = ars.getConfiguration();

            cof.setLocale(myLocale);

            ars.updateConfiguration(cof, ars.getDisplayMetrics());
        }
        else
        {
            config.locale = myLocale;
            ma.getBaseContext().getResources().updateConfiguration(config, ma.getBaseContext().getResources().getDisplayMetrics());
        }

        Logger2.logInfo("setLocale", "Locale-info set locale[" +  myLocale.getLanguage().toLowerCase() + "]");

        Logger2.logInfo("setLocale", "Locale-info set CF_SAVED_LOCALE lang[" + language + "]" + ", country[" + country +"]");
        // These values are saved exactly as passed, before upper-casing, and getLocaleCode reads
        // them back when the manifest lang is not "system".
        SettingsStore.putString("CF_SAVED_LOCALE_LANG", language, ma);
        SettingsStore.putString("CF_SAVED_LOCALE_COUNTRY", country, ma);

        if (Build.VERSION.SDK_INT >= 26) {    //android o 이상이고, lang이 system 일 때만 저장한다.
            if (AppConfig.getInstance().configJson != null) {
                // Expects a "manifest" object whenever configJson is set, because optJSONObject
                // returns null otherwise.
                if (AppConfig.getInstance().configJson.optJSONObject("manifest").optString("lang").equalsIgnoreCase("system")) {
                    SettingsStore.putString("LOCALE_SYSTEM_LANG", language, ma);
                    SettingsStore.putString("LOCALE_SYSTEM_COUNTRY", country, ma);
                }
            }
        }
    }
	
	
}
