/*
 * Robolectric tests drive each carrier's USIM manager against in-process agent services, which are
 * bound in place of the carrier apps, and a card object that records the applets created on it.
 * setUp clears the UsimManager singleton through reflection, and manager() then builds a fresh
 * instance with every carrier's settings. The asynchronous calls report to a Result, and await
 * pumps the main looper until an answer arrives. The issuing path checks that SELECT fails,
 * creates the applet, selects it and reads the ICCID, with finalize after each step. Other tests
 * cover a missing agent and its store link, a rooted build, agent version parsing and a device
 * with no store app.
 */
package com.eltevia.idcard.usim.up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import com.eltevia.idcard.usim.up.error.UsimErrorCode;
import com.eltevia.idcard.usim.up.listener.IUsimListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Field;
import java.util.Arrays;

import usim.agents.KtAgentService;
import usim.agents.SeioAgentService;
import usim.agents.SktUspServer;
import usim.agents.TsmProxyService;
import usim.agents.UsimCard;

/** USIM card issuance through UsimManager and each carrier's manager, against the carriers' agent apps. */
@RunWith(RobolectricTestRunner.class)
public class UsimManagerTest {

    /**
     * Given to the card and, in the SKT test, to the telephony shadow; the SKT path reads it back
     * without its last digit.
     */
    private static final String ICCID = "89823012345678901234";
    /**
     * One applet AID for all three carriers; every agent and server in these tests is registered
     * with it.
     */
    private static final String AID = "D4100000140001";

    private Application app;
    private Activity activity;
    /**
     * Built again in each setUp; agents write applets into it and tests read them back with
     * hasApplet.
     */
    private UsimCard card;
    /**
     * Set only by the SKT test, so tearDown stops it only when it is non-null.
     */
    private SktUspServer sktServer;

    /** what a listener got: the success data or the error code */
    private static class Result implements IUsimListener {
        String data;
        UsimErrorCode error;
        boolean done;

        @Override
        public void onSuccess(String data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onError(UsimErrorCode errorCode, String errorMessage) {
            this.error = errorCode;
            this.data = errorMessage;
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        card = new UsimCard(ICCID);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sets the static usimManager field to null, so the next getInstance call does not find an
        // instance left from an earlier test or loop round.
        Field f = UsimManager.class.getDeclaredField("usimManager");
        f.setAccessible(true);
        f.set(null, null);
    }

    @After
    public void tearDown() {
        if (sktServer != null) sktServer.stop();
    }

    /**
     * Each round runs queued main-looper work and then sleeps 10 ms, for at most 500 rounds (about
     * 5 s of sleep), so callbacks posted from other threads also get delivered; it fails with "no
     * answer" if neither callback fires.
     */
    private Result await(Result r) throws InterruptedException {
        for (int i = 0; i < 500 && !r.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!r.done) Thread.sleep(10);
        }
        assertTrue("no answer", r.done);
        return r;
    }

    /**
     * The package must be installed with this version name and code so the manager's
     * installed-version checks find the agent, and its service is then bound.
     */
    private void installAgent(String pkg, String versionName, int versionCode, String cls, IBinder service) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = versionName;
        info.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
        bind(pkg, cls, service);
    }

