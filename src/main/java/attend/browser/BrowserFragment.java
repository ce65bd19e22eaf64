/*
 * Hosts a WebView that loads a URL taken from a Bundle, either as a GET with a query string
 * appended or as a POST with that same string as the body. It also wires the view's scroll,
 * download, JavaScript dialog, popup-window and file-upload callbacks. onCreateView inflates the
 * binding, runs initWebView and then calls loadPage(null). Because readBundle ignores a null
 * bundle, that first load uses whatever the fields already hold, and nothing loads while url is
 * empty. File uploads pass from onShowFileChooser through mFilePathCallback and request code 100
 * to onActivityResult, which answers the callback once and clears it.
 */
package attend.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.eltevia.component.webkit.CustomWebView;
import com.eltevia.component.webkit.CustomWebViewListener;
import com.eltevia.component.webkit.download.DownloadService;
import com.eltevia.sdk.eventbus.EventBusProvider;
import com.eltevia.sdk.ui.ToastWrapper;
import com.eltevia.sdk.ui.base.BaseActivity;
import com.eltevia.sdk.ui.base.BaseFragment;
import com.eltevia.sdk.ui.component.dialog.DialogWrapper;
import com.eltevia.sdk.ui.utils.ViewUtils;
import com.eltevia.sdk.utils.SystemUtils;
import com.eltevia.sdk.utils.log.Logger;

import app.resource2.LayoutRes;
import app.resource2.StringResources;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Locale;

import app.databinding.WebViewBinding;

import app.AppManager;

import prefs.UserPrefs;

import events.FooterButtonEvent;

/**
 * WebView 를 사용하는 fragment.
 */
public class BrowserFragment extends BaseFragment {

    /**
     * Assigned in onCreateView; every other method dereferences it, so they must run only after
     * onCreateView.
     */
    protected WebViewBinding binding;

    /**
     * In this class it is only read in onActivityResult, which answers it with null and clears it
     * when a result is not OK.
     */
    protected ValueCallback<Uri> mUploadMessage;

    /**
     * Holds the pending upload request from onShowFileChooser until onActivityResult answers it
     * and sets it back to null.
     */
    protected ValueCallback<Uri[]> mFilePathCallback;

    /**
     * With zero entries, createChooserIntent skips both the MIME-type extra and the
     * multiple-selection extra; adding any entry turns both on.
     */
    protected static final String[] MIME_TYPES = new String[] {
    };

    /**
     * Fallback URI for parseResultUri when the returned intent carries no data string; if this is
     * also null, the result is null.
     */
    protected String defaultUrl;

    protected UserPrefs helper;

    protected JsBridge jsBridge;

    /**
     * Any value other than exactly "GET", including null from readBundle, makes loadPage post
     * instead.
     */
    private String httpMethod = "GET";

    /**
     * loadPage appends the query string to url in place, so the value saved by onSaveInstanceState
     * already includes the parameters.
     */
    protected String url = "", title = "";

    /**
     * historyBack is read only once, in initWebView, so changing it later through loadPage neither
     * adds nor removes the key listener. readBundle defaults showTitle to false when the key is
     * absent.
     */
    protected boolean showTitle = true, historyBack = true;

    /**
     * Appended as given after the lang parameter, with no further encoding.
     */
    protected String webParams = "";

    /**
     * Carried in every FooterButtonEvent this fragment posts.
     */
    private String activityClassName = "";

    /**
     * The same listener serves real key events and handleBackPress, so a hardware back and a
     * programmatic back follow one path.
     */
    private View.OnKeyListener keyListener = (view, key, event) -> handleKey(view, key, event);

