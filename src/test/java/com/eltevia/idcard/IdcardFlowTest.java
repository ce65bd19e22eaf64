/*
 * Runs the mobile ID card flow end to end. Each test seeds an IdcardApi on a fresh ApiServer and
 * clears the AppManager caches and the HCE and SQLite singletons. It then builds each activity
 * from the intent the previous one started, using next. The main test goes from a web view command
 * through terms and splash to the QR card, decodes the shown QR with ZXing, checks that it is
 * replaced after expiry, and checks the full-screen view. Other tests cover refused terms, a
 * forced update, a stopped card, terms accepted under another login, and what an NFC reader gets
 * through ApduService.
 */
package com.eltevia.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;
import android.os.IMessenger;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eltevia.hcesupport.library.internal.service.ApduService;
import com.eltevia.idcard.data.IdcardConfigDataSource;
import com.eltevia.idcard.enums.CardKind;
import com.eltevia.idcard.views.card.QRScardFragment;
import com.eltevia.idcard.views.card.detail.QRCodeDetailActivity;
import com.eltevia.idcard.views.intro.IdcardSplashActivity;
import com.eltevia.idcard.views.main.IdcardMainActivity;
import com.eltevia.idcard.views.terms.IdcardTermsActivity;
import com.eltevia.idcard.views.terms.TermsFragment;
import com.eltevia.sdk.security.HexUtility;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import apiserver.IdcardApi;
import app.AppManager;
import app.databinding.QRCardBinding;
import app.databinding.QrCodeDetailBinding;
import app.databinding.TermsBinding;
import app.hce.card.CardDataManager;
import hce.HceSdkWrapper;
import kr.ac.zenvodor.mobile.R;
import kr.ac.zenvodor.mobile.SNUApp;
import kr.ac.zenvodor.mobile.SubWebviewActivity;
import schema.TransDataRow;

