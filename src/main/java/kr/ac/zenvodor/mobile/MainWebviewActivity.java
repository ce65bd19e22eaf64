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
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kr.ac.zenvodor.mobile.api.UrlConfig;
import kr.ac.zenvodor.mobile.util.Logger2;

/**
 * 앱 시작 화면: 포털 메인 웹뷰.
 * 푸시와 위젯이 보내는 snumobile://snulink?from=..&to=..&url=.. 링크를 열고 ("&"는 "?AND?"로 전달된다),
 * 다른 화면이 appExit=true 로 부르면 앱을 끝낸다.
 */
public class MainWebviewActivity extends BaseActivity {

    private final String logTag = getClass().getSimpleName();

    public static Context appContext;

    private WebView webView;
    private AutoRotateObserver autoRotateObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this;
        if (getIntent().getBooleanExtra("appExit", false)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        if (isRepackaged()) return;

        webView = (WebView) findViewById(R.id.mainWebView);
        configureWebView(webView);
        webView.setWebViewClient(new MainWebErrorClient(this));

        autoRotateObserver = new AutoRotateObserver(this, new Handler(Looper.getMainLooper()));
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, autoRotateObserver);
        autoRotateObserver.onChange(false);

        if (!openLink(getIntent())) {
            webView.loadUrl(UrlConfig.getStartUrl());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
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
        String url = data.getQueryParameter("url");
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        webView.loadUrl(url.replace("?AND?", "&"));
        return true;
    }

    @Override
    public void onBackPressed() {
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
        if (appContext == this) {
            appContext = null;
        }
        super.onDestroy();
    }

    /**
     * 메인 웹뷰의 페이지 처리
     */
    class PageClient extends WebViewClient {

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
