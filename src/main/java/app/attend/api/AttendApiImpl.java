/*
 * Sends the attendance app's requests to the server at AttendApiConstants.API_URL through a
 * Retrofit service and returns each reply as an RxJava Observable. getApi builds that service
 * once, with JSON headers, a language header and a connectivity listener, and every request method
 * goes through it. Each request method wraps the caller's body with a freshly initialized header
 * in a ReqMessage, runs the call on the IO scheduler, drops replies that AttendResponseChecker
 * rejects and delivers the rest on RxSchedulers.resultScheduler. attendCertificateForStu also
 * encrypts the request's BLE list with the key from keyStore before sending it.
 */
package app.attend.api;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.eltevia.network.attend.AttendApiConstants;
import com.eltevia.network.attend.AttendApiService;
import com.eltevia.network.attend.IAttendApi;
import com.eltevia.network.attend.common.ReqHeaderForAttend;
import com.eltevia.network.attend.common.ResHeaderForAttend;
import com.eltevia.network.attend.request.ReqAttendCertificateForStu;
import com.eltevia.network.attend.request.ReqAttendStatusRefresh;
import com.eltevia.network.attend.request.ReqCampusTermList;
import com.eltevia.network.attend.request.ReqChangeDevice;
import com.eltevia.network.attend.request.ReqInitStatus;
import com.eltevia.network.attend.request.ReqLogin;
import com.eltevia.network.attend.request.ReqSettings;
import com.eltevia.network.attend.response.ResAttendCertificateForStu;
import com.eltevia.network.attend.response.ResAttendStatusRefresh;
import com.eltevia.network.attend.response.ResCampusTermList;
import com.eltevia.network.attend.response.ResChangeDevice;
import com.eltevia.network.attend.response.ResInitStatus;
import com.eltevia.network.attend.response.ResLogin;
import com.eltevia.network.attend.response.ResSettings;
import com.eltevia.network.rxfunc.AttendResponseChecker;
import com.eltevia.sdk.network.RetrofitConfig;
import com.eltevia.sdk.network.ServiceGenerator;
import com.eltevia.sdk.network.interceptor.NetworkStatusListener;
import com.eltevia.sdk.network.protocol.ReqMessage;
import com.eltevia.sdk.network.protocol.ResMessage;
import com.eltevia.sdk.utils.NetworkUtils;
import com.eltevia.sdk.utils.SystemUtils;
import com.eltevia.sdk.utils.log.Logger;
import com.eltevia.security.EncryptionKeyStore;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.attend.util.DateUtil;
import app.cipher.CryptoUtils;
import app.crypto.AttendMessageConfig;
import app.rx.RxSchedulers;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.schedulers.Schedulers;

public class AttendApiImpl implements AttendApiConstants, IAttendApi {
    private Context context;
    /**
     * Null until the first getApi call builds it; after that the same service serves every request
     * from this instance.
     */
    private AttendApiService apiService = null;

    public AttendApiImpl(Context context) {
        this.context = context;
    }

    /**
     * Holds the secret key that attendCertificateForStu uses to encrypt the BLE list; no other
     * method here uses it.
     */
    private final EncryptionKeyStore keyStore = new EncryptionKeyStore();

    /**
     * 인터넷 연결이 되어있는지 체크하기 위한 리스너
     */
    private NetworkStatusListener networkStatusListener = new NetworkStatusListener() {
        // Asks NetworkUtils about the stored context on each call, so the network layer gets the
        // connection state at the moment it checks rather than a cached value.
        @Override
        public boolean isInternetAvailable() {
            return NetworkUtils.isNetworkAvailable(context);
        }
    };

