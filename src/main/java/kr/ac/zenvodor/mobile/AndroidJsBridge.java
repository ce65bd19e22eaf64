package kr.ac.zenvodor.mobile;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * 로그인/포털 페이지의 자바스크립트 인터페이스 (AndroidAppInterface).
 * 로그인 페이지가 로그인 버튼을 누를 때 입력한 아이디와 비밀번호, 아이디 저장 여부를 앱에 넘긴다.
 */
public class AndroidJsBridge {

    private final Activity activity;

    public AndroidJsBridge(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void setLoginInfo(String userId, String password, boolean saveId) {
        SNUApp app = (SNUApp) activity.getApplication();
        app.setLoginId(userId);
        app.setLoginPw(password);
        app.setRememberLogin(saveId);
    }
}
