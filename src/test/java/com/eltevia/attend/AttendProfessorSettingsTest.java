/*
 * Drives the attendance app's professor home, settings and JavaScript bridge through Robolectric,
 * using the users and lectures each test seeds on the `attend` handlers. Each test logs in through
 * the splash and then acts as a user would, by clicking list rows, dialog radio buttons and the
 * positive button, or by calling the bridge object directly. After every step it polls the
 * fragment in the main container until the expected screen is shown. The settings test chains
 * three activities: the main screen, a splash restarted for the other campus with its own main
 * screen, and a main screen started with the student authority.
 */
package com.eltevia.attend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingUtil;

import com.eltevia.attend.views.intro.AttendSplashActivity;
import com.eltevia.attend.views.main.AttendMainActivity;
import com.eltevia.network.attend.AttendApiConstants;
import com.eltevia.network.attend.response.ResLogin;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.shadows.ShadowDialog;

import apiserver.AttendHandlers;
import app.attend.main.AttendMainFragment;
import app.attend.viewmodel.SettingsFragment;
import app.databinding.MainProBinding;
import attend.browser.BrowserFragment;
import attend.browser.JsBridge;
import attend.main.pro.AttendMainProFragment;
import core.ServerConfig;
import kr.ac.zenvodor.mobile.R;

/** The professor home and its lecture page, the authorities and the campus change in the settings, the JavaScript bridge. */
public class AttendProfessorSettingsTest extends AttendTestBase {

    /**
     * The main activity's side menu. The tests click its last row to open the settings and row 1
     * to open the attendance history page.
     */
    private static ListView sideMenu(AttendMainActivity main) {
        return main.findViewById(R.id.listview);
    }

    /**
     * Reads the view of whatever fragment is current, so callers first wait until a
     * BrowserFragment is in the container.
     */
    private static WebView webView(AttendMainActivity main) {
        return screen(main).getView().findViewById(R.id.webview);
    }

    @Test
    public void professorHomeListsTheirLecturesAndOpensALecturePage() throws Exception {
        // Seeds three lectures in term 20241. Two belong to PROFESSOR: one started ten minutes ago
        // and one starts in 90 minutes. The third belongs to another professor. The home is
        // expected to list exactly one row, and its first row leads to L200 with class 002.
        attend.user(new AttendHandlers.User(PROFESSOR, "prof", "이교수", "1").at(AttendHandlers.GWANAK, "20241"))
                .lecture(new AttendHandlers.Lecture("L100", "001", "자료구조", "301동 101호", PROFESSOR, "20241",
                        minutesFromNow(-10), minutesFromNow(60)))
                .lecture(new AttendHandlers.Lecture("L200", "002", "알고리즘", "302동 208호", PROFESSOR, "20241",
                        minutesFromNow(90), minutesFromNow(150)))
                .lecture(new AttendHandlers.Lecture("L300", "001", "운영체제", "301동 105호", "P002", "20241",
                        minutesFromNow(90), minutesFromNow(150)));
        AttendMainActivity main = login(PROFESSOR, "prof");
        // Waits for both the fragment type and its inflated view, because the binding lookup below
        // needs a view.
        waitFor("the professor home", () -> screen(main) instanceof AttendMainProFragment && screen(main).getView() != null);
        ListView lectures = ((MainProBinding) DataBindingUtil.getBinding(screen(main).getView())).menuList;
        // The adapter fills only after the server answers, so the test waits for a non-empty list
        // before asserting exactly one row.
        waitFor("the lectures", () -> lectures.getAdapter().getCount() > 0);
        assertEquals(1, lectures.getAdapter().getCount());

        // Passing a null view and position 0 fires the list's item click listener as a tap on the
        // first row would.
        lectures.performItemClick(null, 0, 0);
        waitFor("the lecture page", () -> screen(main) instanceof BrowserFragment);
        // Robolectric's WebView shadow records the last loaded URL, so the query can be checked
        // without a page being rendered.
        String url = shadowOf(webView(main)).getLastLoadedUrl();
        // The prefix and suffix checks leave the middle of the query free; only the page path and
        // the trailing lecture and class parameters are fixed.
        assertTrue(url, url.startsWith(AttendApiConstants.SERVER_DOMAIN + "/m/atdcDtlMob?"));
        assertTrue(url, url.endsWith("&lecSeq=L200&classSort=002"));

        ((JsBridge) shadowOf(webView(main)).getJavascriptInterface("SnuappAttend")).onMoveToHome();
        // After the bridge's onMoveToHome, the professor home must come back with its lecture list
        // filled again, not just the fragment type restored.
        waitFor("the professor home again", () -> screen(main) instanceof AttendMainProFragment && screen(main).getView() != null
                && ((MainProBinding) DataBindingUtil.getBinding(screen(main).getView())).menuList.getAdapter().getCount() == 1);
    }

