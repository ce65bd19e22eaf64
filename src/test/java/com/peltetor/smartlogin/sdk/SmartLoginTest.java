/*
 * Drives the SDK's public calls the way a host app does, against a local smart-login server
 * started for each test. Each call's callback adds one value to a shared results list, and the
 * test thread waits for it while running the main looper. The activities the SDK launches (PIN,
 * fingerprint, PIN auth, then the FIDO client and the ASM it starts for results) are built by hand
 * in the order they were recorded, and each child's result is handed back to its parent. The flows
 * covered are registration, authentication, PIN lockout, user verification by a sent code and
 * server status. Two last tests exercise the FIDO client and the ASM's biometric callbacks
 * directly.
 */
package com.peltetor.smartlogin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import androidkeystore.AndroidKeyStoreStandIn;

import com.peltetor.smartlogin.sdk.activity.AuthActivity;
import com.peltetor.smartlogin.sdk.activity.PinActivity;
import com.peltetor.smartlogin.sdk.fidouafclient.FidoUafClient;
import com.peltetor.smartlogin.sdk.fidouafclient.asm.AsmActivity;
import com.peltetor.smartlogin.sdk.fidouafclient.asm.AsmActivityGetBiometricPromptClosure;
import com.peltetor.smartlogin.sdk.fidouafclient.asm.msgs.StatusCode;
import com.peltetor.smartlogin.sdk.manager.StoreManager;
import com.peltetor.smartlogin.sdk.manager.external.SmartLoginCallback;
import com.peltetor.smartlogin.sdk.manager.external.SmartLoginError;
import com.peltetor.smartlogin.sdk.manager.external.SmartLoginSDK;
import com.peltetor.smartlogin.sdk.network.fido.UserData;

import androidx.biometric.BiometricPrompt;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

import kotlin.Unit;
import kr.ac.zenvodor.mobile.MainWebviewActivity;
import smartloginserver.SmartLoginServer;
import web.auth.AppConfig;
import web.auth.LoginWebViewClient;