    private Intent createChooserIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        intent.setType("*/*");
        if (MIME_TYPES.length > 0) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, MIME_TYPES);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }

        return intent;
    }

    /**
     * 현재 접속한 호스트의 쿠키를 반환한다.
     *
     * @param url query string을 포함한 url
     */
    public static String getCookie(String url) throws MalformedURLException {
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager == null) {
            return null;
        }

        String host = new URL(url).getHost();

        if (null == (url = cookieManager.getCookie(host))) {
            return null;
        }

        return url;
    }

    /**
     * Uses the result intent's data URI, falling back to defaultUrl and then to null. Only the
     * single data URI is read.
     */
    private Uri parseResultUri(Intent data) {
        Uri results = null;
        String dataString = null;

        if (data != null && !TextUtils.isEmpty(data.getDataString())) {
            dataString = data.getDataString();
            results = Uri.parse(dataString);
        } else if (defaultUrl != null) {
            dataString = defaultUrl;
            results = Uri.parse(defaultUrl);
        }

        Logger.d(" ++ result uri=" + results);
        return results;
    }

    /**
     * Post의 body 에 파라미터를 입력한다.
     *
     * @return byte[]
     */
    private byte[] getPostData() {
        try {
            // On any encoding failure the post is sent with an empty body.
            return buildQueryParams().getBytes("UTF-8");
        } catch (Exception unsupport) {
            Logger.e(" ");
        }

        return new byte[0];
    }

    private String buildQueryParams() {
        Locale locale = AppManager.getInstance().getLocale();
        // A device language other than Korean forces Locale.US, giving "lang=en_US". Otherwise the
        // AppManager locale is used in Locale.toString form. With webParams "a=1", the result is
        // "lang=en_US&a=1".
        if (!SystemUtils.isKoreanLanguage(getActivityEx())) {
            locale = Locale.US;
        }

        StringBuilder query = new StringBuilder("lang=" + locale.toString());

        if (!TextUtils.isEmpty(webParams)) {
            query.append("&").append(webParams);
        }

        String params = query.toString();
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.i(" ++ params = " + params);
        }
        return params;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    private void initWebView() {
        WebView webView = binding.webView;

        ViewUtils.initWebview(webView);

        binding.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        binding.webView.setWebContentScrollListener(new CustomWebViewListener() {
            @Override
            public void onScrollUp() {
                // An event is posted only when getCurrentScrollDirection does not already report
                // this direction. Scrolling up sends false; scrolling down sends true.
                if (binding.webView.getCurrentScrollDirection() != CustomWebView.SCROLL_UP) {
                    Logger.i(" ++ send event bus msg=false ");
                    EventBusProvider.getBus().post(new FooterButtonEvent(activityClassName, false));
                }
            }

            @Override
            public void onScrollDown() {
                if (binding.webView.getCurrentScrollDirection() != CustomWebView.SCROLL_DOWN) {
                    Logger.i(" ++ send event bus msg=true ");
                    EventBusProvider.getBus().post(new FooterButtonEvent(activityClassName, true));
                }
            }

            @Override
            public void reachedBottom(boolean atBottom) {
                // Reaching the bottom sends true whatever the scroll direction.
                if (atBottom) {
                    Logger.i(" ++ send event bus msg=true ");
                    EventBusProvider.getBus().post(new FooterButtonEvent(activityClassName, true));
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                Logger.d(" >> ");

                try {
                    Logger.i(" ++ url=" + url);
                    // The "blob:" prefix is removed so that the remainder is what gets parsed,
                    // looked up for cookies and passed to the download service.
                    if (url != null && url.startsWith("blob:")) {
                        url = url.replaceFirst("blob:", "");
                    }

                    Uri parsedUri = Uri.parse(url);
                    String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                    // Falls back to the "mobile_nm" query parameter. If that is also null,
                    // URLDecoder.decode throws, and the catch shows the toast without starting a
                    // download.
                    fileName = fileName != null && !fileName.isEmpty() ? fileName : parsedUri.getQueryParameter("mobile_nm");
                    fileName = URLDecoder.decode(fileName, "utf-8");
                    String cookie = getCookie(url);

                    Logger.i(" ++ cookie exists=" + (cookie != null));
                    // DIRECTORY_DOWNLOADS is a directory name, not an absolute path, so destPath
                    // is relative, for example "Download/report.pdf".
                    final String destPath = Environment.DIRECTORY_DOWNLOADS + "/" + fileName;
                    Logger.i(" ++ fileName=" + fileName);
                    Logger.i(" ++ destPath=" + destPath);
                    mActivity.startService(DownloadService.createIntent(mActivity, cookie, url, destPath));
                } catch (Exception e) {
                    Logger.e(" ++ ERR: ", e);
                    ToastWrapper.show(mActivity, getStringEx(StringResources.unable_to_download_file));
                    return;
                }
                Logger.d(" << ");
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {

            // Holds the JsResult of the latest alert or confirm; the dialog buttons answer
            // whichever result was stored last.
            private JsResult result;

            private void onAlertOk(DialogInterface dialog, int which) {
                result.confirm();
            }

            private void onConfirmOk(DialogInterface dialog, int which) {
                result.confirm();
            }

            private void onConfirmCancel(DialogInterface dialog, int which) {
                result.cancel();
            }

            private void openFileChooser() {
                Logger.d(" >> ");
                Intent chooserIntent = createChooserIntent();
                // Request code 100 must match the check in onActivityResult, or the pending
                // callback is never answered with the picked file.
                startActivityForResult(chooserIntent, 100);
                Logger.d(" << ");
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onCreateWindow(WebView v, boolean isDialog, boolean isUserGesture, Message result) {
                Logger.d(" >>");

                // These settings are applied to the opener view v, not to the popup.
                WebSettings webviewsetting = v.getSettings();
                webviewsetting.setDomStorageEnabled(true);
                webviewsetting.setJavaScriptEnabled(true);
                webviewsetting.setAllowFileAccess(true);
                webviewsetting.setAllowContentAccess(true);

                WebView popup = new WebView(v.getContext());
                // The popup is never added to a layout. Its first navigation is redirected into
                // the opener, so a window.open target loads in the main view.
                popup.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        v.loadUrl(url);
                        return true;
                    }
                });
                WebView.WebViewTransport transport = (WebView.WebViewTransport) result.obj;
                transport.setWebView(popup);

                // Sending the message hands the popup back to WebView; returning true tells it a
                // window was created.
                result.sendToTarget();

                Logger.d(" <<");
                return true;
            }

            @Override
            public boolean onJsAlert(final WebView v, String url, String msg, JsResult result) {
                Logger.d(" >>");
                // Returning true means the app handles the dialog, and the page waits until the
                // stored result is confirmed.
                this.result = result;
                DialogWrapper.showAlert(getActivity(), msg, (d, w) -> onAlertOk(d, w));
                Logger.d(" <<");

                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                Logger.d(" >>");
                this.result = result;
                DialogWrapper.showAlert(getActivity(), message, (d, w) -> onConfirmOk(d, w),
                        (d, w) -> onConfirmCancel(d, w));
                Logger.d(" <<");

                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                binding.progressBar.setProgress(newProgress);
                // The bar stays visible until progress reaches 100, then it is hidden.
                binding.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            // Above Android 5.0
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams
            ) {
                Logger.d(" ++ A > 5, OS Version : " + Build.VERSION.SDK_INT + "\t onSFC(WV,VCUB,FCP)"
                        + ", n=3"
                );
                // Any earlier request is answered with null before being replaced, so it is not
                // left pending.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }

                mFilePathCallback = filePathCallback;
                openFileChooser();
                return true;
            }

        });

        if (historyBack) {
            binding.webView.setOnKeyListener(keyListener);
        }
    }

    /**
     * Events other than ACTION_DOWN are consumed, and the view regains focus if it lost it. Back
     * goes to the previous history entry, or otherwise to the activity's onBackPressed. Other keys
     * return false so the WebView handles them.
     */
    private boolean handleKey(View view, int key, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            // WebView 가 focus 를 잃은 경우 다시 focus 를 준다.
            if (!view.hasFocus()) {
                Logger.i(" ++ recovery webview focus.");
                view.requestFocus();
            }
            return true;
        }

        if (key == KeyEvent.KEYCODE_BACK) {
            String url = binding.webView.getUrl();
            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.d(" ++ url=" + url);
            }

            if (binding.webView.canGoBack()) {
                Logger.i(" ++ canGoBack");
                binding.webView.goBack();
            } else {
                Logger.i(" ++ canNotGoBack");
                getActivity().onBackPressed();
            }

            return true;
        }

        return false;
    }

    protected void addJsInterface() {
        // Called before loadUrl or postUrl because an interface added this way is visible to pages
        // loaded afterwards. Each call creates a new bridge, and the field keeps only the newest
        // one for onDestroyView to release.
        Logger.i(" ++ addJavascriptInterface ");

        jsBridge = new JsBridge((BaseActivity) getActivityEx(), binding.webView, binding.progressBar);
        binding.webView.addJavascriptInterface(jsBridge, "SnuappAttend");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(" ++ requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);

        // If the result is OK but no callback is pending, the result goes to super. Any non-OK
        // result answers both pending callbacks with null, so WebView is not left waiting for a
        // file.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {

            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.d(" ++ sdk vc=" + Build.VERSION.SDK_INT);
                Logger.d(" ++ mFilePathCallback=" + mFilePathCallback + ", mUploadMessage=" + mUploadMessage);
            }

            if (mFilePathCallback == null) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }

            // The array always has one element, which is null when neither the intent nor
            // defaultUrl supplies a URI.
            Uri[] results = new Uri[] { parseResultUri(data) };
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        } else {
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Posted before inflation, so binding is still null when bus receivers get this fragment.
        EventBusProvider.getBus().post(this);
        binding = DataBindingUtil.inflate(inflater, LayoutRes.fragment_browser, container, false);
        helper = new UserPrefs(getActivityEx());
        activityClassName = getActivityEx().getClass().getName();
        initWebView();

        // With no bundle, this reuses the current fields; with the default empty url, it returns
        // without loading.
        loadPage(null);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // jsBridge is null if loadPage never reached addJsInterface.
        if (jsBridge != null) {
            jsBridge.release();
        }

        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle savedData) {
        // These keys match readBundle. A restored state takes effect only if that bundle is later
        // passed to loadPage or readBundle.
        savedData.putString("web_url", url);
        savedData.putString("title", title);
        savedData.putBoolean("is_show_title", showTitle);
        savedData.putBoolean("is_history_back", historyBack);
        savedData.putString("attend_http_method", httpMethod);
        savedData.putString("attend_web_params", webParams);

        super.onSaveInstanceState(savedData);
    }

    public boolean handleBackPress() {
        // A synthetic ACTION_DOWN back is used, so handleKey goes back in history or calls the
        // activity's onBackPressed; it works even when historyBack left the listener unattached.
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        if (keyListener == null) {
            return false;
        }

        return keyListener.onKey(binding.webView, keyEvent.getKeyCode(), keyEvent);
    }

    public void loadPage(Bundle args) {
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.d(" ++ bundle=" + args);
        }

        readBundle(args);

        if (TextUtils.isEmpty(url)) {
            return;
        }

        addJsInterface();

        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.d(" ++ reload:: " + httpMethod + ",  url=" + url);
            Logger.d(" ++ params=" + buildQueryParams());
        }

        // If the url contain ?, use &
        if (TextUtils.equals(httpMethod, "GET")) {
            String delim = url.lastIndexOf("?") > 0 ? "&" : "?";
            url += (delim + buildQueryParams());
            binding.webView.loadUrl(url);
        } else {
            binding.webView.postUrl(url, getPostData());
        }
    }

    @Override
    protected void readBundle(Bundle args) {
        // A null bundle keeps every field. Missing string keys become null, which makes loadPage
        // return early for url and post for httpMethod, while historyBack defaults to true.
        if (args != null) {
            url = args.getString("web_url");
            title = args.getString("title");
            showTitle = args.getBoolean("is_show_title", false);
            historyBack = args.getBoolean("is_history_back", true);
            httpMethod = args.getString("attend_http_method");
            webParams = args.getString("attend_web_params");
        }
    }

}
