/*
 * Runs the push client against a real MQTT broker (Moquette, in memory on a free local port) and a
 * local push server that registers devices and records confirmations. A device registered through
 * PushManager gets a PSID from the server, and UPNSJobService connects to the broker and
 * subscribes. The tests publish to that PSID and check the notification and the receive and read
 * confirmations sent back. They also check that a failed connect steps its retry interval through
 * the library's delays, that the service waits for a network after boot, and that the PSID is read
 * after the config is cleared. Because real threads and the main looper's clock both drive the
 * service, await runs the looper and sleeps in turns.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import app.push.PushConfig;
import app.push.PushRegistration;
import m.client.push.library.receiver.ServiceHandleReceiver;
import m.client.push.library.service.UPNSJobService;
import prefs.PushPrefs;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import upns.UpnsPushServer;
import push.PushHandler;

@RunWith(RobolectricTestRunner.class)
public class UpnsPushTest {
    private Server broker;
    private UpnsPushServer server;
    private Application app;
    private int brokerPort;

    /**
     * Binds port 0 to get a port the system reports free, then closes it so the broker or a
     * refused connect can use it.
     */
    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Runs the main looper (and its clock) until the condition holds, at most 30 s. */
    private static void await(BooleanSupplier condition) throws Exception {
        // Each round advances the main looper's clock by 100 ms, running delayed posts due by
        // then, and sleeps 100 ms for real threads. 300 rounds give about 30 s of each.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        // If the condition still fails after the last round, the test fails here.
        assertTrue(condition.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        brokerPort = freePort();
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(brokerPort));
        // The broker accepts clients without credentials, keeps nothing on disk and opens no
        // websocket port.
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("websocket_port", "disabled");
        broker = new Server();
        broker.startServer(new MemoryConfig(props));
        server = new UpnsPushServer("127.0.0.1", brokerPort);

        app = RuntimeEnvironment.getApplication();
        // Granting POST_NOTIFICATIONS lets the notification manager record what the service posts.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The active network reports internet over Wi-Fi, so the service sees a connection and
        // tries the broker.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @After
    public void tearDown() throws Exception {
        // The service is disconnected before the broker stops, so its client is closed before the
        // broker goes away.
        UPNSJobService.disconnect();
        server.stop();
        broker.stopServer();
    }

    /** A registered device takes a message published on the broker as a notification and confirms it; a malformed
     * message before it is skipped; stopped and started again, the service takes the next message at once. */
    @Test
    public void registeredDeviceShowsBrokerMessageAndConfirmsIt() throws Exception {
        // CUSTOM_RECEIVER_SERVER_URL points registration at the local push server.
        JSONObject setting = new JSONObject().put("CUID", "student1").put("CNAME", "Kim")
                .put("CUSTOM_RECEIVER_SERVER_URL", server.url());
        PushManager.getInstance().registerUserWithConfig(app, setting);

        // The server assigns the PSID on registration. The service then connects to the broker.
        await(() -> server.psidOf("student1") != null);
        await(() -> UPNSJobService.connection != null && UPNSJobService.connection.isConnected());
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS); // the service subscribes 3.5 s after connecting
        // Real time for the subscribe, which runs off the main thread, to reach the broker.
        Thread.sleep(500);

        // The connection is kept to check, once the real message arrives, that the malformed one
        // did not drop it.
        mqtt.MqttClient connection = UPNSJobService.connection;
        // A separate client publishes raw bytes to the device's PSID topic with QoS 1, not
        // retained.
        MqttClient publisher = new MqttClient("tcp://127.0.0.1:" + brokerPort, "malformed", new MemoryPersistence());
        publisher.connect();
        publisher.publish(server.psidOf("student1"), "not json".getBytes(), 1, false);
        publisher.disconnect();
        publisher.close();
        // send returns the sequence number the confirmations must carry.
        String seqno = server.send("student1", "Class cancelled");

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Class cancelled", n.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(connection.isConnected());

        // The receive confirmation carries the message's SEQNO, the device's PSID and a device id.
        await(() -> !server.receiveConfirms.isEmpty());
        Map<String, String> confirm = server.receiveConfirms.get(0);
        assertEquals(seqno, confirm.get("SEQNO"));
        assertEquals(server.psidOf("student1"), confirm.get("PSID"));
        assertNotNull(confirm.get("DEVICE_ID"));

        // the app reports the message read (UpnsActionReceiver, .UPNS_READ_CONFIRM)
        PushRegistration read = new PushRegistration();
        read.setSeqno(seqno);
        read.setPsid(server.psidOf("student1"));
        read.setCuid("student1");
        read.setAppId(app.getPackageName());
        read.setPushMode("UPNS");
        // The read report is a broadcast to the package's ACTION_UPNS action, naming
        // .UPNS_READ_CONFIRM and carrying the message's details.
        PushPrefs.sendBroadcast(app, new Intent(app.getPackageName() + ".ACTION_UPNS")
                .putExtra("BUNDLE", ".UPNS_READ_CONFIRM").putExtra("read_msg_info", read));
        await(() -> !server.readConfirms.isEmpty());
        assertEquals(seqno, server.readConfirms.get(0).get("SEQNO"));

        // The stop broadcast clears the service's connection.
        PushPrefs.sendBroadcast(app, new Intent(app.getPackageName() + ".STOP_PUSHSERVICE"));
        await(() -> UPNSJobService.connection == null);
        Thread.sleep(3100); // the service takes one reconnect request each 3 s
        // Started again, the service reconnects and resubscribes. The next message is the second
        // notification.
        PushHandler.getInstance().startPushService(app);
        await(() -> UPNSJobService.connection != null && UPNSJobService.connection.isConnected());
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        Thread.sleep(500);
        server.send("student1", "Room changed");
        await(() -> shadowOf(nm).getAllNotifications().size() == 2);
    }

    /** A connect the broker refuses is retried after the library's second, then third reconnect delay; started after
     * a boot without a network, the service waits for the network to come back. */
    @Test
    public void failedConnectRetriesWithBackoff() throws Exception {
        // The server hands out a broker address on a free port where nothing listens, so every
        // connect is refused.
        UpnsPushServer noBroker = new UpnsPushServer("127.0.0.1", freePort());
        try {
            PushManager.getInstance().registerUserWithConfig(app, new JSONObject().put("CUID", "student2")
                    .put("CUSTOM_RECEIVER_SERVER_URL", noBroker.url()));
            await(() -> noBroker.psidOf("student2") != null);
            // After the refused connect, the stored retry interval equals the library's second
            // reconnect delay.
            await(() -> PushPrefs.getLong("retryInterval", app, 0) == PushConfig.secondReconnectDelay);
            assertTrue(UPNSJobService.connection == null || !UPNSJobService.connection.isConnected());

            Thread.sleep(3100); // the service takes one reconnect request each 3 s
            // A manual reconnect that is refused again moves the interval on to the third delay.
            UPNSJobService.getInstance().reconnect(app);
            await(() -> PushPrefs.getLong("retryInterval", app, 0) == PushConfig.thirdReconnectDelay);

            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Empty capabilities mean the active network has no internet.
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
            // The boot broadcast is handed straight to the receiver. Without a network, the
            // service must register for connectivity changes.
            new ServiceHandleReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
            assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                    .anyMatch(w -> w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)));
        } finally {
            // The push server is stopped even when an assertion fails.
            noBroker.stop();
        }
    }

    /** A push config cleared and read again is loaded from the manifest, not left null. */
    @Test
    public void psidIsReadAfterConfigCleared() {
        // Loads the push config once, so clearConfig has something to clear.
        PushHandler.getInstance().getPushConfig(app);
        PushHandler.getInstance().clearConfig();
        PushPrefs.putString("UPNS_PSID", "psid-1", app);
        // The PSID stored in preferences must come back after the config is cleared, so the config
        // is loaded again rather than left null.
        assertEquals("psid-1", PushHandler.getInstance().getPsid(app));
    }
}
