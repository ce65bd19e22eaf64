/*
 * Runs the sign-in screen. It first asks for consent to use the device identifier, then loads the
 * login page in a WebView and watches each navigation URL for login attempts, failures, success
 * and logout. On success it copies the session cookie into the shared SNUApp object, sends device
 * data to the page through M_setLoginData, and requests "LOGIN_INFO". The callback for that
 * request stores profile, language and push settings before the screen closes with RESULT_OK.
 * State is reported to the rest of the app through the static loginInProgress and loginComplete
 * flags and through SNUApp's pending, saved-credential and refreshRequired values.
 */
package kr.ac.zenvodor.mobile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyridex.ipnsfcmlib.listener.external.IpnsAppRegistrationResultListener;
import com.cyridex.ipnsfcmlib.model.http.IpnsGeneralResponse;
import com.eltevia.idcard.data.IdcardConfigDataSource;
import com.eltevia.sdk.utils.log.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import kr.ac.zenvodor.mobile.api.ApiClient;
import kr.ac.zenvodor.mobile.api.ApiResponse;
import kr.ac.zenvodor.mobile.api.RequestParams;
import kr.ac.zenvodor.mobile.api.ResultCallback;
import kr.ac.zenvodor.mobile.api.UrlConfig;
import kr.ac.zenvodor.mobile.util.AppUtils;
import kr.ac.zenvodor.mobile.util.CryptoUtils;
import kr.ac.zenvodor.mobile.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import android.net.http.SslError;

/**
 * Suppresses lint for enabling JavaScript and for newer-API calls; several of those calls are
 * guarded by Build.VERSION checks further down.
 */
