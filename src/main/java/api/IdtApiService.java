/*
 * Wraps the ID card server's Retrofit interface: each public method builds a request body, pairs
 * it with a header carrying that call's message code, and returns an Observable whose request runs
 * on the io scheduler. The Retrofit client is built lazily on the first call and reused for every
 * later one. Each response passes through BaseResponseChecker as a filter, so only responses it
 * lets through reach subscribers, and these arrive on RxSchedulers.resultScheduler().
 */
package api;

import android.content.Context;

import com.eltevia.network.idcard.IdtApiConstants;
import com.eltevia.network.idcard.IdtMsgCode;
import com.eltevia.network.idcard.common.ReqHeaderForMss;
import com.eltevia.network.idcard.common.ResHeaderForMss;
import com.eltevia.network.idcard.request.ReqCreateQR;
import com.eltevia.network.idcard.request.ReqInquiryMyCard;
import com.eltevia.network.idcard.request.ReqRegMobileCard;
import com.eltevia.network.idcard.request.ReqRegUsimCard;
import com.eltevia.network.idcard.request.ReqUsimIssue01;
import com.eltevia.network.idcard.request.ReqUsimIssue02;
import com.eltevia.network.idcard.request.ReqValidateUsim;
import com.eltevia.network.idcard.response.ResCreateQR;
import com.eltevia.network.idcard.response.ResInquiryMyCard;
import com.eltevia.network.idcard.response.ResRegMobileCard;
import com.eltevia.network.idcard.response.ResRegUsimCard;
import com.eltevia.network.idcard.response.ResUsimIssue01;
import com.eltevia.network.idcard.response.ResUsimIssue02;
import com.eltevia.network.idcard.response.ResValidateUsim;
import com.eltevia.network.rxfunc.BaseResponseChecker;
import com.eltevia.sdk.network.RetrofitConfig;
import com.eltevia.sdk.network.ServiceGenerator;
import com.eltevia.sdk.network.protocol.ReqMessage;
import com.eltevia.sdk.network.protocol.ResMessage;
import com.eltevia.sdk.utils.NetworkUtils;
import com.eltevia.sdk.utils.SystemUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.crypto.MssMessageConfig;
import app.rx.RxSchedulers;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.schedulers.Schedulers;

/** 모바일신분증(IDT) 서버 API: 전문을 만들어 보내고 응답 코드를 검사한다. */
public class IdtApiService {
    private final Context context;
    /**
     * Built once by getApi and then shared; it is only read and written inside the synchronized
     * getApi, so concurrent first calls still create a single client.
     */
    private com.eltevia.network.idcard.IdtApiService apiService = null;

    public IdtApiService(Context context) {
        this.context = context;
    }

    /**
     * Configures the client with a network-availability check on the stored context, a Gson
     * converter from MssMessageConfig so bodies use the message protocol's JSON form, and fixed
     * JSON request headers.
     */
    private synchronized com.eltevia.network.idcard.IdtApiService getApi() {
        if (apiService == null) {
            RetrofitConfig retrofitConfig = new RetrofitConfig();
            retrofitConfig.setNetworkStatusListener(() -> NetworkUtils.isNetworkAvailable(context));
            retrofitConfig.setGsonConverterFactory(GsonConverterFactory.create(MssMessageConfig.createGson()));

            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("Accept", "application/json;charset=utf-8");
            headerMap.put("Content-Type", "application/json;charset=utf-8");
            // The language header is fixed when the client is built; a later change of the device
            // language does not reach it while this instance's client is kept.
            headerMap.put("Accept-Language", (SystemUtils.isKoreanLanguage(context)) ? Locale.KOREA.toString() : Locale.US.toString());
            retrofitConfig.setReqHeaderMap(headerMap);

            apiService = ServiceGenerator.with(IdtApiConstants.API_URL, retrofitConfig)
                    .create(com.eltevia.network.idcard.IdtApiService.class);
        }
        return apiService;
    }

    /**
     * Every header is initialized from the context, the protocol's message version and the given
     * code, so only the message code differs between calls.
     */
    private ReqHeaderForMss header(String msgCd) {
        return new ReqHeaderForMss().initialize(context, IdtApiConstants.MESSAGE_VERSION, msgCd);
    }

    /**
     * Shared body of both card inquiries; the phone number is read from the device on each call
     * rather than passed in by the caller.
     */
    private ReqInquiryMyCard inquiry(String ssoToken, String userAccount, String userId) {
        ReqInquiryMyCard request = new ReqInquiryMyCard();
        request.setSsoToken(ssoToken);
        request.setUserAccount(userAccount);
        request.setUserId(userId);
        request.setPhoneNumber(SystemUtils.getPhoneNumber(context));
        return request;
    }

