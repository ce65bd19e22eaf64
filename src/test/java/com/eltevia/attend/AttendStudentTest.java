/*
 * Tests student attendance from the splash login to certification. setUp seeds one student, one
 * professor and lecture L100, which runs now, has the student enrolled and has a beacon
 * registered. The private login waits until the student home shows the lecture title. Tests then
 * tap a certification button and either deliver fake BLE advertisements or type digits, and check
 * both the status the handlers record (attend.status) and the refreshed home. Two tests stay on
 * the splash to check the wrong-password alert and the device-change dialogs.
 */
package com.eltevia.attend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.eltevia.attend.views.intro.AttendSplashActivity;
import com.eltevia.attend.views.main.AttendMainActivity;
import com.eltevia.sdk.security.HexUtility;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import apiserver.AttendHandlers;
import app.attend.main.AttendMainFragment;
import certnum.CertNumFragment;
import kr.ac.zenvodor.mobile.R;

/** A student logs in through the splash and certifies attendance by beacon or by certificate number. */
public class AttendStudentTest extends AttendTestBase {
    /**
     * The UUID the lecture's beacon is registered with in setUp. The same value goes into the fake
     * advertisement, so the two must stay equal.
     */
    private static final String BEACON_UUID = "E2C56DB5-DFFB-48D2-B060-D0F5A71096E0";

    /**
     * Kept as a field so a test can add certificate-number settings to the lecture before logging
     * in.
     */
    private AttendHandlers.Lecture lecture;

    @Before
    public void setUp() {
        // The window from minutesFromNow(-10) to minutesFromNow(60) makes the lecture current when
        // the test runs. Beacon major 1 and minor 2 match the advertisement built in the beacon
        // test.
        lecture = new AttendHandlers.Lecture("L100", "001", "자료구조", "301동 101호", PROFESSOR, "20241",
                minutesFromNow(-10), minutesFromNow(60)).student(STUDENT).beacon(BEACON_UUID, 1, 2);
        attend.user(new AttendHandlers.User(STUDENT, "secret", "김학생", "0").at(AttendHandlers.GWANAK, "20241"))
                .user(new AttendHandlers.User(PROFESSOR, "prof", "이교수", "1").at(AttendHandlers.GWANAK, "20241"))
                .lecture(lecture);
    }

    /** Splash, terms, login; the student home shows the current lecture. */
    private AttendMainActivity login() throws InterruptedException {
        AttendMainActivity main = login(STUDENT, "secret");
        // The lecture title appearing on the home means the server's lecture answer has been
        // bound.
        waitFor("the lecture", () -> homeView(main) != null && findText(homeView(main), "자료구조") != null);
        return main;
    }

    private static View homeView(AttendMainActivity main) {
        // Null unless the student home fragment is in the container, so waits can poll it without
        // casting.
        return screen(main) instanceof AttendMainFragment ? screen(main).getView() : null;
    }

