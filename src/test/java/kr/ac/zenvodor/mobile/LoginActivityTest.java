/*
 * Drives LoginActivity under Robolectric against a PortalServer started for each test, whose URL
 * goes into the "snu.portal.url" property before any activity is built so the app's login URLs
 * point at it. Every test except the refusal one first accepts the IMEI consent dialog through
 * startWithConsent. Tests then hand the WebViewClient the URLs a real login page would navigate
 * to, because the shadow WebView runs no page script. signIn performs the form post over HTTP and
 * copies the returned cookies into CookieManager. waitFor idles the main looper while polling for
 * work that ends off the main thread.
 */
package kr.ac.zenvodor.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import kr.ac.zenvodor.mobile.api.UrlConfig;
import kr.ac.zenvodor.stub.portal.PortalServer;

/** The portal login screen against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private PortalServer portal;
    private SNUApp app;

    @Before
    public void setUp() throws Exception {
        // Port 0 is the usual request for any free port; the bound address is read back through
        // url() rather than assumed.
        portal = new PortalServer(0);
        System.setProperty("snu.portal.url", portal.url());
        app = (SNUApp) RuntimeEnvironment.getApplication();
        // Granted through the shadow application so LoginActivity already holds READ_PHONE_STATE
        // when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // Cleared so a later test, which starts its own server on a new port, cannot read this
        // test's URL.
        System.clearProperty("snu.portal.url");
        portal.close();
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about 5 seconds in all, idling the paused main
     * looper after each sleep so callbacks posted by background work get to run. It returns
     * quietly on timeout, so callers must check the condition again themselves.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** What the login page's form does in a WebView: posts to the SSO, which sets its cookies and redirects. */
    private String signIn(String id, String pw) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(portal.url() + "/sso/login.do").openConnection();
        // Redirects are not followed, so the Location of the SSO reply can be read and passed on
        // as the next URL the page would load.
        conn.setInstanceFollowRedirects(false);
        // setDoOutput turns the request into a POST whose body is the form string written next.
        conn.setDoOutput(true);
        conn.getOutputStream().write(("id=" + id + "&pw=" + pw).getBytes(StandardCharsets.UTF_8));
        // getHeaderFields sends the request and reads the reply; the status line appears under a
        // null key, which equalsIgnoreCase rejects, and header names may differ in case.
        for (java.util.Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
            if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) continue;
            // Only the name=value part before the first ";" is kept, dropping attributes such as
            // Path, and it is stored under the portal URL just as the WebView would see it.
            for (String cookie : header.getValue()) CookieManager.getInstance().setCookie(portal.url(), cookie.split(";")[0]);
        }
        // Location is taken as a server-relative path, so "/x" becomes portal.url() + "/x".
        return portal.url() + conn.getHeaderField("Location");
    }

    /**
     * Builds and resumes the activity, clicks the positive button of the consent dialog it shows
     * first, and idles the looper so that button's handler has run before the caller looks at the
     * WebView.
     */
    private LoginActivity startWithConsent() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("IMEI consent is asked first", consent);
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void loginReachesLoggedInStateWithLoginInfo() throws Exception {
        // Success path: credentials reach the bridge, the attempt URL and then the complete URL go
        // through the client, and the OK page finishing makes the activity inject the login data
        // and finish with RESULT_OK.
        LoginActivity activity = startWithConsent();
        WebView webView = activity.findViewById(R.id.webViewLogin);
        assertEquals(UrlConfig.getLoginUrl(), shadowOf(webView).getLastLoadedUrl());

        // the page hands the typed id and password to the app, then submits the form
        ((AndroidJsBridge) shadowOf(webView).getJavascriptInterface("AndroidAppInterface")).setLoginInfo("student1", "pass1234", true);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.shouldOverrideUrlLoading(webView, UrlConfig.getLoginAttemptUrl());
        String complete = signIn("student1", "pass1234");
        assertEquals(UrlConfig.getLoginCompleteUrl(), complete);
        client.shouldOverrideUrlLoading(webView, complete);
        // The app counts as logged in as soon as the complete URL is handled, before the OK page
        // is seen.
        assertTrue(app.isLoggedIn());
        client.shouldOverrideUrlLoading(webView, UrlConfig.getLoginOkPrefix());
        client.onPageFinished(webView, UrlConfig.getLoginOkPrefix());
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:M_setLoginData("));

        // Finishing happens only after later looper or background work, so it is polled for
        // instead of asserted at once.
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // LOGIN_INFO from the stand-in is stored
        android.content.SharedPreferences prefs = app.getSharedPreferences("appConfig", Context.MODE_PRIVATE);
        // These values come from the LOGIN_INFO the PortalServer returns for student1.
        assertEquals("김학생", prefs.getString("sa_name", ""));
        assertEquals("Y", app.getQuietTimeYn());
        assertEquals("2200", app.getQuietStartTime());
        assertEquals("1", app.getNotiSoundSetting());
        // the id and password are kept encrypted because "save id" was checked
        assertFalse(prefs.getString("savedId", "").isEmpty());
        assertFalse(prefs.getString("savedId", "").contains("student1"));
    }

    @Test
    public void wrongPasswordStaysOnLoginPage() throws Exception {
        // This test skips setLoginInfo and the attempt URL and goes straight to the failure
        // redirect.
        LoginActivity activity = startWithConsent();
        WebView webView = activity.findViewById(R.id.webViewLogin);
        String next = signIn("student1", "wrong");
        assertEquals(UrlConfig.getFailUrl1(), next);
        // The client must consume the failure URL by returning true, reset the form by script, and
        // leave the app logged out with the screen still open.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, next));
        assertEquals("javascript:resetForm()", shadowOf(webView).getLastLoadedUrl());
        assertFalse(app.isLoggedIn());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusingImeiConsentEndsTheApp() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SecurityManager previous = System.getSecurityManager();
        // Refusing consent leads to System.exit; this manager turns the exit into a
        // SecurityException carrying the status, so the test JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Left empty so every other permission check passes, including restoring the previous
            // manager in the finally block.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException expected) {
            // The exit status must be 0; the test still passes when no exit is attempted, as long
            // as the activity finishes.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(activity.isFinishing());
        // The default false also covers the case where use_imei was never written.
        assertFalse(app.getSharedPreferences("appConfig", Context.MODE_PRIVATE).getBoolean("use_imei", false));
    }

    /** A show_mobile_id command while logged out asks for the login first. */
    @Test
    public void showMobileIdWhileLoggedOutAsksForLogin() {
        LoginActivity activity = startWithConsent();
        WebView webView = activity.findViewById(R.id.webViewLogin);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "snuapp://mobile?command=show_mobile_id");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