    /** the agent's service, as the library binds it */
    private void bind(String pkg, String cls, IBinder service) {
        Intent intent = new Intent().setClassName(pkg, cls);
        // The registered intent must match the library's bind intent to return this binder, and
        // for the TSM proxy that intent carries this action as well as the class.
        if (pkg.equals(TsmProxyService.PACKAGE)) intent.setAction("com.priralio.tsmproxy.ITsmClientService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(pkg, cls), service);
    }

    /**
     * The keys and IDs set here match those the agents and server are built with (ktAppKey,
     * lguAppKey, ST0001, AID); mobileCode picks which carrier manager getTeleUsimManager returns.
     */
    private IUsimManager manager(String mobileCode) {
        // the ID card screens hand their Activity to the USIM layer
        UsimManager usimManager = UsimManager.getInstance(activity, mobileCode);
        usimManager.setKtAid(AID);
        usimManager.setKtAidKey("ktAidKey");
        usimManager.setKtAppKey("ktAppKey");
        usimManager.setSktAid(AID);
        usimManager.setSktStId("ST0001");
        usimManager.setSktAppletVersion("1.0");
        usimManager.setLguAid(AID);
        usimManager.setLguAppKey("lguAppKey");
        usimManager.setLguClientId("client");
        usimManager.initManager();
        return usimManager.getTeleUsimManager();
    }

    /** SELECT of the applet fails before createApplet and answers 9000 after it; then the ICCID */
    private String issueAndReadIccid(IUsimManager m, UsimErrorCode notIssued) throws InterruptedException {
        Result before = new Result();
        m.select(before);
        assertEquals(notIssued, await(before).error);
        m.finalize();

        Result created = new Result();
        m.createApplet(created);
        await(created);
        assertEquals(created.data, null, created.error);
        // Besides a callback without error, the applet must actually exist on the card.
        assertTrue(card.hasApplet(AID));
        m.finalize();

        Result selected = new Result();
        m.select(selected);
        await(selected);
        assertEquals(selected.data, null, selected.error);
        m.finalize();

        Result iccid = new Result();
        m.getICCID(iccid);
        await(iccid);
        assertEquals(iccid.data, null, iccid.error);
        m.finalize();
        return iccid.data;
    }

    @Test
    public void ktIssuesTheAppletThroughTheOllehAgentAndReadsTheIccid() throws Exception {
        // The agent reports version 2.2.1 and expects the same app key the manager sets.
        installAgent(KtAgentService.PACKAGE, "2.2.1", 221, KtAgentService.CLASS, new KtAgentService(card, "2.2.1", "ktAppKey"));

        assertEquals(ICCID, issueAndReadIccid(manager(UsimManager.KT_CODE), UsimErrorCode.EU9992));
    }

    @Test
    public void sktIssuesTheAppletThroughSeioAndTheOtaServerAndReadsTheIccid() throws Exception {
        // The server knows ST0001 with the AID, and both the USP and OTA URLs point to it through
        // system properties.
        sktServer = new SktUspServer().register("ST0001", AID);
        System.setProperty("skt.usp.url", sktServer.url());
        System.setProperty("skt.ota.url", sktServer.url());
        // The Seio agent gets this telephony shadow, so the SIM serial it serves is ICCID; reading
        // it requires READ_PHONE_STATE, granted next.
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setSimSerialNumber(ICCID);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SeioAgentService seio = new SeioAgentService(card, telephony)
                .grant("ST0001", Arrays.asList("APPLET_PERSO", "APPLET_SEIO", "NFC_AUTH"), Arrays.asList(AID));
        installAgent(SeioAgentService.PACKAGE, "2.8", 15, SeioAgentService.CLASS, seio);
        // The UCP service is a second component of the same package with its own binder, so it
        // needs its own binding.
        bind(SeioAgentService.PACKAGE, SeioAgentService.UCP_CLASS, seio.ucpService());

        // the UCP API gives the SIM serial without its last digit
        assertEquals(ICCID.substring(0, ICCID.length() - 1), issueAndReadIccid(manager(UsimManager.SKT_CODE), UsimErrorCode.EU8994));
    }

    @Test
    public void lguIssuesTheAppletThroughTheTsmProxyAndReadsTheIccid() throws Exception {
        installAgent(TsmProxyService.PACKAGE, "1.0", 1, TsmProxyService.CLASS, new TsmProxyService(card).register("lguAppKey", AID));

        assertEquals(ICCID, issueAndReadIccid(manager(UsimManager.LGU_CODE), UsimErrorCode.EU7996));
    }

    @Test
    public void aMissingAgentAppGivesItsInstallErrorAndInstallOpensItsStorePage() throws Exception {
        // Each row holds a carrier code, the expected install error name, and the package whose
        // store page install opens.
        String[][] carriers = {
                {UsimManager.KT_CODE, "EU9997", KtAgentService.PACKAGE},
                {UsimManager.SKT_CODE, "EU8998", SeioAgentService.PACKAGE},
                {UsimManager.LGU_CODE, "EU7999", TsmProxyService.PACKAGE}};
        // The KT agent component is also made unbindable, so a bind attempt fails as well as the
        // package lookup.
        shadowOf(app).declareComponentUnbindable(new ComponentName(KtAgentService.PACKAGE, KtAgentService.CLASS));
        for (String[] c : carriers) {
            // Calling setUp again gives each carrier a new activity, card and empty singleton.
            setUp();
            IUsimManager m = manager(c[0]);
            Result r = new Result();
            m.checkInstall(r);
            assertEquals(c[0], UsimErrorCode.valueOf(c[1]), await(r).error);

            m.install();
            Intent market = shadowOf(app).getNextStartedActivity();
            assertNotNull(c[0], market);
            assertEquals("market://details?id=" + c[2], market.getDataString());
        }
    }

    @Test
    public void ktAgentOnARootedDeviceGivesEU9995AndNoApplet() throws Exception {
        // A build tagged with test-keys counts as rooted here, so createApplet must fail with
        // EU9995 and leave the card without the applet.
        ShadowBuild.setTags("release-keys,test-keys");
        installAgent(KtAgentService.PACKAGE, "2.2.1", 221, KtAgentService.CLASS, new KtAgentService(card, "2.2.1", "ktAppKey"));

        Result r = new Result();
        manager(UsimManager.KT_CODE).createApplet(r);
        assertEquals(UsimErrorCode.EU9995, await(r).error);
        assertFalse(card.hasApplet(AID));
    }

    @Test
    public void ktAgentWithATwoDigitVersionPartIsAccepted() throws Exception {
        // "2.1.10" has a two-digit part; initialize must still accept the agent and answer without
        // error.
        installAgent(KtAgentService.PACKAGE, "2.1.10", 2110, KtAgentService.CLASS, new KtAgentService(card, "2.1.10", "ktAppKey"));

        Result r = new Result();
        manager(UsimManager.KT_CODE).initialize(r);
        assertEquals(r.data, null, await(r).error);
    }

    @Test
    public void installWithoutAStoreAppDoesNotCrash() throws Exception {
        for (String code : new String[]{UsimManager.KT_CODE, UsimManager.SKT_CODE, UsimManager.LGU_CODE}) {
            setUp();
            // With activity checking on, starting an intent that no activity resolves throws; no
            // store app is installed, so install must handle that and start nothing.
            shadowOf(app).checkActivities(true);
            manager(code).install();
            assertEquals(code, null, shadowOf(app).getNextStartedActivity());
        }
    }
}
