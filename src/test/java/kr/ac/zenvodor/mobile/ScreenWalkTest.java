/*
 * Walks a user's touch path through the app under Robolectric, starting each screen from the
 * intent the previous screen fired and checking every visible, clickable, enabled control in its
 * window. setUp starts a stub portal and an API server, and tearDown stops them. The server is
 * given the SHA-1 hex of the same bytes that are installed as the package signature, so both
 * values derive from one array. Screens are reached in two ways: by feeding a URL to a WebView's
 * client (link), or by tapping a control and collecting the started intent (next). In both cases
 * start confirms the expected class. assertUsable presses each control with a touch that ends in a
 * cancel, so nothing fires, while tap lifts the finger so the click happens.
 */
package kr.ac.zenvodor.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;

import com.eltevia.idcard.views.card.detail.QRCodeDetailActivity;
import com.eltevia.idcard.views.intro.IdcardSplashActivity;
import com.eltevia.idcard.views.main.IdcardMainActivity;
import com.eltevia.idcard.views.terms.IdcardTermsActivity;
import com.eltevia.sdk.security.HexUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.security.MessageDigest;
import java.time.Duration;

import apiserver.ApiServer;
import apiserver.IdcardApi;
import app.databinding.QRCardBinding;
import app.databinding.TermsBinding;
import kr.ac.zenvodor.stub.portal.PortalServer;

/** A user's walk by touch from the launcher on a phone of 360 by 740 dp: every control of each screen reached has a
 * size, lies on the screen (scrolled to, where it scrolls) and gets the touch on its centre. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    /**
     * Installed as the package signature in setUp and also hashed for the server there, so both
     * uses must read this one array.
     */
    private static final byte[] SIGNATURE = {0x30, 0x01, 0x02, 0x03};
    private static final String USER = "S2024001";

    private final SNUApp app = (SNUApp) RuntimeEnvironment.getApplication();
    private PortalServer portal;
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        portal = new PortalServer(0);
        // Set before any activity is built and cleared in tearDown, so a later test does not
        // inherit this portal's address.
        System.setProperty("snu.portal.url", portal.url());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(SIGNATURE)};
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        // SHA1 of SIGNATURE as hex, the same bytes installed as the package signature just above.
        server = new ApiServer(HexUtility.toHexString(MessageDigest.getInstance("SHA1").digest(SIGNATURE))).start();
        new IdcardApi().register(server);
    }

    @After
    public void tearDown() {
        System.clearProperty("snu.portal.url");
        portal.close();
        server.stop();
    }

    @Test
    public void everyControlOnTheWayFromTheLauncherIsTouchable() throws Exception {
        // The first screen comes from the launcher intent, and start fails unless that intent
        // resolves to MainWebviewActivity.
        MainWebviewActivity main = start(MainWebviewActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertUsable(main.getWindow());
        SubWebviewActivity sub = start(SubWebviewActivity.class, link(main, R.id.mainWebView, portal.url() + "/mob/other.html"));
        assertUsable(sub.getWindow());

        // the bookmark asks for the login first: its consent, then the login page
        tap(sub.getWindow(), sub.findViewById(R.id.btnFavorite));
        // The login activity is started at once, but its consent dialog is the latest dialog and
        // is checked and accepted before the login window.
        LoginActivity login = start(LoginActivity.class, shadowOf(sub).getNextStartedActivity());
        assertUsable(ShadowDialog.getLatestDialog().getWindow());
        // button1 is the dialog's positive button.
        tap(ShadowDialog.getLatestDialog().getWindow(), ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertUsable(login.getWindow());

        // the mobile ID card: terms, splash, the card
        app.setLoggedIn(true);
        app.setLoginId(USER);
        app.setSessionCookie("SSO=token-1");
        IdcardTermsActivity terms = start(IdcardTermsActivity.class,
                link(sub, R.id.subwebView, "snuapp://mobile?command=show_mobile_id"));
        assertUsable(terms.getWindow());
        TermsBinding termsBinding = DataBindingUtil.getBinding(terms.getSupportFragmentManager().findFragmentById(R.id.frmContainer).getView());
        tap(terms.getWindow(), termsBinding.agreeCheckBox);
        tap(terms.getWindow(), termsBinding.cancelButton); // the accept button (the binding's names are swapped)
        IdcardSplashActivity splash = start(IdcardSplashActivity.class, next(terms));
        assertUsable(splash.getWindow());
        // The splash finishes itself, and its next intent is only taken once it has.
        LoginActivityTest.waitFor(splash::isFinishing);
        IdcardMainActivity card = start(IdcardMainActivity.class, next(splash));
        QRCardBinding cardBinding = DataBindingUtil.getBinding(card.getSupportFragmentManager().findFragmentById(R.id.frmContainer).getView());
        // The card image arrives later; checking before a BitmapDrawable is set would lay out the
        // card without its image.
        LoginActivityTest.waitFor(() -> cardBinding.frontImage.getDrawable() instanceof BitmapDrawable);
        assertUsable(card.getWindow());
        tap(card.getWindow(), cardBinding.actionButton);
        assertUsable(start(QRCodeDetailActivity.class, next(card)).getWindow());
    }

    private static Intent link(Activity activity, int webViewId, String url) {
        WebView webView = activity.findViewById(webViewId);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The next screen may be started from the activity or through its application, so the activity
     * is tried first and the application's queue is used when that returns null.
     */
    private static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent != null ? intent : shadowOf(from.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // A wrong screen fails here with both class names, not later on a missing view.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Every shown control of the window: a size, on the screen, and pressed by a finger on its centre. */
    private static void assertUsable(Window window) {
        // Runs pending posted work and layout so that sizes and positions are final before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertControls(window, window.getDecorView());
    }

    private static void assertControls(Window window, View view) {
        if (view.getVisibility() != View.VISIBLE || view instanceof WebView) return; // no WebView is laid out here
        // Ending with ACTION_CANCEL checks the control without clicking it, so the walk stays on
        // this screen.
        if (view.isClickable() && view.isEnabled()) {
            touch(window, view, MotionEvent.ACTION_CANCEL);
        }
        if (view instanceof ViewGroup) {
            // Children are visited even under a clickable parent, so nested controls are checked
            // too.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) assertControls(window, ((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * A touch on a container can leave the press state on a child, so the whole subtree counts.
     */
    private static boolean pressed(View view) {
        if (view.isPressed()) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (pressed(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    private static void tap(Window window, View view) {
        touch(window, view, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** a finger down on the view's centre, then lifted (a tap) or slid away (no click) */
    private static void touch(Window window, View view, int end) {
        // A view without an id is named by toString, since getResourceEntryName needs a real id.
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
        // With immediate set to true, any scrolling parent brings the view into sight before its
        // location is read.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        View root = window.getDecorView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre is in window coordinates, for example a 80 by 40 view at (20, 100) gives (60,
        // 120).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // The centre is compared against the decor view, whose origin is the window's.
        assertTrue(name + " is on the screen", x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight());
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Inside a scrolling container the press is delayed by the tap timeout, so the looper
        // idles one millisecond past it before the press is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 1));
        assertTrue(name + " gets the touch", pressed(view));
        // This event keeps the down time and comes 50 ms later, ending as a click (ACTION_UP) or
        // with no click (ACTION_CANCEL).
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, end, x, y, 0));
    }
}