    /** IFIDT010 내 카드 조회 */
    public Observable<ResMessage<ResHeaderForMss, ResInquiryMyCard>> inquiryMyCard(String ssoToken, String loginId, String userId) {
        // subscribeOn moves the request onto the io scheduler and observeOn hands results to the
        // result scheduler, so subscribers do not switch threads themselves.
        return getApi().inquiryMyCard(new ReqMessage<>(header(IdtMsgCode.INQUIRY_MY_CARD), inquiry(ssoToken, loginId, userId)))
                .subscribeOn(Schedulers.io())
                .filter(new BaseResponseChecker<ResHeaderForMss, ResInquiryMyCard>())
                .observeOn(RxSchedulers.resultScheduler());
    }

    /** IFIDT010 내 카드 조회 (로그인 없이, 단말 식별번호는 헤더의 deviceUuid 로 간다) */
    public Observable<ResMessage<ResHeaderForMss, ResInquiryMyCard>> getMyCards(String ssoToken, String deviceId, String userId) {
        // The user account is left null, so the body carries only the SSO token, the user id and
        // the device phone number.
        return getApi().inquiryMyCard(new ReqMessage<>(header(IdtMsgCode.INQUIRY_MY_CARD), inquiry(ssoToken, null, userId)))
                .subscribeOn(Schedulers.io())
                .filter(new BaseResponseChecker<ResHeaderForMss, ResInquiryMyCard>())
                .observeOn(RxSchedulers.resultScheduler());
    }

    /** IFIDT011 모바일 카드 발급 */
    public Observable<ResMessage<ResHeaderForMss, ResRegMobileCard>> regMobileCard(String ssoToken, String loginId, String userId) {
        // Built like the inquiry body, with loginId sent as the user account and the device phone
        // number added.
        ReqRegMobileCard request = new ReqRegMobileCard();
        request.setSsoToken(ssoToken);
        request.setUserAccount(loginId);
        request.setUserId(userId);
        request.setPhoneNumber(SystemUtils.getPhoneNumber(context));
        return getApi().regMobileCard(new ReqMessage<>(header(IdtMsgCode.REG_MOBILE_CARD), request))
                .subscribeOn(Schedulers.io())
                .filter(new BaseResponseChecker<ResHeaderForMss, ResRegMobileCard>())
                .observeOn(RxSchedulers.resultScheduler());
    }

    /** IFIDT006 QR 코드 생성 */
    public Observable<ResMessage<ResHeaderForMss, ResCreateQR>> createQr(String ssoToken, String userId, String issueNo) {
        // The QR request names the card by issueNo and carries no phone number.
        ReqCreateQR request = new ReqCreateQR();
        request.setSsoToken(ssoToken);
        request.setUserId(userId);
        request.setIssueNo(issueNo);
        return getApi().createQR(new ReqMessage<>(header(IdtMsgCode.CREATE_QR), request))
                .subscribeOn(Schedulers.io())
                .filter(new BaseResponseChecker<ResHeaderForMss, ResCreateQR>())
                .observeOn(RxSchedulers.resultScheduler());
    }

    /** USIM 적합성 체크 */
    public Observable<ResMessage<ResHeaderForMss, ResValidateUsim>> validateUsim(ReqValidateUsim request) {
        // The USIM calls take a body filled in by the caller; this class adds only the header with
        // that call's message code and the common pipeline.
        return getApi().validateUsim(new ReqMessage<>(header(IdtMsgCode.VALIDATE_USIM), request))
                .subscribeOn(Schedulers.io())
                .filter(new BaseResponseChecker<ResHeaderForMss, ResValidateUsim>())
                .observeOn(RxSchedulers.resultScheduler());
    }

    /** USIM 발급 1차: 발급 요청번호 */
    public Observable<ResMessage<ResHeaderForMss, ResUsimIssue01>> usimIssue01(ReqUsimIssue01 request) {
        return getApi().usimIssue01(new ReqMessage<>(header(IdtMsgCode.USIM_ISSUE_01), request))
                .subscribeOn(Schedulers.io())
                .filter(new BaseResponseChecker<ResHeaderForMss, ResUsimIssue01>())
                .observeOn(RxSchedulers.resultScheduler());
    }

    /** USIM 발급 2차: 앞서 받은 APDU 의 응답을 보내고 다음 APDU 를 받는다 */
    public Observable<ResMessage<ResHeaderForMss, ResUsimIssue02>> usimIssue02(ReqUsimIssue02 request) {
        return getApi().usimIssue02(new ReqMessage<>(header(IdtMsgCode.USIM_ISSUE_02), request))
                .subscribeOn(Schedulers.io())
                .filter(new BaseResponseChecker<ResHeaderForMss, ResUsimIssue02>())
                .observeOn(RxSchedulers.resultScheduler());
    }

    /** USIM 모바일신분증 등록 */
    public Observable<ResMessage<ResHeaderForMss, ResRegUsimCard>> regUsimCard(ReqRegUsimCard request) {
        return getApi().regUsimCard(new ReqMessage<>(header(IdtMsgCode.REG_USIM_CARD), request))
                .subscribeOn(Schedulers.io())
                .filter(new BaseResponseChecker<ResHeaderForMss, ResRegUsimCard>())
                .observeOn(RxSchedulers.resultScheduler());
    }
}