@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class LoginActivity extends BaseActivity {
    // Application object, cast once in onCreate; it is the shared store for login state, profile
    // fields and cookies that other screens read.
    private SNUApp snuApp;
    private final String logTag = this.getClass().getSimpleName();

    // Taken from the "AUTO" extra. When it is true, the orientation is locked to portrait and the
    // intro image covers the WebView until an error or finish path hides it.
    private boolean autoLogin = false;
    private boolean hasPendingState = false;
    // Set to true before the first loadUrl, so this instance requests the login URL at most once
    // even if that call throws.
    private boolean urlLoaded = false;

    // WebView
    private WebView webView = null;

    // Button
    private ImageView homeButton;
    private ImageView prevButton;
    private ImageView forwardButton;
    private ImageView reloadButton;
    private ImageView favoriteButton;
    private ImageView menuButton;

    // Splash image shown only for auto login; every error, cancel and finish path calls hideIntro
    // so it never outlives the flow.
    private ImageView introView;

    // Created in initViews and passed to setResult on cancel, error and logout; it stays null if
    // initViews never ran.
    public Intent resultIntent = null;

    // Set to true when a navigation matches either pending prefix; nothing in this class resets
    // it.
    private boolean pendingRedirect = false;

    // Read once at construction; only an exact match of the logout URL against this value closes
    // the screen.
    private String homeUrl = UrlConfig.getHomeUrl();
    // Last URL passed to shouldOverrideUrlLoading; the attempt check and the LoginFail check
    // compare against it without regard to case.
    private String currentUrl = "";
    private boolean loginAttempted = false;

    // Static, so the values survive this instance and can be read by other classes;
    // shouldOverrideUrlLoading changes them as the login pages move forward.
    public static boolean loginInProgress = false;
    public static boolean loginComplete = false;

    // Set by onError; finishLoginFlow reads it so a failed API call does not also report
    // RESULT_OK.
    private boolean errorOccurred = false;

    // Same object as this, saved in onCreate for use by anonymous callbacks and inner classes.
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        snuApp = (SNUApp) getApplicationContext();

        context = this;

        // When isRepackaged() returns true, the method returns before any layout is set, so
        // initViews never runs and every view field stays null.
        if (isRepackaged())
        {
            return;
        }

        setContentView(R.layout.activity_login);
        boolean useImei;
        // Consent is kept under "use_imei" in the private "appConfig" preferences; it defaults to
        // false, so a first launch always shows the dialog.
        SharedPreferences preferences = getSharedPreferences("appConfig", Context.MODE_PRIVATE);
        useImei = preferences.getBoolean("use_imei", false);
        if (!useImei)
        {
            // The dialog cannot be cancelled, so the user must choose. OK hands the preferences to
            // UseImeiClickListener; Cancel ends the whole app.
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle(getString(R.string.popup_title_alert));
            alertDialog.setMessage(getString(R.string.msg_use_iemi));
            alertDialog.setCancelable(false);
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(android.R.string.ok), new UseImeiClickListener(LoginActivity.this, preferences));
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(android.R.string.cancel),
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // finishAffinity closes this activity and those below it in the task,
                            // and System.exit(0) then ends the process.
                            finishAffinity();

                            System.runFinalization();
                            System.exit(0);
                        }
                    });

            alertDialog.show();
        }
        else
        {
            // The UI is built right away only when consent was already stored; on the dialog path
            // onCreate returns without calling initViews.
            initViews();
        }
    }

    // Wires the rotation observer, toolbar buttons, cookie acceptance and both WebView clients,
    // then loads the login URL once if a network is available. It needs setContentView to have run
    // first, because every findViewById result is used without a null check.
    final void initViews()
    {
        // Watches only the system auto-rotate setting (notifyForDescendants is false); the Handler
        // binds delivery to the thread that calls initViews.
        getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false,
                new ContentObserver(new Handler())
                {
                    @Override
                    public void onChange(boolean selfChange)
                    {
                        // Older platforms call only the one-argument form, so it forwards to the
                        // two-argument form and both versions apply the same rule.
                        this.onChange(selfChange, null);
                    }

                    @Override
                    public void onChange(boolean selfChange, Uri uri)
                    {
                        // follow the system auto-rotate setting
                        int autoRotate = Settings.System.getInt(LoginActivity.this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                        // A setting of 1 means auto-rotate is on, so orientation follows the
                        // sensor; 0, or a missing setting (the default is 0), forces portrait.
                        if (autoRotate == 1)
                        {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        } else
                        {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                });

        // get button instance and setting onClickListener
        homeButton = (ImageView) findViewById(R.id.btnHome);
        homeButton.setOnClickListener(this);
        prevButton = (ImageView) findViewById(R.id.btnPrev);
        prevButton.setOnClickListener(this);
        forwardButton = (ImageView) findViewById(R.id.btnFoward);
        forwardButton.setOnClickListener(this);
        reloadButton = (ImageView) findViewById(R.id.btnReload);
        reloadButton.setOnClickListener(this);

        // Favorite and menu buttons are disabled and get no click listener on this screen.
        favoriteButton = (ImageView) findViewById(R.id.btnFavorite);
        favoriteButton.setEnabled(false);
        menuButton = (ImageView) findViewById(R.id.btnMenu);
        menuButton.setEnabled(false);

        introView = (ImageView) findViewById(R.id.intro);

        // getting bundle
        Bundle extras = getIntent().getExtras();
        // Extras are null for a plain launch, such as the nested LoginActivity started for request
        // 300, so autoLogin stays false there.
        if (extras != null)
        {
            autoLogin = extras.getBoolean("AUTO", false);
            Logger2.log(logTag, "bAutoLogin : " + autoLogin);
            if (autoLogin)
            {
                // The portrait lock stays until the user toggles the system rotation setting,
                // because the observer reacts only to changes.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                showIntro();
            }
        }

        //Init Cookie
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            CookieManager.getInstance().flush();
        } else
        {
            CookieSyncManager.getInstance().sync();
        }

        resultIntent = new Intent();

        // initializing webview
        webView = (WebView) findViewById(R.id.webViewLogin);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // to activate javascript functions
        webView.addJavascriptInterface(new AndroidJsBridge(LoginActivity.this), "AndroidAppInterface");

        // The chrome client turns alert() and confirm() into native dialogs; the client installed
        // for navigation is LoginWebErrorClient, built with this activity.
        webView.setWebChromeClient(new LoginChromeClient());
        webView.setWebViewClient(new LoginWebErrorClient(LoginActivity.this));

        configureWebView(webView);

        // When offline the page is never loaded; the alert shows app error message 1 with
        // actionNone.
        if (AppUtils.isNetworkAvailable(LoginActivity.this))
        {
            if (!urlLoaded)
            {
                urlLoaded = true;

                try
                {
                    webView.loadUrl(UrlConfig.getLoginUrl());
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        } else
        {
            showAlert(this, getString(R.string.popup_title_alert), snuApp.getErrorMessage(1), actionNone);
        }
    }

    // One callback serves every ApiClient request made here; the tag identifies the request, and
    // only "LOGIN_INFO" and "PUSH_UPDATE" are handled.
    private ResultCallback<ApiResponse> loginResultListener = new ResultCallback<ApiResponse>()
    {
        @Override
        @SuppressLint("MissingPermission")
        public void onSuccess(String tag, ApiResponse result)
        {

            // A null result does nothing: progress and intro stay as they are and the screen does
            // not finish.
            if (result != null)
            {
                try
                {
                    switch (tag)
                    {
                        case "LOGIN_INFO":
                            // Joins the carrier code and line number to detect a changed SIM or
                            // number since the last login.
                            IdcardConfigDataSource idcardDataSource = snuApp.getIdcardDataSource();
                            String beforeNetOperAndLineNum = idcardDataSource.getNetOperAndLineNum();
                            String netOperAndLineNum = "";
                            try {
                                // Reading the line number can throw, for example without phone
                                // permission; any exception leaves netOperAndLineNum empty.
                                TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                                String networkOperator = manager.getNetworkOperator();
                                String phoneNum = manager.getLine1Number();

                                // Turns the country prefix into a local leading zero, e.g.
                                // "+821012345678" becomes "01012345678". With networkOperator
                                // "12345" the joined value is "1234501012345678".
                                if (!TextUtils.isEmpty(phoneNum) && phoneNum.startsWith("+82"))
                                {
                                    phoneNum = phoneNum.replace("+82", "0");
                                }

                                if (!TextUtils.isEmpty(networkOperator) && !TextUtils.isEmpty(phoneNum))
                                {
                                    netOperAndLineNum = networkOperator + phoneNum;
                                }
                            } catch (Exception e)
                            {
                                Logger.e(" ++ ERR: ", e);
                            }

                            // An empty read always counts as a change, even if the stored value is
                            // also empty. In that case the stored USIM id is cleared, the new
                            // value saved and USIM use turned on.
                            if (TextUtils.isEmpty(netOperAndLineNum) || !TextUtils.equals(netOperAndLineNum, beforeNetOperAndLineNum))
                            {
                                idcardDataSource.setUsimUiccId("");
                                idcardDataSource.setNetOperAndLineNum(netOperAndLineNum);
                                idcardDataSource.setUsimUsers(true);
                            }

                            String sa_name = "";
                            String sa_engName = "";
                            String sa_gr1suporgname = "";
                            String mobi_groupcd = "";
                            String rpstPersNo = "";
                            // JSONObject.get throws JSONException for a missing key, so one absent
                            // profile field skips the rest, including finishLoginFlow, and ends in
                            // the catch below.
                            JSONObject jReqData = result.getJsonObject("REQ_DATA");
                            if (jReqData != null)
                            {
                                sa_name = (String) jReqData.get("sa_name");
                                sa_engName = (String) jReqData.get("sa_engName");
                                sa_gr1suporgname = (String) jReqData.get("sa_gr1suporgname");
                                mobi_groupcd = (String) jReqData.get("mobi_groupcd");
                                rpstPersNo = (String) jReqData.get("rpstPersNo");

                                snuApp.setSaName(sa_name);
                                snuApp.setSaEngName(sa_engName);
                                snuApp.setSaGr1SupOrgName(sa_gr1suporgname);
                                snuApp.setMobiGroupCd(mobi_groupcd);
                                snuApp.setRpstPersNo(rpstPersNo);
                            }

                            // Only an exact match with the English code selects English; any other
                            // value, including null, selects Korean. An exception leaves the
                            // language unchanged.
                            try {
                                String lang = result.getString("lang");

                                if (Logger.isLoggable(Log.DEBUG))
                                {
                                    Logger.i(" ++ lang=" + lang);
                                }

                                if (TextUtils.equals(lang, SNUApp.Language.Eng.getCode()))
                                {
                                    snuApp.setLanguage(SNUApp.Language.Eng);
                                }
                                else
                                {
                                    snuApp.setLanguage(SNUApp.Language.Kor);
                                }
                            } catch (Exception e) {
                                Logger.e(" ++ ERR: ", e);
                            }

                            // Errors reading PUSH_DATA are only printed; with no push data,
                            // registration is skipped, but the login still finishes at
                            // finishLoginFlow.
                            JSONObject jPushData = null;
                            try
                            {
                                jPushData = result.getJsonObject("PUSH_DATA");
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            if (jPushData != null)
                            {
                                String dstrbcPrhibtTmSetpYn = (String) jPushData.get("dstrbcPrhibtTmSetpYn");
                                String dstrbcPrhibtFrTm = (String) jPushData.get("dstrbcPrhibtFrTm");
                                String dstrbcPrhibtToTm = (String) jPushData.get("dstrbcPrhibtToTm");
                                String setpYn = (String) jPushData.get("defaultYn");
                                String pushAlramType = (String) jPushData.get("pushAlramType");
                                // Defaults to "Y" when "pushAllwYn" is absent or JSON null; the
                                // key spelling must match the server's as written.
                                String pushAllowYn = "Y";

                                if(!jPushData.isNull("pushAllwYn"))
                                {
                                    pushAllowYn = (String) jPushData.get("pushAllwYn");
                                }

                                snuApp.setPushPrhibtSetpYn(dstrbcPrhibtTmSetpYn);
                                snuApp.setPushPrhibtFrTm(dstrbcPrhibtFrTm);
                                snuApp.setPushPrhibtToTm(dstrbcPrhibtToTm);
                                snuApp.setPushAlramType(pushAlramType);

                                // Copied into an effectively final local so the anonymous listener
                                // can capture it.
                                String finalPushAllowYn = pushAllowYn;
                                // finishLoginFlow runs as soon as registerPush returns, without
                                // waiting for this listener, so the listener may run after the
                                // screen has finished.
                                registerPush(CryptoUtils.encrypt(snuApp.getLoginId()), pushAllowYn, new IpnsAppRegistrationResultListener()
                                {
                                    @Override
                                    public void onRegistrationResult(IpnsGeneralResponse response)
                                    {
                                        logSetConfigResult(response);
                                        // Push settings are saved only when the response code is
                                        // "0000"; other codes are just logged.
                                        if("0000".equals(response.getRT()))
                                        {
                                            setPushConfig(finalPushAllowYn);
                                        }
                                    }
                                });
                            }

                            finishLoginFlow();
                            break;
                        case "PUSH_UPDATE":
                            // PUSH_UPDATE results are only logged.
                            Logger2.log(logTag, "currentResult : " + result);
                            break;
                    }
                } catch (JSONException e)
                {
                    // A malformed response stops the flow: progress and intro are removed, but no
                    // result is set and the screen stays open.
                    e.printStackTrace();
                    dismissProgress();
                    hideIntro();
                }
            }
        }

        @Override
        public void onError(String tag, int messageCode)
        {
            // Set first, so a later finishLoginFlow on this instance will not report RESULT_OK.
            errorOccurred = true;

            Logger2.log(logTag, "exceptionOccured");
            if (webView != null)
            {
                // Stops any load in progress so further navigations do not reach the URL handlers
                // while the error is shown.
                webView.stopLoading();
            }

            dismissProgress();
            hideIntro();
            switch (tag)
            {
                case "LOGIN_INFO":
                    // Only LOGIN_INFO failures get an alert, using the server message code and
                    // actionFinish; other tags show nothing.
                    showAlert(context, getString(R.string.popup_title_alert), snuApp.getErrorMessage(messageCode), actionFinish);
                    break;
            }

            // 로그인중 오류발생 후 처리 (Clean up) ---------------------------------
            if (snuApp.isLoginPending())
            {
                // Pending is true only after a login-OK URL with save-ID on. The form is reset,
                // the result is set to cancelled and the screen closes with the slide-right
                // animation.
                snuApp.setLoginPending(false);
                snuApp.resetLoginState();
                webView.loadUrl("javascript:resetForm()");
                Toast.makeText(LoginActivity.this, R.string.toast_login_fail, Toast.LENGTH_SHORT).show();
                setResult(Activity.RESULT_CANCELED, resultIntent);
                finish();
                overridePendingTransition(R.anim.slide_main_right, R.anim.slide_sub_right);
            }
        }
    };

    // Called after LOGIN_INFO is stored. It always removes progress and intro, but closes with
    // RESULT_OK only if no API error was seen; no data intent is attached.
    public void finishLoginFlow()
    {
        Logger2.log(logTag, "getRegInfoScard start");
        dismissProgress();
        hideIntro();
        if (!errorOccurred)
        {
            setResult(Activity.RESULT_OK);
            finish();
            hideIntro();
        }
    }

    void hideIntro()
    {
        introView.setVisibility(View.GONE);
    }

    void showIntro()
    {
        introView.setVisibility(View.VISIBLE);
    }

    // Unlike the previous button, Back never walks WebView history; it always cancels with
    // resultIntent and closes.
    @Override
    public void onBackPressed()
    {
        setResult(RESULT_CANCELED, resultIntent);
        webView.stopLoading();
        dismissProgress();
        hideIntro();

        finish();
        overridePendingTransition(R.anim.slide_main_right, R.anim.slide_sub_right);
    }

    @Override
    public void onClick(View v)
    {
        Logger2.log(logTag, "onClick()");
        switch (v.getId())
        {
            // Home closes without its own setResult, so the caller gets the last result set here,
            // or RESULT_CANCELED if none.
            case R.id.btnHome: {
                finish();
                overridePendingTransition(R.anim.slide_main_right, R.anim.slide_sub_right);
                break;
            }
            case R.id.btnPrev: {
                // backUrl actually holds the current entry's URL; with empty history it stays ""
                // and is passed as is to isNotStartUrl.
                WebBackForwardList list = webView.copyBackForwardList();
                String backUrl = "";
                int listSize = list.getSize();
                if (listSize != 0) {
                    backUrl = list.getItemAtIndex(list.getCurrentIndex()).getUrl();
                }
                // Goes back only when isNotStartUrl accepts the current URL and history exists;
                // otherwise the screen closes.
                if (isNotStartUrl(backUrl) && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    // nothing to go back to: leave the screen
                    finish();
                    overridePendingTransition(R.anim.slide_main_right, R.anim.slide_sub_right);
                }
                break;
            }
            case R.id.btnFoward: {
                // Does nothing when there is no forward history.
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            }
            case R.id.btnReload: {
                webView.reload();
                break;
            }
        }
    }

    // Decides per navigation whether to consume it (return true) or let the WebView load it (the
    // super result). First it checks a custom scheme, tel, mailto and the complete and login-page
    // URLs. Then every URL that did not return early also runs the attempt, complete, fail, error,
    // OK, logout and pending checks, of which only one else-if branch runs.
    class LoginWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Updated first, so the later currentUrl checks see this navigation's URL, compared
            // without regard to case.
            currentUrl = url;
            Logger2.log(logTag, "[TRACE]Login webview URL : " + url);

            if (url.startsWith("snuapp://mobile?"))
            {
                if (webView != null)
                {
                    Uri request_uri = Uri.parse(url);
                    String cmd = request_uri.getQueryParameter("command");
                    Logger2.log(logTag, "cmd : " + cmd);

                    // launch_app opens the package in "appid", or its market page when no launch
                    // intent exists. If starting fails, the URL falls through to the checks below.
                    if (cmd.equalsIgnoreCase("launch_app"))
                    {
                        try
                        {
                            String appId = request_uri.getQueryParameter("appid");
                            PackageManager pm = getApplicationContext().getPackageManager();
                            Intent appIntent = pm.getLaunchIntentForPackage(appId);
                            if (appIntent != null)
                            {
                                startActivity(appIntent);
                            }
                            else
                            {
                                appIntent = new Intent(Intent.ACTION_VIEW);
                                appIntent.setData(Uri.parse("market://details?id=" + appId));
                                startActivity(appIntent);
                            }
                            return true;
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    } else if (cmd.equalsIgnoreCase("show_mobile_id"))
                    {
                        // When logged out, a nested LoginActivity is started with request 300;
                        // onActivityResult shows the ID card if it returns RESULT_OK.
                        if (snuApp.isLoggedIn())
                        {
                            SNUApp.showMobileIdCard(context);
                            overridePendingTransition(R.anim.slide_card_up, 0);
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivityForResult(intent, 300);
                            overridePendingTransition(R.anim.slide_sub_left, R.anim.slide_main_left);
                        }
                        return true;
                    } else if (cmd.equalsIgnoreCase("launch_browser"))
                    {
                        // launch_browser, share_text and share_calendar do not return here, so
                        // those URLs also pass through the checks below and the super result.
                        String navurl = request_uri.getQueryParameter("navurl");

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(navurl));
                        startActivity(intent);
                    } else if (cmd.equalsIgnoreCase("share_text"))
                    {
                        String title = request_uri.getQueryParameter("title");
                        String content = request_uri.getQueryParameter("content");

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TITLE, title);
                        intent.putExtra(Intent.EXTRA_TEXT, content);
                        intent.setType("text/plain");
                        startActivity(Intent.createChooser(intent, getString(R.string.text_share_using)));
                    } else if (cmd.equalsIgnoreCase("share_calendar"))
                    {
                        String date_ymd = request_uri.getQueryParameter("date");
                        String title = request_uri.getQueryParameter("title");
                        String content = request_uri.getQueryParameter("content");
                        // The date is parsed in the device time zone to local midnight. The event
                        // ends 60*60*1000 = 3,600,000 ms later and is flagged all-day.
                        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = null;

                        try {
                            date = formatter.parse(date_ymd);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Intent calintent = new Intent();
                        calintent.setAction(Intent.ACTION_INSERT);
                        calintent.setData(CalendarContract.Events.CONTENT_URI);
                        calintent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, date.getTime());
                        calintent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, date.getTime() + 60 * 60 * 1000);
                        calintent.putExtra(CalendarContract.Events.TITLE, title);
                        calintent.putExtra(CalendarContract.Events.DESCRIPTION, content);
                        calintent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
                        startActivity(calintent);
                    } else if (cmd.equalsIgnoreCase("back"))
                    {
                        if (webView.canGoBack())
                        {
                            webView.goBack();
                        } else
                        {
                            finish();
                            overridePendingTransition(R.anim.slide_main_right, R.anim.slide_sub_right);
                        }
                        return true;
                    } else if (cmd.equalsIgnoreCase("refresh"))
                    {
                        // refresh always sets refreshRequired, but closes the screen only when
                        // gohome is exactly "Y".
                        String goHome = request_uri.getQueryParameter("gohome");
                        snuApp.refreshRequired = true;
                        if (TextUtils.equals(goHome, "Y"))
                        {
                            finish();
                        }
                        return true;
                    } else if (cmd.equalsIgnoreCase("login"))
                    {
                        Logger2.log(logTag, "GO  LoginActivity ");
                        if (webView != null)
                        {
                            // The login command reloads the login page in place rather than
                            // starting a new screen.
                            webView.loadUrl(UrlConfig.getLoginUrl());
                        }
                        return true;
                    } else if (cmd.equalsIgnoreCase("logout"))
                    {
                        // nothing to do
                        return true;
                    }
                } else
                {
                    // A snuapp URL that arrives while webView is null is consumed without action;
                    // unknown commands fall through.
                    return true;
                }
            } else if (url.startsWith("tel:"))
            {
                // ACTION_DIAL only fills in the dialer and does not place the call; mailto opens a
                // compose screen.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(phoneIntent);
                return true;
            } else if (url.startsWith("mailto:"))
            {
                Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                startActivity(mailIntent);
                return true;
            }
            else if(url.startsWith(UrlConfig.getLoginCompletePrefix()))
            {
                // 로그인 정상처리시
                snuApp.setLoggedIn(true);
                snuApp.setLoginRequired(false);
                loginComplete = true;
                loginAttempted = false;
                loginInProgress = false;

                String cookies = CookieManager.getInstance().getCookie(UrlConfig.getCookieDomain());
                snuApp.setSessionCookie(cookies);

                CookieManager cookie = CookieManager.getInstance();
                cookie.setAcceptCookie(true);
                cookie.setCookie(url, cookies);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                {
                    CookieManager.getInstance().flush();
                } else
                {
                    CookieSyncManager.getInstance().sync();
                }

                Logger2.log(logTag, "LOGIN_COMPLETE_URL :" + url);
            }
            else if (url.equals (UrlConfig.getLoginPageUrl()))
            {
                // 초기 로그인 페이지 접근시
                loginComplete = false;
            }

            // Login processing URL check --------------------------------------------
            Logger2.log(logTag, "loginWeb URL(shouldOverrideUrlLoading): " + url);
            // A navigation to the attempt URL marks the form as submitted; both the instance and
            // static flags stay set until a complete URL clears them.
            if (currentUrl.equalsIgnoreCase(UrlConfig.getLoginAttemptUrl()))
            {
                loginAttempted = true;
                loginInProgress = true;
            }

            // Login complete URL check --------------------------------------------
            if (url.equals(UrlConfig.getLoginCompleteUrl()))
            {
                loginComplete = true;
                loginAttempted = false;
                loginInProgress = false;
            }

            // Login fail URL check --------------------------------------------
            if (url.equalsIgnoreCase(UrlConfig.getFailUrl1()) || url.equalsIgnoreCase(UrlConfig.getFailUrl2()))
            {
                // Fail URLs 1 and 2 are consumed, so the page never loads. The form on the current
                // page is reset through resetForm() and refreshRequired is set.
                dismissProgress();
                hideIntro();
                snuApp.refreshRequired = true;
                snuApp.setLoginPending(false);
                snuApp.resetLoginState();
                webView.loadUrl("javascript:resetForm()");
                Toast.makeText(LoginActivity.this, R.string.toast_login_fail, Toast.LENGTH_SHORT).show();
                Logger2.log(logTag, "loginWeb URL(shouldOverrideUrlLoading): login fail...");
                return true;
            }

            // Login fail URL check --------------------------------------------
            else if (currentUrl.equalsIgnoreCase(UrlConfig.getLoginFailUrl()))
            {
                dismissProgress();
                hideIntro();
                snuApp.refreshRequired = true;
                snuApp.setLoginPending(false);
                snuApp.resetLoginState();
                Toast.makeText(LoginActivity.this, R.string.toast_login_fail, Toast.LENGTH_SHORT).show();
                Logger2.log(logTag, "loginWeb URL(shouldOverrideUrlLoading): login fail...");
            }
            // Login fail URL check --------------------------------------------
            else if (url.startsWith(UrlConfig.getLoginErrorPrefix()) || url.startsWith(UrlConfig.getLoginErrorPrefix2()))
            {
                // Error prefixes clear pending state and reset the form, but leave progress, intro
                // and refreshRequired untouched.
                snuApp.setLoginPending(false);
                snuApp.resetLoginState();
                webView.loadUrl("javascript:resetForm()");
                Toast.makeText(LoginActivity.this, R.string.toast_login_fail, Toast.LENGTH_SHORT).show();
                Logger2.log(logTag, "loginWeb URL(shouldOverrideUrlLoading): login fail...");
                return true;
            }
            // Login succes URL check --------------------------------------------
            else if (url.startsWith(UrlConfig.getLoginOkPrefix()) || url.startsWith(UrlConfig.getLoginOkPrefix2()))
            {
                Logger2.log(logTag, "loginWeb URL(shouldOverrideUrlLoading): login OK....");

                // Same cookie copy as the complete-prefix branch, so SNUApp holds the session
                // cookie before onPageFinished starts LOGIN_INFO.
                String cookies = CookieManager.getInstance().getCookie(UrlConfig.getCookieDomain());
                snuApp.setSessionCookie(cookies);

                CookieManager cookie = CookieManager.getInstance();
                cookie.setAcceptCookie(true);
                cookie.setCookie(url, cookies);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                {
                    CookieManager.getInstance().flush();
                } else
                {
                    CookieSyncManager.getInstance().sync();
                }

                Logger2.log(logTag, "LOGIN_OK_URL :" + url);

                // Pending is true only when save-ID is on; onError uses it to decide whether to
                // close the screen.
                snuApp.setLoginPending(snuApp.isSaveId());
                if (snuApp.isSaveId())
                {
                    // The ID and password are read and encrypted before resetLoginState runs; with
                    // save-ID off, both saved values are set to "".
                    snuApp.setSavedId(CryptoUtils.encrypt(snuApp.getLoginId()));
                    snuApp.setSavedPassword(CryptoUtils.encrypt(snuApp.getUserPassword()));
                } else
                {
                    snuApp.setSavedId("");
                    snuApp.setSavedPassword("");
                }

                snuApp.resetLoginState();
                snuApp.refreshRequired = true;
                // Progress stays visible while the OK page loads; onPageFinished for the exact OK
                // URL then starts the LOGIN_INFO request.
                showProgress();
                return super.shouldOverrideUrlLoading(view, url);
            }
            // Logout OK URL check --------------------------------------------
            else if (url.startsWith(UrlConfig.getHomeUrl()) || url.startsWith(UrlConfig.getLogoutPrefix2()))
            {
                Logger2.log(logTag, "loginWeb URL(shouldOverrideUrlLoading): logout OK....");
                // Any URL starting with the home URL or the second logout prefix counts as a
                // logout. It deletes all cookies, clears profile fields, sets Korean and records
                // RESULT_OK with resultIntent.
                CookieManager cookie = CookieManager.getInstance();
                cookie.setAcceptCookie(true);
                cookie.removeSessionCookie();
                cookie.removeAllCookie();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                {
                    CookieManager.getInstance().flush();
                }
                else
                {
                    CookieSyncManager.getInstance().sync();
                }

                snuApp.setLoggedIn(false);
                snuApp.refreshRequired = true;

                snuApp.setSaName("");
                snuApp.setSaEngName("");
                snuApp.setSaGr1SupOrgName("");
                snuApp.setMobiGroupCd("");
                snuApp.setRpstPersNo("");
                snuApp.setLanguage(SNUApp.Language.Kor);

                setResult(Activity.RESULT_OK, resultIntent);

                Logger2.log(logTag, "logout......");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                {
                    CookieManager.getInstance().flush();
                } else
                {
                    CookieSyncManager.getInstance().sync();
                }

                // The login page is requested again for every logout URL; only an exact match with
                // homeUrl then closes the screen and consumes the navigation.
                webView.loadUrl(UrlConfig.getLoginUrl());

                if (homeUrl.equals(url))
                {
                    finish();
                    Toast.makeText(LoginActivity.this, R.string.toast_logout_success, Toast.LENGTH_SHORT).show();
                    overridePendingTransition(R.anim.slide_main_right, R.anim.slide_sub_right);
                    return true;
                }
            }
            // Logout Pending Page Loading Prefix check --------------------------------------------
            else if (url.startsWith(UrlConfig.getPendingPrefix1()) || url.startsWith(UrlConfig.getPendingPrefix2()))
            {
                // Pending prefixes only set the flag; the page still loads normally.
                pendingRedirect = true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);

            Logger2.log(logTag, "loginWeb URL(onPageStarted): " + url);
            // Progress is shown for every page start, including redirects; onPageFinished removes
            // it only for URLs outside the auth and complete prefixes.
            showProgress();
            Logger2.log(logTag, "onPageStarted url :" + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            Logger2.log(logTag, "errorCode : " + errorCode + " / Desc : " + description + " / url : " + failingUrl);
            dismissProgress();
            hideIntro();

            switch (errorCode)
            {
                case WebViewClient.ERROR_TIMEOUT:
                    showAlert(context, getString(R.string.popup_title_alert), getString(R.string.popup_network_connection_error), actionNone);
                    break;
                case WebViewClient.ERROR_CONNECT:
                case WebViewClient.ERROR_HOST_LOOKUP:
                case WebViewClient.ERROR_UNKNOWN:
                    showAlert(context, getString(R.string.popup_title_alert), getString(R.string.popup_network_connection_error), actionRestart);
                    break;
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            Logger2.log(logTag, "loginWeb URL(onPageFinished): " + url);

            String callbackJs = null;
            // Only an exact match with the OK prefix, ignoring case, sends device data; other URLs
            // with that prefix do not.
            if (url.equalsIgnoreCase(UrlConfig.getLoginOkPrefix()))
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    // On API 23 and above without READ_PHONE_STATE, permissions are requested and
                    // callbackJs stays null, so the screen closes at the else branch.
                    if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                    {
                        // without the permission no script is built and the screen is closed below
                        requestMissingPermissions();
                    }
                    else if (!TextUtils.isEmpty(AppUtils.getImei(context)))
                    {
                        // Builds e.g. javascript:M_setLoginData('<model>', 'ANDROID', '<id>'),
                        // preferring the IMEI and falling back to the device ID when the IMEI is
                        // empty.
                        callbackJs = "javascript:M_setLoginData('" + Build.MODEL + "', '" + "ANDROID" + "', '" + AppUtils.getImei(context) + "')";
                    }
                    else
                    {
                        callbackJs = "javascript:M_setLoginData('" + Build.MODEL + "', '" + "ANDROID" + "', '" + AppUtils.getDeviceId(context) + "')";
                    }
                }
                else
                {
                    if (!TextUtils.isEmpty(AppUtils.getImei(context)))
                    {
                        callbackJs = "javascript:M_setLoginData('" + Build.MODEL + "', '" + "ANDROID" + "', '" + AppUtils.getImei(context) + "')";
                    }
                    else
                    {
                        callbackJs = "javascript:M_setLoginData('" + Build.MODEL + "', '" + "ANDROID" + "', '" + AppUtils.getDeviceId(context) + "')";
                    }
                }

                Logger2.log(logTag, "scriptString : " + callbackJs);
                if (webView != null && callbackJs != null)
                {
                    webView.loadUrl(callbackJs);
                    RequestParams params = new RequestParams();
                    params.setDefaults();
                    // LOGIN_INFO is requested right after the script is sent; its result goes to
                    // loginResultListener, which ends the screen.
                    ApiClient.getInstance().request(context, "LOGIN_INFO", params, loginResultListener);
                }
                else
                {
                    finish();
                }
            } else if (!url.startsWith(UrlConfig.getAuthPrefix()) && !url.startsWith(UrlConfig.getLoginCompletePrefix()))
            {
                dismissProgress();
            }
        }

        /**
         * Every certificate error cancels the load; it is only logged, and no alert is shown.
         */
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
        {
            dismissProgress();
            hideIntro();

            handler.cancel();
            Logger2.log(logTag, "loginWeb SSLError...... error:" + error);
        }
    }

    class LoginChromeClient extends WebChromeClient
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
        }

        /**
         * Returning true means the page's alert is handled here. The JsResult is always resolved
         * so the page's script does not wait forever: at once when finishing or on an exception,
         * otherwise from the OK button.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
        {
            try
            {
                // 현재 페이지가 종료되었다면?
                if (isFinishing())
                {
                    Logger2.log(logTag, "========>LoginActivity.this.isFinishing()");
                    result.confirm();
                } else
                {
                    hideIntro();
                    snuApp.refreshRequired = true;

                    // The dialog cannot be cancelled, so OK is the only way to resolve the result.
                    new AlertDialog.Builder(view.getContext()).setTitle(R.string.popup_title_jsalert).setMessage(message)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    result.confirm();
                                }
                            }).setCancelable(false).create().show();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                result.confirm();
            }

            return true;
        }

        /**
         * While finishing the answer is cancel; otherwise OK maps to confirm and Cancel to cancel,
         * and the dialog cannot be dismissed without choosing.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
        {
            Logger2.log(logTag, "========>confirm message[" + message + "]");

            // 현재 페이지가 종료되었다면?
            if (isFinishing())
            {
                Logger2.log(logTag, "========>LoginActivity.this.isFinishing()");
                result.cancel();
            } else
            {
                new AlertDialog.Builder(view.getContext()).setTitle(R.string.popup_title_jsalert).setMessage(message).setCancelable(false)
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                result.cancel();
                            }
                        }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        result.confirm();
                    }
                }).create().show();
            }
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request 100 reloads the page on OK and closes on cancel; request 300, started from
        // show_mobile_id, shows the ID card on OK. Other codes are ignored.
        if (requestCode == 100)
        {
            if (resultCode == RESULT_OK)
            {
                webView.reload();
            } else if (resultCode == RESULT_CANCELED)
            {
                finish();
                overridePendingTransition(R.anim.slide_main_right, R.anim.slide_sub_right);
            }
        } else if (requestCode == 300)
        {
            if (resultCode == RESULT_OK)
            {
                SNUApp.showMobileIdCard(this);
                overridePendingTransition(R.anim.slide_card_up, 0);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        Logger2.log(logTag, "onDestroy()");
        try
        {
            if (webView != null)
            {
                // clearCache(true) also deletes disk files; the field is then set to null, which
                // the null checks in the URL handlers rely on.
                webView.clearCache(true);
                webView = null;
            }
        } catch (Exception err)
        {
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        if (intent != null)
        {
            // Nothing from the new intent is stored, and setIntent is not called, so getIntent()
            // keeps returning the launch intent.
            intent.getData();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Paired with startSync in onResume, so cookie syncing runs only while the screen is in
        // the foreground.
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // 쿠키 동기화
        CookieSyncManager.getInstance().startSync();

        // Both markers present in the cookies for the check URL mark the user as logged in; this
        // method never sets logged-in back to false.
        String cookies = CookieManager.getInstance().getCookie(UrlConfig.getCookieCheckUrl());
        Logger2.log(logTag, "login Resume......");

        // a live session cookie means the user is still logged in
        if (cookies != null && cookies.indexOf("InitechEamUID=") != -1 && cookies.indexOf("sessYn=Y") != -1)
        {
            snuApp.setLoggedIn(true);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }
}
