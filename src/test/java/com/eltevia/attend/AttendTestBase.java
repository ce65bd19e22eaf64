/*
 * Shared Robolectric setup for the attendance tests. Before each test it installs a package
 * signature, turns on the BLE feature and grants permissions. It also clears ServerConfig and the
 * AppManager API client fields, then starts an ApiServer built with the SHA-1 hex of that
 * signature, with the AttendHandlers registered. Helpers start activities through controllers that
 * tearDown destroys, poll the main looper until a condition holds, and find views by their text.
 * Logging in runs startSplash and then mainAfter, which accepts the terms if they are shown and
 * builds the main activity from the intent the splash started.
 */
package com.eltevia.attend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eltevia.attend.views.intro.AttendSplashActivity;
import com.eltevia.attend.views.main.AttendMainActivity;
import com.eltevia.sdk.security.HexUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import apiserver.AttendHandlers;
import app.AppManager;
import core.ServerConfig;
import kr.ac.zenvodor.mobile.R;

/** The attendance screens against the API server stand-in: the splash login, waiting for the answers, view look-ups. */
@RunWith(RobolectricTestRunner.class)
public abstract class AttendTestBase {
    /**
     * The same bytes are installed as the package signature and hashed for the server, so both
     * sides see one SHA-1 value.
     */
    private static final byte[] SIGNATURE = {0x30, 0x01, 0x02, 0x03};
    static final String STUDENT = "2024-12345";
    static final String PROFESSOR = "P001";

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every activity started through start is recorded here so tearDown can take it down.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * One instance per test, so each test seeds its own users and lectures before logging in.
     */
    final AttendHandlers attend = new AttendHandlers();
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Installs the signature on the app's package info. The server below is built with the
        // SHA-1 hex of the same bytes.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(SIGNATURE)};
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        ServerConfig.reset();
        // the app's singletons outlive a test's application
        for (String name : new String[]{"gwanakApi", "yeongeonApi"}) {
            // Nulls these AppManager fields by reflection on the singleton instance, since they
            // are private.
            Field field = AppManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(AppManager.getInstance(), null);
        }
        // registerOn returns the server, so start can be chained.
        server = attend.registerOn(new ApiServer(HexUtility.toHexString(MessageDigest.getInstance("SHA1").digest(SIGNATURE))))
                .start();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            // Runs pause, stop and destroy in lifecycle order for every started activity before
            // the server stops.
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** minutes of the day from now, kept within today */
    static int minutesFromNow(int minutes) {
        // The result is clamped to the same day. For example, at 23:50 (1430) plus 60 gives 1490,
        // which is clamped to 1439, and at 00:05 minus 10 gives -5, which is clamped to 0. Near
        // midnight the seeded lectures therefore shrink.
        Calendar now = Calendar.getInstance();
        return Math.max(0, Math.min(24 * 60 - 1, now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + minutes));
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Waits up to 30 seconds. Each pass idles the main looper so posted callbacks run, then
        // sleeps 20 ms so server threads can answer.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The failure message includes the latest alert text, which often holds the
                // server's error.
                fail("timed out waiting for " + what + " (last alert: " + dialogMessage() + ")");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static TextView findText(View view, String text) {
        // contentEquals compares the characters of any CharSequence. The first match in
        // depth-first order wins, and null is returned if none matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only dialogs containing the app's alert message view count; otherwise null is returned.
        TextView message = dialog == null ? null : dialog.findViewById(R.id.txtAlertMessage);
        return message == null ? null : message.getText().toString();
    }

    static Fragment screen(AttendMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frmContainer);
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controllers.add(controller);
        // setup brings the activity through create, start and resume before returning it.
        return controller.setup().get();
    }

    AttendSplashActivity startSplash(String userId, String password) {
        // Clearing the dialogs here makes mainAfter's checks see only this splash's dialogs.
        ShadowDialog.reset();
        Intent intent = new Intent(app, AttendSplashActivity.class);
        intent.putExtra("attend_user_id", userId);
        intent.putExtra("attend_login_pwd", password);
        return start(AttendSplashActivity.class, intent);
    }

    /** The splash logs in (accepting the terms when asked) and opens the main screen, which is started here. */
    AttendMainActivity mainAfter(AttendSplashActivity splash) throws InterruptedException {
        // The splash either asks for the terms first or goes straight to the main screen.
        waitFor("the terms or the main screen", () -> dialogMessage() != null || shadowOf(splash).peekNextStartedActivity() != null);
        // With no activity started yet, the shown dialog is taken to be the terms and confirmed.
        // Any other alert shown at this point would be confirmed too.
        if (shadowOf(splash).peekNextStartedActivity() == null) {
            ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        }
        waitFor("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Fails if the splash started anything other than the main screen.
        assertEquals(AttendMainActivity.class.getName(), next.getComponent().getClassName());
        return start(AttendMainActivity.class, next);
    }

    AttendMainActivity login(String userId, String password) throws InterruptedException {
        return mainAfter(startSplash(userId, password));
    }
}
