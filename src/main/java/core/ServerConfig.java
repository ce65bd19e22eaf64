/*
 * Holds the selected campus's settings as one process-wide instance. The settings are loaded from
 * a JSON string in SharedPreferences and written back on every change, and getServerInfo builds
 * the web base URL from the current value.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import prefs.CampusPrefs;

/**
 * 선택된 캠퍼스의 출결 서버 설정. 캠퍼스 설정은 SharedPreferences 에 저장된다.
 */
public class ServerConfig {
    private static final String PREF_NAME = "attend_server_config";
    private static final String KEY_CAMPUS = "campus_prefs";

    private static ServerConfig instance;

    private final SharedPreferences prefs;
    private CampusPrefs campusPrefs;

    private ServerConfig(Context context) {
        // The application context is kept, so the instance holds no Activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // With nothing saved, "{}" yields a CampusPrefs with no fields read from storage, rather
        // than null.
        campusPrefs = new Gson().fromJson(prefs.getString(KEY_CAMPUS, "{}"), CampusPrefs.class);
    }

    public static synchronized ServerConfig getInstance(Context context) {
        if (instance == null) {
            // The first caller's context creates the instance; later contexts are ignored until
            // reset.
            instance = new ServerConfig(context);
        }
        return instance;
    }

    /** 다음 getInstance 에서 저장된 설정을 다시 읽는다. */
    public static synchronized void reset() {
        instance = null;
    }

    public CampusPrefs getCampusPrefs() {
        return campusPrefs;
    }

    public void setCampusPrefs(CampusPrefs campusPrefs) {
        this.campusPrefs = campusPrefs;
        // The in-memory value changes first, then the JSON is written with commit, synchronously.
        prefs.edit().putString(KEY_CAMPUS, new Gson().toJson(campusPrefs)).commit();
    }

    public ServerInfo getServerInfo() {
        // A new ServerInfo is built on each call, so it follows later setCampusPrefs calls.
        return new ServerInfo(campusPrefs.getWebBaseUrl());
    }

    public static class ServerInfo {
        private final String baseUrl;

        ServerInfo(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public String getBaseUrl() {
            return baseUrl;
        }
    }
}
