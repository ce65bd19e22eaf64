/*
 * Tests the HCE card service under Robolectric. A card is stored through HceSdkWrapper, then hex
 * command APDUs are passed to ApduService.processCommandApdu. The service sends its answers
 * through HostApduService's mNfcService messenger. setUp replaces that field with an in-process
 * messenger that queues each response's "data" bytes, and send idles the main looper while polling
 * that queue. The HceSdkWrapper and SQLiteHelper static instances are cleared first so each test
 * begins without a stored card.
 */
package com.eltevia.hcesupport.library.internal.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;
import android.os.IMessenger;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.eltevia.sdk.security.HexUtility;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import hce.HceSdkWrapper;

/** HCE card: a card issued through HceSdkWrapper is answered to a reader by ApduService. */
@RunWith(RobolectricTestRunner.class)
public class ApduServiceTest {
    /**
     * The SELECT command for the card, in hex. The error case sends the same command with a
     * different last byte.
     */
    private static final String SELECT_CARD = "00A4040008D410000005494401";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Responses are added on the messenger's side and taken by send with a timeout, hence a
     * blocking queue.
     */
    private final BlockingQueue<byte[]> responses = new LinkedBlockingQueue<>();
    private ApduService service;

    @Before
    public void setUp() throws Exception {
        resetStatic(HceSdkWrapper.class, "instance");
        resetStatic(storage.SQLiteHelper.class, "instance");
        // NFC and host card emulation are turned on before the service is created.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true);
        service = Robolectric.setupService(ApduService.class);
        // the NFC service's side of the binder: receives what sendResponseApdu sends
        Messenger nfcService = new Messenger(new IMessenger.Stub() {
            @Override
            public void send(Message msg) {
                responses.add(msg.getData().getByteArray("data"));
            }
        });
        // Replaces the messenger HostApduService sends responses through, so replies land in the
        // queue.
        Field field = HostApduService.class.getDeclaredField("mNfcService");
        field.setAccessible(true);
        field.set(service, nfcService);
    }

    @Test
    public void issuedCardIsSelectedAndReadOnThisDeviceOnly() throws Exception {
        assertTrue(HceSdkWrapper.getInstance(context).issueHceCard("U0001", "3",
                "{\"userId\":\"U0001\",\"cardIssueNo\":\"3\",\"userName\":\"Hong\"}"));

        assertEquals("9000", send(SELECT_CARD));
        // A READ answer is the card data followed by the two-byte status word, hence the last four
        // hex characters.
        String read = send("00B0000000");
        assertEquals("9000", read.substring(read.length() - 4));
        // The card is read back with upper-case keys USERID and CARDISSUENO, although the JSON was
        // issued with camelCase keys.
        JSONObject card = new JSONObject(new String(HexUtility.toByteArray(read.substring(0, read.length() - 4)),
                StandardCharsets.UTF_8));
        assertEquals("U0001", card.getString("USERID"));
        assertEquals("3", card.getString("CARDISSUENO"));

        // errors: an unknown instruction, another AID; a READ after the reader left the field
        assertEquals("6D00", send("00FF000000"));
        assertEquals("6A82", send("00A4040008D410000005494499"));
        // After the reader leaves the field, the pause gives any deactivation work time to finish
        // before the next READ.
        service.onDeactivated(HostApduService.DEACTIVATION_LINK_LOSS);
        Thread.sleep(200);
        // A READ after deactivation, with no new SELECT, must get a refusal status.
        assertEquals("6985", send("00B0000000"));

        // the stored card is bound to the device it was issued on
        HceSdkWrapper.getInstance(context).setDeviceId("another-device");
        // With another device id, selecting the stored card gets the same status as an unknown
        // AID.
        assertEquals("6A82", send(SELECT_CARD));
    }

    private String send(String apduHex) throws Exception {
        // processCommandApdu must return null, so every reply comes through the messenger.
        assertEquals(null, service.processCommandApdu(HexUtility.toByteArray(apduHex), new Bundle()));
        // Polls up to 100 times at 50 ms each, about 5 seconds, idling the main looper on each
        // try.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            byte[] response = responses.poll(50, TimeUnit.MILLISECONDS);
            if (response != null) {
                // Upper case so the results compare with the upper-case literals.
                return HexUtility.toHexString(response).toUpperCase();
            }
        }
        throw new AssertionError("no response to " + apduHex);
    }

    private static void resetStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The null target sets the static field.
        field.set(null, null);
    }

    @Test
    public void cardIsIssuedWhenSamsungPayGivesNoDeviceId() throws Exception {
        // Installs a package with this name and version code, and registers a provider whose call
        // returns an empty bundle. The device-id lookup through it therefore finds no id, and
        // issuing and SELECT must still work.
        PackageInfo spay = new PackageInfo();
        spay.packageName = "com.samsung.android.spay";
        spay.setLongVersionCode(557100000L);
        shadowOf(context.getPackageManager()).installPackage(spay);
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.samsung.android.spay.sic.provider";
        // Creating the provider with this ProviderInfo registers it under the given authority.
        Robolectric.buildContentProvider(EmptyCallProvider.class).create(info);
        assertTrue(HceSdkWrapper.getInstance(context).issueHceCard("U0001", "3", "{\"userId\":\"U0001\",\"cardIssueNo\":\"3\"}"));
        assertEquals("9000", send(SELECT_CARD));
    }

    /** Samsung Pay's provider answering the device id call without the id. */
    public static class EmptyCallProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The bundle has no keys, so the caller gets no device id.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
