/*
 * TMP 서버의 searchInitStatus 를 호출한다: 요청 본문을 메시지 이름으로 만든 헤더로 감싸 io scheduler 에서 보내고,
 * TmpResponseChecker 로 거른 뒤 앱의 결과 scheduler 에서 전달한다. Retrofit 서비스는 처음 필요할 때 객체 lock 아래에서 한 번 만들어
 * 계속 재사용한다.
 */
package tmp;

import android.content.Context;

import com.eltevia.network.rxfunc.TmpResponseChecker;
import com.eltevia.network.tmp.TmpApiConstants;
import com.eltevia.network.tmp.common.ReqHeaderForTmp;
import com.eltevia.network.tmp.common.ResHeaderForTmp;
import com.eltevia.network.tmp.request.ReqSearchInitStatus;
import com.eltevia.network.tmp.response.ResSearchInitStatus;
import com.eltevia.sdk.network.RetrofitConfig;
import com.eltevia.sdk.network.ServiceGenerator;
import com.eltevia.sdk.network.protocol.ReqMessage;
import com.eltevia.sdk.network.protocol.ResMessage;
import com.eltevia.sdk.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import app.crypto.TmpMessageConfig;
import app.rx.RxSchedulers;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.schedulers.Schedulers;

/** TMP 서버 API (앱 초기 상태: 버전, 강제 업데이트) */
public class TmpApiService {
    public static final String MSG_SEARCH_INIT_STATUS = "searchInitStatus";

    private final Context context;
    private com.eltevia.network.tmp.TmpApiService apiService = null;

    public TmpApiService(Context context) {
        this.context = context;
    }

    /**
     * synchronized 이므로 두 thread 가 동시에 불러도 서비스는 하나만 만들어진다.
     */
    private synchronized com.eltevia.network.tmp.TmpApiService getApi() {
        if (apiService == null) {
            RetrofitConfig retrofitConfig = new RetrofitConfig();
            // 요청 전에 네트워크 사용 가능 여부를 이 listener 로 확인한다.
            retrofitConfig.setNetworkStatusListener(() -> NetworkUtils.isNetworkAvailable(context));
            retrofitConfig.setGsonConverterFactory(GsonConverterFactory.create(TmpMessageConfig.createGson()));

            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("Accept", "application/json;charset=utf-8");
            headerMap.put("Content-Type", "application/json;charset=utf-8");
            retrofitConfig.setReqHeaderMap(headerMap);

            apiService = ServiceGenerator.with(TmpApiConstants.API_URL, retrofitConfig)
                    .create(com.eltevia.network.tmp.TmpApiService.class);
        }
        return apiService;
    }

    public Observable<ResMessage<ResHeaderForTmp, ResSearchInitStatus>> searchInitStatus(ReqSearchInitStatus request) {
        // 두 번째 인자는 빈 문자열로, 세 번째 인자는 MSG_SEARCH_INIT_STATUS 로 헤더를 초기화한다.
        ReqHeaderForTmp header = new ReqHeaderForTmp().initialize(context, "", MSG_SEARCH_INIT_STATUS);
        // filter 를 통과하지 못한 응답은 건너뛰므로, 그때 구독자는 값 없이 완료만 받는다.
        return getApi().searchInitStatus(new ReqMessage<>(header, request))
                .subscribeOn(Schedulers.io())
                .filter(new TmpResponseChecker<ResHeaderForTmp, ResSearchInitStatus>())
                .observeOn(RxSchedulers.resultScheduler());
    }
}