    /** iBeacon advertisement: flags, then Apple's manufacturer data with UUID, major, minor, tx power. */
    private static byte[] iBeacon(String uuid, int major, int minor) {
        // Removing the dashes leaves 32 hex digits, which become the 16 UUID bytes.
        byte[] id = HexUtility.toByteArray(uuid.replace("-", ""));
        byte[] record = new byte[30];
        byte[] head = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, record, 0, head.length);
        // The UUID fills bytes 9 to 24, right after the 9-byte header.
        System.arraycopy(id, 0, record, 9, 16);
        // Major and minor are written big-endian. Major 1 gives record[25] = 0 and record[26] = 1,
        // and minor 2 gives 0 and 2. Values above 65535 lose their high bits.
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
        // The room text must be shown. Before certification the confirm button is enabled and the
        // certificate-number button is disabled, with no certNum set on the lecture.
        assertNotNull(findText(home, "301동 101호"));
        assertTrue(findText(home, main.getString(R.string.attend_confirm)).isEnabled());
        assertFalse(findText(home, main.getString(R.string.cert_num)).isEnabled());
    }

    @Test
    public void beaconOfTheLectureRoomCertifiesAttendance() throws Exception {
        AttendMainActivity main = login();
        findText(homeView(main), main.getString(R.string.attend_confirm)).performClick();

        // Robolectric's Bluetooth adapter shadow records LE scan callbacks, so the test waits
        // until the app starts scanning and then calls the callback itself.
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        waitFor("the beacon scan", () -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        BluetoothAdapter.LeScanCallback callback = shadowOf(adapter).getLeScanCallbacks().iterator().next();
        // Delivers the same advertisement four times from one device address with RSSI -60.
        for (int i = 0; i < 4; i++) {
            callback.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), -60, iBeacon(BEACON_UUID, 1, 2));
        }
        waitFor("the certified attendance", () -> "출석".equals(attend.status(STUDENT, "L100")));
        // After certification the home refreshes. The text "1" must appear, and the confirm button
        // must then be disabled.
        waitFor("the refreshed count", () -> findText(homeView(main), "1") != null);
        assertFalse(findText(homeView(main), main.getString(R.string.attend_confirm)).isEnabled());
    }

    @Test
    public void certificateNumberCertifiesAttendanceAndAWrongOneIsRefused() throws Exception {
        // Sets the lecture's certificate number before login, so the home loads a lecture that has
        // one.
        lecture.certNum("4321", 10);
        AttendMainActivity main = login();
        findText(homeView(main), main.getString(R.string.cert_num)).performClick();
        waitFor("the certificate number screen", () -> screen(main) instanceof CertNumFragment);
        View certNum = screen(main).getView();

        // A wrong number must bring the server's refusal and leave the recorded status unchanged.
        enter(certNum, "9999");
        findText(certNum, main.getString(R.string.attend_confirm)).performClick();
        waitFor("the refusal", () -> "인증번호가 일치하지 않습니다.".equals(dialogMessage()));
        assertEquals("인증전", attend.status(STUDENT, "L100"));

        enter(certNum, "4321");
        findText(certNum, main.getString(R.string.attend_confirm)).performClick();
        waitFor("the certified attendance", () -> "출석".equals(attend.status(STUDENT, "L100")));
        waitFor("the student home again", () -> homeView(main) != null && findText(homeView(main), "1") != null);
    }

    /**
     * Assumes the screen has at least four EditText fields in layout order and puts one digit in
     * each; fewer fields or a shorter digit string throws.
     */
    private static void enter(View root, String digits) {
        List<EditText> inputs = new ArrayList<>();
        collect(root, inputs);
        for (int i = 0; i < 4; i++) {
            inputs.get(i).setText(digits.substring(i, i + 1));
        }
    }

    /**
     * Walks depth-first, so the fields are collected in layout order.
     */
    private static void collect(View view, List<EditText> out) {
        if (view instanceof EditText) out.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOnTheSplash() throws Exception {
        // startSplash resets the dialogs, so the first dialog message seen is the terms.
        AttendSplashActivity splash = startSplash(STUDENT, "wrong");
        waitFor("the terms", () -> dialogMessage() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        waitFor("the refusal", () -> "아이디 또는 비밀번호가 일치하지 않습니다.".equals(dialogMessage()));
        // No started activity and no finishing means the splash stayed after the refusal.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void loginFromAnotherDeviceOffersTheDeviceChange() throws Exception {
        // onDevice registers this user on another device, so its login brings the device-change
        // question.
        attend.user(new AttendHandlers.User("2024-99999", "secret", "박학생", "0").at(AttendHandlers.GWANAK, "20241")
                .onDevice("another-phone"));
        AttendSplashActivity splash = startSplash("2024-99999", "secret");
        waitFor("the terms", () -> dialogMessage() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        waitFor("the device question", () -> "다른 기기에 등록된 사용자입니다. 이 기기로 변경하시겠습니까?".equals(dialogMessage()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        waitFor("the device change", () -> "기기가 변경되었습니다.".equals(dialogMessage()));
        // After confirming, the handlers must hold a new device id for the user.
        assertNotEquals("another-phone", attend.device("2024-99999"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        // Acknowledging the change finishes the splash.
        assertTrue(splash.isFinishing());
    }
}
