/*
 * Drives the app's IPNS push path under Robolectric against a local IpnsServer. setUp starts the
 * server and publishes its address through the ipns.server.url system property, fixes ANDROID_ID,
 * launches the launcher activity and sets a login id. Registration goes through
 * activity.registerPush, whose callback result is polled by await while the main looper is pumped.
 * The server's record of the device is then read back by type, push app id and device id. Pushes
 * built by the server are handed to the service that resolves for the Firebase MESSAGING_EVENT
 * action, and the tests check the device record, the notification with its tap target, and
 * suppression in quiet hours.
 */
package kr.ac.zenvodor.mobile.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import com.cyridex.ipnsfcmlib.model.http.IpnsGeneralResponse;
import com.cyridex.ipnsfcmlib.service.IpnsFcmService;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import ipnsserver.IpnsServer;
import kr.ac.zenvodor.mobile.MainWebviewActivity;
import kr.ac.zenvodor.mobile.R;
import kr.ac.zenvodor.mobile.SNUApp;
import kr.ac.zenvodor.mobile.api.UrlConfig;
import kr.ac.zenvodor.mobile.util.CryptoUtils;

/** IPNS registration after login, and a push through IpnsFcmService to IpnsFcmReceiver's notification. */
@RunWith(RobolectricTestRunner.class)
public class IpnsPushTest {
    /**
     * Written as ANDROID_ID in setUp and used as the key for every server lookup, so the id the
     * app registers under must equal it.
     */
    private static final String DEVICE_ID = "5f3a9c0e7b2d4e61";
    /**
     * The device type the server files registrations under; each lookup and message uses it
     * together with the push app id.
     */
    private static final String TYPE = "snu-mobile";

    private final SNUApp app = (SNUApp) RuntimeEnvironment.getApplication();
    /**
     * A new server per test instance; it is started in setUp and stopped in tearDown.
     */
    private final IpnsServer server = new IpnsServer();
    private MainWebviewActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server address must be in the property before the activity is built, and tearDown
        // clears it so no later test sees a stopped server's address.
        System.setProperty("ipns.server.url", server.start());
        // Set before the activity starts so that server.device(TYPE, appId, DEVICE_ID) can find
        // the registration.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        activity = Robolectric.buildActivity(MainWebviewActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // registerAfterLogin encrypts this id, and the first test expects the server's CP_USER_ID
        // to hold that encrypted form of "kim2024".
        app.setLoginId("kim2024");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("ipns.server.url");
    }

    /**
     * Polls up to 200 rounds, each draining the main looper and sleeping 25 ms, so about 5 s in
     * all; the last check is asserted, so a condition met on the final round still passes.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.call());
    }

    private IpnsServer.Device registerAfterLogin() throws Exception {
        AtomicReference<IpnsGeneralResponse> result = new AtomicReference<>();
        // registerPush answers 1400 at once and reports the server's response later through the
        // callback, which fills the reference.
        assertEquals(1400, activity.registerPush(CryptoUtils.encrypt(app.getLoginId()), "Y", result::set));
        await(() -> result.get() != null);
        // "0000" in RT is the success code the registration must carry; the method returns null
        // from the server if nothing was registered.
        assertEquals("0000", result.get().getRT());
        return server.device(TYPE, UrlConfig.getPushAppId(), DEVICE_ID);
    }

    /** FCM hands the server's push to the app's MESSAGING_EVENT service (IpnsFcmService). */
    private void deliver(Map<String, String> data) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // The manifest must resolve the action to IpnsFcmService as its first service; an empty
        // list fails at get(0).
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(intent, 0);
        assertEquals(IpnsFcmService.class.getName(), services.get(0).serviceInfo.name);
        // Each data entry becomes a string extra on the intent the service receives.
        for (Map.Entry<String, String> field : data.entrySet()) intent.putExtra(field.getKey(), field.getValue());
        Robolectric.buildService(IpnsFcmService.class, intent).create().startCommand(0, 1);
        // Idling runs work the service posted to the main thread, such as showing the
        // notification.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Map<String, String> push(IpnsServer.Device device) throws Exception {
        assertNotNull("registered", device);
        // pushRecprSeq 31 is the id the second test later looks up the notification by; the title
        // and content fields in this payload are percent-encoded.
        String message = "{\"pushRecprSeq\":31,\"pushCategEngNm\":\"Notice\",\"pushEngTtl\":\"Library%20hours\","
                + "\"pushEngCtnt\":\"Closed%20on%20Monday\",\"pushKorTtl\":\"%EB%8F%84%EC%84%9C%EA%B4%80\","
                + "\"pushKorCtnt\":\"%ED%9C%B4%EA%B4%80\"}";
        return server.message(TYPE, UrlConfig.getPushAppId(), DEVICE_ID, "Library hours", "Closed on Monday", message);
    }

    @Test
    public void registrationAndConfigReachServerWithDeviceToken() throws Exception {
        IpnsServer.Device device = registerAfterLogin();
        assertNotNull("registered", device);
        // The stored PUSH_TOKEN must equal the current Firebase token.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), device.get("PUSH_TOKEN"));
        assertEquals(CryptoUtils.encrypt("kim2024"), device.get("CP_USER_ID"));
        assertEquals("Y", device.get("PUSH_YN"));

        // Switching push off also answers 1400, and the server's PUSH_YN changes only later, so it
        // is awaited; the start and end times sent with it are 0000 and 2359.
        assertEquals(1400, activity.setPushConfig("N"));
        await(() -> "N".equals(device.get("PUSH_YN")));
        assertEquals("0000", device.get("PUSH_STIME"));
        assertEquals("2359", device.get("PUSH_ETIME"));
    }

    @Test
    public void pushShowsNotificationThatOpensPushList() throws Exception {
        IpnsServer.Device device = registerAfterLogin();
        deliver(push(device));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(31);
        assertNotNull("notification shown", notification);
        assertEquals("Library hours", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Closed on Monday", notification.extras.getString(Notification.EXTRA_TEXT));
        // After showing the notification the app reports the result to the server, whose
        // SetPushResult:1 entry must reach "0000".
        await(() -> "0000".equals(device.get("SetPushResult:1")));

        // The tap intent is the one saved in the notification's PendingIntent; opening
        // MainWebviewActivity with it must load the push list URL.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainWebviewActivity.class.getName(), tap.getComponent().getClassName());
        MainWebviewActivity opened = Robolectric.buildActivity(MainWebviewActivity.class, tap).setup().get();
        WebView webView = opened.findViewById(R.id.mainWebView);
        assertEquals(UrlConfig.getPushUrl(), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pushInQuietHoursShowsNoNotification() throws Exception {
        // Quiet hours from 0000 to 2359 cover the whole day, so the delivery falls inside them
        // whatever the clock says.
        app.setPushPrhibtSetpYn("Y");
        app.setPushPrhibtFrTm("0000");
        app.setPushPrhibtToTm("2359");
        deliver(push(registerAfterLogin()));

        // The receive broadcast is still sent as the first recorded broadcast, yet the
        // notification manager stays empty.
        assertEquals("com.cyridex.ipnsfcmlib.intent.RECEIVE", shadowOf(app).getBroadcastIntents().get(0).getAction());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }
}
