package admin;

import attend.browser.BrowserFragment;

/**
 * 관리자 출결 현황(adminAtdcLstMob) 웹 화면
 */
public class AdminAttendScreen extends BrowserFragment {
}
