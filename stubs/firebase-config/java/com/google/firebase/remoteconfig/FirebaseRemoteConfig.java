package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Remote Config (firebase-config is not served by Maven Central), with the members
 * web/auth/AppVersionChecker calls. No Remote Config backend is reachable: fetch completes with no values, activate
 * changes nothing, and the getters answer Remote Config's static defaults ("" and false).
 */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    /**
     * Unlike the real getInstance, needs no initialized default FirebaseApp.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return Tasks.forResult(null);
    }

    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    public String getString(String key) {
        return "";
    }

    public boolean getBoolean(String key) {
        return false;
    }
}