/** Mobile ID card: show_mobile_id -> terms -> splash -> main screen with the QR card, and the HCE card the
 * splash issues as an NFC reader gets it, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IdcardFlowTest {
    /**
     * Installed as the package signature; the server gets its SHA-1 hex, as in the attendance
     * tests.
     */
    private static final byte[] SIGNATURE = {0x30, 0x01, 0x02, 0x03};
    private static final String USER = "S2024001";
    /**
     * Lifetime of a QR code in seconds; the looper is advanced one second past it.
     */
    private static final int QRCODE_ALIVE_SEC = 180;

    private SNUApp app;
    private ApiServer server;
    private IdcardApi idcard;

    @Before
    public void setUp() throws Exception {
        // Cast to the app class for its login-state setters.
        app = (SNUApp) RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(SIGNATURE)};
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        server = new ApiServer(HexUtility.toHexString(MessageDigest.getInstance("SHA1").digest(SIGNATURE))).start();
        // register returns the IdcardApi that tests use to add cards and set the app version.
        idcard = new IdcardApi().register(server);
        // the app's singletons outlive a test's application
        for (String name : new String[]{"idtApiService", "tmpApiService", "myCardCache"}) {
            set(AppManager.getInstance(), AppManager.class.getDeclaredField(name), null);
        }
        set(null, HceSdkWrapper.class.getDeclaredField("instance"), null);
        set(null, storage.SQLiteHelper.class.getDeclaredField("instance"), null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showMobileIdLeadsThroughTermsToTheQrCardOfTheIssuedCard() throws Exception {
        // Marks the app as logged in with a user id and session cookie before the web view
        // command.
        app.setLoggedIn(true);
        app.setLoginId(USER);
        app.setSessionCookie("SSO=token-1");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true);
        // An available USIM/HCE card on the server. Its issue number is kept to compare with the
        // card the splash stores on the device.
        String hceIssueNo = idcard.addCard(USER, IdcardApi.KIND_USIM_HCE, IdcardApi.STATE_AVAILABLE, "OK")
                .get("cardIssueNo").getAsString();
        SubWebviewActivity sub = Robolectric.buildActivity(SubWebviewActivity.class).setup().get();
        WebView webView = sub.findViewById(R.id.subwebView);
        // Passes the snuapp command URL to the web view client; it is expected to start the terms
        // activity, which next then picks up.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "snuapp://mobile?command=show_mobile_id");

        // terms: accept the mandatory terms
        IdcardTermsActivity terms = Robolectric.buildActivity(IdcardTermsActivity.class, next(sub, IdcardTermsActivity.class)).setup().get();
        idle();
        TermsBinding termsBinding = DataBindingUtil.getBinding(fragment(terms, TermsFragment.class).getView());
        // Checks the mandatory agreement box.
        termsBinding.agreeCheckBox.performClick();
        termsBinding.cancelButton.performClick(); // the accept button (the binding's names are swapped)
        // Accepting with the box checked finishes the terms screen.
        assertTrue(terms.isFinishing());

        // splash: checks, init status, the mobile card is issued on the server, the USIM/HCE card on this device,
        // then the main screen
        IdcardSplashActivity splash = Robolectric.buildActivity(IdcardSplashActivity.class, next(terms, IdcardSplashActivity.class)).setup().get();
        waitFor(splash::isFinishing);
        // The device's stored HCE campus card must hold this user and the server's issue number.
        TransDataRow hceCard = CardDataManager.getInstance().getCard(IdcardConstants.HCE_CAMPUS.name());
        assertEquals(USER, hceCard.getUserId());
        assertEquals(hceIssueNo, hceCard.getIssueNo());
        IdcardMainActivity main = Robolectric.buildActivity(IdcardMainActivity.class, next(splash, IdcardMainActivity.class)).setup().get();
        QRScardFragment card = fragment(main, QRScardFragment.class);
        QRCardBinding binding = DataBindingUtil.getBinding(card.getView());
        // The QR image is set asynchronously, so the test waits until a bitmap is shown.
        waitFor(() -> binding.frontImage.getDrawable() instanceof BitmapDrawable);

        String qr = shownQr(binding);
        String issueNo = AppManager.getInstance().getMyCard(CardKind.Mobile, USER).getCardIssueNo();
        // The QR text is four pipe-separated fields: IDT, the user, the mobile card's issue number
        // and fourteen digits.
        assertTrue(qr, qr.matches("IDT\\|" + USER + "\\|" + issueNo + "\\|\\d{14}"));
        assertEquals(USER, binding.issueText.getText().toString());
        // The remaining-time hint reads 03:00 or 02:5x, which leaves a few seconds between
        // rendering and this check.
        assertTrue(binding.hintText.getText().toString().contains("03:00") || binding.hintText.getText().toString().contains("02:5"));

        // after 180 s the code is expired, and the screen in front fetches a new one
        Thread.sleep(1100); // so the new code carries a later issue time
        // idleFor advances the looper clock 181 seconds, running the callbacks due by then, after
        // which the shown code must change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(QRCODE_ALIVE_SEC + 1));
        // Copied into a final local for use in the lambda.
        String first = qr;
        waitFor(() -> !first.equals(shownQr(binding)));
        qr = shownQr(binding);
        assertTrue(qr, qr.matches("IDT\\|" + USER + "\\|" + issueNo + "\\|\\d{14}"));

        // tapping the QR code opens it in full
        binding.frontImage.performClick();
        // Tapping the image must start the detail screen with the QR text in the "qr_code" extra.
        Intent detail = next(main, QRCodeDetailActivity.class);
        assertEquals(qr, Uri.decode(Uri.encode(detail.getStringExtra("qr_code"), "UTF-8")));
        QRCodeDetailActivity full = Robolectric.buildActivity(QRCodeDetailActivity.class, detail).setup().get();
        // The detail screen's binding is taken from the first child of the content view.
        QrCodeDetailBinding fullBinding = DataBindingUtil.getBinding(((android.view.ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0));
        waitFor(() -> fullBinding.qrImage.getDrawable() instanceof BitmapDrawable);
        // The full-size bitmap must decode to the same text.
        assertEquals(qr, Uri.decode(decode(((BitmapDrawable) fullBinding.qrImage.getDrawable()).getBitmap())));
    }

    @Test
    public void refusedMandatoryTermKeepsTheTermsScreen() {
        AppManager.getInstance().setLoginUser(USER, USER);
        IdcardTermsActivity terms = Robolectric.buildActivity(IdcardTermsActivity.class, login(IdcardTermsActivity.class, USER)).setup().get();
        idle();
        TermsBinding termsBinding = DataBindingUtil.getBinding(fragment(terms, TermsFragment.class).getView());
        // Accepting without the check must show an alert, keep the terms open and start nothing.
        termsBinding.cancelButton.performClick(); // accept, without the check
        idle();
        assertNotNull(alert());
        assertFalse(terms.isFinishing());
        assertNull(shadowOf(terms).getNextStartedActivity());
    }

    @Test
    public void newerForcedVersionOnTheServerStopsTheSplashAtTheUpdateAlert() throws Exception {
        AppManager.getInstance().setLoginUser(USER, USER);
        // The server reports version 1.0.1 with the forced flag set.
        idcard.setAppVersion("1.0.1", true);
        IdcardSplashActivity splash = Robolectric.buildActivity(IdcardSplashActivity.class, login(IdcardSplashActivity.class, USER)).setup().get();
        waitFor(() -> alert() != null);
        assertEquals(app.getString(R.string.upgrade_force_for_idt), message(alert()));
        ((Button) alert().findViewById(R.id.btnPositive)).performClick();
        idle();
        // Confirming starts one ACTION_VIEW intent. next consumes it, and the second call
        // returning null shows nothing else was started.
        assertEquals(Intent.ACTION_VIEW, next(splash).getAction());
        assertNull(next(splash));
    }

    @Test
    public void readerGetsTheCardOfTheUserWhoLoggedInLast() throws Exception {
        // Two users issue on the same device one after the other; the reader must get the second
        // user's card.
        issueOnSplash(USER);
        issueOnSplash("S2024002");
        assertEquals("S2024002", readCard().getString("USERID"));
    }

    @Test
    public void cardStillAnswersAfterTheProvidersIssueInfoCall() throws Exception {
        // Sets a fixed ANDROID_ID before the card is stored.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c81d3e47b60");
        // stored as the splash stores it, with no ID card screen in this process; the server has a newer card since
        HceSdkWrapper.getInstance(app).issueHceCard(USER, "0", "{\"USERID\":\"" + USER + "\",\"CARDISSUENO\":\"0\"}");
        String issueNo = idcard.addCard(USER, IdcardApi.KIND_USIM_HCE, IdcardApi.STATE_AVAILABLE, "OK").get("cardIssueNo").getAsString();
        // Calls the app's provider with method mobile_issued_info and the user as argument.
        // Afterwards the card a reader gets must carry the server's newer issue number.
        app.getContentResolver().call(Uri.parse("content://kr.ac.zenvodor.mobile.idcard.provider"), "mobile_issued_info", USER, null);
        waitFor(() -> {
            // readCard can fail while the card is being replaced, and a failure counts as not done
            // yet.
            try {
                return issueNo.equals(readCard().getString("CARDISSUENO"));
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(USER, readCard().getString("USERID"));
    }

    @Test
    public void stoppedCardEndsTheSplashWithItsAlert() throws Exception {
        AppManager.getInstance().setLoginUser(USER, USER);
        idcard.addCard(USER, IdcardApi.KIND_MOBILE, IdcardApi.STATE_STOP_USING, "OK");
        // A mobile card in the stop-using state must show the real_card_issuance_notice alert.
        // Confirming finishes the splash without starting another screen.
        IdcardSplashActivity splash = Robolectric.buildActivity(IdcardSplashActivity.class, login(IdcardSplashActivity.class, USER)).setup().get();
        waitFor(() -> alert() != null);
        Dialog alert = alert();
        assertEquals(app.getString(R.string.real_card_issuance_notice), message(alert));
        ((Button) alert.findViewById(R.id.btnPositive)).performClick();
        idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Builds the extras the ID card screens read: SSO token, login id and user id.
     */
    private Intent login(Class<?> screen, String user) {
        return new Intent(app, screen).putExtra("idt_sso_token", "SSO=token-1")
                .putExtra("idt_login_id", user).putExtra("idt_user_id", user);
    }

    /** The user logs in and the splash issues the user's USIM/HCE card on this device. */
    private void issueOnSplash(String user) throws Exception {
        // NFC and HCE features on, so the splash issues the USIM/HCE card for this user.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true);
        idcard.addCard(user, IdcardApi.KIND_USIM_HCE, IdcardApi.STATE_AVAILABLE, "OK");
        AppManager.getInstance().setLoginUser(user, user);
        IdcardSplashActivity splash = Robolectric.buildActivity(IdcardSplashActivity.class, login(IdcardSplashActivity.class, user)).setup().get();
        waitFor(splash::isFinishing);
    }

    /** An NFC reader's SELECT of the card and READ BINARY through ApduService: the card data. */
    private JSONObject readCard() throws Exception {
        // A fresh service and response queue for each read.
        ApduService service = Robolectric.setupService(ApduService.class);
        LinkedBlockingQueue<byte[]> responses = new LinkedBlockingQueue<>();
        set(service, HostApduService.class.getDeclaredField("mNfcService"), new Messenger(new IMessenger.Stub() {
            @Override
            public void send(Message msg) {
                responses.add(msg.getData().getByteArray("data"));
            }
        }));
        String read = "";
        // Sends SELECT and then READ, both of which must end with 9000. read keeps the last
        // answer, which is the card data.
        for (String apdu : new String[]{"00A4040008D410000005494401", "00B0000000"}) {
            service.processCommandApdu(HexUtility.toByteArray(apdu), new Bundle());
            byte[] response = null;
            // Up to 100 polls of 50 ms, idling the main looper before each.
            for (int i = 0; i < 100 && response == null; i++) {
                idle();
                response = responses.poll(50, TimeUnit.MILLISECONDS);
            }
            read = HexUtility.toHexString(response).toUpperCase();
            assertTrue(apdu + " -> " + read, read.endsWith("9000"));
        }
        // Strips the status word and parses the remaining bytes as UTF-8 JSON.
        return new JSONObject(new String(HexUtility.toByteArray(read.substring(0, read.length() - 4)), StandardCharsets.UTF_8));
    }

    private static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checks the activity's started intents first, then the application's.
        return intent != null ? intent : shadowOf(from.getApplication()).getNextStartedActivity();
    }

    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = next(from);
        assertNotNull("started " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.frmContainer);
        // The message names both the expected type and the fragment found.
        assertTrue("shows " + type.getSimpleName() + ", not " + fragment, type.isInstance(fragment));
        return type.cast(fragment);
    }

    /** The app's alert (Play services may show its own dialog too). */
    private static Dialog alert() {
        // Returns the first shown dialog that has the app's alert message view; other dialogs are
        // skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (message(dialog) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static String message(Dialog dialog) {
        // Dismissed dialogs give null, so alert ignores them.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView text = dialog.findViewById(R.id.txtAlertMessage);
        return text == null ? null : text.getText().toString();
    }

    /** The text of the QR code the card shows. */
    private static String shownQr(QRCardBinding binding) {
        try {
            // Returns null while no bitmap is shown or the QR cannot be decoded, so waits can poll
            // it.
            return Uri.decode(decode(((BitmapDrawable) binding.frontImage.getDrawable()).getBitmap()));
        } catch (Exception e) {
            return null;
        }
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // Copies the ARGB pixels for ZXing's luminance source, which HybridBinarizer and
        // QRCodeReader then decode.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 seconds, then asserts one last time.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void set(Object target, Field field, Object value) throws Exception {
        // setAccessible lets private fields be written; a null target sets a static field.
        field.setAccessible(true);
        field.set(target, value);
    }

    @Test
    public void termsAcceptedByAnotherUserAreAskedAgain() {
        AppManager.getInstance().setLoginUser(USER, USER);
        // The stored terms say the mandatory term was accepted by S2024002, but the login is USER,
        // so the terms screen must stay open.
        new IdcardConfigDataSource(app).setTermsData("[{\"id\":\"mobile_idcard\",\"verCd\":1,\"isMandatory\":\"Y\","
                + "\"isAccept\":\"Y\",\"acceptedLoginId\":\"S2024002\",\"title\":\"terms\"}]");
        IdcardTermsActivity terms = Robolectric.buildActivity(IdcardTermsActivity.class, login(IdcardTermsActivity.class, USER)).setup().get();
        idle();
        fragment(terms, TermsFragment.class);
        assertFalse(terms.isFinishing());
        assertNull(shadowOf(terms).getNextStartedActivity());
    }
}
