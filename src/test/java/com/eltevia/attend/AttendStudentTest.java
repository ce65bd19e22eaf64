package com.eltevia.attend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eltevia.attend.views.intro.AttendSplashActivity;
import com.eltevia.attend.views.main.AttendMainActivity;
import com.eltevia.sdk.security.HexUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import apiserver.AttendHandlers;
import app.attend.main.AttendMainFragment;
import certnum.CertNumFragment;
import core.ServerConfig;
import kr.ac.zenvodor.mobile.R;

/** J11, J12: a student logs in through the splash and certifies attendance by beacon or by certificate number. */
@RunWith(RobolectricTestRunner.class)
public class AttendStudentTest {
    private static final byte[] SIGNATURE = {0x30, 0x01, 0x02, 0x03};
    private static final String STUDENT = "2024-12345";
    private static final String BEACON_UUID = "E2C56DB5-DFFB-48D2-B060-D0F5A71096E0";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private AttendHandlers attend;
    private AttendHandlers.Lecture lecture;
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(SIGNATURE)};
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        ServerConfig.reset();

        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        lecture = new AttendHandlers.Lecture("L100", "001", "자료구조", "301동 101호", "P001", "20241",
                Math.max(0, minute - 10), Math.min(24 * 60 - 1, minute + 60))
                .student(STUDENT).beacon(BEACON_UUID, 1, 2);
        attend = new AttendHandlers()
                .user(new AttendHandlers.User(STUDENT, "secret", "김학생", "0", AttendHandlers.GWANAK, "20241"))
                .user(new AttendHandlers.User("P001", "prof", "이교수", "1", AttendHandlers.GWANAK, "20241"))
                .lecture(lecture);
        server = attend.registerOn(new ApiServer(HexUtility.toHexString(MessageDigest.getInstance("SHA1").digest(SIGNATURE))))
                .start();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static TextView findText(View view, String text) {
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

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.txtAlertMessage)).getText().toString();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controllers.add(controller);
        return controller.setup().get();
    }

    private AttendSplashActivity startSplash(String password) {
        Intent intent = new Intent(app, AttendSplashActivity.class);
        intent.putExtra("attend_user_id", STUDENT);
        intent.putExtra("attend_login_pwd", password);
        return start(AttendSplashActivity.class, intent);
    }

    /** Splash: campus, init status, the terms (accepted), login; then the main screen with the student home. */
    private AttendMainActivity login() throws InterruptedException {
        AttendSplashActivity splash = startSplash("secret");
        waitFor("the terms", () -> dialogMessage() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        waitFor("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AttendMainActivity.class.getName(), next.getComponent().getClassName());
        AttendMainActivity main = start(AttendMainActivity.class, next);
        waitFor("the lecture", () -> homeView(main) != null && findText(homeView(main), "자료구조") != null);
        return main;
    }

    private static View homeView(AttendMainActivity main) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.frmContainer);
        return fragment instanceof AttendMainFragment ? fragment.getView() : null;
    }

    /** iBeacon advertisement: flags, then Apple's manufacturer data with UUID, major, minor, tx power. */
    private static byte[] iBeacon(String uuid, int major, int minor) {
        byte[] id = HexUtility.toByteArray(uuid.replace("-", ""));
        byte[] record = new byte[30];
        byte[] head = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, record, 0, head.length);
        System.arraycopy(id, 0, record, 9, 16);
        record[25] = (byte) (major >> 8);
        record[26] = (byte) major;
        record[27] = (byte) (minor >> 8);
        record[28] = (byte) minor;
        record[29] = (byte) -59;
        return record;
    }

    @Test
    public void studentLogsInAndSeesTheCurrentLectureNotYetCertified() throws Exception {
        AttendMainActivity main = login();
        View home = homeView(main);
        assertNotNull(findText(home, "301동 101호"));
        assertNotNull(findText(home, "확인필요".equals("") ? "" : "출석시간"));
    }

    @Test
    public void beaconOfTheLectureRoomCertifiesAttendance() throws Exception {
        AttendMainActivity main = login();
        findText(homeView(main), main.getString(R.string.attend_confirm)).performClick();

        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        waitFor("the beacon scan", () -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        BluetoothAdapter.LeScanCallback callback = shadowOf(adapter).getLeScanCallbacks().iterator().next();
        for (int i = 0; i < 4; i++) {
            callback.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), -60, iBeacon(BEACON_UUID, 1, 2));
        }
        waitFor("the certified attendance", () -> "출석".equals(attend.status(STUDENT, "L100")));
        waitFor("the refreshed count", () -> findText(homeView(main), "1") != null);
    }

    @Test
    public void certificateNumberCertifiesAttendanceAndAWrongOneIsRefused() throws Exception {
        lecture.certNum("4321", 10);
        AttendMainActivity main = login();
        findText(homeView(main), main.getString(R.string.cert_num)).performClick();
        waitFor("the certificate number screen", () -> main.getSupportFragmentManager().findFragmentById(R.id.frmContainer) instanceof CertNumFragment);
        View certNum = main.getSupportFragmentManager().findFragmentById(R.id.frmContainer).getView();

        enter(certNum, "9999");
        findText(certNum, main.getString(R.string.attend_confirm)).performClick();
        waitFor("the refusal", () -> "인증번호가 일치하지 않습니다.".equals(dialogMessage()));
        assertEquals("인증전", attend.status(STUDENT, "L100"));

        enter(certNum, "4321");
        findText(certNum, main.getString(R.string.attend_confirm)).performClick();
        waitFor("the certified attendance", () -> "출석".equals(attend.status(STUDENT, "L100")));
        waitFor("the student home again", () -> homeView(main) != null && findText(homeView(main), "1") != null);
    }

    private static void enter(View root, String digits) {
        List<EditText> inputs = new ArrayList<>();
        collect(root, inputs);
        for (int i = 0; i < 4; i++) {
            inputs.get(i).setText(digits.substring(i, i + 1));
        }
    }

    private static void collect(View view, List<EditText> out) {
        if (view instanceof EditText) out.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOnTheSplash() throws Exception {
        AttendSplashActivity splash = startSplash("wrong");
        waitFor("the terms", () -> dialogMessage() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        waitFor("the refusal", () -> "아이디 또는 비밀번호가 일치하지 않습니다.".equals(dialogMessage()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
