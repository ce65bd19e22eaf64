/*
 * Hosts a web page inside an Android activity and connects it to native features. onCreate builds
 * a RelativeLayout holding a ViewFlipper, creates the MPWebView with createWebView and loads the
 * page named by params through loadTargetPage. Requests the page makes for the camera, gallery,
 * crop, voice or network come back through onActivityResult, the media scanner handlers,
 * handlingError and responseData. Each of these builds a "javascript:" URL that calls a callback
 * name stored in params, and loads it in the current web view on the UI thread. Lifecycle and key
 * events reach the page as JavaScript calls such as onPause, onResume, onRestorePage,
 * onDestroyPage and onKey. When the old manifest flag is set, they also reach an extension class
 * loaded by reflection; fields such as mediaScanner, cropOutputPath, paused and restorePending
 * carry state from one callback to the next.
 */
package m.client.android.library.core.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.core.AppUtils;
import app.core.SettingsStore;
import util.StringUtil;
import app.core.AssetFiles;
import app.core.DebugLog;
import app.core.FileUtils;
import app.core.HostState;
import app.core.Logger2;
import app.core.PathUtils;
import app.core.PermissionUtil;
import app.core.UrlUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import m.client.android.library.core.customview.MPWebView;

import app.controller.AppConfig;
import app.controller.PageParams;
import app.controller.RequestInfo;

import app.navigation2.ActivityResultDispatcher;
import app.navigation2.NaviStack;
import app.navigation2.WNInterfaceManager;

