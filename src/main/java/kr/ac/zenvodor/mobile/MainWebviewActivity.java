package kr.ac.zenvodor.mobile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import kr.ac.zenvodor.mobile.api.UrlConfig;
import kr.ac.zenvodor.mobile.util.Logger2;
import kr.ac.zenvodor.mobile.util.WebImageSaver;

/**
 * 앱 시작 화면: 포털 메인 웹뷰.
 * 푸시와 위젯이 보내는 snumobile://snulink?from=..&to=..&url=.. 링크를 열고 ("&"는 "?AND?"로 전달된다),
 * 다른 화면이 appExit=true 로 부르면 앱을 끝낸다.
 */
public class MainWebviewActivity extends BaseActivity {

    private final String logTag = getClass().getSimpleName();

    /**
     * Static handle to the most recently created instance; onDestroy clears it only if it still
     * points at the instance being destroyed.
     */
    public static Context appContext;

    private WebView webView;
    private AutoRotateObserver autoRotateObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set before the appExit check, so even an instance that finishes at once holds
        // appContext until it is destroyed.
        appContext = this;
        if (getIntent().getBooleanExtra("appExit", false)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        // When isRepackaged returns true, setup stops here and webView stays null; openLink,
        // onResume and onBackPressed all check for that.
        if (isRepackaged()) return;

        webView = (WebView) findViewById(R.id.mainWebView);
        configureWebView(webView);
        webView.setWebViewClient(new MainWebErrorClient(this));

        autoRotateObserver = new AutoRotateObserver(this, new Handler(Looper.getMainLooper()));
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, autoRotateObserver);
        // Called once by hand so the observer acts on the current rotation setting before any
        // change notification arrives.
        autoRotateObserver.onChange(false);

        // A valid launch link replaces the start page; when the link is missing or rejected, the
        // start URL loads instead.
        if (!openLink(getIntent())) {
            webView.loadUrl(UrlConfig.getStartUrl());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that a later getIntent returns this link rather than the intent that first
        // started the activity.
        setIntent(intent);
        if (intent.getBooleanExtra("appExit", false)) {
            finish();
            return;
        }
        openLink(intent);
    }

    /**
     * snumobile://snulink 링크가 가리키는 페이지를 연다.
     * @return 링크를 열었으면 true
     */
    boolean openLink(Intent intent) {
        Uri data = intent.getData();
        if (webView == null || data == null || !"snumobile".equals(data.getScheme()) || !"snulink".equals(data.getHost())) {
            return false;
        }
        Logger2.log(logTag, "link from " + data.getQueryParameter("from") + " : " + data);
        // Any non-empty to parameter takes precedence over url, whatever its value, and always
        // leads to showMobileId.
        if (!TextUtils.isEmpty(data.getQueryParameter("to"))) {
            // 위젯의 모바일 신분증 바로가기
            showMobileId();
            return true;
        }
        String url = data.getQueryParameter("url");
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String target = url.replace("?AND?", "&");
        Uri targetUri = Uri.parse(target);
        Uri startUri = Uri.parse(UrlConfig.getStartUrl());
        // Only targets with the same scheme and, ignoring case, the same host as the start URL are
        // loaded. For example, an http target is refused when the start URL is https.
        if (!TextUtils.equals(startUri.getScheme(), targetUri.getScheme())
                || targetUri.getHost() == null || !targetUri.getHost().equalsIgnoreCase(startUri.getHost())) {
            return false;
        }
        webView.loadUrl(target);
        return true;
    }

