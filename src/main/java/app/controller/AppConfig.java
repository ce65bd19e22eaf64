/*
 * Process-wide singleton holding the web container's settings and shared runtime state. initialize
 * must run first: it keeps the application context, reads the first manifest asset found into
 * configJson and manifestJson, copies selected values into public fields and starts a local web
 * server; before that, methods that use the context throw, and manifest readers fall back to
 * defaults. It also keeps session values, a byte cache and tracked files in plain maps and lists.
 * callNetwork posts JSON to a server named in the manifest on a new thread and reports the answer
 * back through the activity.
 */
package app.controller;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import app.bridge.BridgeValue;
import app.core.DebugLog;
import app.core.Manifest;
import app.core.SettingsStore;
import app.navigation.BaseNavigator;
import app.navigation.DefaultNavigator;
import app.web.AssetStreams;
import app.web.LocalWebServer;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import m.client.android.library.core.view.AbstractActivity;

import org.json.JSONObject;

/**
 * Settings of the Morpheus container, read from the asset manifest (res/Manifest.xml), and the app-wide
 * session values, memory cache and page manager.
 */
public class AppConfig {

    /**
     * Created lazily with double-checked locking in getInstance.
     */
    private static AppConfig instance;

    /**
     * Set only by initialize; getFilesDir, isPowerSaveEnabled and similar methods dereference it.
     */
    private Context context;
    private LocalWebServer localWebServer;
    private String extraInfo = "";
    /**
     * getSessionValue turns a missing key into an empty string rather than null.
     */
    public final HashMap<String, String> sessionValues = new HashMap<String, String>();
    private final List<String> trackedFiles = new ArrayList<String>();
    /**
     * Nothing here removes entries, so cached bytes stay until the process ends.
     */
    private final HashMap<String, byte[]> memoryCache = new HashMap<String, byte[]>();

    public JSONObject configJson;
    public JSONObject manifestJson;
    public String[] addons;
    public String[] plugins;
    public String extension = "";
    public String extendedInterfaceClass = "";

    public String htmlUrl = "file:///android_asset/res/www/";
    public String assetHtmlUrl = "file:///android_asset/res/www/";
    public String basePath = "file:///android_asset";
    public String documentDir = "";
    public String errorPage = "";
    public String target = "";
    public String platform = "Android";
    public String appName = "";
    public String applicationId = "";
    public String baseVersion = "";
    public String releaseVersion = "";
    public String releaseDate = "";
    public String userAgentName = "";
    public String defaultOrientation = "DEFAULT";
    public String localeLanguage = "ko";
    public String localeCountry = "";
    public boolean logFlag = false;

    public boolean developMode = false;
    public boolean firstRun = true;
    public boolean oldManifest = false;
    public boolean useRelativePath = true;
    public boolean forceRelativePath = false;
    public boolean prefixSlash = false;
    public boolean useHttpCookie = true;
    public boolean usingExtStorage = false;
    public boolean customIntentStarted = false;
    public boolean displayStackInfo = false;
    public boolean suppressPauseEvents = false;
    public boolean newPageRequested = false;

    public int animate = 1;
    public int resourceIndex = 0;
    public int topBarHeight = 0;
    public int bottomBarHeight = 0;
    public int splashMode = 0;
    public int pageLoadStep = 0;

    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the manifest and starts the local web server that serves the pages.
     */
    public synchronized void initialize(Context ctx) {
        // A repeated call with the same application context does nothing; a different one stops
        // the running server and reads everything again.
        if (context == ctx.getApplicationContext()) {
            return;
        }
        if (localWebServer != null) {
            localWebServer.stopServer();
        }
        context = ctx.getApplicationContext();
        DebugLog.appContext = context;

        InputStream is = null;
        // Paths are tried in ConfigurationHelper's order and the first asset that opens is the one
        // parsed.
        for (String path : ConfigurationHelper.ManifestPaths.paths) {
            is = AssetStreams.openAsset(context, path);
            if (is != null) break;
        }
        if (is != null) {
            Manifest.getInstance().parse(is);
        }
        // With no manifest asset, parse is skipped and configJson takes whatever json Manifest
        // already holds, or an empty object, so the fields below keep their values.
        configJson = Manifest.getInstance().json != null ? Manifest.getInstance().json : new JSONObject();
        JSONObject manifest = configJson.optJSONObject("manifest");
        if (manifest == null) manifest = new JSONObject();
        manifestJson = manifest;

        // Each optString passes the current value as its default, so a missing key keeps the
        // earlier value; develop-mode alone is recomputed, true only for "true" in any letter
        // case.
        JSONObject app = manifest.optJSONObject("application");
        if (app != null) {
            appName = app.optString("name", appName);
            applicationId = app.optString("id", applicationId);
            baseVersion = app.optString("version", baseVersion);
            releaseVersion = app.optString("release-version", releaseVersion);
            releaseDate = app.optString("release-date", releaseDate);
            developMode = "true".equalsIgnoreCase(app.optString("develop-mode"));
        }
        JSONObject startPage = manifest.optJSONObject("start-page");
        if (startPage != null) {
            defaultOrientation = startPage.optString("orient", defaultOrientation);
        }
        // The default agent name is suffixed with baseVersion; a manifest value "MyApp " becomes "
        // MyApp", the leading space kept so it can be appended to an existing user agent.
        userAgentName = " " + manifest.optString("user-agent", "Morpheus/" + baseVersion).trim();
        localeLanguage = manifest.optString("lang", localeLanguage);
        errorPage = manifest.optString("error-page", errorPage);
        extension = manifest.optString("extension", extension);
        // An absent or blank list gives null, not an empty array.
        addons = splitList(manifest.optString("addons", ""));
        plugins = splitList(manifest.optString("plugins", ""));
        documentDir = getFilesDir();

        localWebServer = new LocalWebServer(context);
        localWebServer.startServer();
    }

