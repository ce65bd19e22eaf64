/*
 * Exercises SubWebviewActivity, the screen MainWebviewActivity starts for a portal page that is
 * not its start page, against a PortalServer on a free port. open() repeats that hand-off by
 * letting the main WebViewClient handle the URL and building the sub activity from the intent the
 * main one started. Bookmarks are added through a name dialog and judged by the toast shown once
 * the request returns, with the server's stored bookmarks checked for duplicates. Other tests
 * cover the bookmark button while logged out and a key other than back.
 */
package kr.ac.zenvodor.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import kr.ac.zenvodor.mobile.api.UrlConfig;
import kr.ac.zenvodor.stub.portal.PortalServer;

/** The in-app browser opened by the main web view, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubWebviewActivityTest {

    private PortalServer portal;
    private SNUApp app;

    @Before
    public void setUp() throws Exception {
        portal = new PortalServer(0);
        System.setProperty("snu.portal.url", portal.url());
        app = (SNUApp) RuntimeEnvironment.getApplication();
        // Granted up front so the activity starts with all of these permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        System.clearProperty("snu.portal.url");
        portal.close();
    }

    /**
     * The started intent is passed on unchanged, so whatever the main activity put into it, such
     * as the page URL, reaches the sub screen.
     */
    private SubWebviewActivity open(String url) {
        // as the main web view opens a portal page that is not its start page
        MainWebviewActivity main = Robolectric.buildActivity(MainWebviewActivity.class).setup().get();
        WebView mainView = main.findViewById(R.id.mainWebView);
        shadowOf(mainView).getWebViewClient().shouldOverrideUrlLoading(mainView, url);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SubWebviewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SubWebviewActivity.class, intent).setup().get();
    }

    /**
     * Clicks the bookmark button, types the name into the dialog's EditText and confirms. Toasts
     * are reset first so waitFor waits for this request's toast and not an earlier one; the
     * returned text tells added from already added.
     */
    private String addBookmark(SubWebviewActivity sub, String name) throws InterruptedException {
        sub.findViewById(R.id.btnFavorite).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        ShadowToast.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivityTest.waitFor(() -> ShadowToast.getLatestToast() != null);
        // One more idle lets any work posted after the toast run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void bookmarkIsStoredOnceThenReportedAlreadyAdded() throws Exception {
        // Logged in with an id, since bookmarking asks for the login otherwise, as the next test
        // shows.
        app.setLoggedIn(true);
        app.setLoginId("student1");
        String page = portal.url() + "/mob/notice/list.html";
        SubWebviewActivity sub = open(page);
        WebView webView = sub.findViewById(R.id.subwebView);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());

        assertEquals(app.getString(R.string.toast_bookmark_added), addBookmark(sub, "공지"));
        assertEquals(app.getString(R.string.toast_bookmark_already_added), addBookmark(sub, "공지"));
        // Only the first collection in the server's bookmark map is read; after two adds with the
        // same name and page it must hold exactly one entry.
        assertEquals(1, portal.bookmarks.values().iterator().next().size());

        sub.findViewById(R.id.btnMenu).performClick();
        // The menu button loads the menu URL into this same WebView.
        assertEquals(UrlConfig.getMenuUrl(), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void bookmarkWhileLoggedOutAsksForLogin() {
        SubWebviewActivity sub = open(portal.url() + "/mob/notice/list.html");
        sub.findViewById(R.id.btnFavorite).performClick();
        // With nobody logged in, the bookmark button starts LoginActivity and shows the need-login
        // toast instead of the name dialog.
        assertEquals(LoginActivity.class.getName(), shadowOf(sub).getNextStartedActivity().getComponent().getClassName());
        assertEquals(app.getString(R.string.toast_need_login), ShadowToast.getTextOfLatestToast());
    }

    /** A key other than back (volume) on the start page leaves the in-app browser open. */
    @Test
    public void volumeKeyOnStartPageKeepsTheScreen() {
        SubWebviewActivity sub = open(portal.url() + "/mob/notice/list.html");
        // Makes the start URL the current history entry, so the key arrives while the start page
        // is showing.
        shadowOf((WebView) sub.findViewById(R.id.subwebView)).pushEntryToHistory(UrlConfig.getStartUrl());
        sub.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(sub.isFinishing());
    }
}
