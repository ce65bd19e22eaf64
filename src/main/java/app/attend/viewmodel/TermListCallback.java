package app.attend.viewmodel;

import android.content.Context;
import android.util.Log;

import com.eltevia.network.attend.common.ResHeaderForAttend;
import com.eltevia.network.attend.response.ResCampusTermList;
import com.eltevia.network.rxfunc.AlertSubscriber;
import com.eltevia.sdk.network.protocol.ResMessage;
import com.eltevia.sdk.utils.log.Logger;

/**
 * Term List 조회를 위한 API 호출에 대한 콜백 클래스
 */
class TermListCallback extends AlertSubscriber<ResMessage<ResHeaderForAttend, ResCampusTermList>> {
    /**
     * Fragment that receives the term list through handleTermList.
     */
    final SettingsFragment settingsFragment;

    /**
     * 생성자
     * @param settingsFragment 부모 Fragment 참조
     * @param context 현재 Context
     */
    TermListCallback(SettingsFragment settingsFragment, Context context) {
        super(context);
        this.settingsFragment = settingsFragment;
    }

    /**
     * Term List 조회 결과 처리
     * @param resMessage Term List 조회 응답 메시지
     */
    @Override
    public void onNext(ResMessage<ResHeaderForAttend, ResCampusTermList> resMessage) {
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.d(" ++onChangeAuthority:: YEONGEON= " + resMessage);
        }

        // Term List 처리
        settingsFragment.handleTermList(resMessage.getBody().getTermList());
    }
}
