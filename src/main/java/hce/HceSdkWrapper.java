package hce;

import android.content.Context;

import com.eltevia.idcard.IdcardConstants;

import app.hce.card.CardDataManager;
import app.hce.card.DatabaseManager;
import app.hce.card.EncKeyManager;
import app.pay.spay.SPayUtil;

/** HCE 카드 발급/조회 (CardDataManager 등의 진입점) */
public class HceSdkWrapper {

    private static HceSdkWrapper instance;

    private final Context context;
    private boolean initialized;

    private HceSdkWrapper(Context context) {
        this.context = context;
    }

    public static synchronized HceSdkWrapper getInstance(Context context) {
        if (instance == null) {
            instance = new HceSdkWrapper(context.getApplicationContext());
        }
        return instance;
    }

    /** 카드 DB, 키, 카드 관리자를 준비한다 */
    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        DatabaseManager.getInstance().init(context);
        EncKeyManager.getInstance().init(context);
        CardDataManager.getInstance().init(context);
        // 발급과 NFC 응답이 같은 단말 id 를 쓰도록 (Samsung Pay 의 단말 id 또는 ANDROID_ID 기반 UUID)
        SPayUtil.updateSpayState(context);
        initialized = true;
    }

    /** 서버가 발급한 카드를 이 단말에 저장하고 AID 를 등록한다. 방금 발급한 카드가 리더에 응답할 기본 카드가 된다 */
    public boolean issueHceCard(String userId, String issueNo, String cardData) {
        initialize();
        CardDataManager cards = CardDataManager.getInstance();
        String campusCode = IdcardConstants.HCE_CAMPUS.name();
        return cards.insertCard(campusCode, userId, issueNo, cardData) && cards.setDefaultCard(campusCode, userId);
    }

    /** 저장된 카드의 발급 차수를 바꾼다 */
    public boolean requestIssue(String campusCode, String userId, String issueNo) {
        initialize();
        return CardDataManager.getInstance().setIssueNo(campusCode, userId, issueNo);
    }

    /** 카드를 묶을 단말 식별값 (Samsung Pay 의 단말 id 등) */
    public void setDeviceId(String deviceId) {
        CardDataManager.getInstance().setCustomDeviceId(deviceId);
    }

    public String getDeviceUuid() {
        initialize();
        return CardDataManager.getInstance().getDeviceId();
    }
}