/** The smart login SDK against the smart-login server stand-in, driven as the host app drives it. */
@RunWith(RobolectricTestRunner.class)
public class SmartLoginTest {
    /**
     * The app secret passed both to the server and to initSdk, so the two sides agree on it.
     */
    private static final String SECKY = "5a6b7c8d9e0f1a2b";
    private static final String PIN = "135790";
    /**
     * SDK is a singleton, so its state lives across calls within a test.
     */
    private final SmartLoginSDK sdk = SmartLoginSDK.INSTANCE;
    /**
     * Callbacks can be delivered from the SDK's network work while the test thread polls size, so
     * a list that tolerates concurrent add and read is used.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();
    /**
     * Success records its boolean and failure records only the error, so a test tells them apart
     * by the type of the value it takes.
     */
    private final SmartLoginCallback callback = new SmartLoginCallback() {
        @Override public void onSuccess(boolean result) { results.add(result); }
        @Override public void onFail(boolean result, SmartLoginError error) { results.add(error); }
    };
    private SmartLoginServer server;
    private String url;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Installed before the host activity and the SDK run, so the key-store calls they make
        // find it.
        AndroidKeyStoreStandIn.install();
        host = Robolectric.setupActivity(Activity.class);
        // The server is set up with the same app id and secret as initSdk, the host's package
        // name, and 365 days in seconds (365 × 24 × 3600 = 31,536,000).
        server = new SmartLoginServer("snu-portal", SECKY, host.getPackageName(), 365L * 24 * 3600);
        url = server.start();
        // Fixes ANDROID_ID, so the device id the SDK and AppConfig.getAndroidId read is the same
        // value the auto-login check expects.
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        // the app as signed: its facet id comes from this certificate
        PackageInfo info = shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName());
        // getInternalMutablePackageInfo edits the package manager's own record, so later
        // package-info reads by the SDK see this signature.
        info.signatures = new Signature[] {new Signature("3082019a30820103a003020102020401")};
    }

    @After
    public void tearDown() {
        // In the server-status test the server has already been stopped inside the test, so stop
        // runs a second time here.
        server.stop();
    }

    @Test
    public void registersWithThePinAndFingerprintThenAuthenticatesAndTheAutoLoginReadsTheUser() {
        // Each test begins by initialising the SDK against the local server and waiting for true.
        // The 5 and 120 here are the same kind of values as the 2 and 120 in the lockout test,
        // where 2 wrong PINs lock the SDK for 120 seconds.
        assertEquals(true, call(() -> sdk.initSdk(host, url, "snu-portal", SECKY, 5, 120, callback)));

        // setPin opens PinActivity. The PIN is typed twice before its single callback result comes
        // back.
        sdk.setPin(host, callback);
        PinActivity pin = (PinActivity) startNext(host);
        type(pin.binding.getRoot(), PIN);
        type(pin.binding.getRoot(), PIN);
        assertEquals(true, result());
        assertTrue(sdk.getPinFlag(host));

        // the fingerprint: BioActivity's new "bioAuth" key, accepted at the system's prompt
        ((ShadowBiometricManager) Shadow.extract(host.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        // enableFingerprint opens an activity whose system prompt is then accepted. The shadow
        // manager must already report that authentication is possible.
        sdk.enableFingerprint(host, callback);
        startNext(host);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertEquals(true, result());
        assertTrue(sdk.getBioFlag(host));

        // Registration opens AuthActivity for the PIN. After the PIN, AuthActivity starts the FIDO
        // client, which starts the ASM, and enterPinAndRun plays out that chain before the
        // callback result is read.
        sdk.register("student01", host, false, callback);
        enterPinAndRun((AuthActivity) startNext(host), PIN);
        assertEquals(true, result());
        assertEquals("student01", sdk.getUserId(host));
        // getExpireDate is called with null as its second argument, and only a non-empty result is
        // required.
        assertNotEquals("", sdk.getExpireDate(host, null));

        // Authentication goes through the same PIN and FIDO chain. The MFA code the SDK stores
        // must match the one the server derives for the user.
        sdk.authenticate(host, false, callback);
        enterPinAndRun((AuthActivity) startNext(host), PIN);
        assertEquals(true, result());
        assertEquals(server.mfaCode("student01"), sdk.getMfaCode(host));

        // the portal's main page logs the registered user in with the MFA code (web/auth auto-login)
        MainWebviewActivity main = Robolectric.buildActivity(MainWebviewActivity.class).setup().get();
        // Sets the first-login flag in the preferences the login page client reads, so that
        // finishing the main URL evaluates the auto-login script.
        main.getSharedPreferences("SNU_MOBILE", Context.MODE_PRIVATE).edit().putBoolean("FIRST_LOGIN_DONE", true).commit();
        WebView page = new WebView(main);
        // onPageFinished is called directly on a bare WebView with the main URL, so no real page
        // load is involved.
        new LoginWebViewClient(null, main).onPageFinished(page, AppConfig.INSTANCE.getMainUrl());
        // The expected script quotes four values in single quotes: user id, MFA code, Android id
        // and device model. For example, login('student01', '<code>', '<android id>', '<model>').
        assertEquals("login('student01', '" + server.mfaCode("student01") + "', '" + AppConfig.INSTANCE.getAndroidId(main)
                + "', '" + Build.MODEL + "')", shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void wrongPinsLockTheSdkUntilTheBlockTimeHasPassed() {
        // Here the fail limit is 2 and the block time is 120 seconds.
        assertEquals(true, call(() -> sdk.initSdk(host, url, "snu-portal", SECKY, 2, 120, callback)));
        // Sets the PIN without opening the PIN screen.
        assertEquals(true, call(() -> SmartLoginSDK.Custom.INSTANCE.setPin(host, PIN, callback)));

        sdk.register("student01", host, false, callback);
        AuthActivity auth = (AuthActivity) startNext(host);
        // The first wrong PIN only raises the fail count, and no callback arrives yet.
        type(auth.binding.getRoot(), "000000");
        assertEquals(1, sdk.getFailLockCount(host));
        // The second wrong PIN reaches the limit of 2. The register callback fails with EIA_021
        // and no user id is stored.
        type(auth.binding.getRoot(), "111111");
        assertEquals(SmartLoginError.EIA_021, result());
        assertEquals("", sdk.getUserId(host));

        // the lock refuses at once, for the block time (120 seconds) only
        assertEquals(SmartLoginError.EIA_021, call(() -> sdk.register("student01", host, false, callback)));
        // The remaining block time in seconds: just under 120, because some time has passed since
        // the last failure.
        long wait = sdk.getFailLockTime(host);
        assertTrue(String.valueOf(wait), wait > 100 && wait <= 120);
        // Moves the stored failure time back 121 s, one second past the 120-s block, so the lock
        // reads as expired and its count as 0.
        StoreManager.get(host).saveAuthFailTime(System.currentTimeMillis() - 121_000); // the last failure, 121 s ago
        assertEquals(false, sdk.getFailLockFlag(host));
        assertEquals(0, sdk.getFailLockCount(host));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void verifiesTheUserByTheCodeSentAndChecksTheServersCodeVerifier() {
        assertEquals(true, call(() -> sdk.initSdk(host, url, "snu-portal", SECKY, 5, 120, callback)));
        assertEquals(true, call(() -> SmartLoginSDK.Custom.INSTANCE.setPin(host, PIN, callback)));
        // Gives the server a user with name, birth date, phone and email to match against.
        server.addUser("student01", "Hong", "20010101", "010-1234-5678", "hong@campus.example");

        // verifyUserInfo takes Kotlin lambdas that must return Unit. Whichever of the two runs
        // puts its value (the user list or the error) into results.
        sdk.verifyUserInfo(host, "id", "student01", "", (ok, users) -> {
            results.add(users);
            return Unit.INSTANCE;
        }, (ok, error) -> {
            results.add(error);
            return Unit.INSTANCE;
        });
        // The success value is a list of UserData. Its first element carries the server token used
        // for the code steps.
        UserData user = ((List<UserData>) result()).get(0);
        assertEquals("hong@campus.example", user.getUserEmail());

        // Asks the server to send a code by "sms" for that token. The test reads the sent code
        // back from the server.
        assertEquals(true, call(() -> sdk.verifyAuthSend(user.getSvToken(), "sms", host, callback)));
        // Picks a code that differs from the sent one. If the server sent 000000 the test submits
        // 111111, otherwise it submits 000000. Either way ELA_010 must come back.
        assertEquals(SmartLoginError.ELA_010, call(() -> sdk.verifyAuthResult(host, "000000".equals(server.sentCode(user.getSvToken())) ? "111111" : "000000", "student01", user.getSvToken(), callback)));
        assertEquals(true, call(() -> sdk.verifyAuthResult(host, server.sentCode(user.getSvToken()), "student01", user.getSvToken(), callback)));
    }

    @Test
    public void serverStatusReportsTheServerDownWhenItIsStopped() {
        assertEquals(true, call(() -> sdk.initSdk(host, url, "snu-portal", SECKY, 5, 120, callback)));
        // While the server runs, the status callback is true. After stop, any SmartLoginError is
        // accepted.
        sdk.getServerStatus(host, callback);
        assertEquals(true, result());
        server.stop();
        sdk.getServerStatus(host, callback);
        assertTrue(result() instanceof SmartLoginError);
    }

    /**
     * Runs an SDK call and returns the one callback value it produced.
     */
    private Object call(Runnable r) {
        r.run();
        return result();
    }

    /** Waits (running the main looper) for the one callback result, and takes it. */
    private Object result() {
        // Ten seconds in nanoseconds. Polling stops at this deadline or at the first result.
        long end = System.nanoTime() + 10_000_000_000L;
        while (results.isEmpty() && System.nanoTime() < end) idleAndWait();
        // Exactly one result is allowed. None before the deadline, or an extra callback, fails
        // with the list's contents as the message.
        assertEquals(results.toString(), 1, results.size());
        // Removing the value leaves the list empty for the next wait.
        return results.remove(0);
    }

    private static void idleAndWait() {
        // Runs everything posted to the main looper, then sleeps 10 ms so background network
        // threads can progress.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity that parent starts next (after the SDK's network call), started as Android would. */
    private static Activity startNext(Activity parent) {
        // The SDK starts the activity only after its network call, so this waits up to 10 s for a
        // start to be recorded.
        long end = System.nanoTime() + 10_000_000_000L;
        while (shadowOf(parent).peekNextStartedActivity() == null && System.nanoTime() < end) idleAndWait();
        // getNextStartedActivity removes the start from Robolectric's list, so the next call sees
        // the following start.
        Intent intent = shadowOf(parent).getNextStartedActivity();
        Activity activity = build(intent);
        // Runs work the new activity posted during setup, such as a prompt it shows on start.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Activity build(Intent intent) {
        try {
            // Takes the class named in the intent's component. asSubclass throws
            // ClassCastException if it is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives create, start and resume, with the original intent as the activity's
            // intent.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void type(View root, String keys) {
        // Each key is found by a view tagged with its character and clicked. For "135790" that
        // clicks the views tagged "1", "3", "5", "7", "9", "0".
        for (char c : keys.toCharArray()) root.findViewWithTag(String.valueOf(c)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void enterPinAndRun(AuthActivity auth, String pin) {
        type(auth.binding.getRoot(), pin);
        // Plays out the FIDO client and ASM started for results, so the auth activity gets its
        // answers.
        runForResults(auth);
        // Empties Robolectric's list of starts the auth activity recorded, so a later startNext
        // does not return an activity already run.
        while (shadowOf(auth).getNextStartedActivity() != null) {
            // Robolectric records every start in one list: the ones just run are done
        }
    }

    /** Runs what parent starts for a result (the FIDO client, the ASM), handing each result back. */
    private static void runForResults(Activity parent) {
        ShadowActivity.IntentForResult next;
        // Each child is run before its result is delivered, depth first. For example, AuthActivity
        // to the FIDO client to the ASM: the ASM's result goes to the client, then the client's
        // result goes to AuthActivity.
        while ((next = shadowOf(parent).getNextStartedActivityForResult()) != null) {
            if (next.requestCode < 0) continue; // started by startActivity, already run
            Activity child = build(next.intent);
            shadowOf(Looper.getMainLooper()).idle();
            // A child may itself start activities for results, so the same walk runs on it before
            // its result is read.
            runForResults(child);
            // The child's recorded result code and result intent are handed to the parent as its
            // onActivityResult.
            shadowOf(parent).receiveResult(next.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The FIDO client recreated (rotation) while the authenticator is on top still answers when the result comes back. */
    @Test
    public void fidoClientRecreatedDuringTheAuthenticatorStillAnswers() throws Exception {
        // The request is a JSON object whose uafProtocolMessage is the string form of an array
        // holding one Reg message with a challenge and a username. The message is carried as a
        // string, not as a nested array.
        String reg = new JSONObject().put("uafProtocolMessage", new JSONArray().put(new JSONObject()
                .put("header", new JSONObject().put("op", "Reg")).put("challenge", "c1").put("username", "student01"))
                .toString()).toString();
        ActivityController<FidoUafClient> client = Robolectric.buildActivity(FidoUafClient.class,
                new Intent().putExtra(FidoUafClient.EXTRA_MESSAGE, reg)).setup();
        // The intent the client started for a result at setup. It is kept so the answer can be
        // delivered to the recreated instance.
        Intent asm = shadowOf(client.get()).getNextStartedActivityForResult().intent;
        // recreate destroys the client and builds a new instance, as a rotation would, while the
        // request is still out.
        client.recreate();
        // The answer carries statusCode 3. The test expects the new instance to finish and report
        // 3 as EXTRA_ERROR_CODE, where -1 would mean the extra is missing.
        shadowOf(client.get()).receiveResult(asm, Activity.RESULT_OK,
                new Intent().putExtra(AsmActivity.INTENT_MESSAGE_NAME, "{\"statusCode\":3}"));
        assertTrue(client.get().isFinishing());
        assertEquals(3, shadowOf(client.get()).getResultIntent().getIntExtra(FidoUafClient.EXTRA_ERROR_CODE, -1));
    }

    /** A fingerprint prompt the user cancels, or a finger it does not know, ends the authenticator with that status. */
    @Test
    public void biometricPromptCancelOrUnknownFingerFinishesTheAuthenticatorWithItsStatus() {
        AsmActivity cancelled = Robolectric.buildActivity(AsmActivity.class).get();
        // The activity is only built, not set up, so none of its lifecycle methods have run. The
        // closure's error callback is called directly with the cancel code.
        new AsmActivityGetBiometricPromptClosure(cancelled).onAuthenticationError(BiometricPrompt.ERROR_USER_CANCELED, "");
        assertTrue(cancelled.isFinishing());
        assertTrue(shadowOf(cancelled).getResultIntent().getStringExtra(AsmActivity.INTENT_MESSAGE_NAME)
                .contains("\"statusCode\":" + StatusCode.UAF_ASM_STATUS_USER_CANCELLED.getId()));

        AsmActivity denied = Robolectric.buildActivity(AsmActivity.class).get();
        // A finger the sensor does not match arrives as onAuthenticationFailed and must give the
        // access-denied status.
        new AsmActivityGetBiometricPromptClosure(denied).onAuthenticationFailed();
        assertTrue(shadowOf(denied).getResultIntent().getStringExtra(AsmActivity.INTENT_MESSAGE_NAME)
                .contains("\"statusCode\":" + StatusCode.UAF_ASM_STATUS_ACCESS_DENIED.getId()));
    }
}
