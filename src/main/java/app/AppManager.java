package app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.eltevia.idcard.data.IdcardConfigDataSource;
import com.eltevia.idcard.enums.CardKind;
import com.eltevia.network.idcard.response.ResInquiryMyCard;
import com.eltevia.network.idcard.vo.MyCardVO;
import com.eltevia.sdk.mapper.EnumMapper;
import com.eltevia.sdk.utils.StopWatch;

import api.IdtApiService;
import hce.HceSdkWrapper;
import tmp.TmpApiService;

/**
 * 앱 전역 정보 (ID 카드, 출결 화면이 함께 사용).
 * The first commit imports it as app., application., base., core. and manager.AppManager: this is the one class.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private static Context appContext;

    private String loginId;
    private String loginUserId;
    private IdtApiService idtApiService;
    private TmpApiService tmpApiService;
    private ResInquiryMyCard myCardCache;
    private final StopWatch stopWatch = new StopWatch();

    public static AppManager getInstance() {
        return instance;
    }

    /** 화면의 base context 를 받아 앱 context 를 기억하고 그대로 돌려준다 */
    public static Context wrapContext(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            appContext = context.getApplicationContext();
        }
        return context;
    }

    public static void registerActivity(Activity activity) {
        wrapContext(activity);
    }

    /** 서버에 알리는 단말 식별번호 (HCE 카드가 묶인 값) */
    public static String getDeviceId(Context context) {
        return HceSdkWrapper.getInstance(context).getDeviceUuid();
    }

    /** 지정한 화면으로 이동하고 현재 화면을 닫는다 */
    public static void moveToActivity(Activity activity, Class<?> clazz) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /** 서비스 앱이 ID 카드를 열 때 넘긴 로그인 정보 */
    public void setLoginUser(String loginId, String userId) {
        this.loginId = loginId;
        this.loginUserId = userId;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public synchronized IdtApiService getIdtApiService() {
        if (idtApiService == null) {
            idtApiService = new IdtApiService(appContext);
        }
        return idtApiService;
    }

    public synchronized TmpApiService getTmpApiService() {
        if (tmpApiService == null) {
            tmpApiService = new TmpApiService(appContext);
        }
        return tmpApiService;
    }

    public ResInquiryMyCard getMyCardCache() {
        return myCardCache;
    }

    public void setMyCardCache(ResInquiryMyCard myCardCache) {
        this.myCardCache = myCardCache;
    }

    /** 캐시된 카드 중 사용자의 해당 종류 카드 */
    public MyCardVO getMyCard(CardKind kind, String userId) {
        if (myCardCache == null || myCardCache.getList() == null) {
            return null;
        }
        for (MyCardVO card : myCardCache.getList()) {
            if (EnumMapper.findByValue(CardKind.class, card.getCardKindCd()) == kind
                    && TextUtils.equals(userId, card.getUserId())) {
                return card;
            }
        }
        return null;
    }

    public IdcardConfigDataSource getConfigDataSource() {
        return new IdcardConfigDataSource(appContext);
    }

    public StopWatch getStopWatch() {
        return stopWatch;
    }
}