import app.bridge.BridgeValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AbstractActivity {
    /**
     * Only read back through getHostState; the initializer is the only value this class gives it.
     */
    private HostState hostState = null;

    /**
     * The web view used for loading, callbacks and the bridge; set by createWebView through
     * setMainWebView, and destroyed and nulled in onDetachedFromWindow, after which
     * getCurrentWebView hands out a fresh detached view.
     */
    private MPWebView mainWebView = null;
    /**
     * Full-screen overlay holding the stack list; built only by initOverlayLayout, so it stays
     * null unless displayStackInfo is on, and onResume and refreshActivityStack check for null
     * before showing it.
     */
    private LinearLayout overlayLayout = null;
    /**
     * Filled by refreshActivityStack with one line per navigation stack entry; null until
     * initOverlayLayout runs, which refreshActivityStack checks before writing.
     */
    private TextView stackTextView = null;
    /**
     * Dismissed and cancelled by mediaScanReceiver when a scan finishes and by onDestroy; every
     * use checks for null first.
     */
    private ProgressDialog loadingDialog = null;

    private String logTag = "MainActivity";
    /**
     * Cached singleton; restoreParameters reads the singleton again before using it, so both refer
     * to the same instance.
     */
    private AppConfig appConfig = AppConfig.getInstance();

    /**
     * Used by mediaScanReceiver while waitingForWebView is set: a non-empty value is loaded into
     * the current web view and then cleared to an empty string.
     */
    private String pendingUrl = "";
    /**
     * Media store path pattern queried by mediaScanReceiver when pendingUrl is empty; it is
     * matched with LIKE against the DATA column of external images.
     */
    private String pendingQuery = "";

    /**
     * onDestroy unregisters mediaScanReceiver only when this flag is false, so the flag has to be
     * false exactly while the receiver is registered.
     */
    private boolean receiverRegistered = true;

    /**
     * Gate for mediaScanReceiver: a scan-finished broadcast only loads pendingUrl or reports
     * pendingQuery while this is true, and the receiver resets it to false after handling one
     * broadcast.
     */
    private boolean waitingForWebView = false;

    /**
     * When true, onCreate skips switching to the light no-title theme even if no user theme is
     * configured.
     */
    protected boolean hideTitleBar = false;

    // URL patterns that mark a page as special for the interface manager
    protected String[] urlPatterns = null;
    /**
     * Set in onCreate from matchesUrlPattern on TARGET_URL and passed to the WNInterfaceManager in
     * createWebView, so onCreate must compute it before it calls createWebView.
     */
    private boolean specialUrl = false;

    /**
     * Wraps mainLayout and the overlay when the stack display is enabled; initOverlayLayout makes
     * it the content view.
     */
    private FrameLayout rootLayout = null;
    /**
     * Parent of the bars and the web flipper; taken from the custom layout by the id name
     * "mainLayout", or built in code when no custom layout exists.
     */
    private RelativeLayout mainLayout = null;
    /**
     * Holds the page web views as tabs; buildPageInfo, restoreParameters, refreshActivityStack and
     * onDestroy walk its children.
     */
    private ViewFlipper webFlipper = null;
    /**
     * onCreate sets splashMode to 1 when this is non-null and then leaves the web view out of the
     * flipper.
     */
    private ImageView splashView = null;
    /**
     * Created only when topBarHeight is positive; its id lets the flipper's layout rule reference
     * it.
     */
    private LinearLayout topBar = null;
    /**
     * Created only when bottomBarHeight is positive; its id lets the flipper's layout rule
     * reference it.
     */
    private LinearLayout bottomBar = null;


    /**
     * Keeps the page from getting onPause or onResume twice in a row: onPause only sends onPause
     * while this is false, onRestart only sends onResume while it is true, and onStop and
     * onUserLeaveHint set it.
     */
    private boolean paused = false;
    /**
     * Holds the final user agent string after createWebView appends userAgentName to the web
     * view's default.
     */
    private String userAgent = "";

    /**
     * Numeric action code kept as a string; overwritten from ACTION_TYPE in onCreate and parsed
     * with Integer.parseInt in buildPageInfo, so a non-numeric value makes that parse throw.
     */
    public String actionType = "0";
    /**
     * Passed to AppUtils.applyTransition at the end of onCreate; ANI_TYPE in params overrides the
     * default.
     */
    public String animationType = "DEFAULT";

    // extension class loaded by reflection for the old manifest
    private Class<?> extensionClass = null;
    private Object extensionInstance = null;

    /**
     * Set when the activity object is constructed and again by resetStartTime.
     */
    private long startTime = System.currentTimeMillis();


    /**
     * The one scanner connection used by the camera paths; each caller disconnects and nulls any
     * old connection before making a new one, and MediaSaveHandler disconnects and nulls it once
     * its scan completes.
     */
    private MediaScannerConnection mediaScanner = null;
    /**
     * onUserInteraction posts to it only when non-null.
     */
    private Handler uiHandler = null;

    /**
     * Path of the "_crop.jpg" file that startCropIntent asks an external crop to write; request
     * code 61467 reads it to scan and report the cropped photo.
     */
    private String cropOutputPath = null;

    /**
     * Set when onActivityResult has already asked the page to run onRestorePage, so onNewIntent
     * skips its own restore once; onPause and the start of onActivityResult clear it.
     */
    private boolean restorePending = false;

    /**
     * Read by the long-click listener installed in handlePageStarted; true makes the listener
     * consume long presses on the web view.
     */
    public boolean longPressBlocked = false;

    /**
     * Checks whether the URL contains one of the special URL patterns.
     */
    private boolean matchesUrlPattern(String url) {
        // With no patterns configured no URL counts as special.
        if (urlPatterns == null) {
            return false;
        }

        for (String pattern : urlPatterns) {
            if (!TextUtils.isEmpty(pattern) && url.contains(pattern.trim())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Listener for scanFile; scanFile only calls onScanCompleted, and it does so right after
     * sending the scan broadcast rather than when the scan has finished.
     */
    public interface onMediaScannerLisenter {
        public void onMediaScannerConnected();
        public void onScanCompleted();
    }

    private Cursor queryMediaByUri(Uri contentUri) {
        // The column order matters because callers read the cursor by index: 0 path, 1 display
        // name, 2 date modified, 3 size, 4 orientation.
        String[] projection = {
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.ORIENTATION };
        return getContentResolver().query(contentUri, projection, null, null, null);
    }
    private Cursor queryMediaByPath(String path) {
        // Same column order as queryMediaByUri, so both cursors can be read with the same indexes.
        String[] projection = {
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.ORIENTATION };
        // LIKE treats "%" and "_" in the path as wildcards, so a path containing "_" can also
        // match rows whose path has any single character in that place.
        String where = MediaStore.MediaColumns.DATA +" like ?";
        String[] whereArgs = { path };

        // Only the external images table is searched, so a movie path yields an empty cursor.
        return getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where, whereArgs, null);
    }

    /**
     * Calls a lifecycle method of the extension class when the old manifest is used.
     */
    private boolean callExtension(String methodName, Object param) {
        // Calls the named method on the extension class only when oldManifest is set; otherwise it
        // returns true without doing anything. The returned Boolean is the method's own result,
        // and onNewIntent uses it to decide whether to reload the page.
        Logger2.logInfo(logTag, "-- onResume() [m_bIsOldVersion: " + AppConfig.getInstance().oldManifest + "]");
        if (AppConfig.getInstance().oldManifest) {

            boolean result = true;
            try {
                Method targetMethod = null;

                // The extension is built once through its (AbstractActivity, WebView) constructor
                // with this activity and the current web view, then cached; if the class cannot be
                // found or built, the catch logs it and the method returns true.
                if (extensionInstance == null || extensionClass == null) {
                    Logger2.logInfo(logTag, "-- onResume() [extWNInterface: is null]");

                    extensionClass = Class.forName(appConfig.extension);
                    Constructor<?> constructor = extensionClass.getConstructor(AbstractActivity.class, WebView.class);
                    extensionInstance = constructor.newInstance(this, getCurrentWebView());
                }

                if (param != null) {
                    // The parameter type for the lookup is chosen from the argument: a
                    // Configuration is looked up as Configuration, anything else as Intent.
                    // onConfigurationChanged passes a Configuration and onNewIntent passes an
                    // Intent.
                    Class paramClass = Intent.class;
                    if (param instanceof Configuration) {
                        paramClass = Configuration.class;
                    }
                    targetMethod = extensionClass.getMethod(methodName, paramClass);
                    Logger2.logInfo(logTag, "-- onResume() [targetMethod1: " + targetMethod.getName() + "]");
                    // The result is unboxed as Boolean, so a method that returns null makes the
                    // unboxing throw; the catch below then leaves result at true.
                    result = (Boolean) targetMethod.invoke(extensionInstance, param);
                } else {
                    // A null argument means the method takes no parameters, as with
                    // "onExtendCreate" or "onExtendPause".
                    targetMethod = extensionClass.getMethod(methodName, (Class<?>[]) null);
                    Logger2.logInfo(logTag, "-- onResume() [targetMethod2: " + targetMethod.getName() + "]");
                    result = (Boolean) targetMethod.invoke(extensionInstance, (Object[]) null);
                }

            } catch (Exception e) {
                Logger2.logException(e);
                Log.e("Exception::", e.toString());
            }
            return result;
        } else {
            return true;
        }
    }

    /**
     * Connects to the media scanner when constructed, scans the given file once connected, and on
     * completion reports the scanned URI to the page's GetPhoto_Callback as a picked photo.
     * Request code 61467 uses it for the output of an external crop.
     */
    public class PhotoScanHandler implements MediaScannerConnection.MediaScannerConnectionClient {
        private final MediaScannerConnection mediaConnection;
        private final File targetFile;

        public PhotoScanHandler(Context context, File file) {
            targetFile = file;

            mediaConnection = new MediaScannerConnection(context, this);
            // Connecting in the constructor starts the scan without a further call; the connection
            // is disconnected in onScanCompleted and not reused.
            mediaConnection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            // A null MIME type leaves the scanner to work out the type from the file.
            mediaConnection.scanFile(targetFile.getAbsolutePath(), null);
        }

        @Override
        public void onScanCompleted(String s, Uri uri) {
            JSONArray _files = AppUtils.getPickedFiles(MainActivity.this, uri, "PHOTO");
            JSONObject resultObj = new JSONObject();
            try {
                String _status = "FAIL";
                // An empty JSON array prints as "[]", which is two characters long, so SUCCESS
                // needs at least one picked file in the array.
                if (_files.toString().length() > 2) {
                    _status = "SUCCESS";
                }
                resultObj.put("status", _status);
                resultObj.put("files", _files);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StringBuffer callback = new StringBuffer();
            callback.append("javascript:");
            callback.append(params.getValue("GetPhoto_Callback"));
            callback.append("( ");
            callback.append(resultObj);
            callback.append(")");

            Logger2.logDebug("TAG", callback.toString());
            final String photoCallback = callback.toString();

            // WebView calls have to run on the UI thread, and the scanner callback is not
            // guaranteed to arrive there, so the script load is posted.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getCurrentWebView().loadUrl(photoCallback);
                }
            });

            // Disconnecting right after posting the callback ends this handler's single use.
            mediaConnection.disconnect();
        }
    }

    /**
     * Looks for an activity that handles the crop action for the URI and returns false when there
     * is none, so camera callers can fall back to scanning the uncropped photo. Otherwise it
     * grants URI access, sets the crop extras, starts the chosen activity with requestCode and
     * returns true, even when the start throws.
     */
    public boolean startCropIntent(Uri contentUri, int requestCode, boolean isInternal) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(contentUri, "image/*");

        List<ResolveInfo> resolveInfos_cropActList = getPackageManager().queryIntentActivities(intent, 0);
        ResolveInfo resInfo = null;
        if (resolveInfos_cropActList == null || resolveInfos_cropActList.size() == 0) {
            return false;
        } else {
            resInfo = resolveInfos_cropActList.get(0);
        }

        // The first handler gets read and write access to the input URI before the extras are set;
        // the handler finally chosen gets the same grant again below.
        this.grantUriPermission(resInfo.activityInfo.packageName, contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        int numCropAct = resolveInfos_cropActList.size();
        if (numCropAct == 0) {
            return false;
        } else {
            intent.putExtra("crop", "true");
            intent.putExtra("scale", true);

            // An internal crop writes over the input URI; an external one writes to a sibling
            // "<name>_crop.jpg", whose path is saved in cropOutputPath for request code 61467.
            if(!isInternal) {
                String filePath = AppUtils.getPathFromUri(this, contentUri);
                // When no file path can be resolved from the URI, the URI's own path part is used
                // instead.
                if(TextUtils.isEmpty(filePath)) {
                    filePath = contentUri.getPath();
                }

                File fil = new File(filePath);
                Logger2.logDebug("MainActivity", "crop filePath: " + fil.getParentFile().getAbsolutePath());
                String justName = fil.getName();
                int idx = justName.lastIndexOf(".");
                // The extension is cut only when the dot is not the first character: "IMG_01.png"
                // becomes "IMG_01" and then "IMG_01_crop.jpg" in the same folder, while ".png" is
                // kept whole.
                if(idx > 0) {
                    justName = justName.substring(0, idx);
                }
                Logger2.logDebug("MainActivity", "crop justName: " + justName);
                File newFile = new File(fil.getParentFile().getAbsolutePath(), justName + "_crop.jpg");

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                // The crop activity receives the output as a content URI from AssetFiles rather
                // than as a raw file path.
                intent.putExtra("output", AssetFiles.toContentUri(getApplicationContext(), newFile.getAbsolutePath()));

                cropOutputPath = newFile.getAbsolutePath();
            } else {
                intent.putExtra("output", contentUri);
            }
            // With return-data false the crop result is written to the output URI and not returned
            // as a bitmap in the result intent.
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());

            try {
                Intent i = new Intent(intent);
                ResolveInfo res = resolveInfos_cropActList.get(0);
                // An activity whose class name contains "google" is preferred; without one the
                // first resolved activity is used.
                for (ResolveInfo info: resolveInfos_cropActList) {
                    if (info.activityInfo.name.contains("google")) {
                        res = info;
                        break;
                    }
                }

                this.grantUriPermission(res.activityInfo.packageName, contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                // Errors from starting the activity are swallowed and the method still returns
                // true, so callers do not fall back to their no-crop path in that case.
                startActivityForResult(i, requestCode);
            } catch (Exception e) {
            }
        }

        return true;
    }

    /**
     * Removes the media store entry of the given file.
     */
    public void deleteMediaEntry(ContentResolver resolver, File file) {
        // Deletes rows in the external files table whose _data equals the file's canonical path.
        // If none were deleted and the absolute path differs from the canonical one, as with a
        // symlinked storage folder, it retries with the absolute path. When getCanonicalPath
        // throws, both paths are the same, so only one delete runs.
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        Uri filesUri = MediaStore.Files.getContentUri("external");
        if (resolver.delete(filesUri, "_data=?", new String[]{canonicalPath}) == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                resolver.delete(filesUri, "_data=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Builds the result of a taken photo or movie and passes it to the page callback.
     */
    private void finishMediaCapture(final String mMediaType, final String mOrgPath, final String mOutputPath, boolean mIsInternal, Uri contentUri) {
        // Builds the result object for a captured MOVIE or PHOTO, then calls TakeMovie_Callback or
        // TakePhoto_Callback with it after a 200 ms timeout, on the UI thread. The IS_MAM camera
        // branches call it from scanFile's listener; contentUri is only logged.
        Logger2.logDebug(logTag, "mMediaType: " + mMediaType + ", mIsInternal " + mIsInternal);
        Logger2.logDebug(logTag, "mOrgPath: " + mOrgPath + ", contentUri " + contentUri);

        // Created here but shown only while a movie is copied to a full output path.
        final ProgressDialog progressDlg = new ProgressDialog(this);

        JSONObject resultObj = new JSONObject();
        if(mMediaType.equals("MOVIE")) {
            File saveFile = new File(mOrgPath);

            // A missing movie leaves resultObj empty, so the callback receives "{}".
            if (saveFile.exists()) {
                String mp4FilePath = null;
                // set when the output path is a full path to copy the movie to
                String copyPath = null;

                if (!TextUtils.isEmpty(mOutputPath)) {
                    // An output value with no separator is a new file name in the source folder:
                    // source "/sdcard/DCIM/v.3gp" with output "clip" gives
                    // "/sdcard/DCIM/clip.mp4". An output value with a separator is a full copy
                    // target instead.
                    if (mOutputPath.indexOf(File.separator) < 0) {
                        String[] tokens = mOrgPath.split(File.separator);
                        mp4FilePath = mOrgPath.substring(0, mOrgPath.indexOf(tokens[tokens.length - 1])) + mOutputPath + ".mp4";
                    } else {
                        copyPath = mOutputPath;
                    }
                } else if (mOrgPath.contains(".3gp")) {
                    // With no output path, a ".3gp" or ".mov" source gets the ".mp4" extension;
                    // replace changes every occurrence of the text in the path, not only the
                    // extension.
                    mp4FilePath = mOrgPath.replace(".3gp", ".mp4");
                } else if (mOrgPath.contains(".mov")) {
                    mp4FilePath = mOrgPath.replace(".mov", ".mp4");
                }

                if (mp4FilePath != null) {
                    File mp4File = new File(mp4FilePath);
                    // If the rename fails the original file is reported unchanged.
                    if(saveFile.renameTo(mp4File) ) {
                        saveFile = mp4File;
                    }
                }

                if(copyPath != null) {
                    // The dialog is shown on the UI thread while the copy runs on the calling
                    // thread, and it is dismissed after the copy whether or not it failed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDlg.setMessage(AppUtils.getStringResource(MainActivity.this, "mp_please_wait"));
                            progressDlg.show();
                        }
                    });

                    try {
                        // For internal storage the external files folder prefix becomes the
                        // internal files folder, and the camera folder is mapped there too:
                        // "<external files>/a.mp4" becomes "<internal files>/a.mp4".
                        if(mIsInternal) {
                            copyPath = mOutputPath.replace(AppConfig.getInstance().getExternalFilesDir(), AppConfig.getInstance().getFilesDir());
                            copyPath = copyPath.replace("/storage/emulated/0/DCIM/Camera", AppConfig.getInstance().getFilesDir());
                            Logger2.logDebug(logTag, "copyPath: " + copyPath);
                        }
                        // Copy then delete acts as a move; it is skipped when source and target
                        // are the same path, so the only copy is never deleted.
                        if(!mOrgPath.equals(copyPath)) {
                            FileUtils.copyFile(mOrgPath, copyPath, "YES");
                            FileUtils.deleteFile(mOrgPath);
                        }
                        // The scanner is told about the new location so the media store lists the
                        // moved movie.
                        AppUtils.notifyMediaScanner(this, copyPath);
                        saveFile = new File(copyPath);
                    } catch (IOException ex){
                        ex.printStackTrace();
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDlg.dismiss();
                            progressDlg.cancel();
                        }
                    });
                }


                try {
                    // Only the last-modified time is available, so the same yyyyMMddHHmmss value
                    // fills both created and updated.
                    String fileSize = String.valueOf(saveFile.length());
                    Date fileLastModifyDate = new Date(saveFile.lastModified());
                    Format formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                    String saveDate = formatter.format(fileLastModifyDate);
                    String fName = saveFile.getName();

                    String mOrgPath1 = saveFile.getAbsolutePath();
                    // The web path is written under both "webpath" and "path" so the page can read
                    // either key.
                    String savePath = PathUtils.getWebPath(mOrgPath1);
                    String alias = PathUtils.getAlias(mOrgPath1);

                    resultObj.put("status", "SUCCESS");
                    resultObj.put("source", mOrgPath1);
                    resultObj.put("alias", alias);
                    resultObj.put("webpath", savePath);
                    resultObj.put("path", savePath);
                    resultObj.put("size", fileSize);
                    resultObj.put("created", saveDate);
                    resultObj.put("updated", saveDate);
                    resultObj.put("name", fName);
                } catch (JSONException ex) {
                    try {
                        resultObj.put("status", "FAIL");
                        resultObj.put("error", ex.getLocalizedMessage());
                    } catch (JSONException ex0) {
                        ex0.printStackTrace();
                    }
                }
            }

        } else if(mMediaType.equals("PHOTO")){

            File photoFile = null;
            // Internal storage moves the photo by swapping the external files prefix for the
            // internal one; if the copy throws, photoFile stays null and FAIL with "File Not
            // Found." is reported.
            if(mIsInternal)	{
                String photoFilePath = mOrgPath.replace(AppConfig.getInstance().getExternalFilesDir(), AppConfig.getInstance().getFilesDir());
                DebugLog.logInfo(AppConfig.getInstance().getExternalFilesDir());
                DebugLog.logInfo(AppConfig.getInstance().getFilesDir());
                try {
                    if(!mOrgPath.equals(photoFilePath)) {
                        FileUtils.copyFile(mOrgPath, photoFilePath, "YES");
                        FileUtils.deleteFile(mOrgPath);
                    }
                    photoFile = new File(photoFilePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else{
                try{
                    photoFile = new File(mOrgPath);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            if(photoFile != null) {
                try {
                    String uPath = photoFile.getAbsolutePath();
                    String savePath = PathUtils.getWebPath(uPath);
                    String alias = PathUtils.getAlias(uPath);

                    resultObj.put("status", "SUCCESS");
                    resultObj.put("source", uPath);
                    resultObj.put("alias", alias);
                    resultObj.put("webpath", savePath);
                    resultObj.put("path", savePath);

                    resultObj.put("path", savePath);

                    resultObj.put("name", photoFile.getName());
                    Format formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");

                    long ts = photoFile.lastModified();
                    // Values below 10^12 are taken as seconds and scaled to milliseconds, so
                    // 1700000000 becomes 1700000000000 before formatting with yyyyMMddHHmmssSSS.
                    if(ts < 1000000000000L ) {
                        ts = ts * 1000;
                    }

                    resultObj.put("created", formatter.format(ts));
                    resultObj.put("updated", formatter.format(ts));
                    resultObj.put("size", ""+photoFile.length());
                    // No orientation is read on this path, so the page receives an empty string.
                    resultObj.put("orientation", "");

                } catch (JSONException e) {
                    try {
                        resultObj.put("status", "FAIL");
                        resultObj.put("error", e.getLocalizedMessage());
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                try {
                    resultObj.put("status", "FAIL");
                    resultObj.put("error", "File Not Found.");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        StringBuffer callback = new StringBuffer();
        // The call is wrapped in a 200 ms setTimeout, giving for example
        // "javascript:setTimeout(function () {onPhoto( {...})}, 200);" with the result object
        // inlined as a JSON literal.
        callback.append("javascript:setTimeout(function () {");
        if(mMediaType.equals("MOVIE")) {
            callback.append(params.getValue("TakeMovie_Callback"));
            callback.append("( ");
        } else if(mMediaType.equals("PHOTO")) {
            callback.append(params.getValue("TakePhoto_Callback"));
            callback.append("( ");
        }
        callback.append(resultObj);
        callback.append(")");
        callback.append("}, 200);");

        final String movieCallback = callback.toString();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getCurrentWebView().loadUrl(movieCallback);
            }
        });
    }


    /**
     * Scans a taken photo or movie, moves it where needed and passes the result to the page callback.
     */
    public class MediaSaveHandler implements MediaScannerConnection.MediaScannerConnectionClient {
        /**
         * Created on the activity at construction time and used only while a movie is copied to a
         * full output path.
         */
        private final ProgressDialog progressDialog;
        private final String mediaType;
        private final String sourcePath;
        private final String targetPath;
        /**
         * Chooses between the internal files folder and the scanner-reported path; the callers set
         * it from TARGET_STORAGE.
         */
        private boolean useInternalStorage;

        private boolean moveFile(File srcFile, File targetFile) {
            // Renames only when the source and its parent folder exist; otherwise it returns false
            // and changes nothing.
            return srcFile.getParentFile().exists() && srcFile.exists() && srcFile.renameTo(targetFile);
        }

        public MediaSaveHandler(String mediaType, String sourcePath, String targetPath, boolean isInternalStorage) {
            this.progressDialog = new ProgressDialog(MainActivity.this);
            this.mediaType = mediaType;
            this.sourcePath = sourcePath;
            this.targetPath = targetPath;
            this.useInternalStorage = isInternalStorage;
        }

        @Override
        public void onMediaScannerConnected() {
            // Starts the scan of the source file once connected; the scanner then calls
            // onScanCompleted with the path and content URI it recorded.
            mediaScanner.scanFile(this.sourcePath, StringUtil.getMimeType(this.sourcePath));
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            JSONObject resultObj = new JSONObject();
            if(this.mediaType.equals("MOVIE")) {
                File mediaFile = new File(sourcePath);

                if (mediaFile.exists()) {
                    String outFilePath = null;
                    String mp4FilePath = null;

                    if (!TextUtils.isEmpty(targetPath)) {
                        // A target with no separator names a new ".mp4" file in the source folder,
                        // as in finishMediaCapture; a target with a separator is a full copy
                        // destination.
                        if (targetPath.indexOf(File.separator) < 0) {
                            String[] tokens = sourcePath.split(File.separator);
                            mp4FilePath = sourcePath.substring(0, sourcePath.indexOf(tokens[tokens.length - 1])) + targetPath + ".mp4";
                        } else {
                            outFilePath = targetPath;
                        }
                        // For external storage the name-based path is replaced by the path the
                        // scanner reported; moveFile renames only if a file already exists at the
                        // name-based path, and the rename below then moves the source to the
                        // scanner's path.
                        if(!useInternalStorage && mp4FilePath != null) {
                            moveFile(new File(mp4FilePath), new File(path));
                            mp4FilePath = path;
                        }
                    } else if (sourcePath.contains(".3gp")) {
                        mp4FilePath = sourcePath.replace(".3gp", ".mp4");
                    } else if (sourcePath.contains(".mov")) {
                        mp4FilePath = sourcePath.replace(".mov", ".mp4");
                    }
                    if (mp4FilePath != null) {
                        File mp4File = new File(mp4FilePath);
                        // When the rename fails the original file is kept and reported.
                        mediaFile = mediaFile.renameTo(mp4File) ? mp4File : mediaFile;
                    }

                    if(outFilePath != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.setMessage(AppUtils.getStringResource(MainActivity.this, "mp_please_wait"));
                                progressDialog.show();
                            }
                        });

                        try {
                            if(useInternalStorage) {
                                // Only the external files prefix is swapped, using this activity's
                                // internal files folder, so a target outside the external files
                                // folder is copied unchanged.
                                outFilePath = targetPath.replace(AppConfig.getInstance().getExternalFilesDir(), getFilesDir().getAbsolutePath());
                            }
                            if(!sourcePath.equals(outFilePath)) {
                                FileUtils.copyFile(sourcePath, outFilePath, "YES");
                                FileUtils.deleteFile(sourcePath);
                            }

                            if(useInternalStorage) {
                                // the scanned copy is no longer needed in the media store
                                deleteMediaEntry(getContentResolver(), new File(path));
                            }

                            AppUtils.notifyMediaScanner(MainActivity.this, outFilePath);
                            mediaFile = new File(outFilePath);
                        } catch (IOException ex){
                            ex.printStackTrace();
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                progressDialog.cancel();
                            }
                        });
                    }

                    try {
                        String fileSize = String.valueOf(mediaFile.length());
                        Date fileLastModifyDate = new Date(mediaFile.lastModified());
                        Format formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                        String saveDate = formatter.format(fileLastModifyDate);
                        String fName = mediaFile.getName();

                        String mOrgPath1 = mediaFile.getAbsolutePath();
                        String savePath = PathUtils.getWebPath(mOrgPath1);
                        String alias = PathUtils.getAlias(mOrgPath1);

                        resultObj.put("status", "SUCCESS");
                        resultObj.put("source", mOrgPath1);
                        resultObj.put("alias", alias);
                        resultObj.put("webpath", savePath);
                        resultObj.put("path", savePath);
                        resultObj.put("size", fileSize);
                        resultObj.put("created", saveDate);
                        resultObj.put("updated", saveDate);
                        resultObj.put("name", fName);
                    } catch (JSONException ex) {
                        try {
                            resultObj.put("status", "FAIL");
                            resultObj.put("error", ex.getLocalizedMessage());
                        } catch (JSONException ex0) {
                            ex0.printStackTrace();
                        }
                    }
                }

            } else if(this.mediaType.equals("PHOTO")){
                File photoFile = null;
                if(useInternalStorage)	{
                    // Only a photo under the external files folder is moved to internal storage;
                    // the finally block points photoFile at the internal path even when the copy
                    // throws.
                    if(sourcePath.contains(AppConfig.getInstance().getExternalFilesDir())){
                        String photoFilePath = sourcePath.replace(AppConfig.getInstance().getExternalFilesDir(), getFilesDir().getAbsolutePath());
                        DebugLog.logInfo(AppConfig.getInstance().getExternalFilesDir());
                        DebugLog.logInfo(AppConfig.getInstance().getFilesDir());
                        DebugLog.logInfo(getFilesDir().getAbsolutePath());
                        try {
                            if(!sourcePath.equals(photoFilePath)) {
                                FileUtils.copyFile(sourcePath, photoFilePath, "YES");
                                FileUtils.deleteFile(sourcePath);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally{
                            photoFile = new File(photoFilePath);
                        }
                    }else{
                        DebugLog.logInfo("ori file :"+ sourcePath);
                        photoFile = new File(sourcePath);
                    }
                }
                // For external storage, photoFile stays null and the details come from the media
                // store row for the scanned URI.
                if(photoFile == null) {
                    Cursor cursor = null;
                    try {
                        cursor = queryMediaByUri(uri);
                    } catch (Exception e) {
                        cursor = null;
                    }

                    // without a cursor the original path is used
                    String mediaFilePath = sourcePath;

                    if (cursor != null) {
                        // A cursor with no rows leaves the path empty, so the web path and alias
                        // are computed from "".
                        mediaFilePath = "";
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            mediaFilePath = cursor.getString(0);
                        }
                    }

                    try {
                        String savePath = PathUtils.getWebPath(mediaFilePath);
                        String alias = PathUtils.getAlias(mediaFilePath);

                        resultObj.put("status", "SUCCESS");
                        resultObj.put("source", mediaFilePath);
                        resultObj.put("alias", alias);
                        resultObj.put("webpath", savePath);
                        resultObj.put("path", savePath);

                        // Both media store branches report a single "saveDate" key, while the file
                        // branch below reports "created" and "updated"; the page has to handle
                        // both shapes.
                        if (cursor != null) {
                            resultObj.put("name", cursor.getString(1));
                            Format formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                            long ts = cursor.getLong(2);
                            // The media store date is in seconds, so a value like 1700000000 is
                            // scaled to 1700000000000 milliseconds before formatting.
                            if(ts < 1000000000000L ) {
                                ts = ts * 1000;
                            }

                            resultObj.put("saveDate", formatter.format(ts));
                            resultObj.put("size", cursor.getLong(3));
                            resultObj.put("orientation", cursor.getLong(4));
                        } else {
                            File cFile = new File(mediaFilePath);
                            resultObj.put("name", cFile.getName());
                            Format formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");

                            long ts = cFile.lastModified();
                            if(ts < 1000000000000L ) {
                                ts = ts * 1000;
                            }

                            resultObj.put("saveDate", formatter.format(ts));
                            resultObj.put("size", cFile.length());
                            // Without a media store row, the orientation comes from the file's
                            // EXIF data.
                            resultObj.put("orientation", StringUtil.getExifRotation(mediaFilePath));
                        }
                    } catch (JSONException e) {
                        try {
                            resultObj.put("status", "FAIL");
                            resultObj.put("error", e.getLocalizedMessage());
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }

                    // The cursor is closed after the result is built, including when building it
                    // threw a JSONException.
                    if (cursor != null) {
                        cursor.close();
                    }
                } else {
                    try {
                        String uPath = photoFile.getAbsolutePath();
                        String savePath = PathUtils.getWebPath(uPath);
                        String alias = PathUtils.getAlias(uPath);

                        resultObj.put("status", "SUCCESS");
                        resultObj.put("source", uPath);
                        resultObj.put("alias", alias);
                        resultObj.put("webpath", savePath);
                        resultObj.put("path", savePath);
                        resultObj.put("path", savePath);

                        resultObj.put("name", photoFile.getName());
                        Format formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");

                        long ts = photoFile.lastModified();
                        if(ts < 1000000000000L ) {
                            ts = ts * 1000;
                        }

                        resultObj.put("created", formatter.format(ts));
                        resultObj.put("updated", formatter.format(ts));
                        resultObj.put("size", ""+photoFile.length());
                        // Orientation is sent as a string here, while the cursor branch sends a
                        // number.
                        resultObj.put("orientation", String.valueOf(StringUtil.getExifRotation(uPath)));

                    } catch (JSONException e) {
                        try {
                            resultObj.put("status", "FAIL");
                            resultObj.put("error", e.getLocalizedMessage());
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

            StringBuffer callback = new StringBuffer();
            // Same 200 ms timeout wrapper as finishMediaCapture, so the page sees both capture
            // paths in one format.
            callback.append("javascript:setTimeout(function () {");
            if(this.mediaType.equals("MOVIE")) {
                callback.append(params.getValue("TakeMovie_Callback"));
                callback.append("( ");
            } else if(this.mediaType.equals("PHOTO")) {
                callback.append(params.getValue("TakePhoto_Callback"));
                callback.append("( ");
            }
            callback.append(resultObj);
            callback.append(")");
            callback.append("}, 200);");

            final String movieCallback = callback.toString();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getCurrentWebView().loadUrl(movieCallback);
                }
            });

            if(uri != null) {
                Logger2.logInfo("TAG", "onScanCompleted(" + path + ", " + uri + ")");
            }

            // Clearing the shared field lets the camera branches in onActivityResult create a
            // fresh connection next time.
            if(mediaScanner != null) {
                mediaScanner.disconnect();
                mediaScanner = null;
            }
        }
    }

    /**
     * Reacts only to the scanner-finished broadcast; it always dismisses loadingDialog, and while
     * waitingForWebView is set it either loads pendingUrl or reports the media store row matching
     * pendingQuery to TakePhoto_Callback.
     */
    BroadcastReceiver mediaScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog.cancel();
                }
                if (waitingForWebView) {
                    if (pendingUrl.length() > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // pendingUrl is read and cleared inside the posted runnable, so it
                                // must not be replaced before the runnable has run.
                                getCurrentWebView().loadUrl(pendingUrl);
                                pendingUrl = "";
                            }
                        });
                    } else {
                        JSONObject resultObj = new JSONObject();

                        Cursor cursor = queryMediaByPath(pendingQuery);
                        String status = "FAIL";
                        // With no matching row the status stays FAIL and an empty object is sent.
                        if (cursor.getCount() > 0) {
                            try {
                                cursor.moveToFirst();
                                String uPath = cursor.getString(0);

                                resultObj.put("path", uPath);
                                resultObj.put("name", cursor.getString(1));
                                Format formatter = new SimpleDateFormat("yyyyMMddssSSS");
                                long ts = cursor.getLong(2);
                                // The media store date is in seconds; values below 10^12 are
                                // scaled to milliseconds before formatting.
                                if(ts < 1000000000000L ) {
                                    ts = ts * 1000;
                                }

                                resultObj.put("saveDate", formatter.format(ts));
                                resultObj.put("size", cursor.getLong(3));
                                resultObj.put("orientation", cursor.getLong(4));
                                status = "SUCCESS";
                            } catch (JSONException ex) {
                                Logger2.logException(ex);
                            }
                        }
                        cursor.close();
                        StringBuffer callback = new StringBuffer();
                        // This callback takes two arguments, the status as a quoted string and the
                        // result as a JSON-quoted string, for example cb( 'SUCCESS',
                        // "{\"path\":...}"), unlike the other photo callbacks, which receive one
                        // object.
                        callback.append("javascript:").append(params.getValue("TakePhoto_Callback")).append("( '").append(status).append("', ").append(JSONObject.quote(resultObj.toString())).append(")");

                        final String photoCallback = callback.toString();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getCurrentWebView().loadUrl(photoCallback);
                            }
                        });
                    }

                    waitingForWebView = false;
                }
            }
        }
    };

    private void loadTargetPage(MPWebView paramMPWebView) {
        String targetURL = "";

        Logger2.logInfo(logTag, "-- Orientation type[" + params.getValue("ORIENT_TYPE") + "]");
        Logger2.logInfo(logTag, "-- Will Load Page[" + params.getValue("TARGET_URL") +  "], Parameter[" + params.toParamString() + "]");

        String rmFlag = "";
        if(params.getValue("REMOVE_QUERY") != null) {
            Logger2.logInfo(logTag, "REMOVE_QUERY[" + params.getValue("REMOVE_QUERY") + "]");
            rmFlag = (String)params.getValue("REMOVE_QUERY");
        }

        // Hardware acceleration is settled before any page load, so the layer type applies from
        // the first frame.
        applyHardwareAcceleration(paramMPWebView);

        targetURL = (String) params.getValue("TARGET_URL");

        // Without TARGET_URL in params, the url of the MainActivity at the top of the navigation
        // stack is used.
        if(targetURL == null) {
            Activity act = NaviStack.getInstance().topActivity();
            if(act instanceof  MainActivity) {
                targetURL = ((MainActivity)act).url;
            }
        }

        if (!(targetURL.startsWith("http://") || targetURL.startsWith("https://")) || rmFlag.equals("true")) {
            DebugLog.logInfo("-- Will Load Remove Page [" + params.getValue("TARGET_URL"));
            // setFilePath receives targetURL, which may come from the stack fallback, while
            // loadPage always reads TARGET_URL from params.
            paramMPWebView.setFilePath(targetURL);
            paramMPWebView.getWNInterfaceManager().loadPage((String) params.getValue("TARGET_URL"));

        } else {
            try {
                String param = (String) params.getValue("PARAMETERS");

                DebugLog.logInfo("-- Will Load Remove Page [" + params.getValue("TARGET_URL") + "?" + param);
                if (!TextUtils.isEmpty(param)) {
                    paramMPWebView.setFilePath(targetURL);
                    paramMPWebView.getWNInterfaceManager().loadPage(params.getValue("TARGET_URL") + "?" + param);
                } else {
                    paramMPWebView.setFilePath(targetURL);
                    paramMPWebView.getWNInterfaceManager().loadPage((String) params.getValue("TARGET_URL"));
                }
            } catch (Exception ex) {
                Logger2.logException(ex);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void applyHardwareAcceleration(MPWebView paramMPWebView) {
        if (AppConfig.getInstance().getHardwareAcceleration().equals("hardware")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            paramMPWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }else if(params.getValue("PARAMETERS") != null) {
            String param = (String) params.getValue("PARAMETERS");
            if(!param.isEmpty() && param.contains("__HARDWARE_ACCELERATE_FOR_ACTIVITY__=Y")) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                paramMPWebView.setHwAccelerateFlag(true);
            }
        }
    }

    private void initOverlayLayout() {
        // Wraps mainLayout in a full-screen FrameLayout and lays a bottom-aligned overlay over it:
        // a bar that hides the overlay when tapped, above a scrollable text view with the stack
        // list. It needs mainLayout to be built already, and it ends by making the frame the
        // content view and filling the list.
        rootLayout = new FrameLayout(this);
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(fp);

        rootLayout.addView(mainLayout);

        overlayLayout = new LinearLayout(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        overlayLayout.setLayoutParams(lp);
        overlayLayout.setOrientation(LinearLayout.VERTICAL);
        overlayLayout.setGravity(Gravity.BOTTOM);
        overlayLayout.setBackgroundColor(android.R.color.transparent);

        stackTextView = new TextView(this);
        FrameLayout.LayoutParams tp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        stackTextView.setLayoutParams(tp);
        stackTextView.setMovementMethod(new ScrollingMovementMethod());

        stackTextView.setTextColor(Color.parseColor("#000000"));
        stackTextView.setBackgroundColor(Color.parseColor("#c0ffffff"));
        // Capped at half the screen height so the page stays visible; screenHeight is refreshed in
        // onConfigurationChanged.
        stackTextView.setMaxHeight(screenHeight / 2);

        TextView toggleView = new TextView(this);
        // The tap bar is a fixed 70 pixels high and spans the width.
        FrameLayout.LayoutParams toggleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 70);
        toggleView.setLayoutParams(toggleParams);
        toggleView.setTextColor(Color.parseColor("#ffffff"));
        toggleView.setText("\ud655\uc778");
        toggleView.setBackgroundColor(Color.parseColor("#c0000000"));
        toggleView.setGravity(Gravity.CENTER);
        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding only makes the overlay invisible; refreshActivityStack and onResume make
                // it visible again.
                overlayLayout.setVisibility(View.INVISIBLE);
            }
        });
        overlayLayout.addView(toggleView);
        overlayLayout.addView(stackTextView);

        rootLayout.addView(overlayLayout);

        // Replaces the content view with the frame, which now holds mainLayout as its child.
        setContentView(rootLayout);

        refreshActivityStack();
    }

    /**
     * Appends the stored extra info to the parameters of this activity and its web views.
     */
    private void restoreParameters() {
        // Takes the extra info saved in AppConfig, clears it, and appends it to this activity's
        // parameters and to every MPWebView in the flipper, or to getOrCreateWebView's view when
        // the flipper is empty. onActivityResult and onNewIntent both call it.
        appConfig = AppConfig.getInstance();

        String curParam = getParamsString();

        String extraInfo = appConfig.getExtraInfo();
        // Clearing right after reading means a second call appends nothing, so the two callers
        // cannot append the same info twice.
        appConfig.setExtraInfo("");

        String restoreParam = "";
        if(curParam != null && !curParam.equals("")) {
            // restoreParam is only built for the log: current "a=1" and extra "b=2" give
            // "a=1%26b=2", where "%26" is the URL-encoded "&".
            restoreParam = curParam + "%26";
        }

        if(extraInfo != null && !extraInfo.equals("")) {
            restoreParam += extraInfo;

            appendParameter(extraInfo);

            ViewFlipper flipper = getWebFlipper();
            int childCnt = flipper.getChildCount();

            if(childCnt <= 0 ) {
                MPWebView curMain = getOrCreateWebView();
                if(curMain != null) {
                    curMain.appendParameter(extraInfo);
                }
            } else {
                for(int i=0;i<childCnt;i++) {
                    View view = flipper.getChildAt(i);
                    if(view instanceof  MPWebView) {
                        MPWebView curMain = (MPWebView)view;
                        curMain.appendParameter(extraInfo);
                    }
                }
            }
        }

        try {
            if(restoreParam != null && !restoreParam.equals("")) {
                Logger2.logInfo(logTag, "////////////////////////////////////////////////////////////////////////////////");
            }
            // The try guards this log line, where a null extraInfo would make trim throw.
            Logger2.logInfo(logTag, "// Activity Restore Parameter[" + ((extraInfo.trim().equals("")) ? "" : extraInfo) + "]");
            Logger2.logInfo(logTag, "////////////////////////////////////////////////////////////////////////////////");
        } catch (Exception ex) {
            Logger2.logException(ex);
        }
    }

    public void refreshActivityStack() {
        // Does nothing unless the stack display is on and initOverlayLayout has created the text
        // view.
        if (appConfig.displayStackInfo && stackTextView != null) {
            if (overlayLayout != null)
                overlayLayout.setVisibility(View.VISIBLE);

            int count = NaviStack.getInstance().size();

            StringBuffer strBuff = new StringBuffer();

            Activity curActivity = null;
            // Entries are listed from the top of the stack down, numbered from size to 1, so a
            // stack of three prints "[3]", "[2]", "[1]".
            for (int i=count-1;i>=0;i--) {
                // replaceAll takes htmlUrl as a regular expression, so characters such as "." in
                // it match any character when stripping the prefix.
                strBuff.append("[" + (i + 1) + "] " + NaviStack.getInstance().nameAt(i).replaceAll(appConfig.htmlUrl, "") + "\n");

                curActivity = NaviStack.getInstance().activityAt(i);

                if(curActivity != null && curActivity instanceof MainActivity) {
                    MainActivity act = (MainActivity)curActivity;
                    ViewFlipper flipper = act.getWebFlipper();
                    if(flipper != null ) {
                        int subTabCount = flipper.getChildCount() - 1 ;
                        // Sub-tabs are listed only when the flipper has three or more children,
                        // from the last child down to index 1; each listed child is cast to
                        // MPWebView.
                        if(subTabCount > 1) {
                            for(int j=flipper.getChildCount()-1;j>0;j--) {
                                strBuff.append("   ->(" + j + ") " + ((MPWebView)flipper.getChildAt(j)).getName().replaceAll(appConfig.htmlUrl, "") + "\n");
                            }
                        }
                    }
                }
            }

            stackTextView.setText(strBuff.toString());
            stackTextView.refreshDrawableState();
        }
    }



    public MPWebView getMainWebView() {
        return mainWebView;
    }

    /**
     * Delegates to getOrCreateWebView, so callers always get a non-null view even after
     * mainWebView has been destroyed.
     */
    public MPWebView getCurrentWebView() {
        return getOrCreateWebView();
    }

    public long getStartTime() {
        return this.startTime;
    }

    public String keyCodeToName(int keyCode) {
        // Only seven keys have names; every other key code gives "undefined", which notifyKeyEvent
        // drops.
        String keyname = "undefined";
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                keyname = "home";
                break;
            case KeyEvent.KEYCODE_BACK:
                keyname = "back";
                break;
            case KeyEvent.KEYCODE_MENU:
                keyname = "menu";
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                keyname = "volume_up";
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                keyname = "volume_down";
                break;
            case KeyEvent.KEYCODE_CAMERA:
                keyname = "camera";
                break;
            case KeyEvent.KEYCODE_POWER:
                keyname = "power";
                break;
        }
        return keyname;
    }

    public HostState getHostState() {
        return this.hostState;
    }

    /**
     * Describes the current page and its tabs.
     */
    public JSONObject buildPageInfo() {
        // Describes the page from TARGET_URL: its normalized key, resolved source, web path, alias
        // and action name, plus one "tabs" entry per MPWebView in the flipper with its parameters
        // and orientation. On a JSONException the partly filled object is returned.
        JSONObject resultObj = new JSONObject();
        try {
            String key = UrlUtil.normalizePath((String)getParameters().getValue("TARGET_URL"));
            String source = PathUtils.resolveSourcePath(this, key);

            resultObj.put("key", key);
            resultObj.put("path", PathUtils.getWebPath(source));
            resultObj.put("alias", PathUtils.getAlias(source));
            resultObj.put("source", source);
            // Integer.parseInt throws NumberFormatException for a non-numeric actionType, and the
            // JSONException catch does not stop it.
            resultObj.put("action", AppUtils.getActionName(Integer.parseInt(actionType)));

            ViewFlipper flipperView = getWebFlipper();
            if (flipperView != null) {
                int tabs = flipperView.getChildCount();
                JSONArray subs = new JSONArray();

                JSONObject tab = null;
                for (int i=0;i<tabs;i++) {
                    View view = flipperView.getChildAt(i);

                    if (view instanceof MPWebView) {
                        tab = new JSONObject();

                        key = UrlUtil.normalizePath(((MPWebView)view).getName());
                        source = PathUtils.resolveSourcePath(this, key);

                        tab.put("key", key);
                        tab.put("path", PathUtils.getWebPath(source));
                        tab.put("alias", PathUtils.getAlias(source));
                        tab.put("source", source);
                        tab.put("param", ((MPWebView)view).getParameter().toJsonString());
                        tab.put("orient", AppUtils.getOrientationName(((MPWebView)view).getOrientationType()));

                        subs.put(tab);
                    }
                }
                resultObj.put("tabs", subs);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultObj;
    }

    public ViewFlipper getWebFlipper() {
        return this.webFlipper;
    }

    /**
     * Returns mainWebView when set; otherwise it makes a new view on the application context
     * without storing it, so each call while mainWebView is null gives a different view that is in
     * no layout.
     */
    public MPWebView getOrCreateWebView() {
        MPWebView instance = getMainWebView();
        if (instance == null) {
            instance = new MPWebView(getApplicationContext());
        }
        // The background is set to transparent on every call, whichever view is returned.
        instance.setBackgroundColor(0);
        return instance;
    }


    /**
     * Asks the media scanner to scan the given content and notifies the listener.
     */
    public void scanFile(Uri contentURI, onMediaScannerLisenter Callback) {
        // Asks the system to scan the content URI with the scan-file broadcast, then calls
        // onScanCompleted at once without waiting; onMediaScannerConnected is never called. The
        // IS_MAM camera branches rely on it before finishMediaCapture.
        Intent broadcastIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        broadcastIntent.setData(contentURI);

        sendBroadcast(broadcastIntent);
        Callback.onScanCompleted();
    }


    public void notifyKeyEvent(int keyCode, KeyEvent event, String etype) {
        // With the old manifest, key events are not passed to the page here; onKeyLongPress and
        // onKeyUp handle some keys separately.
        if(AppConfig.getInstance().oldManifest){
            return;
        }else{
            String keyname = keyCodeToName(keyCode);
            String jsStr = null;

            if (!keyname.equalsIgnoreCase("undefined")) {
                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("key", keyname);
                    resultObj.put("event", etype);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The JSON is passed inside single quotes as a string after 100 ms, for example
                // "javascript:setTimeout(function () { onKey('{"key":"back","event":"keydown"}');
                // }, 100);".
                jsStr = "javascript:" + "setTimeout(function () { onKey('" + resultObj + "'); }, 100);";
            }
            if (jsStr != null) {
                final String javascript = jsStr;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCurrentWebView().loadUrl(javascript);
                    }
                });
            }
        }
    }

    public void handlePageFinished(WebView view, String url) {
        Logger2.logDebug(logTag, "onPageFinished");
    }

    public void handlePageStarted(WebView view, String url, Bitmap favicon) {
        Logger2.logDebug(logTag, "onPageStarted");

        // A new listener replaces the previous one at each page start; returning true consumes the
        // long press so the web view's default long-press handling does not run.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longPressBlocked) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Reacts to load failures by URL kind. A missing asset or missing local file gets an
     * onHistoryBackPage function defined in the page so its back action returns through the native
     * bridge. An HTTP or HTTPS failure is replaced with a small page showing a GO BACK button, the
     * description and the URL. Other schemes are only logged, and any exception is swallowed.
     */
    public void handleReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        try {
            if(failingUrl.startsWith("file:///android_asset")) {
                String fPath = failingUrl.replace("file:///android_asset/", "");
                AssetManager assetMng = getAssets();
                try {
                    assetMng.open(fPath).close();
                } catch (IOException e) {
                    // missing page: the back action leaves it
                    view.loadUrl("javascript:function onHistoryBackPage() { Native.wnActionHistoryBack('', 'DEFAULT'); }");
                    e.printStackTrace();
                }
            } else if(failingUrl.startsWith("file://")) {
                Uri uri = Uri.parse(failingUrl);
                String fPath = uri.getPath();

                File fObj = new File(fPath);
                // For other file URLs, only a file that does not exist on disk triggers the back
                // handler.
                if(!fObj.exists()) {
                    view.loadUrl("javascript:function onHistoryBackPage() { Native.wnActionHistoryBack('', 'DEFAULT'); }");
                }
            } else {
                if(failingUrl.toLowerCase().startsWith("http://") || failingUrl.toLowerCase().startsWith("https://")) {
                    String html = "<html><body>" +
                            "<button onclick=\"(function(){ if(Native.wnGetTabPageCount() > 1) Native.wnActionHistoryBack('', 'DEFAULT'); else Native.wnActionHistoryBack('', 'DEFAULT'); })(); return false;\">GO BACK</button><br>" +
                            description + " : " + failingUrl + "</body></html>";
                    // loadData replaces the failed page in the same web view with the inline error
                    // page.
                    view.loadData(html, "text/html", "utf-8");
                }
            }
        } catch (Exception ex) {}

        Logger2.logError(logTag, "onReceivedError:" + errorCode + ":" + description);
    }

    public void handleSslError(WebView view, SslErrorHandler handler, SslError error) {

    }

    public void resetStartTime() {
        this.startTime = System.currentTimeMillis();
    }

    public void setMainWebView(MPWebView webView) {
        this.mainWebView = webView;
    }

    public void setHostState(HostState state) {}

    public void setUserAgent(String agentStr) {
        this.userAgent = agentStr;
    }

    protected MPWebView createWebView() {
        // Uses the web view from the custom layout when both the "mcore_main_layout" layout and
        // the "mcore_webview" id exist; otherwise it builds a full-size one, which onCreate adds
        // to the flipper. It then makes the view the main view, names it after TARGET_URL, sets
        // its parameters, attaches the "Native" interface manager with specialUrl, and extends the
        // user agent.
        int layoutId = StringUtil.getResourceId(this, "layout", "mcore_main_layout");
        int viewId = StringUtil.getResourceId(this, "id", "mcore_webview");

        MPWebView webView = null;

        if (0 < viewId && 0 < layoutId) {
            webView = (MPWebView) mainLayout.findViewById(viewId);
        } else {
            webView = new MPWebView(this);

            FrameLayout.LayoutParams vp;
            vp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(vp);

        }

        // From here on getCurrentWebView returns this view, which the interface manager and later
        // callbacks depend on.
        setMainWebView(webView);
        webView.setName((String) params.getValue("TARGET_URL"));
        webView.initParameter((String) params.getValue("PARAMETERS"));

        WNInterfaceManager pageMng = new WNInterfaceManager("Native", this, webView, false, specialUrl);
        webView.setWNInterfaceManager(pageMng);

        // userAgentName is appended directly to the default user agent, so any separator has to be
        // part of the configured name.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + AppConfig.getInstance().userAgentName);
        setUserAgent(webView.getSettings().getUserAgentString());

        return webView;
    }

    public boolean handleWebKeyEvent(WebView view, KeyEvent event) {
        return false;
    }

    public boolean handleUrlOverride(WebView view, String url) {
        Logger2.logDebug(logTag, "shouldOverrideUrlLoading");
        // Schemes other than file, http, https and about:blank, such as "tel:123", are handed to
        // ACTION_VIEW with request code 61463 and the web view does not load them. A cancelled
        // result for that code is logged as SYS_URL; if no activity accepts the intent, false lets
        // the web view try the URL itself.
        if (!url.startsWith("file://") && !url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("about:blank")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivityForResult(intent, 61463);
            } catch (Exception ex) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void initViews() {
        // Under the old manifest this forwards to the extension's
        // "onExtendApplicationWillTerminate"; otherwise callExtension does nothing.
        callExtension("onExtendApplicationWillTerminate", null);
    }

    @Override
    public void setParameters(PageParams parameters) {}

    /**
     * Runs on the UI thread and picks one of three page handlers. A status code equal to the
     * update key, "rsc.auto_update" unless the resource map gives a RESOURCEUPDATEURI, calls
     * CBUpdateResourceFilesOnNetworkError(url, desc). An "errorHandler" named in errorData calls
     * that handler with (url, desc). Anything else calls CBCommonNetworkHandlingError with all
     * fields. The first two are skipped under the old manifest, and every script runs in the top
     * activity's current web view rather than this one's.
     */
    @Override
    public void handlingError(final String status, final String statusCode, final String url, final String desc, final BridgeValue bridgeValue) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String errKey = "", errorData = "{}";

                if(bridgeValue != null) {
                    errKey = bridgeValue.errorKey;
                    errorData = bridgeValue.errorData;
                }
                // Only the common handler gets the newline-escaped description; the update and
                // page handlers receive desc unescaped.
                String jsErrorDesc = desc.replace("\n", "\\n");

                String errorHandler = "";

                if (errorData != null  && errorData.length() > 0) {
                    try {
                        errorHandler = new JSONObject(errorData).optString("errorHandler", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                String updateKey = "rsc.auto_update";
                try{
                    // A null bridgeValue makes this lookup throw, and the catch keeps the default
                    // update key.
                    String strtmp = (String) appConfig.getResourceMap(bridgeValue.resourceKey).get("RESOURCEUPDATEURI");
                    if(strtmp != null && strtmp.length() >= 1) {
                        updateKey = strtmp;
                    }
                }catch (Exception ex){
                    Logger2.logInfo(logTag, "handlingError ::" + ex);
                    ex.printStackTrace();
                }
                boolean isOldVesion = appConfig.oldManifest;
                StringBuffer callback = new StringBuffer();
                if (statusCode.equals(updateKey) && !isOldVesion) {
                    callback.append("javascript:CBUpdateResourceFilesOnNetworkError('");
                    callback.append(url);
                    callback.append("', '");
                    callback.append(desc);
                    callback.append("');");

                    ((MainActivity) NaviStack.getInstance().topActivity()).getCurrentWebView().evaluateJavascript(callback.toString(), null);
                } else {
                    // a page-defined error handler takes precedence over the common one
                    if((errorHandler != null  && errorHandler.length() > 0) && !isOldVesion ) {
                        callback.append("javascript:");
                        callback.append(errorHandler);
                        callback.append("('");
                        callback.append(url);
                        callback.append("', '");
                        callback.append(desc);
                        callback.append("');");

                        ((MainActivity) NaviStack.getInstance().topActivity()).getCurrentWebView().evaluateJavascript(callback.toString(), null);
                    } else {
                        callback.append("javascript:CBCommonNetworkHandlingError('");
                        callback.append(status);
                        callback.append("', '");
                        callback.append(statusCode);
                        callback.append("', '");
                        callback.append(url);
                        callback.append("', '");
                        callback.append(jsErrorDesc);
                        callback.append("', '");
                        callback.append(errKey);
                        callback.append("', ");
                        // JSONObject.quote turns errorData into a JavaScript string literal, so
                        // the common handler receives it as a string and has to parse it.
                        callback.append(JSONObject.quote(errorData));
                        callback.append(");");

                        ((MainActivity) NaviStack.getInstance().topActivity()).getCurrentWebView().evaluateJavascript(callback.toString(), null);
                    }
                }
            }
        });
    }

    @Override
    public void requestData(String serverNick,String methodStr, RequestInfo requestInfo, final BridgeValue bridgeValue) {
        // Sends the request through AppConfig; false means the server nick is unknown, which is
        // reported through handlingError with status code "-1" and a localized message.
        boolean result = AppConfig.getInstance().callNetwork(serverNick, methodStr, requestInfo, this, bridgeValue);
        if (!result) {
            Logger2.logError(logTag, "[\uc694\uccad \uc11c\ubc84 \uc774\ub984\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.]");
            handlingError("", "-1", "", AppUtils.getStringResource(MainActivity.this, "mp_cannot_find_server_name"), bridgeValue);
        }
    }

    /**
     * Synchronized, so responses arriving on several threads reach the bridge one at a time. The
     * method, the app call and the data are packed as a JSON array string. Type 0 goes to
     * "wnResponseDataToWeb" through callMethod, type 1 to "wnResponseSocketDataToWeb" through
     * wnCommonInterface; other types and null data are ignored.
     */
    @Override
    public synchronized void responseData(int type, String methodStr,String appCall, String resultData, final BridgeValue bridgeValue) {
        if (resultData != null) {
            try {
                JSONArray ary = new JSONArray();
                ary.put(methodStr);
                ary.put(appCall);
                ary.put(resultData);

                switch(type){
                    case 0:
                        getMainWebView().getWNInterfaceManager().getBridge().callMethod("wnResponseDataToWeb", ary.toString(), bridgeValue);
                        break;
                    case 1:
                        getMainWebView().getWNInterfaceManager().getBridge().wnCommonInterface("wnResponseSocketDataToWeb", ary.toString(), bridgeValue);
                        break;
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
    }

    /**
     * Passes the results of started activities (camera, gallery, crop, voice and others) to the page callbacks.
     *
     * @param reqCode - The integer request code originally supplied to startActivityForResult(), allowing you to identify who this result came from.
     * @param resultCode - The integer result code returned by the child activity through its setResult().
     * @param data - An Intent, which can return result data to the caller (various data can be attached to Intent "extras").
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // The order is fixed: the bridge sees the result first, the navigation stack reloads,
        // stored parameters are restored, and onRestorePage is sent unless hasPermissions is set.
        // Then the request-specific handling below runs, followed by the dispatcher and, under the
        // old manifest, the extension.
        super.onActivityResult(reqCode, resultCode, data);

        // Cleared before the restore step can set it again, so only a restore sent by this call
        // suppresses onNewIntent's.
        restorePending = false;

        try{
            if(getMainWebView()!=null && getMainWebView().getWNInterfaceManager()!=null && getMainWebView().getWNInterfaceManager().getBridge()!=null){
                getMainWebView().getWNInterfaceManager().getBridge().onActivityResult(reqCode, resultCode, data);
            }
        }catch (Exception e) {}

        final NaviStack naviStack = NaviStack.getInstance();
        naviStack.reloadAll();

        Logger2.logInfo(logTag, "-- onActivityResult() [" + params.getValue("TARGET_URL") + "], requestCode[" + reqCode + "], resultCode[" + resultCode + "]");

        restoreParameters();

        String uiThreadValue = AppUtils.getConfigValue("UI_THREAD", getApplicationContext());
        // With UI_THREAD set to "N" the restore script is loaded on the calling thread; otherwise
        // it is posted to the UI thread together with the cache check.
        if (uiThreadValue != null && uiThreadValue.equalsIgnoreCase("N")) {
            if(!hasPermissions) {
                DebugLog.logInfo("onRestorePage()");
                restorePending = true;
                getCurrentWebView().loadUrl("javascript:onRestorePage();");
            } else {
                DebugLog.logInfo("is ClearTop");
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Boolean.valueOf is true only for "true" in any case, so a missing
                    // CACHE_ENABLE value clears the web view cache.
                    boolean cacheApply = Boolean.valueOf(AppUtils.getConfigValue("CACHE_ENABLE", getCurrentWebView().getContext()));
                    if(!cacheApply) {
                        getCurrentWebView().clearCache(true);
                    }

                    if(!hasPermissions) {
                        restorePending = true;
                        getCurrentWebView().loadUrl("javascript:onRestorePage();");
                    } else {
                        DebugLog.logInfo(getOrCreateWebView().getName() + " [ is Clear top ]");
                    }
                }
            });
        }

        if (resultCode == RESULT_OK) {
            switch (reqCode) {

                // photo picked from the gallery
                case 61444: {
                    // With TakePhoto_EDIT "Y" the picked photo goes to an external crop under
                    // request code 61467, which later reports through cropOutputPath; the break
                    // follows whether or not a crop activity started.
                    String mediaPick_edit = (String)params.getValue("TakePhoto_EDIT");
                    if(!TextUtils.isEmpty(mediaPick_edit) && mediaPick_edit.equals("Y")){
                        startCropIntent(data.getData(), 61467, false);
                        break;
                    }

                    JSONArray files = AppUtils.getPickedFiles(this, data.getData(), "PHOTO");
                    JSONObject resultObj = new JSONObject();

                    try {
                        String status = "FAIL";
                        // "[]" is two characters long, so SUCCESS needs at least one picked file.
                        if (files.toString().length() > 2) {
                            status = "SUCCESS";
                        }
                        resultObj.put("status", status);
                        resultObj.put("files", files);
                        Log.i("photo::", files.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    StringBuffer callback = new StringBuffer();
                    callback.append("javascript:");
                    callback.append(params.getValue("GetPhoto_Callback"));
                    callback.append("( ");
                    callback.append(resultObj);
                    callback.append(")");

                    Logger2.logDebug("TAG", callback.toString());
                    final String photoCallback = callback.toString();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getCurrentWebView().loadUrl(photoCallback);
                        }
                    });
                }
                break;

                // movie picked from the gallery
                case 61445: {
                    JSONArray files = AppUtils.getPickedFiles(this, data.getData(), "MOVIE");
                    JSONObject resultObj = new JSONObject();

                    try {
                        String status = "FAIL";
                        // Same rule as the photo pick: SUCCESS only when the picked array is
                        // non-empty.
                        if (files.toString().length() > 2) {
                            status = "SUCCESS";
                        }
                        resultObj.put("status", status);
                        resultObj.put("files", files);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    StringBuffer callback = new StringBuffer();
                    callback.append("javascript:");
                    callback.append(params.getValue("GetMovie_Callback"));
                    callback.append("( ");
                    callback.append(resultObj);
                    callback.append(")");

                    Logger2.logDebug("TAG", callback.toString());
                    final String movieCallback = callback.toString();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getCurrentWebView().loadUrl(movieCallback);
                        }
                    });
                }
                break;

                // photo list
                case 61446: {
                    String resultImages = data.getStringExtra("images");
                    JSONObject resultObj = new JSONObject();
                    try {
                        // A null, empty or "[]" result counts as a cancel; other text is parsed as
                        // the files array, and text that is not JSON leaves only the status
                        // already put, or nothing.
                        if (resultImages == null || resultImages.equals("") || resultImages.equals("[]")) {
                            resultObj.put("status", "CANCEL");
                            resultObj.put("error", "canceled");
                        } else {
                            resultObj.put("status", "SUCCESS");
                            resultObj.put("files", new JSONArray(resultImages));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    StringBuffer callback = new StringBuffer();
                    callback.append("javascript:").append(params.getValue("PhotoList_Callback")).append("(").append(resultObj).append(")");

                    final String photoCallback = callback.toString();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getCurrentWebView().loadUrl(photoCallback);
                        }
                    });
                }
                break;

                // photo taken with the camera
                case 61448: {
                    // With IS_MAM "Y", the photo is reported through scanFile and
                    // finishMediaCapture; otherwise a MediaSaveHandler scan reports it.
                    // TakePhoto_EDIT is reset to "N" in both branches so the next capture is not
                    // cropped.
                    String isMam = (String)params.getValue("IS_MAM");
                    new ArrayList<>();
                    if (!TextUtils.isEmpty(isMam) && isMam.equals("Y")) {
                        final String photoPath = (String) params.getValue("TakePhoto_URI");
                        String photoEdit = (String) params.getValue("TakePhoto_EDIT");
                        params.setValue("TakePhoto_EDIT", "N");
                        if (!TextUtils.isEmpty(photoEdit) && photoEdit.equals("Y")) {
                            Uri cropUri = null;
                            if (photoPath.length() != 0) {
                                new File(photoPath).getParentFile().mkdirs();
                                cropUri = AssetFiles.toContentUri(getApplicationContext(), photoPath);
                            }
                            // The internal crop writes over the taken photo and reports under
                            // request code 61465; when no crop activity exists, the uncropped
                            // photo is scanned at once.
                            if (!startCropIntent(cropUri, 61465, true)) {
                                if (mediaScanner != null) {
                                    mediaScanner.disconnect();
                                    mediaScanner = null;
                                }
                                if (mediaScanner == null) {
                                    String store = (String) params.getValue("TARGET_STORAGE");
                                    // Any non-empty TARGET_STORAGE other than "EXTERNAL", compared
                                    // without case, means internal: "INTERNAL" gives true,
                                    // "external" false, null false.
                                    boolean isInternal = store != null && !store.equals("") && !store.equalsIgnoreCase("EXTERNAL");
                                    mediaScanner = new MediaScannerConnection(this, new MediaSaveHandler("PHOTO", photoPath, photoPath, isInternal));
                                }
                                mediaScanner.connect();
                            }
                            break;
                        }
                        String store = (String) params.getValue("TARGET_STORAGE");
                        final boolean isInternal = store != null && !store.equals("") && !store.equalsIgnoreCase("EXTERNAL");
                        final Uri photoUri = AssetFiles.toContentUri(getApplicationContext(), photoPath);
                        Logger2.logDebug("MainActivity", "contentUri: " + photoUri.toString());
                        scanFile(photoUri, new onMediaScannerLisenter() {
                            @Override
                            public void onMediaScannerConnected() {
                            }

                            @Override
                            public void onScanCompleted() {
                                finishMediaCapture("PHOTO", photoPath, photoPath, isInternal, photoUri);
                            }
                        });
                        break;
                    }

                    String takePhotoUri = (String) params.getValue("TakePhoto_URI");
                    if (takePhotoUri == null || takePhotoUri == "") {
                        // parameters were lost, take the saved ones
                        params.setValue("path", AppUtils.getSavedParam("path"));
                        params.setValue("TakePhoto_Callback", AppUtils.getSavedParam("TakePhoto_Callback"));
                        params.setValue("TakePhoto_URI", AppUtils.getSavedParam("TakePhoto_URI"));
                        params.setValue("TakePhoto_Direction", AppUtils.getSavedParam("TakePhoto_Direction"));
                        params.setValue("TakePhoto_EDIT", AppUtils.getSavedParam("TakePhoto_EDIT"));
                        params.setValue("TARGET_STORAGE", AppUtils.getSavedParam("TARGET_STORAGE"));
                    }
                    // Read again after the possible restore above, so the saved values are used
                    // when params had none.
                    String photoPath = (String) params.getValue("TakePhoto_URI");
                    String photoEdit = (String) params.getValue("TakePhoto_EDIT");
                    params.setValue("TakePhoto_EDIT", "N");
                    if (!TextUtils.isEmpty(photoEdit) && photoEdit.equals("Y")) {
                        Uri cropUri = null;
                        if (photoPath.length() != 0) {
                            new File(photoPath).getParentFile().mkdirs();
                            cropUri = AssetFiles.toContentUri(getApplicationContext(), photoPath);
                        }
                        // A crop that started ends this case, and its result arrives as request
                        // code 61465; otherwise the uncropped photo is scanned below.
                        if (startCropIntent(cropUri, 61465, true)) {
                            break;
                        }
                    }
                    // Only one scanner connection exists at a time, so any previous one is
                    // disconnected before the new one is built.
                    if (mediaScanner != null) {
                        mediaScanner.disconnect();
                        mediaScanner = null;
                    }
                    if (mediaScanner == null) {
                        String store = (String) params.getValue("TARGET_STORAGE");
                        boolean isInternal = store != null && !store.equals("") && !store.equalsIgnoreCase("EXTERNAL");
                        mediaScanner = new MediaScannerConnection(this, new MediaSaveHandler("PHOTO", photoPath, photoPath, isInternal));
                    }
                    mediaScanner.connect();
                }
                break;

                // movie taken with the camera
                case 61449: {
                    String isMam = (String)params.getValue("IS_MAM");
                    if (!TextUtils.isEmpty(isMam) && isMam.equals("Y")) {
                        String store = (String) params.getValue("TARGET_STORAGE");
                        final boolean mIsInternal = store != null && !store.equals("") && !store.equalsIgnoreCase("EXTERNAL");
                        // The movie path starts as the data URI with "file:" removed and is then
                        // replaced by getPathFromUri's result unless that call throws.
                        String mOrgPath1 = data.getData() != null ? data.getData().toString() : null;

                        if(data.getData() != null) {
                            mOrgPath1 = mOrgPath1.replace("file:", "");
                        }
                        try {
                            mOrgPath1 = AppUtils.getPathFromUri(MainActivity.this, data.getData());
                        } catch ( Exception e ) {}

                        final String mOrgPath = mOrgPath1;

                        Logger2.logDebug("MainActivity", "contentUri: " + mOrgPath);
                        // TakeMovie_URI is either a bare file name or a full destination path;
                        // finishMediaCapture treats the two differently.
                        final String mOutputPath = (String) params.getValue("TakeMovie_URI");

                        new File(mOrgPath);
                        final Uri contentUri1 = AssetFiles.toContentUri(getApplicationContext(), mOrgPath);
                        Logger2.logDebug("MainActivity", "contentUri2: " + contentUri1.toString());
                        scanFile(contentUri1, new onMediaScannerLisenter() {
                            @Override
                            public void onMediaScannerConnected() {
                            }

                            @Override
                            public void onScanCompleted() {
                                finishMediaCapture("MOVIE", mOrgPath, mOutputPath, mIsInternal, contentUri1);
                            }
                        });
                        break;
                    }

                    if(mediaScanner != null) {
                        mediaScanner.disconnect();
                        mediaScanner = null;
                    }
                    if (mediaScanner == null) {
                        String mOrgPath = data.getData() != null ? data.getData().toString() : null;

                        if (data.getData() != null) {
                            mOrgPath = mOrgPath.replace("file:", "");
                        }
                        try {
                            mOrgPath = AppUtils.getPathFromUri(MainActivity.this, data.getData());
                        } catch (Exception e) {}

                        Logger2.logDebug("MainActivity", "contentUri: " + mOrgPath);
                        String mOutputPath = (String) params.getValue("TakeMovie_URI");
                        String store = (String)params.getValue("TARGET_STORAGE");
                        // This check compares with "EXTERNAL" case-sensitively, so "external"
                        // counts as internal here, unlike the photo branches.
                        boolean mIsInternal = !TextUtils.isEmpty(store) && !store.equals("EXTERNAL");

                        MediaSaveHandler mediaSave = new MediaSaveHandler("MOVIE", mOrgPath, mOutputPath, mIsInternal);
                        mediaScanner = new MediaScannerConnection(MainActivity.this, mediaSave);
                    }

                    // Connecting starts MediaSaveHandler's scan, and the movie callback follows
                    // from its onScanCompleted.
                    mediaScanner.connect();
                }
                break;

                // recorded voice
                case 61450: {
                    // The recorder returns the file path in TakeVoice_PATH. For non-external
                    // storage the file is moved by swapping the external files prefix for the
                    // internal one; a failed copy leaves newFile null and no callback is sent.
                    String mTakeVoicePath = data.getStringExtra("TakeVoice_PATH");
                    File newFile = null;

                    String store = (String)params.getValue("TARGET_STORAGE");

                    if(!TextUtils.isEmpty(store) && !store.equals("EXTERNAL")) {
                        String copyPath = mTakeVoicePath.replace(AppConfig.getInstance().getExternalFilesDir(), AppConfig.getInstance().getFilesDir());
                        try {
                            FileUtils.copyFile(mTakeVoicePath, copyPath, "YES");
                            FileUtils.deleteFile(mTakeVoicePath);
                            newFile = new File(copyPath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        newFile = new File(mTakeVoicePath);
                    }

                    if (newFile != null) {
                        JSONObject resultObj = new JSONObject();

                        // The voice callback is only called when the file exists; a missing file
                        // sends nothing to the page.
                        if (newFile.exists()) {
                            try {
                                String fileSize = String.valueOf(newFile.length());
                                Date fileLastModifyDate = new Date(newFile.lastModified());
                                Format formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                                String saveDate = formatter.format(fileLastModifyDate);
                                String fName = newFile.getName();

                                String mOrgPath = newFile.getAbsolutePath();
                                String alias = PathUtils.getAlias(mOrgPath);
                                String savePath = PathUtils.getWebPath(mOrgPath);
                                resultObj.put("status", "SUCCESS");
                                resultObj.put("source", mOrgPath);
                                resultObj.put("alias", alias);
                                resultObj.put("path", savePath);
                                resultObj.put("size", fileSize);
                                resultObj.put("created", saveDate);
                                resultObj.put("updated", saveDate);
                                resultObj.put("name", fName);

                            } catch (Exception ex) {
                                try {
                                    resultObj.put("status", "FAIL");
                                    resultObj.put("error", ex.getLocalizedMessage());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            StringBuffer callbackScript = new StringBuffer();
                            callbackScript.append("javascript:");
                            callbackScript.append(params.getValue("TakeVoice_Callback"));
                            callbackScript.append("(");
                            callbackScript.append(resultObj);
                            callbackScript.append(")");

                            final String dataCallback = callbackScript.toString();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getCurrentWebView().loadUrl(dataCallback);
                                }
                            });
                        }
                    }
                }
                break;

                // security keypad
                case 61453:

                    try {
                        // A new extension instance handles each keypad result through
                        // "wnCBSecurityKeyboard", whether or not the old manifest is set.
                        Class<?> extObj = Class.forName(appConfig.extension);
                        Constructor<?> con = extObj.getConstructor(AbstractActivity.class, WebView.class);
                        final Object obj = con.newInstance(this, getCurrentWebView());

                        Method targetMethod = extObj.getMethod("wnCBSecurityKeyboard", Intent.class);
                        targetMethod.invoke(obj, data);
                    } catch (Exception e) {
                        Logger2.logException(e);
                    }

                    // Focus goes back to the web view and the soft keyboard is hidden after the
                    // keypad closes.
                    getCurrentWebView().setFocusable(true);
                    getCurrentWebView().setFocusableInTouchMode(true);
                    getCurrentWebView().requestFocus(View.FOCUS_DOWN);

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentWebView().getWindowToken(), 0);
                    break;

                // voice picked
                case 61454: {
                    // The files array is converted to a string, so the page receives "files" as a
                    // JSON string rather than an array.
                    String files = AppUtils.getPickedFiles(this, data.getData(), "VOICE").toString();
                    JSONObject resultObj = new JSONObject();

                    try {
                        resultObj.put("status", files.length() > 2 ? "SUCCESS" : "FAIL");
                        resultObj.put("files", files);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    StringBuffer callback = new StringBuffer();
                    callback.append("javascript:");
                    callback.append(params.getValue("GetVoice_Callback"));
                    callback.append("( ");
                    callback.append(resultObj);
                    callback.append(")");

                    Logger2.logDebug("TAG", callback.toString());
                    final String voiceCallback = callback.toString();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getCurrentWebView().loadUrl(voiceCallback);
                        }
                    });
                }
                break;

                // crop of a photo taken with the camera
                case 61465: {
                    // The internal crop wrote over the taken photo, so the same TakePhoto_URI path
                    // is scanned and reported as the final photo.
                    String isMam = (String)params.getValue("IS_MAM");
                    if (!TextUtils.isEmpty(isMam) && isMam.equals("Y")) {
                        final String photoPath = (String) params.getValue("TakePhoto_URI");
                        String store = (String) params.getValue("TARGET_STORAGE");
                        final boolean isInternal = store != null && !store.equals("") && !store.equalsIgnoreCase("EXTERNAL");
                        new File(photoPath);
                        final Uri photoUri = AssetFiles.toContentUri(getApplicationContext(), photoPath);
                        Logger2.logDebug("MainActivity", "contentUri: " + photoUri.toString());
                        scanFile(photoUri, new onMediaScannerLisenter() {
                            @Override
                            public void onMediaScannerConnected() {
                            }

                            @Override
                            public void onScanCompleted() {
                                finishMediaCapture("PHOTO", photoPath, photoPath, isInternal, photoUri);
                            }
                        });
                        break;
                    }

                    String photoPath = (String) params.getValue("TakePhoto_URI");
                    if (mediaScanner != null) {
                        mediaScanner.disconnect();
                        mediaScanner = null;
                    }
                    if (mediaScanner == null) {
                        String store = (String) params.getValue("TARGET_STORAGE");
                        boolean isInternal = store != null && !store.equals("") && !store.equalsIgnoreCase("EXTERNAL");
                        mediaScanner = new MediaScannerConnection(this, new MediaSaveHandler("PHOTO", photoPath, photoPath, isInternal));
                    }
                    mediaScanner.connect();
                }
                break;

                // media picked from the gallery
                case 61466: {
                    DebugLog.logInfo(data.getData().toString());
                    JSONArray files = AppUtils.getPickedFiles(this, data.getData(), "PHOTO");
                    JSONObject resultObj = new JSONObject();

                    try {
                        String status = "FAIL";
                        // isNull(0) is true for an empty array, so a pick that yields no photo is
                        // retried as a movie before FAIL is reported.
                        if (files == null || files.isNull(0)) {
                            JSONArray movieFiles = AppUtils.getPickedFiles(this, data.getData(), "MOVIE");
                            if (movieFiles == null || movieFiles.isNull(0)) {
                                status = "FAIL";
                            } else {
                                DebugLog.logError("" + movieFiles.length());
                                files = movieFiles;
                                status = "SUCCESS";
                            }
                        } else {
                            status = "SUCCESS";
                        }

                        resultObj.put("status", status);
                        resultObj.put("files", files);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    StringBuffer callback = new StringBuffer();
                    callback.append("javascript:");
                    callback.append(params.getValue("GetMedia_Callback"));
                    callback.append("( ");
                    callback.append(resultObj);
                    callback.append(")");

                    Logger2.logDebug("TAG", callback.toString());
                    final String mediaCallback = callback.toString();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getCurrentWebView().loadUrl(mediaCallback);
                        }
                    });
                }
                break;

                // crop of a photo picked from the gallery
                case 61467: {
                    // cropOutputPath was set by the external crop started for request code 61444;
                    // the scan handler reports the cropped file to GetPhoto_Callback.
                    File f = new File(cropOutputPath);
                    new PhotoScanHandler(MainActivity.this, f);
                }
                break;

                // result of the image crop screen
                case 61468: {

                    JSONObject resultMsg = null;
                    String callback = "";

                    try {
                        // The crop screen returns its result as JSON in CROP_RESULT_OBJ, including
                        // the name of the page callback to call.
                        resultMsg = new JSONObject(data.getStringExtra("CROP_RESULT_OBJ"));

                        String path = StringUtil.getJsonString(resultMsg, "path", "");
                        String alias = StringUtil.getJsonString(resultMsg, "alias", "");
                        String source = StringUtil.getJsonString(resultMsg, "source", "");
                        callback = StringUtil.getJsonString(resultMsg, "callback", "");
                        // Path, alias and source are written back only when a path exists; the
                        // callback name read from the result decides which page function is
                        // called.
                        if(path.length() > 0) {
                            resultMsg.put("path", path);
                            resultMsg.put("alias", alias);
                            resultMsg.put("source", source);
                        }

                    } catch (JSONException jsone) {
                        jsone.printStackTrace();
                    }

                    StringBuffer cbs = new StringBuffer();
                    cbs.append("javascript:");
                    cbs.append(callback);
                    cbs.append("( ");
                    cbs.append(resultMsg.toString());
                    cbs.append(")");

                    Logger2.logDebug("TAG", cbs.toString());
                    final String movieCallback = cbs.toString();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getCurrentWebView().loadUrl(movieCallback);
                        }
                    });
                }
                break;

                // one or more photos picked
                case 61469: {
                    JSONObject resultObj = new JSONObject();
                    try {
                        String status;
                        // Without clip data the picker returned one URI in getData.
                        if (data.getClipData() == null) {
                            Log.i("TAG", "1. getData / single choice " + data.getData());
                            JSONArray files = AppUtils.getPickedFiles(this, data.getData(), "PHOTO");
                            resultObj.put("files", files);
                            status = "SUCCESS";
                        } else {
                            ClipData clipData = data.getClipData();
                            if (clipData.getItemCount() < 1) {
                                // A clip with no items returns from onActivityResult at once, so
                                // neither the dispatcher nor the extension sees this result.
                                return;
                            }
                            if (clipData.getItemCount() == 1) {
                                JSONArray files = AppUtils.getPickedFiles(this, data.getClipData().getItemAt(0).getUri(), "PHOTO");
                                resultObj.put("files", files);
                                status = "SUCCESS";
                            } else if (clipData.getItemCount() > 1 && clipData.getItemCount() < 9999) {
                                // join the picked file arrays into one array
                                StringBuilder filesJson = new StringBuilder("[");
                                status = "FAIL";
                                for (int i = 0; i < clipData.getItemCount(); i++) {
                                    String picked = String.valueOf(AppUtils.getPickedFiles(this, data.getClipData().getItemAt(i).getUri(), "PHOTO"));
                                    filesJson.append(picked.substring(1, picked.length() - 1) + ",");
                                    status = "SUCCESS";
                                }
                                // Removes the comma left after the last item before the closing
                                // bracket is added.
                                filesJson.deleteCharAt(filesJson.length() - 1);
                                filesJson.append("]");
                                resultObj.put("files", new JSONArray(filesJson.toString()));
                            } else {
                                status = "FAIL";
                            }
                        }
                        resultObj.put("status", status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    StringBuffer callback = new StringBuffer();
                    callback.append("javascript:");
                    callback.append(params.getValue("PhotoList_Callback"));
                    callback.append("(");
                    callback.append(resultObj);
                    callback.append(")");

                    Logger2.logDebug("TAG", callback.toString());
                    final String photoCallback = callback.toString();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getCurrentWebView().loadUrl(photoCallback);
                        }
                    });
                }
                break;

                // media picker
                case 61470: {
                    // The picker screen returns its files as JSON text under "jsonValue", and
                    // SUCCESS is sent without checking whether any were picked.
                    String resultImages = data.getStringExtra("jsonValue");

                    JSONObject resultObj = new JSONObject();
                    try {
                        resultObj.put("status", "SUCCESS");
                        resultObj.put("files", new JSONArray(resultImages));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    StringBuffer callback = new StringBuffer();
                    callback.append("javascript:");
                    callback.append(params.getValue("MediaPickerOpen_Callback"));
                    callback.append("( ");
                    callback.append(resultObj);
                    callback.append(")");

                    final String photoCallback = callback.toString();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getCurrentWebView().loadUrl(photoCallback);
                        }
                    });
                }
                break;
                default:
                    // Codes without their own case still reach the dispatcher and extension below.
                    Logger2.logInfo(logTag, "// Here is default of MainActivity");
                    break;
            }
        } else {
            switch (reqCode) {
                case 61448:
                    // On a cancelled photo capture the folder prepared for the photo is deleted if
                    // it is empty; for TARGET_STORAGE "INTERNAL" the internal counterpart of the
                    // path is checked. Errors such as a folder that cannot be listed are only
                    // logged, and the page then gets a CANCEL result.
                    final String mOutPath = (String) params.getValue("TakePhoto_URI");

                    // remove the empty folder prepared for the photo
                    try {
                        String fName = (String) params.getValue("TARGET_STORAGE");
                        if(!TextUtils.isEmpty(fName) && fName.equals("INTERNAL")) {
                            fName = mOutPath.replace(AppConfig.getInstance().getExternalFilesDir(), AppConfig.getInstance().getFilesDir());
                        } else {
                            fName = mOutPath;
                        }

                        File outPath = new File(fName);
                        if(outPath.getParentFile() != null) {
                            if (outPath.getParentFile().list().length == 0) {
                                outPath.getParentFile().delete();
                            }
                        }
                    } catch (Exception e) {
                        Log.e(logTag, "error: " + e.getMessage());
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject resultObj = new JSONObject();
                            try {
                                resultObj.put("status", "CANCEL");
                                resultObj.put("error", "canceled");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            StringBuffer callback = new StringBuffer();
                            callback.append("javascript:");
                            callback.append(params.getValue("TakePhoto_Callback"));
                            callback.append("( ");
                            callback.append(resultObj);
                            callback.append(")");

                            final String photoCallback = callback.toString();

                            getCurrentWebView().loadUrl(photoCallback);
                        }
                    });
                    break;

                case 61449:
                    // The folder for the movie is checked the same way, with the prefix swap
                    // applied when TARGET_STORAGE equals "EXTERNAL", and the page then gets a
                    // CANCEL result.
                    final String mOutPath2 = (String) params.getValue("TakeMovie_URI");
                    try {
                        String fName = (String) params.getValue("TARGET_STORAGE");
                        if(!TextUtils.isEmpty(fName) && fName.equals("EXTERNAL")) {
                            fName = mOutPath2.replace(AppConfig.getInstance().getExternalFilesDir(), AppConfig.getInstance().getFilesDir());
                        } else {
                            fName = mOutPath2;
                        }

                        File outPath = new File(fName);
                        if(outPath.getParentFile() != null) {
                            if (outPath.getParentFile().list().length == 0) {
                                outPath.getParentFile().delete();
                            }
                        }
                    } catch (Exception e) {
                        Log.e(logTag, "error: " + e.getMessage());
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject resultObj = new JSONObject();
                            try {
                                resultObj.put("status", "CANCEL");
                                resultObj.put("error", "canceled");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            StringBuffer callback = new StringBuffer();
                            callback.append("javascript:");
                            callback.append(params.getValue("TakeMovie_Callback"));
                            callback.append("( ");
                            callback.append(resultObj);
                            callback.append(")");

                            final String movieCallback = callback.toString();
                            getCurrentWebView().loadUrl(movieCallback);
                        }
                    });
                    break;

                case 61450:
                    // A cancelled voice recording has no file to clean up and only reports CANCEL
                    // to TakeVoice_Callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject resultObj = new JSONObject();
                            try {
                                resultObj.put("status", "CANCEL");
                                resultObj.put("error", "canceled");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            StringBuffer callback = new StringBuffer();
                            callback.append("javascript:");
                            callback.append(params.getValue("TakeVoice_Callback"));
                            callback.append("(");
                            callback.append(resultObj);
                            callback.append(")");
                            Logger2.logDebug("ACTY_TAKE_VOICE", "ACTY_TAKE_VOICE:: result cancel..." + callback);
                            getCurrentWebView().loadUrl(callback.toString());
                        }
                    });
                    break;

                default:
                    // Non-OK results of the system action request codes are only logged under
                    // their action names; other codes are ignored here.
                    String sysAction = null;
                    switch (reqCode) {
                        case 61457:
                            sysAction = "SYS_CALL";
                            break;
                        case 61458:
                            sysAction = "SYS_CALL_MARKET";
                            break;
                        case 61459:
                            sysAction = "SYS_ANOTHER_APP";
                            break;
                        case 61460:
                            sysAction = "SYS_CONNECT_MAP";
                            break;
                        case 61461:
                            sysAction = "SYS_SEND_MAIL";
                            break;
                        case 61462:
                            sysAction = "SYS_SEND_MSG";
                            break;
                        case 61463:
                            sysAction = "SYS_URL";
                            break;
                    }
                    if (sysAction != null) {
                        Logger2.logInfo("onActivityResult", sysAction);
                    }
                    break;
            }
        }
        // Every result, OK or not, is passed to the dispatcher after the handling above, together
        // with the main web view.
        ActivityResultDispatcher.getInstance().dispatch(reqCode, resultCode, data, this, mainWebView);

        if(AppConfig.getInstance().oldManifest) {
            try{
                Class<?> extObj = Class.forName(appConfig.extension);
                Constructor<?> con = extObj.getConstructor(AbstractActivity.class, WebView.class);
                final Object obj = con.newInstance(this, getCurrentWebView());
                // The extension method is looked up with Integer parameters; the int arguments are
                // boxed to Integer when invoked, so they match.
                Method targetMethod = extObj.getMethod("onExtendActivityResult", Integer.class, Integer.class, Intent.class);
                targetMethod.invoke(obj, reqCode, resultCode, data);
            } catch(Exception e) {
                Logger2.logException(e);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Under the old manifest the page's onHistoryBackPage runs after 500 ms and the extension
        // is notified. super.onBackPressed is not called in either case, so the back key does not
        // finish the activity by default.
        if(AppConfig.getInstance().oldManifest) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getCurrentWebView().loadUrl("javascript:setTimeout(function () { onHistoryBackPage(); }, 500);");
                }
            });
            callExtension("onExtendBackPressed", null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        // The saved locale is written into the incoming configuration before it is passed on, so
        // the activity keeps that locale whatever the system reports.
        String _locLang = SettingsStore.getSavedString("CF_SAVED_LOCALE_LANG", this);
        String _locCountry = SettingsStore.getSavedString("CF_SAVED_LOCALE_COUNTRY", this);

        Logger2.logInfo("onConfigurationChanged", "_locLang::" + _locLang);
        Logger2.logInfo("onConfigurationChanged", "_locCountry::" + _locCountry);

        paramConfiguration.locale = new Locale(_locLang, _locCountry);

        super.onConfigurationChanged(paramConfiguration);
        Logger2.logInfo("onConfigurationChanged", "Now ORIENTATION[" + paramConfiguration.orientation + "]");
        Locale.setDefault(paramConfiguration.locale);
        // Resources are updated with the forced locale, and the default locale is set first, so
        // later lookups use it.
        getBaseContext().getResources().updateConfiguration(paramConfiguration, this.getResources().getDisplayMetrics());

        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        // Screen sizes are refreshed for layout code such as the overlay height cap in
        // initOverlayLayout.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        callExtension("onExtendConfigurationChanged", paramConfiguration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the screen in a fixed order: theme and title flags, specialUrl, layout, flipper,
        // web view, page load, then overlay or content view. specialUrl must be set before
        // createWebView reads it, and mainWebView is cleared so createWebView installs the new
        // view.
        super.onCreate(savedInstanceState);

        AppUtils.setupActivity(this);

        if (AppConfig.getInstance().isUserTheme() == false && hideTitleBar == false) {
            setTheme(android.R.style.Theme_Light_NoTitleBar);
        }

        Logger2.logVerbose(logTag, "-- onCreate() [" + params.getValue("TARGET_URL") + "]");
        Logger2.logVerbose(logTag, "-- onCreate() intent getData[" + getIntent().getDataString() + "]");

        // Computed before createWebView, which passes it to the interface manager.
        specialUrl = matchesUrlPattern((String)params.getValue("TARGET_URL"));

        // requestWindowFeature has to come before any setContentView, which is why it precedes the
        // layout setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Clearing the flag lets this activity's onPause and onRestart send page events.
        appConfig.suppressPauseEvents = false;
        this.mainWebView = null;

        if (params.getValue("ACTION_TYPE") != null) {
            actionType = (String) params.getValue("ACTION_TYPE");
        }

        try {
            AppUtils.applyOrientation(this, (String) params.getValue("ORIENT_TYPE"));

            int layoutId = StringUtil.getResourceId(this, "layout", "mcore_main_layout");

            // A custom layout supplies mainLayout by the id name "mainLayout" and its own web
            // view; otherwise the layout and optional bars are built in code.
            if(layoutId > 0) {
                // custom layout provided by the app
                setContentView(layoutId);

                mainLayout = (RelativeLayout) findViewById(StringUtil.getResourceId(this,"id", "mainLayout"));
            } else {
                mainLayout = new RelativeLayout(this);
                RelativeLayout.LayoutParams mp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                mainLayout.setLayoutParams(mp);

                if (appConfig.topBarHeight > 0) {
                    topBar = new LinearLayout(this);
                    // The id lets the flipper's layout rule refer to this bar.
                    topBar.setId(0xF000);
                    RelativeLayout.LayoutParams dp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, appConfig.topBarHeight);
                    dp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    topBar.setLayoutParams(dp);

                    mainLayout.addView(topBar);
                }

                if (appConfig.bottomBarHeight > 0) {
                    bottomBar = new LinearLayout(this);
                    bottomBar.setId(0xF001);
                    RelativeLayout.LayoutParams dp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, appConfig.bottomBarHeight);
                    dp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                    bottomBar.setLayoutParams(dp);

                    mainLayout.addView(bottomBar);
                }
            }

            webFlipper = new ViewFlipper(this);
            RelativeLayout.LayoutParams vp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            // The flipper is placed relative to whichever bars exist; with none it fills
            // mainLayout.
            if (topBar != null) {
                vp.addRule(RelativeLayout.ABOVE, topBar.getId());
            }
            if (bottomBar != null) {
                vp.addRule(RelativeLayout.BELOW, bottomBar.getId());
            }

            webFlipper.setLayoutParams(vp);
            mainLayout.addView(webFlipper);

            // createWebView needs mainLayout to exist, because with a custom layout it finds the
            // web view inside it.
            final MPWebView wv = createWebView();

            loadTargetPage(wv);

            if (this.splashView == null) {
                appConfig.splashMode = 0;
                // The code-built web view is added to the flipper only without a splash view and
                // without a custom layout, since a custom layout already contains its view.
                if(webFlipper != null && layoutId <= 0) {
                    webFlipper.addView(wv);
                }
            } else {
                appConfig.splashMode = 1;
            }

            // With the stack display on, initOverlayLayout sets the content view itself; otherwise
            // only the code-built layout needs setting, because a custom layout was set earlier.
            if (appConfig.displayStackInfo) {
                initOverlayLayout();
            } else {
                if(layoutId <= 0) {
                    setContentView(mainLayout);
                }
            }
        } catch (Exception ex) {
            Logger2.logException(ex);
        }
        callExtension("onExtendCreate", null);

        if (params.getValue("ANI_TYPE") != null)
            animationType = (String)params.getValue("ANI_TYPE");

        AppUtils.applyTransition(animationType, this);
    }

    @Override
    protected void onDestroy() {
        // Tells every page in the flipper, or the fallback view when the flipper is empty, to run
        // onDestroyPage; then unregisters the receiver when needed, notifies the extension and
        // clears the cache before super.onDestroy.
        Logger2.logInfo(logTag, "-- onDestroy() [" + params.getValue("TARGET_URL") + "]");

        CookieSyncManager.getInstance().stopSync();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewFlipper flipperTmp = getWebFlipper();

                if(flipperTmp != null && flipperTmp.getChildCount() <= 0)
                {
                    MPWebView view = getOrCreateWebView();
                    Logger2.logInfo(logTag, "-- javascript:onDestroyPage(); [" + view.getName() + "]");
                    view.loadUrl("javascript:onDestroyPage();");
                }else{
                    for(int i=0;i<flipperTmp.getChildCount();i++){
                        View newTab = flipperTmp.getChildAt(i);
                        if (newTab instanceof MPWebView){
                            MPWebView mpwView = (MPWebView) newTab;
                            Logger2.logInfo(logTag, "-- javascript:onDestroyPage(); [" + mpwView.getName() + "]");
                            mpwView.loadUrl("javascript:onDestroyPage();");
                        }
                    }
                }

            }
        });

        // The receiver is unregistered only while receiverRegistered is false, and any loading
        // dialog is closed first.
        if (receiverRegistered == false) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog.cancel();
            }
            unregisterReceiver(mediaScanReceiver);
        }

        callExtension("onExtendDestroy", null);

        StringUtil.clearCache(getApplicationContext());
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        // If the superclass call throws, flipping is stopped instead of letting the exception
        // escape.
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            getWebFlipper().stopFlipping();
        }

        // The main web view is destroyed and cleared, so later getCurrentWebView calls return a
        // fresh detached view.
        if (this.mainWebView != null) {
            this.mainWebView.destroy();
            this.mainWebView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each key event is reported to the page before the default handling, which still runs.
        notifyKeyEvent(keyCode, event, "keydown");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Under the old manifest a long back press calls the page's onBackKeyLongPress after 100
        // ms and is consumed; other keys fall through to the default handling without reaching the
        // page.
        if(AppConfig.getInstance().oldManifest){
            if(keyCode==KeyEvent.KEYCODE_BACK){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCurrentWebView().loadUrl("javascript:setTimeout(function () { onBackKeyLongPress(); }, 100);");
                    }
                });
                return true;
            }
        }else{
            notifyKeyEvent(keyCode, event, "keylongpress");
        }

        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {

        notifyKeyEvent(keyCode, event, "keymultiple");

        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        notifyKeyEvent(keyCode, event, "keyup");
        // Releasing the menu key also calls the page's onOptionMenu after 100 ms, in addition to
        // the keyup event.
        if(keyCode == KeyEvent.KEYCODE_MENU) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getCurrentWebView().loadUrl("javascript:setTimeout(function () { onOptionMenu(); }, 100);");
                }
            });
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Skips its restore once when onActivityResult already sent one. Otherwise callExtension
        // returns true, as it always does without the old manifest, and if AppConfig has lost its
        // context, AppConfig is reinitialized and the page reloaded from the intent's PARAMS. In
        // every case except the skip, parameters are restored and onRestorePage is evaluated on
        // the UI thread.
        super.onNewIntent(intent);

        Logger2.logInfo(logTag, "-- onNewIntent() [" + params.getValue("TARGET_URL") + "]");

        // the restore was already triggered by onActivityResult
        if (restorePending) {
            DebugLog.logInfo("== ");
            restorePending = false;
            return;
        }

        if(callExtension("onExtendNewIntent", intent)) {
            if (appConfig.getContext() == null) {
                // params is replaced from the intent before loadTargetPage reads TARGET_URL from
                // it.
                appConfig.initialize(getApplicationContext());

                params = (PageParams) intent.getSerializableExtra("PARAMS");

                Logger2.logInfo(logTag, "-- onNewIntent Load URL[" + params.getValue("TARGET_URL") + "]");

                loadTargetPage(getCurrentWebView());
            }
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                restoreParameters();

                DebugLog.logInfo("onRestore()");
                StringBuffer callback = new StringBuffer();
                callback.append("javascript:").append(" onRestorePage();");
                getOrCreateWebView().evaluateJavascript(callback.toString(), null);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pausing cancels a pending skip, so a later onNewIntent restores the page normally.
        restorePending = false;
        Logger2.logInfo(logTag, "-- onPause() [" + params.getValue("TARGET_URL") + "]");
        // Stops cookie syncing while paused; onResume starts it again.
        CookieSyncManager.getInstance().stopSync();

        // The page gets onPause only when not suppressed and not already paused, which keeps
        // onUserLeaveHint followed by onPause from sending it twice.
        if (!appConfig.suppressPauseEvents && !paused) {
            paused = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getCurrentWebView().loadUrl("javascript:onPause();");
                }
            });
        }
        callExtension("onExtendPause", null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        Logger2.logDebug(logTag, "AbstractActivity onRequestPermissionsResult");
        // Only request code 999 is handled; the result reaches the listener as granted only when
        // every permission was granted.
        if(requestCode == 999) {
            if(permissionListener != null) {
                if(PermissionUtil.allGranted(grantResult)) {
                    permissionListener.permissionGranted();
                } else {
                    permissionListener.permissionDenied();
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger2.logInfo(logTag, "-- onRestart() [" + params.getValue("TARGET_URL") + "]");
        Logger2.logInfo(logTag, "-- onRestart() intent STR1[" + getIntent().getStringExtra("STR1") + "]");
        Logger2.logInfo(logTag, "-- onRestart() intent STR2[" + getIntent().getStringExtra("STR2") + "]");
        Logger2.logInfo(logTag, "-- onRestart() intent getData[" + getIntent().getDataString() + "]");

        // onResume is sent to the page only if it was told it was paused, matching the paused flag
        // set by onPause, onStop or onUserLeaveHint.
        if (!appConfig.suppressPauseEvents && paused) {
            paused = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getCurrentWebView().loadUrl("javascript:onResume();");
                }
            });
        }

        callExtension("onExtendRestart", null);

        StringUtil.clearCache(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle paramBundle) {
        Logger2.logInfo(logTag, "-- onSaveInstanceState() [" + paramBundle + "]");

        super.onRestoreInstanceState(paramBundle);

        // The saved state string is read under the app's state key and handed to AppUtils to
        // restore.
        String stateString = paramBundle.getString(AppUtils.getStateKey(getApplicationContext()));
        AppUtils.restoreState(AppUtils.getStateKey(getApplicationContext()), stateString, true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-enables page pause events, which other code may have suppressed while another screen
        // was shown.
        appConfig.suppressPauseEvents = false;
        Logger2.logInfo(logTag, "-- onResume() [" + params.getValue("TARGET_URL") + "]");
        // CookieSyncManager.getInstance only works after createInstance, which onStart calls
        // before onResume.
        CookieSyncManager.getInstance().startSync();

        // The stack overlay is shown again after being hidden by its tap bar.
        if (appConfig.displayStackInfo && overlayLayout != null) {
            overlayLayout.setVisibility(View.VISIBLE);
        }

        NaviStack naviStack = NaviStack.getInstance();
        // The navigation stack is reloaded on each resume, as it is after an activity result.
        naviStack.reloadAll();

        callExtension("onExtendResume", null);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the app state under a key from AppUtils so onRestoreInstanceState can read it
        // back.
        String stateString = AppUtils.saveState(AppUtils.getStateKey(getApplicationContext()), true);
        outState.putString(AppUtils.getStateKey(getApplicationContext()), stateString);

        Logger2.logInfo(logTag, "-- onSaveInstanceState() [" + outState + "]");
    }

    @Override
    protected void onStart() {
        super.onStart();

        Logger2.logInfo(logTag, "-- onStart() [" + params.getValue("TARGET_URL") + "]");
        // Creates the cookie sync singleton that onPause, onResume and onDestroy use through
        // getInstance.
        CookieSyncManager.createInstance(this);

        // The orientation from ORIENT_TYPE is applied again each time the activity starts, not
        // only in onCreate.
        AppUtils.applyOrientation(this, (String) params.getValue("ORIENT_TYPE"));

        callExtension("onExtendStart", null);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks the page as paused so the next onRestart sends onResume.
        paused = true;

        Logger2.logInfo(logTag, "-- onStop() [" + params.getValue("TARGET_URL") + "]");

        callExtension("onExtendStop", null);

        StringUtil.clearCache(this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        if (uiHandler != null) {
            // Forwards each user touch or key to the handler as message 0, when a handler exists.
            Message m = uiHandler.obtainMessage(0, "onUserInteraction");
            uiHandler.sendMessage(m);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        Logger2.logInfo(logTag, "-- onUserLeaveHint[" + params.getValue("TARGET_URL") + "]");
        // onUserLeaveHint runs before onPause, so setting paused here makes the following onPause
        // skip its own onPause call to the page.
        if (!appConfig.suppressPauseEvents) {
            paused = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getCurrentWebView().loadUrl("javascript:onPause();");
                }
            });
        }

        callExtension("onExtendUserLeaveHint", null);

    }



}
