/*
 * Process-wide singleton shared by the ID card and attendance screens: it remembers the
 * application context, the login handed over by the calling app and the last card inquiry result,
 * and lazily builds the API clients, prefs objects and BLE scanner on that context. The context is
 * set only through wrapContext or registerActivity, so one of them must run before any getter that
 * builds a client; until then those objects receive a null context. The lazy getters are
 * synchronized so each client is built once and reused, while getAttendApi picks between the two
 * campus clients on every call by reading the campus prefs.
 */
package app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.eltevia.idcard.data.IdcardConfigDataSource;
import com.eltevia.idcard.enums.CardKind;
import com.eltevia.network.attend.AttendApiConstants;
import com.eltevia.network.attend.IAttendApi;
import com.eltevia.network.attend.vo.BleList;
import com.eltevia.network.idcard.response.ResInquiryMyCard;
import com.eltevia.network.idcard.vo.MyCardVO;
import com.eltevia.sdk.beacon.BleScanManager;
import com.eltevia.sdk.beacon.scanner.BeaconScanner;
import com.eltevia.sdk.beacon.vo.BeaconData;
import com.eltevia.sdk.mapper.EnumMapper;
import com.eltevia.sdk.utils.StopWatch;
import com.eltevia.sdk.utils.SystemUtils;

import java.util.Locale;

import api.IdtApiService;
import app.attend.api.AttendApiImpl;
import app.attend.api.YeongeonAttendApiImpl;
import app.attendance.Campus;
import core.ServerConfig;
import hce.HceSdkWrapper;
import prefs.CampusPrefs;
import prefs.UserPrefs;
import tmp.TmpApiService;

/**
 * 앱 전역 정보 (ID 카드, 출결 화면이 함께 사용).
 * The first commit imports it as app., application., base., core. and manager.AppManager: this is the one class.
 */
public class AppManager {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final AppManager instance = new AppManager();
    private static Context appContext;

    private String loginId;
    private String loginUserId;
    private IdtApiService idtApiService;
    private TmpApiService tmpApiService;
    private ResInquiryMyCard myCardCache;
    private final StopWatch stopWatch = new StopWatch();
    private IAttendApi gwanakApi;
    private IAttendApi yeongeonApi;
    private BleScanManager bleScanManager;

    public static AppManager getInstance() {
        return instance;
    }

    /** 화면의 base context 를 받아 앱 context 를 기억하고 그대로 돌려준다 */
    public static Context wrapContext(Context context) {
        // Only the application context is kept, since it outlives any one screen; a null context,
        // or one without an application context, leaves the earlier value.
        if (context != null && context.getApplicationContext() != null) {
            appContext = context.getApplicationContext();
        }
        // The argument is returned unchanged, so a screen can pass its base context straight
        // through.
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
        // CLEAR_TOP with SINGLE_TOP reuses an instance of the target already on the stack and
        // removes the screens above it instead of stacking a new copy; finish then also closes the
        // calling screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /** 서비스 앱이 ID 카드를 열 때 넘긴 로그인 정보 */
    public void setLoginUser(String loginId, String userId) {
        // Held only in memory; nothing here persists it, so it is gone when the process ends.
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
        // Returns null when no inquiry is cached, its list is absent or no card matches; otherwise
        // the first match in list order wins, so of two same-kind cards for one user the earlier
        // one is returned.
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

    /**
     * A new data source is made on each call, as with getUserPrefs.
     */
    public IdcardConfigDataSource getConfigDataSource() {
        return new IdcardConfigDataSource(appContext);
    }

    public StopWatch getStopWatch() {
        return stopWatch;
    }

    /** 관악 캠퍼스 출결 API */
    public synchronized IAttendApi getGwanakApi() {
        if (gwanakApi == null) {
            gwanakApi = new AttendApiImpl(appContext);
        }
        return gwanakApi;
    }

    /** 연건 캠퍼스 출결 API */
    public synchronized IAttendApi getYeongeonApi() {
        if (yeongeonApi == null) {
            yeongeonApi = new YeongeonAttendApiImpl(appContext);
        }
        return yeongeonApi;
    }

    /** 선택된 캠퍼스의 출결 API */
    public IAttendApi getAttendApi() {
        // Any campus other than YEONGEON, including null, uses the Gwanak client.
        return getCampusPrefs().getCampus() == Campus.YEONGEON ? getYeongeonApi() : getGwanakApi();
    }

    public IAttendApi getSettingsApi() {
        return getAttendApi();
    }

    public UserPrefs getUserPrefs() {
        return new UserPrefs(appContext);
    }

    public String getUserId() {
        return getUserPrefs().getUserId();
    }

    public CampusPrefs getCampusPrefs() {
        return ServerConfig.getInstance(appContext).getCampusPrefs();
    }

    /** 캠퍼스 설정을 저장하고 앱 전역에 적용한다 */
    public void applyCampusPrefs(CampusPrefs campusPrefs) {
        ServerConfig.getInstance(appContext).setCampusPrefs(campusPrefs);
    }

    /** 접속하는 출결 서버 */
    public String getEnvironment() {
        return AttendApiConstants.SERVER_DOMAIN;
    }

    public Locale getLocale() {
        return SystemUtils.isKoreanLanguage(appContext) ? Locale.KOREA : Locale.US;
    }

    public synchronized BleScanManager getBleScanManager() {
        if (bleScanManager == null) {
            bleScanManager = new BleScanManager(appContext);
            // 출석 인증에는 iBeacon 을 BleList 로 보낸다
            bleScanManager.setAdPayloadAdapter((device, rssi, scanRecord) -> {
                BeaconData beacon = BeaconScanner.IBEACON_ADAPTER.parse(device, rssi, scanRecord);
                return beacon == null ? null : new BleList(beacon);
            });
        }
        return bleScanManager;
    }
}