    @Test
    public void settingsOfferTheOtherAuthorityAndChangingCampusRestartsTheSplashOnTheOtherCampus() throws Exception {
        // The professor also gets authority "0" and two campuses, YEONGEON listed first. The first
        // login is expected to land on the campus named 연건.
        attend.user(new AttendHandlers.User(PROFESSOR, "prof", "이교수", "1").authority("0")
                .at(AttendHandlers.YEONGEON, "20242").at(AttendHandlers.GWANAK, "20241"));
        AttendSplashActivity splash = startSplash(PROFESSOR, "prof");
        AttendMainActivity main = mainAfter(splash);
        // The splash passes its login answer to the main screen as a Parceler-wrapped
        // "attend_login_data" inside the "bundle_data" bundle. Unwrapping it shows which campus
        // the answer is for.
        ResLogin first = Parcels.unwrap((Parcelable) main.getIntent().getBundleExtra("bundle_data").getParcelable("attend_login_data"));
        assertEquals("연건", first.getCampusNm());
        // With no lectures on this campus, the empty-list text must be both present and visible.
        waitFor("the professor home without lectures", () -> screen(main) instanceof AttendMainProFragment
                && findText(screen(main).getView(), main.getString(R.string.list_item_empty_lecture)) != null
                && findText(screen(main).getView(), main.getString(R.string.list_item_empty_lecture)).isShown());

        ListView menu = sideMenu(main);
        // The last side-menu row opens the settings.
        menu.performItemClick(null, menu.getAdapter().getCount() - 1, 0);
        // isMultiCampus confirms the campus prefs recorded both campuses. The test also waits for
        // both the campus row and the authority row to become visible.
        waitFor("both campuses and both authorities in the settings", () -> screen(main) instanceof SettingsFragment
                && ServerConfig.getInstance(main).getCampusPrefs().isMultiCampus()
                && findText(screen(main).getView(), main.getString(R.string.settings_change_campus)).isShown()
                && findText(screen(main).getView(), main.getString(R.string.settings_change_authority)).isShown());
        ((View) findText(screen(main).getView(), main.getString(R.string.settings_change_campus)).getParent()).performClick();
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.includeGwanak)).setChecked(true);
        // The campus label's parent row has been clicked and the Gwanak radio checked. Confirming
        // should make main start a new splash rather than switch campus in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();

        // getNextStartedActivity consumes the queued intent. Robolectric does not launch the
        // activity, so the splash is built from this intent by hand.
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(AttendSplashActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent carries the user id so the new splash can log in again.
        assertEquals(PROFESSOR, restart.getStringExtra("attend_user_id"));
        // Clears the campus dialog so mainAfter's dialogMessage sees only the new splash's
        // dialogs.
        ShadowDialog.reset();
        AttendMainActivity again = mainAfter(start(AttendSplashActivity.class, restart));
        ResLogin second = Parcels.unwrap((Parcelable) again.getIntent().getBundleExtra("bundle_data").getParcelable("attend_login_data"));
        assertEquals("관악", second.getCampusNm());

        // Kept by reference because the wait below compares with != and passes only once the
        // settings store a new list object.
        Object splashTerms = ServerConfig.getInstance(again).getCampusPrefs().getTermList();
        sideMenu(again).performItemClick(null, sideMenu(again).getAdapter().getCount() - 1, 0);
        // the settings have read both campuses' terms again (an answer still on its way would be read as the login's)
        waitFor("the other authority in the settings", () -> screen(again) instanceof SettingsFragment
                && ServerConfig.getInstance(again).getCampusPrefs().getTermList() != splashTerms
                && findText(screen(again).getView(), again.getString(R.string.settings_change_authority)).isShown());
        ((View) findText(screen(again).getView(), again.getString(R.string.settings_change_authority)).getParent()).performClick();
        ((RadioButton) ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.radioGroup)).getChildAt(0)).setChecked(true);
        // Confirming the authority dialog is expected to start the main screen directly, with no
        // splash in between. Its bundle must carry attend_auth_type "0", and that screen must show
        // the student home fragment.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        // peek leaves the intent queued for the getNextStartedActivity call that follows.
        waitFor("the student's main screen", () -> shadowOf(again).peekNextStartedActivity() != null);
        Intent student = shadowOf(again).getNextStartedActivity();
        assertEquals("0", student.getBundleExtra("bundle_data").getString("attend_auth_type"));
        AttendMainActivity third = start(AttendMainActivity.class, student);
        waitFor("the student home", () -> screen(third) instanceof AttendMainFragment);
    }

    @Test
    public void jsBridgeOpenUrlWithWebviewOpensThePageInTheBrowser() throws Exception {
        // A single student at Gwanak with no lectures is enough, since only the history page and
        // the bridge are exercised.
        attend.user(new AttendHandlers.User(STUDENT, "secret", "김학생", "0").at(AttendHandlers.GWANAK, "20241"));
        AttendMainActivity main = login(STUDENT, "secret");
        ListView menu = sideMenu(main);
        // Side-menu row 1 opens the attendance history page.
        menu.performItemClick(null, 1, 0);
        waitFor("the attendance history page", () -> screen(main) instanceof BrowserFragment);
        // Keeps this fragment instance so the later wait can tell a newly shown BrowserFragment
        // apart from it.
        BrowserFragment history = (BrowserFragment) screen(main);
        assertTrue(shadowOf(webView(main)).getLastLoadedUrl().startsWith(AttendApiConstants.SERVER_DOMAIN + "/m/studAtdcLstMob?"));

        JsBridge bridge = (JsBridge) shadowOf(webView(main)).getJavascriptInterface("SnuappAttend");
        String page = AttendApiConstants.SERVER_DOMAIN + "/m/studAtdcDtlMob";
        // openUrlWithWebview must return true and show a different BrowserFragment whose "web_url"
        // argument is exactly the given page.
        assertTrue(bridge.openUrlWithWebview(page));
        waitFor("the opened page", () -> screen(main) instanceof BrowserFragment && screen(main) != history);
        assertEquals(page, screen(main).getArguments().getString("web_url"));
    }
}
