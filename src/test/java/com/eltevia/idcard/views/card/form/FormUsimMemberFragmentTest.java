/*
 * A Robolectric test submits the USIM member form and expects the ID applet to be issued on a KT
 * USIM. The app's only signature is set to fixed bytes, and the API server is started with the
 * SHA-1 hex of the same bytes, so both sides use the same fingerprint. setUp also clears the
 * AppManager's idtApiService and myCardCache fields and the UsimManager singleton through
 * reflection. The test registers a mobile card for the user, makes the SIM ready, binds the KT
 * agent, sets the KT settings, attaches the form with the login data and clicks its submit view.
 * It then waits for the alert and checks its text, the applet on the card, and that AppManager now
 * returns a USIM_HCE card.
 */
package com.eltevia.idcard.views.card.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.eltevia.idcard.data.IdcardConfigDataSource;
import com.eltevia.idcard.enums.CardKind;
import com.eltevia.idcard.model.vo.IdcardUserData;
import com.eltevia.idcard.usim.up.UsimManager;
import com.eltevia.sdk.security.HexUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import apiserver.IdcardApi;
import app.AppManager;
import kr.ac.zenvodor.mobile.R;
import kr.ac.zenvodor.mobile.SNUApp;
import usim.agents.KtAgentService;
import usim.agents.UsimCard;

/** The USIM form issues the ID applet on a KT USIM through the Olleh agent and the IDT server's USIM messages. */
@RunWith(RobolectricTestRunner.class)
public class FormUsimMemberFragmentTest {
    /**
     * Set as the app's signature and hashed with SHA-1 for the server; nothing else reads these
     * bytes.
     */
    private static final byte[] SIGNATURE = {0x30, 0x01, 0x02, 0x03};
    private static final String USER = "S2024001";

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        SNUApp app = (SNUApp) RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(SIGNATURE)};
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        server = new ApiServer(HexUtility.toHexString(MessageDigest.getInstance("SHA1").digest(SIGNATURE))).start();
        // Cleared so AppManager creates the service and card cache again in this run, rather than
        // keeping ones left from an earlier test.
        for (String name : new String[]{"idtApiService", "myCardCache"}) {
            set(AppManager.getInstance(), AppManager.class.getDeclaredField(name), null);
        }
        set(null, UsimManager.class.getDeclaredField("usimManager"), null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void submittingTheFormIssuesTheUsimCard() throws Exception {
        SNUApp app = (SNUApp) RuntimeEnvironment.getApplication();
        IdcardApi idcard = new IdcardApi().register(server);
        // The server holds an available mobile card for the user, which the form finds during
        // issuing.
        idcard.addCard(USER, IdcardApi.KIND_MOBILE, IdcardApi.STATE_AVAILABLE, "OK");
        AppManager.getInstance().setLoginUser(USER, USER);
        new IdcardConfigDataSource(app).setUsimUsers(true);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Only the KT agent is installed, so the carrier the form picks from this operator code
        // must be KT for the issue to succeed.
        shadowOf(tm).setSimOperator("45008");
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        UsimCard card = new UsimCard("89823012345678901234");
        PackageInfo agent = new PackageInfo();
        agent.packageName = KtAgentService.PACKAGE;
        agent.versionName = "2.2.1";
        agent.versionCode = 221;
        shadowOf(app.getPackageManager()).installPackage(agent);
        // The agent is bound with the same version and app key that the KT settings below use.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setClassName(KtAgentService.PACKAGE, KtAgentService.CLASS),
                new ComponentName(KtAgentService.PACKAGE, KtAgentService.CLASS),
                new KtAgentService(card, "2.2.1", "ktAppKey"));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppManager.registerActivity(activity); // as the ID card screens do
        // the carrier settings (AID and keys; the tree holds no values)
        UsimManager usimManager = UsimManager.getInstance(activity, UsimManager.KT_CODE);
        usimManager.setKtAid(IdcardApi.USIM_AID);
        usimManager.setKtAidKey("ktAidKey");
        usimManager.setKtAppKey("ktAppKey");

        IdcardUserData userData = new IdcardUserData();
        userData.setLoginId(USER);
        userData.setUserId(USER);
        userData.setSsoToken("SSO=token-1");
        Bundle args = new Bundle();
        // The form reads its login data under "idt_login_data", wrapped with Parceler.
        args.putParcelable("idt_login_data", Parcels.wrap(userData));
        FormUsimMemberFragment form = new FormUsimMemberFragment();
        form.setArguments(args);
        // commitNow attaches the fragment at once, so getView() is non-null for the click below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();

        shadowOf(Looper.getMainLooper()).idle();
        // Idling first runs the form's pending setup; the view tagged binding_6 is the submit
        // button this test presses.
        form.getView().findViewWithTag("binding_6").performClick();
        waitFor(() -> alert() != null);
        assertEquals(app.getString(R.string.success_issued_usim), alert());
        assertTrue(card.hasApplet(IdcardApi.USIM_AID));
        assertNotNull(AppManager.getInstance().getMyCard(CardKind.USIM_HCE, USER));
    }

    /**
     * Returns the message text of the first showing dialog that has txtAlertMessage, or null while
     * none is shown, which keeps waitFor polling.
     */
    private static String alert() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.isShowing() ? dialog.findViewById(R.id.txtAlertMessage) : null;
            if (text != null) {
                return text.getText().toString();
            }
        }
        return null;
    }

    /**
     * Sleeps 50 ms and then idles the main looper, for at most 200 rounds (about 10 s), and fails
     * with "timed out" if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Opens a private field and sets it; a null target sets a static field.
     */
    private static void set(Object target, Field field, Object value) throws Exception {
        field.setAccessible(true);
        field.set(target, value);
    }
}
