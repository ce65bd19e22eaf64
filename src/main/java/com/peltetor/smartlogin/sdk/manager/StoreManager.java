/*
 * Keeps the SDK state in two SharedPreferences files: "slnsdk_init" for the values given at
 * initialisation, and "slnsdk_store" for settings, the fail counter and the user record. get()
 * returns a new object each time, so all state lives in the files and instances are
 * interchangeable. Init writes use commit and report success, while the other writes use apply and
 * return at once.
 */
package com.peltetor.smartlogin.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's store: the init values (server, link-system id and key, fail-lock policy, colours), the settings
 * (PIN hash, PIN/fingerprint flags), the fail counter and the registered user (id, MFA code, dates).
 */
public class StoreManager {
    private final SharedPreferences init;
    private final SharedPreferences prefs;

    private StoreManager(Context context) {
        init = context.getSharedPreferences("slnsdk_init", Context.MODE_PRIVATE);
        prefs = context.getSharedPreferences("slnsdk_store", Context.MODE_PRIVATE);
    }

    public static StoreManager get(Context context) {
        return new StoreManager(context);
    }

    /**
     * A missing init value reads as "", whereas loadSetting returns null for a missing setting.
     */
    public String getInitValue(String key) { return init.getString(key, ""); }

    /**
     * commit writes synchronously and returns whether the write succeeded.
     */
    public boolean setInitValue(String key, String value) { return init.edit().putString(key, value).commit(); }

    public boolean clearInitKey() { return init.edit().clear().commit(); }

    public String loadSetting(String key) { return prefs.getString(key, null); }

    public void saveSetting(String key, String value) { prefs.edit().putString(key, value).apply(); }

    /**
     * str and put back the string getters and setters below, so a missing user field reads as "".
     */
    private String str(String key) { return prefs.getString(key, ""); }

    private void put(String key, String value) { prefs.edit().putString(key, value).apply(); }

    public String getAndroidId() { return str("android_id"); }
    public void setAndroidId(String v) { put("android_id", v); }

    public boolean getDebugMode() { return prefs.getBoolean("debug_mode", false); }
    public void setDebugMode(boolean v) { prefs.edit().putBoolean("debug_mode", v).apply(); }

    public int getAuthFailCnt() { return prefs.getInt("auth_fail_cnt", 0); }
    public void saveAuthFailCnt(int cnt) { prefs.edit().putInt("auth_fail_cnt", cnt).apply(); }

    /** The time of the last failed PIN, in seconds (SmartLoginSDK.getFailLockTime reads seconds). */
    public long getAuthFailTime() { return prefs.getLong("auth_fail_time", 0L) / 1000L; }
    /** @param millis System.currentTimeMillis() of the failure, as PinManager gives it */
    public void saveAuthFailTime(long millis) { prefs.edit().putLong("auth_fail_time", millis).apply(); }

    public String getUserId() { return str("user_id"); }
    public void setUserId(String v) { put("user_id", v); }

    public String getTempUserId() { return str("temp_user_id"); }
    public void setTempUserId(String v) { put("temp_user_id", v); }

    public String getMfaCode() { return str("mfa_code"); }
    public void setMfaCode(String v) { put("mfa_code", v); }

    public String getRegistTime() { return str("regist_time"); }
    public void setRegistTime(String v) { put("regist_time", v); }

    public String getExpireTime() { return str("expire_time"); }
    public void setExpireTime(String v) { put("expire_time", v); }

    /**
     * Removes only the temporary user id; the registered user is kept.
     */
    public void tempClearUserInfo() { prefs.edit().remove("temp_user_id").apply(); }

    /**
     * Clears the user record but keeps android_id, debug mode, the fail counter and time, the init
     * values and other settings.
     */
    public void allClearUserInfo() {
        prefs.edit().remove("temp_user_id").remove("user_id").remove("mfa_code").remove("regist_time")
                .remove("expire_time").apply();
    }

    /**
     * Empties both files; each clear is written with apply.
     */
    public void destroy() {
        prefs.edit().clear().apply();
        init.edit().clear().apply();
    }
}
