/*
 * 공유 리더 세션을 끝내 카드를 비우고, 받은 상태 워드와 상태를 그대로 callback 에 넘긴다.
 */
package task;

import android.content.Context;

import com.eltevia.hcesupport.callback.ResponseCallback;

import campus.CampusRegistry;
import session.SessionManager;

/** 리더와의 연결이 끊기면 세션을 끝내고 마지막 상태를 callback 으로 알린다 */
public class DeactivateTask implements Runnable {

    private final Context context;
    private final byte[] statusWord;
    private final CampusRegistry.ResponseState state;
    private final ResponseCallback callback;

    public DeactivateTask(Context context, byte[] statusWord, CampusRegistry.ResponseState state, ResponseCallback callback) {
        this.context = context;
        this.statusWord = statusWord;
        this.state = state;
        this.callback = callback;
    }

    @Override
    public void run() {
        // callback 보다 먼저 세션을 끝내므로, callback 이 실행하는 코드에서는 선택된 카드가 보이지 않는다.
        SessionManager.InstanceHolder.getInstance().endSession();
        callback.onResponse(statusWord, state);
    }
}
