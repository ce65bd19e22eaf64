/*
 * Performs the attendance login by sending a ReqLogin through IAttendApi and relaying the result
 * to an OnResultListener. Each emitted response goes to onCompleted and an error goes to onFailed.
 * Auto-login reuses the stored user id with empty credentials.
 */
package login;

import android.content.Context;

import com.eltevia.attend.module.login.EALoginModuleUseCase;
import com.eltevia.network.attend.IAttendApi;
import com.eltevia.network.attend.common.ResHeaderForAttend;
import com.eltevia.network.attend.request.ReqLogin;
import com.eltevia.network.attend.response.ResLogin;
import com.eltevia.sdk.callback.OnResultListener;
import com.eltevia.sdk.network.protocol.ResMessage;
import com.eltevia.sdk.utils.log.Logger;

import prefs.UserPrefs;
import rx.Subscriber;

/**
 * 출결 로그인 (A001)
 */
public class LoginService implements EALoginModuleUseCase {
    private final IAttendApi attendApi;
    /**
     * The source of the user id for auto-login.
     */
    private final UserPrefs userPrefs;

    public LoginService(Context context, IAttendApi attendApi, UserPrefs userPrefs) {
        this.attendApi = attendApi;
        this.userPrefs = userPrefs;
    }

    /**
     * Sends the saved user id with an empty password and an empty staffCD.
     */
    @Deprecated
    @Override
    public void executeAutoLoginTask(OnResultListener<ResMessage<ResHeaderForAttend, ResLogin>> listener) {
        doLogin(userPrefs.getUserId(), "", "", listener);
    }

    @Override
    public void doLogin(String userId, String password, String staffCD,
                        final OnResultListener<ResMessage<ResHeaderForAttend, ResLogin>> listener) {
        Logger.d(" >>");
        ReqLogin request = new ReqLogin();
        request.setUserId(userId);
        request.setUserPw(password);
        // staffCD is sent in the year-term field.
        request.setYearTerm(staffCD);
        // No scheduler is set here, so the listener runs on whatever thread the returned
        // observable emits on.
        attendApi.login(request).subscribe(new Subscriber<ResMessage<ResHeaderForAttend, ResLogin>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                listener.onFailed(e);
            }

            @Override
            public void onNext(ResMessage<ResHeaderForAttend, ResLogin> message) {
                // Called once per emitted message.
                listener.onCompleted(message);
            }
        });
        // Logged when subscribe returns, which can be before the response arrives.
        Logger.d(" <<");
    }
}