    @Override
    public AttendApiService getApi() {
        // The lock is the AttendApiService class object, which YeongeonAttendApiImpl also locks
        // on, so first calls on either class wait for each other; checking apiService inside the
        // lock keeps two threads from building two services for this instance.
        synchronized (AttendApiService.class) {
            if (apiService == null) {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.d(" ################################################## ");
                    Logger.d(" ++ url: " + AttendApiConstants.API_URL);
                }
                RetrofitConfig retrofitConfig = new RetrofitConfig();
                retrofitConfig.setNetworkStatusListener(networkStatusListener);
                // The Gson from AttendMessageConfig converts both the outgoing ReqMessage bodies
                // and the incoming ResMessage replies.
                retrofitConfig.setGsonConverterFactory(GsonConverterFactory.create(
                        AttendMessageConfig.createGson()));

                Map<String, String> headerMap = new HashMap<>();
                headerMap.put("Accept", "application/json;charset=utf-8");
                headerMap.put("Content-Type", "application/json;charset=utf-8");
                // Locale.KOREA gives "ko_KR" and Locale.US gives "en_US"; the value is read only
                // when the service is built, so a later change of device language does not reach
                // requests sent through this cached service.
                headerMap.put("Accept-Language", (SystemUtils.isKoreanLanguage(context)) ? Locale.KOREA.toString() : Locale.US.toString());

                retrofitConfig.setReqHeaderMap(headerMap);

                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.d(" ++ Accept-Language: " + headerMap.get("Accept-Language"));
                    Logger.d(" ################################################## ");
                }
                // Storing the result makes later getApi calls skip all of the setup above.
                apiService = ServiceGenerator.with(AttendApiConstants.API_URL, retrofitConfig)
                        .create(AttendApiService.class);
            }
        }
        return apiService;
    }

    /**
     * Every request method follows this shape: a header initialized with the context, the version
     * "1.0.0" and a per-request code, wrapped with the caller's body in a ReqMessage and sent
     * through getApi.
     */
    @Override
    public Observable<ResMessage<ResHeaderForAttend, ResLogin>> login(final ReqLogin request) {
        ReqHeaderForAttend header = new ReqHeaderForAttend().initialize(context, "1.0.0", "A001"); // apptypecode는 현재 하드코딩
        ReqMessage<ReqHeaderForAttend, ReqLogin> requestData = new ReqMessage<>(header, request);
        // The call runs on the IO scheduler; filter passes on only replies that
        // AttendResponseChecker accepts, so a rejected reply ends the stream with no item;
        // observeOn hands the result to the result scheduler.
        return getApi().login(requestData)
                .subscribeOn(Schedulers.io())
                .filter(new AttendResponseChecker<ResHeaderForAttend, ResLogin>())
                .observeOn(RxSchedulers.resultScheduler());
    }

    /**
     * Changes the caller's request object before sending it: the plain BLE list is removed and
     * bleListEx is set to either the encrypted text or an empty string.
     */
    @Override
    public Observable<ResMessage<ResHeaderForAttend, ResAttendCertificateForStu>> attendCertificateForStu(final ReqAttendCertificateForStu request) {
        ReqHeaderForAttend header = new ReqHeaderForAttend().initialize(context, "1.0.0", "A002"); // apptypecode는 현재 하드코딩

        try {
            String userId = request.getUserId();
            String bleListText = new Gson().toJson(request.getBleList());
            String now = DateUtil.formatDateTimeNow(System.currentTimeMillis());
            String lectureId = request.getLectureId();
            // The plaintext is the list's JSON, an underscore, then the time, user id and lecture
            // id with no separators; for a JSON list "[]", time T, user "u1" and lecture "L9" it
            // becomes "[]_Tu1L9".
            bleListText += "_" + now + userId + lectureId;
            // Cleared only after the JSON has been taken, so the encrypted text still holds the
            // list.
            request.setBleList(null);
            // NO_WRAP keeps the Base64 text free of line breaks, so it sits on one line inside the
            // JSON field.
            String encToString = Base64.encodeToString(CryptoUtils.encrypt(bleListText, keyStore.getSecretKey()), Base64.NO_WRAP);
            request.setBleListEx(encToString);
        } catch (Exception e) {
            request.setBleListEx("");
        }

        ReqMessage<ReqHeaderForAttend, ReqAttendCertificateForStu> requestData = new ReqMessage<>(header, request);
        return getApi().attendCertificateForStu(requestData)
                .subscribeOn(Schedulers.io())
                .filter(new AttendResponseChecker<ResHeaderForAttend, ResAttendCertificateForStu>())
                .observeOn(RxSchedulers.resultScheduler());
    }

    /**
     * Same pipeline as login; only the header code and the service method differ.
     */
    @Override
    public Observable<ResMessage<ResHeaderForAttend, ResChangeDevice>> changeDevice(final ReqChangeDevice request) {
        ReqHeaderForAttend header = new ReqHeaderForAttend().initialize(context, "1.0.0", "C006"); // apptypecode는 현재 하드코딩
        ReqMessage<ReqHeaderForAttend, ReqChangeDevice> requestData = new ReqMessage<>(header, request);

        return getApi().changeDevice(requestData)
                .subscribeOn(Schedulers.io())
                .filter(new AttendResponseChecker<ResHeaderForAttend, ResChangeDevice>())
                .observeOn(RxSchedulers.resultScheduler());
    }

    /**
     * Same pipeline as login, with its own header code.
     */
    @Override
    public Observable<ResMessage<ResHeaderForAttend, ResCampusTermList>> campusTermList(final ReqCampusTermList request) {
        ReqHeaderForAttend header = new ReqHeaderForAttend().initialize(context, "1.0.0", "R017"); // apptypecode는 현재 하드코딩
        ReqMessage<ReqHeaderForAttend, ReqCampusTermList> requestData = new ReqMessage<>(header, request);
        return getApi().campusTermList(requestData)
                .subscribeOn(Schedulers.io())
                .filter(new AttendResponseChecker<ResHeaderForAttend, ResCampusTermList>())
                .observeOn(RxSchedulers.resultScheduler());
    }

    @Override
    public Observable<ResMessage<ResHeaderForAttend, ResSettings>> settings(final ReqSettings request) {
        ReqHeaderForAttend header = new ReqHeaderForAttend().initialize(context, "1.0.0", "R009"); // apptypecode는 현재 하드코딩
        ReqMessage<ReqHeaderForAttend, ReqSettings> requestData = new ReqMessage<>(header, request);
        return getApi().settings(requestData)
                .subscribeOn(Schedulers.io())
                .filter(new AttendResponseChecker<ResHeaderForAttend, ResSettings>())
                .observeOn(RxSchedulers.resultScheduler());
    }

    /**
     * Same pipeline as login, with its own header code.
     */
    @Override
    public Observable<ResMessage<ResHeaderForAttend, ResInitStatus>> initStatus(final ReqInitStatus request) {
        ReqHeaderForAttend header = new ReqHeaderForAttend().initialize(context, "1.0.0", "R001"); // apptypecode는 현재 하드코딩
        ReqMessage<ReqHeaderForAttend, ReqInitStatus> requestData = new ReqMessage<>(header, request);
        return getApi().initStatus(requestData)
                .subscribeOn(Schedulers.io())
                .filter(new AttendResponseChecker<ResHeaderForAttend, ResInitStatus>())
                .observeOn(RxSchedulers.resultScheduler());
    }

    /**
     * Same pipeline as login; this is the last of the request methods.
     */
    @Override
    public Observable<ResMessage<ResHeaderForAttend, ResAttendStatusRefresh>> attendStatusRefresh(final ReqAttendStatusRefresh request) {
        ReqHeaderForAttend header = new ReqHeaderForAttend().initialize(context, "1.0.0", "R002"); // apptypecode는 현재 하드코딩
        ReqMessage<ReqHeaderForAttend, ReqAttendStatusRefresh> requestData = new ReqMessage<>(header, request);
        return getApi().attendStatusRefresh(requestData)
                .subscribeOn(Schedulers.io())
                .filter(new AttendResponseChecker<ResHeaderForAttend, ResAttendStatusRefresh>())
                .observeOn(RxSchedulers.resultScheduler());
    }
}