    /**
     * Items are split on commas and trimmed, so " a, b ,c" gives a, b and c, while "a,,b" keeps an
     * empty middle item.
     */
    private static String[] splitList(String list) {
        if (list == null || list.trim().length() == 0) return null;
        String[] items = list.split(",");
        for (int i = 0; i < items.length; i++) items[i] = items[i].trim();
        return items;
    }

    public Context getContext() {
        return context;
    }

    public BaseNavigator getPageManager() {
        return DefaultNavigator.getInstance();
    }

    public String getFilesDir() {
        return context.getFilesDir().getAbsolutePath();
    }

    public String getExternalFilesDir() {
        // getExternalFilesDir gives null when shared storage is unavailable, and the internal
        // files directory is used then.
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir.getAbsolutePath() : getFilesDir();
    }

    public String getHardwareAcceleration() {
        return manifestJson == null ? "" : manifestJson.optString("hardware-accelerated", "");
    }

    public boolean isUserTheme() {
        return manifestJson != null && manifestJson.optJSONObject("theme") != null;
    }

    public boolean isPowerSaveEnabled() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as power save being off.
        return pm != null && pm.isPowerSaveMode();
    }

    public void setExtraInfo(String info) {
        // null is stored as an empty string so getExtraInfo never returns null.
        extraInfo = info == null ? "" : info;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getSessionValue(String key) {
        String value = sessionValues.get(key);
        return value == null ? "" : value;
    }

    public void putSessionValue(String key, String value) {
        sessionValues.put(key, value);
    }

    public void removeSessionValue(String key) {
        sessionValues.remove(key);
    }

    public byte[] getMemoryCache(String key) {
        return memoryCache.get(key);
    }

    public void putMemoryCache(String key, byte[] data) {
        memoryCache.put(key, data);
    }

    /** The manifest's resource section of the given key (e.g. its RESOURCEUPDATEURI). */
    public Map<String, Object> getResourceMap(String key) {
        // Keys are upper-cased and values kept as raw JSON values; a missing manifest, resource
        // section or key gives an empty map, never null.
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject res = manifestJson == null ? null : manifestJson.optJSONObject("resource");
        if (res != null && key != null && res.optJSONObject(key) != null) {
            JSONObject item = res.optJSONObject(key);
            for (java.util.Iterator<String> it = item.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k.toUpperCase(), item.opt(k));
            }
        }
        return map;
    }

    /**
     * Sends a request to the server the manifest names `serverNick` and hands the answer to the page.
     * Returns false when the manifest has no such server.
     */
    public boolean callNetwork(String serverNick, final String methodStr, RequestInfo requestInfo, final AbstractActivity activity, final BridgeValue bridgeValue) {
        // The named server must exist with a non-empty address; otherwise false is returned and
        // nothing is sent.
        JSONObject network = manifestJson == null ? null : manifestJson.optJSONObject("network");
        JSONObject server = network == null ? null : network.optJSONObject(serverNick);
        if (server == null || server.optString("address").length() == 0) {
            return false;
        }
        // The method name is appended after a slash, so address A and method m give A/m.
        final String url = server.optString("address") + "/" + methodStr;
        final RequestInfo info = requestInfo;
        // callNetwork returns true as soon as the thread starts; the outcome reaches the page only
        // through the activity callbacks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    // A null RequestInfo sends an empty JSON object and passes an empty callback
                    // name.
                    conn.getOutputStream().write((info == null ? "{}" : info.body).getBytes("UTF-8"));
                    int code = conn.getResponseCode();
                    // Codes below 400 read the normal stream and go to responseData with result 0;
                    // 400 and above read the error stream and go to handlingError with the code,
                    // and any exception goes there with -1 and its message.
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    String body = new String(new app.core.ByteStreams().readAll(in), "UTF-8");
                    if (code < 400) {
                        activity.responseData(0, methodStr, info == null ? "" : info.callback, body, bridgeValue);
                    } else {
                        activity.handlingError("FAIL", String.valueOf(code), url, body, bridgeValue);
                    }
                } catch (Exception e) {
                    activity.handlingError("FAIL", "-1", url, String.valueOf(e.getMessage()), bridgeValue);
                }
            }
        }).start();
        return true;
    }

    /** Whether the pages' locale files are tracked (manifest "file-tracking" = "true"). */
    public boolean isFileTrackingEnabled() {
        return manifestJson != null && "true".equalsIgnoreCase(manifestJson.optString("file-tracking"));
    }

    public List<String> getTrackedFiles() {
        return trackedFiles;
    }

    /**
     * Only paths that SettingsStore judges local file URLs are trackable; null never is.
     */
    public boolean isTrackableFile(String path) {
        return path != null && app.core.SettingsStore.isLocalFileUrl(path);
    }

    public String buildDeviceInfoScript() {
        StringBuilder sb = new StringBuilder();
        // Defines two global script variables, the device info from StringUtil and the whole
        // manifest JSON, which is {} when none has been read.
        sb.append("var WNDeviceInfo = ").append(util.StringUtil.getDeviceInfo(context)).append(";\n");
        sb.append("var WNManifest = ").append(manifestJson == null ? "{}" : manifestJson.toString()).append(";\n");
        return sb.toString();
    }

    public void deleteDirectory(Context ctx, String path) {
        File dir = new File(path);
        // Deletes depth-first because a directory must be empty before its own delete succeeds;
        // for a missing path or a plain file listFiles gives null, and the path itself is then
        // deleted.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) deleteDirectory(ctx, f.getAbsolutePath());
                else f.delete();
            }
        }
        dir.delete();
    }
}
