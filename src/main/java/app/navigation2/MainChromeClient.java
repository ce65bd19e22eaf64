/*
 * Serves a MainActivity's web content. JavaScript alert and confirm dialogs and geolocation
 * requests become themed native dialogs whose buttons send the choice back to the page, and two
 * fixed prompt tokens are answered with local file paths. Full-screen custom views, such as video,
 * are shown in a black overlay on the window's decor view. onShowCustomView and onHideCustomView
 * share the custom view, its callback, the container and the saved orientation, and each hide must
 * follow a show.
 */
package app.navigation2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.bridge.NativeBridge;
import app.controller.AppConfig;
import app.core.AppUtils;
import util.StringUtil;
import app.core.Logger2;
import app.core.UrlUtil;

import java.util.LinkedList;
import java.util.List;

import m.client.android.library.core.view.MainActivity;

public class MainChromeClient extends WebChromeClient {
    public final MainActivity activity;
    private MainChromeClient parentClient = null;
    /**
     * Supplies the locale file path returned for the second prompt token.
     */
    private NativeBridge localeBridge = null;
    /**
     * Each alert dialog is appended here after it is shown, and each confirm dialog is appended to
     * the list below.
     */
    private LinkedList<AlertDialog> alertDialogs = new LinkedList<AlertDialog>();
    private LinkedList<AlertDialog> confirmDialogs = new LinkedList<AlertDialog>();

    /**
     * A non-null customView marks full-screen mode; these three fields are set together on show
     * and cleared on hide.
     */
    private View customView;
    private CustomViewCallback customViewCallback;
    private FullscreenContainer fullscreenContainer;

    /**
     * Orientation requested before entering full screen, re-applied when the custom view is
     * hidden.
     */
    private int savedOrientation;

    public MainChromeClient(MainActivity activity, NativeBridge localeBridge) {
        this.activity = activity;
        this.localeBridge = localeBridge;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String url, final GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(url, callback);
        final String origin = url;
        try {
            new AlertDialog.Builder(StringUtil.getThemedContext(this.activity))
                    .setTitle(AppUtils.getStringResource(this.activity, "mp_notice"))
                    .setMessage(origin)
                    .setPositiveButton(AppUtils.getStringResource(this.activity, "mp_yes"),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    callback.invoke(origin, true, false);
                                }
                            })
                    .setNegativeButton(AppUtils.getStringResource(this.activity, "mp_no"),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    callback.invoke(origin, false, false);
                                }
                            })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setCancelable(false)
                    .show();
        } catch (Exception e) {
            Logger2.logException(e);
            callback.invoke(origin, false, false);
        }
    }

    /**
     * Black full-screen layer that holds the custom view.
     */
    class FullscreenContainer extends FrameLayout {
        public FullscreenContainer(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consuming every touch keeps taps from reaching the activity views beneath the
            // overlay.
            return true;
        }
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }

        ((FrameLayout) activity.getWindow().getDecorView()).removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        activity.setRequestedOrientation(savedOrientation);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        try {
            AlertDialog dialog = new AlertDialog.Builder(StringUtil.getThemedContext(this.activity))
                    .setTitle(AppUtils.getStringResource(this.activity, "mp_notice"))
                    .setMessage(message)
                    .setPositiveButton(AppUtils.getStringResource(this.activity, "mp_ok"),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                    .setCancelable(false)
                    .show();
            alertDialogs.add(dialog);
        } catch (Exception e) {
            Logger2.logException(e);
            result.confirm();
        }
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        try {
            AlertDialog dialog = new AlertDialog.Builder(StringUtil.getThemedContext(this.activity))
                    .setTitle(AppUtils.getStringResource(this.activity, "mp_ok"))
                    .setMessage(message)
                    .setPositiveButton(AppUtils.getStringResource(this.activity, "mp_yes"),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                    .setNegativeButton(AppUtils.getStringResource(this.activity, "mp_no"),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.cancel();
                                }
                            })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    })
                    .setCancelable(false)
                    .show();
            confirmDialogs.add(dialog);
        } catch (Exception e) {
            Logger2.logException(e);
            result.cancel();
        }
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Tokens are compared after trimming surrounding whitespace.
        if (message.trim().equals("66QO7ZS87JA07IQK")) {

            AppConfig config = AppConfig.getInstance();

            Logger2.logInfo("", "--> mp[file://" + config.documentDir + "wni/wnInterface.js");
            result.confirm(UrlUtil.resolveLocalUrl(config.documentDir + "wni/wnInterface.js"));
        } else if (message.trim().equals("3SE8F8WO3J49RJS9")) {

            String localeFile = localeBridge.wnGetLocaleFilePath();

            AppConfig config = AppConfig.getInstance();
            // With file tracking on, the locale path is added at most once, and only if the config
            // deems it trackable; the check and the add run while holding the list's own lock, so
            // they act as one step against other code locking it.
            if (config.isFileTrackingEnabled()) {
                List trackedFiles = config.getTrackedFiles();
                synchronized (trackedFiles) {
                    if (!trackedFiles.contains(localeFile) && config.isTrackableFile(localeFile)) {
                        trackedFiles.add(localeFile);
                    }
                }
            }

            result.confirm(localeFile);
        } else {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        savedOrientation = activity.getRequestedOrientation();

        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        fullscreenContainer = new FullscreenContainer(activity);
        fullscreenContainer.addView(view, -1);
        decor.addView(fullscreenContainer, -1);
        customView = view;
        customViewCallback = callback;
        activity.setRequestedOrientation(savedOrientation);
    }
}