    /** 로그인했으면 모바일 신분증을, 아니면 로그인 화면을 연다 */
    void showMobileId() {
        // A logged-in user goes straight to the ID card. Anyone else logs in first, and
        // onActivityResult opens the card on request code 300 with RESULT_OK.
        if (app.isLoggedIn()) {
            SNUApp.showMobileIdCard(this);
            overridePendingTransition(R.anim.slide_card_up, 0);
        } else {
            startActivityForResult(new Intent(this, LoginActivity.class), 300);
            overridePendingTransition(R.anim.slide_sub_left, R.anim.slide_main_left);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView == null) return;
        // Logout takes precedence: when both flags are set, only this branch runs, and
        // refreshRequired stays set until a later resume.
        if (app.logoutRequested) {
            // 서브 화면의 로그아웃: 세션 쿠키를 지우고 시작 페이지로
            app.logoutRequested = false;
            CookieManager.getInstance().removeAllCookies(null);
            app.setLoggedIn(false);
            webView.loadUrl(UrlConfig.getStartUrl());
        } else if (app.refreshRequired) {
            app.refreshRequired = false;
            webView.reload();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login that showMobileId started (request 300) and that succeeded continues to
        // the ID card.
        if (requestCode == 300 && resultCode == RESULT_OK) {
            SNUApp.showMobileIdCard(this);
            overridePendingTransition(R.anim.slide_card_up, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first, and finishes the activity when there is no history
        // or no WebView.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (autoRotateObserver != null) {
            getContentResolver().unregisterContentObserver(autoRotateObserver);
        }
        // This guard keeps an older instance's destruction from clearing the appContext of a newer
        // instance.
        if (appContext == this) {
            appContext = null;
        }
        super.onDestroy();
    }

    // --- the page state web/auth's LoginWebViewClient keeps here ---
    private boolean subPageMode;
    /**
     * Set once the login page loads and never reset in this class; canLoadPendingUrl reports it.
     */
    private boolean loginPageLoaded;
    private String pendingUrl = "";

    public void setPageLoading(boolean loading) {
        if (loading) showProgress();
        else dismissProgress();
    }

    public void setSubPageMode(boolean subPage) {
        subPageMode = subPage;
    }

    public void onLoginPageLoaded() {
        loginPageLoaded = true;
    }

    /** A link waiting for the login: it may load once the login page has loaded. */
    public boolean canLoadPendingUrl() {
        return loginPageLoaded;
    }

    public String getPendingUrl() {
        return pendingUrl;
    }

    public void setPendingUrl(String url) {
        // A null URL is stored as an empty string, so getPendingUrl never returns null.
        pendingUrl = url == null ? "" : url;
    }

    /** Opens the snumobile link the activity was started with (from: 1 = the main page has loaded). */
    public void handleIntent(Intent intent, int from) {
        Logger2.log(logTag, "handleIntent from " + from);
        // The from value is only logged; every call goes through openLink, and its result is
        // ignored.
        openLink(intent);
    }

    /** snuapp WebUIScreen / WebUIImage: saves the page (screen) or its image and offers to share it. */
    public void openWebUi(boolean isScreen) {
        WebImageSaver saver = new WebImageSaver(getApplicationContext(), webView);
        saver.setCaptureScreen(isScreen);
        Uri uri;
        try {
            // A save that throws is treated the same as one that returns no image.
            uri = saver.save();
        } catch (Exception e) {
            uri = null;
        }
        // Both null and noImageUri mean nothing was saved; they show the image_save toast and skip
        // the share chooser.
        if (uri == null || uri.toString().equals(WebImageSaver.noImageUri)) {
            Toast.makeText(this, R.string.image_save, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, R.string.sns_save, Toast.LENGTH_SHORT).show();
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, uri), "Select Application"));
    }

    /**
     * 메인 웹뷰의 페이지 처리
     */
    class PageClient extends WebViewClient {

        /** 앱 명령(snuapp://mobile?command=)과 포털의 다른 페이지(서브 웹뷰)를 연다 */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // snuapp commands are always consumed, even unknown ones, so the WebView never tries
            // to load that scheme.
            if (url.startsWith("snuapp://mobile?")) {
                String command = Uri.parse(url).getQueryParameter("command");
                if ("login".equalsIgnoreCase(command)) {
                    startActivityForResult(new Intent(MainWebviewActivity.this, LoginActivity.class), 100);
                    overridePendingTransition(R.anim.slide_sub_left, R.anim.slide_main_left);
                } else if ("show_mobile_id".equalsIgnoreCase(command)) {
                    showMobileId();
                }
                return true;
            }
            // Any http or https URL outside the start URL prefix opens in a SubWebviewActivity.
            // URLs under the prefix, and any other scheme, return false and load in place.
            if (url.startsWith("http") && !url.startsWith(UrlConfig.getStartUrl())) {
                Intent intent = new Intent(MainWebviewActivity.this, SubWebviewActivity.class);
                intent.putExtra("PageURL", url);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_sub_left, R.anim.slide_main_left);
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgress();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgress();
        }
    }
}
