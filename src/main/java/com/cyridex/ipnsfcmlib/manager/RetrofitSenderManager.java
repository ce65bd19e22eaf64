/*
 * Sends the library's app registration, receive reports and push-config updates to the push
 * server, over Retrofit to the stored server URL or through an E2E service, chosen separately for
 * each call. Each public method asks buildRequest for a request whose fields come from
 * PreferenceManager string keys picked by an integer request type. It then calls resolveE2EConfig
 * and routes the request to sendE2ERequest or sendRequest with an anonymous callback. Those
 * callbacks turn the reply or failure into an IpnsGeneralResponse and pass it to the caller's
 * listener when one is given. They also update shared state: the registration status in
 * IpnsControllerManager, or the stored userId and tempUserId after a config change. A single
 * instance, created when the class loads, is shared through getInstance.
 */
package com.cyridex.ipnsfcmlib.manager;

import android.content.Context;
import android.text.TextUtils;

import com.cyridex.ipnsfcmlib.IpnsFcmLib;
import com.cyridex.ipnsfcmlib.constant.IpnsConstants;
import com.cyridex.ipnsfcmlib.http.RetrofitHttpHelper;
import com.cyridex.ipnsfcmlib.http.RetrofitHttpService;
import com.cyridex.ipnsfcmlib.http.e2e.E2EHttpCallback;
import com.cyridex.ipnsfcmlib.http.e2e.E2EHttpService;
import com.cyridex.ipnsfcmlib.listener.external.IpnsAppRegistrationResultListener;
import com.cyridex.ipnsfcmlib.listener.external.IpnsSetConfigResultListener;
import com.cyridex.ipnsfcmlib.model.http.IpnsGeneralRequest;
import com.cyridex.ipnsfcmlib.model.http.IpnsGeneralResponse;
import com.cyridex.ipnsfcmlib.model.util.Tuple;
import com.cyridex.ipnsfcmlib.util.Log;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit을 사용하여 데이터를 전송하는 클래스 입니다.
 */
public class RetrofitSenderManager {

    /**
     * Log 에 사용하기 위한 TAG
     */
    private static final String logTag = "RetrofitSenderManager";

    /**
     * 매니저 Singleton
     */
    private static final RetrofitSenderManager INSTANCE = new RetrofitSenderManager();

    /**
     * Private 생성자로 외부에서 호출을 막습니다.
     */
    private RetrofitSenderManager() {

    }

    /**
     * E2E 설정 정보를 계산합니다.
     *
     * @param context Context
     * @return 「E2E Enabled : String ID」 TUPLE
     */
    private Tuple<Boolean, String> resolveE2EConfig(Context context) {
        // E2E stays off unless the build constant USE_E2E is true and a non-empty e2eServiceId is
        // stored; with USE_E2E false the preference is never read and the result is (false, null).
        boolean useE2E = false;
        String e2eId = null;
        if (IpnsConstants.USE_E2E) {
            e2eId = PreferenceManager.getInstance().getStringData(context, "e2eServiceId");
            // TextUtils.isEmpty treats null and "" alike, so a stored empty id still yields useE2E
            // false and callers take the Retrofit path.
            useE2E = !TextUtils.isEmpty(e2eId);
            Log.d(logTag, Log.getCallerInfo() + ", useE2E : " + useE2E + ", e2eServiceId : " + (e2eId == null ? "null" : e2eId));
        }

        // Callers read x as the on/off flag and y as the service id they hand to sendE2ERequest.
        return new Tuple<>(useE2E, e2eId);
    }

    /**
     * 싱글턴을 리턴합니다.
     *
     * @return 싱글턴
     */
    public static RetrofitSenderManager getInstance() {
        return INSTANCE;
    }

    /**
     * 앱 ID 로 전송할 Request 를 생성합니다.
     *
     * @param context     Context
     * @param requestType 「R」 수행할 동작
     * @return 「R」 전송할 Request
     */
    private IpnsGeneralRequest buildRequest(Context context,
                                            final int requestType) {
        // Each flag below decides whether one field is read from preferences and set on the
        // builder after the switch; the switch only names the service bean and flips flags, so a
        // new request type needs its flags chosen here rather than extra builder calls.
        boolean needDeviceId = true;    // 대부분 장치 아이디를 사용한다.
        boolean needCpUserId = false;     // CP 사용자 아이디
        boolean needTempUserId = false; // CP 사용자 임시 아이디 (설정 변경)
        boolean needAppId = true;       // App ID, 항상 True
        boolean needPushYn = false;     // 푸시 사용여부
        boolean needMsgId = false;      // 전송받은 푸시의 아이디
        boolean needPushResult = false; // 수신 성공여부
        boolean needRequestId = false;  // 요청 아이디
        boolean needRequestType = false;// 요청 구분코드
        boolean needPushId = false;     // 푸시 아이디
        boolean needPushIdType = false; // 푸시 아이디 구분 코드
        boolean needPushTime = false;   // 푸시 시작,종료시간 여부
        boolean needCount = false;      // 조회 데이거 개수
        // upperName is sent as SERVICE_ID on every request type; lowName is only assigned in the
        // two report cases.
        String upperName = "lib";
        String lowName;// 서비스 명

        IpnsGeneralRequest.GeneralRequestBuilder builder = IpnsGeneralRequest.builder();
        builder.SERVICE_ID(upperName);

        // Types map as 0 AppRegist, 1 GetPushConfig, 2 SetPushConfig, 3 SetPushResult, 4
        // SetPushReadResult, 5 GetPushHistoryList, 6 GetPushHistoryDetail, 7 SendMessage; any
        // other value sets no SERVICE_BEAN, so only SERVICE_ID and APP_ID reach the request.
        switch (requestType) {
            case 0:                            // App 등록 동작 수행
                // Registration is the only type that adds PUSH_TYPE and the stored token; the
                // token is passed to the builder as PreferenceManager returns it, with no empty
                // check.
                builder.SERVICE_BEAN("AppRegist")
                        .PUSH_TYPE("2")
                        .PUSH_TOKEN(PreferenceManager.getInstance().getStringData(context, "token"));
                needCpUserId = true;
                needPushYn = true;
                break;
            case 2:                             // 설정 설정 동작
                builder.SERVICE_BEAN("SetPushConfig");
                // SetPushConfig takes CP_USER_ID from tempUserId instead of userId, so the server
                // sees the id the caller wants to switch to; setConfig's callbacks copy it into
                // userId only after an RT of "0000".
                needTempUserId = true;
                needPushYn = true;
                needPushTime = true;
                break;
            case 1:                             // 설정 조회 동작
                // No flags change here, so the request carries just SERVICE_ID, SERVICE_BEAN,
                // DEVICE_ID and APP_ID.
                builder.SERVICE_BEAN("GetPushConfig");
                break;
            case 4:                         // 읽음 보고 동작
                // The read report and the receive report below differ only in bean name; both need
                // the stored msgId and the fixed PUSH_RESULT.
                lowName = "SetPushReadResult";
                builder.SERVICE_BEAN(lowName);
                needMsgId = true;
                needPushResult = true;
                break;
            case 3:                         // 수신 보고 동작
                lowName = "SetPushResult";
                builder.SERVICE_BEAN(lowName);
                needMsgId = true;
                needPushResult = true;
                break;
            case 5:                         // 푸시 이력 목록 조회
                builder.SERVICE_BEAN("GetPushHistoryList");
                // History lookup identifies its target by the request and push ids set below
                // instead of the device id; the explicit false for needCpUserId and needPushTime
                // matches their defaults.
                needDeviceId = false;
                needCpUserId = false;
                needRequestId = true;
                needRequestType = true;
                needPushId = true;
                needPushIdType = true;
                needPushTime = false;
                needCount = true;
                break;
            case 6:
                builder.SERVICE_BEAN("GetPushHistoryDetail");
                Log.warn(logTag, Log.getCallerInfo() + ", GetPushHistoryDetail is deprecated...");
                // Types 6 and 7 still build and return a request after the warning, carrying
                // SERVICE_ID, the bean and APP_ID only.
                needDeviceId = false;
                break;
            case 7:
                builder.SERVICE_BEAN("SendMessage");
                Log.warn(logTag, Log.getCallerInfo() + ", SendMessage is not supported...");
                needDeviceId = false;
                break;
            default:
                Log.warn(logTag, Log.getCallerInfo() + ", wrong type. unable to build request...");
                needCpUserId = false;
                needDeviceId = false;
                break;
        }

        // The device id comes from IpnsFcmLib rather than preferences, and is added for types 0 to
        // 4.
        if (needDeviceId) {
            builder.DEVICE_ID(IpnsFcmLib.getInstance().getDeviceId(context));
        }

        // Optional fields are left unset when the stored value is null or empty; of these, only
        // msgId, requestId, reqType, pushId, pushIdType and count log a warning, and the request
        // is built anyway.
        if (needCpUserId) {
            final String userId = PreferenceManager.getInstance().getStringData(context, "userId");
            if (!TextUtils.isEmpty(userId)) {
                builder.CP_USER_ID(userId);
            }
        }

        // This block runs after the userId block; no type sets both flags, but if one did, the
        // temporary id would replace the stored one.
        if (needTempUserId) {
            final String tempUserId = PreferenceManager.getInstance().getStringData(context, "tempUserId");
            if (!TextUtils.isEmpty(tempUserId)) {
                builder.CP_USER_ID(tempUserId);
            }
        }

        if (needAppId) {
            final String appId = PreferenceManager.getInstance().getStringData(context, "appId");
            // APP_ID is set even when the stored value is null or empty, unlike the optional
            // fields.
            builder.APP_ID(appId);
        }

        if (needPushYn) {
            final String pushYes = PreferenceManager.getInstance().getStringData(context, "pushYn");
            if (!TextUtils.isEmpty(pushYes)) {
                builder.PUSH_YN(pushYes);
            }
        }

        if (needMsgId) {
            final String msgId = PreferenceManager.getInstance().getStringData(context, "msgId");
            if (!TextUtils.isEmpty(msgId)) {
                builder.MESSAGE_ID(msgId);
            } else
                Log.warn(logTag, Log.getCallerInfo() + ", msgId should not be null...");
        }

        if (needPushResult) {
            // The result code is a constant, so receive and read reports carry the same status
            // whatever happened on the device.
            final String pushResult = "0000"; // 항상 「0000」을 내보냄.
            builder.PUSH_RESULT(pushResult);
        }

        if (needRequestId) {
            final String requestId = PreferenceManager.getInstance().getStringData(context, "requestId");
            if (!TextUtils.isEmpty(requestId)) {
                builder.REQUEST_ID(requestId);
            } else
                Log.warn(logTag, Log.getCallerInfo() + ", requestId should not be null...");
        }
        if (needRequestType) {
            final String reqType = PreferenceManager.getInstance().getStringData(context, "reqType");
            if (!TextUtils.isEmpty(reqType)) {
                builder.REQUEST_TYPE(reqType);
            } else
                Log.warn(logTag, Log.getCallerInfo() + ", requestType should not be null...");
        }
        if (needPushId) {
            final String pushId = PreferenceManager.getInstance().getStringData(context, "pushId");
            if (!TextUtils.isEmpty(pushId)) {
                builder.PUSH_ID(pushId);
            } else
                Log.warn(logTag, Log.getCallerInfo() + ", pushId should not be null...");
        }
        if (needPushIdType) {
            final String pushIdType = PreferenceManager.getInstance().getStringData(context, "pushIdType");
            if (!TextUtils.isEmpty(pushIdType)) {
                builder.PUSH_ID_TYPE(pushIdType);
            } else
                Log.warn(logTag, Log.getCallerInfo() + ", pushIdType should not be null...");
        }

        // Start and end times are checked separately, so a request may carry only one of them.
        if (needPushTime) {
            final String startTime = PreferenceManager.getInstance().getStringData(context, "pushReceiveStartTime");
            if (!TextUtils.isEmpty(startTime)) {
                builder.PUSH_STIME(startTime);
            }
            final String endTime = PreferenceManager.getInstance().getStringData(context, "pushReceiveEndTime");
            if (!TextUtils.isEmpty(endTime)) {
                builder.PUSH_ETIME(endTime);
            }
        }
        if (needCount) {
            final String count = PreferenceManager.getInstance().getStringData(context, "count");
            if (!TextUtils.isEmpty(count)) {
                builder.COUNT(count);
            } else
                Log.warn(logTag, Log.getCallerInfo() + ", count should not be null...");
        }

        return builder.build();
    }

    /**
     * 전달받은 정보를 이용하여 메시지를 전송합니다.
     *
     * @param context  Context
     * @param callback 콜백
     * @param body     바디
     */
    private void sendRequest(Context context,
                             Callback<IpnsGeneralResponse> callback,
                             IpnsGeneralRequest body) {
        try {
            // serverUrl is read on every send, so a changed preference applies to the next request
            // without rebuilding anything.
            String baseUrl = PreferenceManager.getInstance().getStringData(context, "serverUrl");

            if (!baseUrl.endsWith("/")) baseUrl = baseUrl + "/";

            // A new Retrofit instance and service proxy are built for each request around the
            // client from RetrofitHttpHelper, with a default Gson that maps IpnsGeneralRequest to
            // JSON and the reply back to IpnsGeneralResponse.
            OkHttpClient okHttpClient = RetrofitHttpHelper.getInstance().createClient();

            Gson gson = new GsonBuilder()
                    .create();

            Retrofit retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .baseUrl(baseUrl)
                    .build();

            RetrofitHttpService service = retrofit.create(RetrofitHttpService.class);

            Log.info(logTag, Log.getCallerInfo() + ", body : " + body.toString());
            Call<IpnsGeneralResponse> request = service.generalRequest(body);
            // enqueue sends asynchronously; on Android, Retrofit delivers onResponse or onFailure
            // on the main thread, and all later handling happens in those callbacks.
            request.enqueue(callback);
        } catch (Exception e) {
            // Any exception thrown while the call is being set up is only logged; the caller's
            // callback never runs in that case.
            Log.printException(e);
        }
    }

    /**
     * E2E 서비스를 통해 메시지를 전송합니다.
     *
     * @param context      Context
     * @param callback     콜백
     * @param body         바디
     * @param e2eServiceId E2E 서비스 아이디
     * @param serviceCode  서비스 코드
     */
    private void sendE2ERequest(Context context,
                                E2EHttpCallback callback,
                                IpnsGeneralRequest body,
                                String e2eServiceId,
                                String serviceCode) {
        try {
            // The gateway host, port, HTTP method, E2E service id and the caller's service code go
            // to E2EHttpService, which reports back through the callback's onSuccess or onError.
            E2EHttpService e2eService = new E2EHttpService(context, callback, body, "push-gateway.example", 8449, "POST", e2eServiceId, serviceCode);
            e2eService.execute();
        } catch (Exception e) {
            // As in sendRequest, a setup exception is only logged and the callback is not invoked.
            Log.printException(e);
        }
    }

    /**
     * App Register 요청을 전송합니다.
     *
     * @param context        Context
     * @param resultListener 응답처리 리스너
     */
    public void registerApp(final Context context,
                            final IpnsAppRegistrationResultListener resultListener) {
        // The AppRegist request is built before the transport is chosen, so both paths send the
        // same body.
        final IpnsGeneralRequest appRegRequest = RetrofitSenderManager.this.buildRequest(context, 0);
        Log.d(logTag, Log.getCallerInfo() + ", appRegRequest : " + appRegRequest.toString());

        Tuple<Boolean, String> e2eConfig = resolveE2EConfig(context);
        // The E2E choice is made again on each call, so a newly stored e2eServiceId takes effect
        // on the next request.
        boolean useE2E = e2eConfig.x;
        String e2eServiceId = e2eConfig.y;

        if (useE2E) {
            // Each public method passes its own E2E service code: SPG_REGISTER here,
            // SPG_REPORTRESULT for receive reports, SPG_REGISTERSETINFO for config updates.
            getInstance().sendE2ERequest(context, new E2EHttpCallback() {
                @Override
                public void onSuccess(String result) {
                    Log.verbose(logTag, result);

                    String RT = null;
                    String errMsg = null;

                    // internal error 처리
                    try {
                        // RT is read before RT_MSG, so a body with RT but no RT_MSG keeps RT and
                        // leaves errMsg null, while text that is not JSON leaves both null.
                        JSONObject jsonObject = new JSONObject(result);
                        RT = jsonObject.getString("RT");
                        errMsg = jsonObject.getString("RT_MSG");
                    } catch (JSONException e) {
                        Log.printException(e);
                    }

                    IpnsGeneralResponse response = null;

                    if (resultListener != null) {
                        // The listener gets the server's RT and RT_MSG as parsed, which may be
                        // null when parsing failed.
                        response = IpnsGeneralResponse.builder()
                                .RT(RT)
                                .RT_MSG(errMsg)
                                .build();
                        Log.warn(logTag, Log.getCallerInfo() + ", error response : " + result.toString());
                        resultListener.onRegistrationResult(response);
                    } else
                        Log.warn(logTag, Log.getCallerInfo() + ", IpnsAppRegistrationResultListener should not be null!!!");

                    // Registration counts as complete only with a listener present and RT exactly
                    // "0000"; with a null listener, response stays null, so the status is false
                    // even for a successful reply.
                    IpnsControllerManager.getInstance().setRegistrationStatus(context, resultListener != null && response != null && "0000".equals(response.getRT()));
                }

                @Override
                public void onError(String errorString) {
                    Log.verbose(logTag, errorString);

                    String RT = null;
                    String errMsg = null;

                    // internal error 처리
                    try {
                        JSONObject jsonObject = new JSONObject(errorString);
                        RT = jsonObject.getString("RT");
                        errMsg = jsonObject.getString("RT_MSG");
                    } catch (JSONException e) {
                        Log.printException(e);
                    }

                    // The response is built before the listener check here, and the status below
                    // is set to false whatever RT the error body holds.
                    IpnsGeneralResponse response = IpnsGeneralResponse.builder()
                            .RT(RT)
                            .RT_MSG(errMsg)
                            .build();
                    if (resultListener != null) {
                        resultListener.onRegistrationResult(response);
                    } else
                        Log.warn(logTag, Log.getCallerInfo() + ", IpnsAppRegistrationResultListener should not be null!!!");

                    IpnsControllerManager.getInstance().setRegistrationStatus(context, false);
                }
            }, appRegRequest, e2eServiceId, "SPG_REGISTER");
        } else {
            getInstance().sendRequest(context, new Callback<IpnsGeneralResponse>() {
                @Override
                public void onResponse(Call<IpnsGeneralResponse> call, Response<IpnsGeneralResponse> raw) {
                    Log.verbose(logTag, raw.toString());

                    int code = raw.code();

                    // Only 200 is logged as normal, but the decision below accepts any 2xx code.
                    if (code == 200) {
                        Log.verbose(logTag, Log.getCallerInfo() + ", 200 returned");
                    } else {
                        Log.warn(logTag, Log.getCallerInfo() + ", code is not 200.");
                    }
                    IpnsGeneralResponse response = raw.body();

                    if (resultListener != null) {
                        // A 2xx with a body passes the server's response through unchanged;
                        // anything else, including a 204 whose body Retrofit returns as null, is
                        // replaced with RT set to the HTTP code and RT_MSG to the status message,
                        // so a 404 becomes RT "404".
                        if (code >= 200 && code < 300 && response != null) {
                            // 2xx 코드인 경우 처리한다. (200 아니어도 됨!!!)
                        } else {
                            // 오류가 난 경우
                            response = IpnsGeneralResponse.builder()
                                    .RT(String.valueOf(code))
                                    .RT_MSG(raw.message())
                                    .build();
                            Log.warn(logTag, Log.getCallerInfo() + ", error response : " + raw.toString());
                        }
                        resultListener.onRegistrationResult(response);
                    } else
                        Log.warn(logTag, Log.getCallerInfo() + ", IpnsAppRegistrationResultListener should not be null!!!");

                    // Same rule as the E2E path: for example, an HTTP 200 whose body has any RT
                    // other than "0000" still leaves the registration status false.
                    IpnsControllerManager.getInstance().setRegistrationStatus(context, resultListener != null && response != null && "0000".equals(response.getRT()));
                }

                @Override
                public void onFailure(Call<IpnsGeneralResponse> call, Throwable t) {
                    Log.error(logTag, t.getMessage());
                    // Network errors and failures reported by Retrofit reach the listener as RT
                    // "9000" with the throwable's message, and the registration status is cleared.
                    IpnsGeneralResponse response = IpnsGeneralResponse.builder()
                            .RT("9000")
                            .RT_MSG(t.getMessage())
                            .build();
                    if (resultListener != null) {
                        resultListener.onRegistrationResult(response);
                    } else
                        Log.warn(logTag, Log.getCallerInfo() + ", IpnsAppRegistrationResultListener should not be null!!!");
                    IpnsControllerManager.getInstance().setRegistrationStatus(context, false);
                }
            }, appRegRequest);
        }
    }

    /**
     * 수신 성공 보고를 전송합니다.
     *
     * @param context Context
     */
    public void reportReceive(final Context context) {
        // Type 3 builds a receive report from the stored msgId and the fixed PUSH_RESULT; no
        // listener is taken, so every reply below is only logged.
        final IpnsGeneralRequest receiveReportReq = RetrofitSenderManager.this.buildRequest(context, 3);
        Log.d(logTag, Log.getCallerInfo() + ", receiveReportReq : " + receiveReportReq.toString());

        Tuple<Boolean, String> e2eConfig = resolveE2EConfig(context);
        boolean useE2E = e2eConfig.x;
        String e2eServiceId = e2eConfig.y;

        if (useE2E) {
            getInstance().sendE2ERequest(context, new E2EHttpCallback() {
                @Override
                public void onSuccess(String result) {
                    Log.verbose(logTag, result);

                    // 응답 형식만 확인한다.
                    try {
                        // Parsing only checks that RT and RT_MSG exist; a missing key or text that
                        // is not JSON is logged as an exception, with no other effect.
                        JSONObject jsonObject = new JSONObject(result);
                        jsonObject.getString("RT");
                        jsonObject.getString("RT_MSG");
                    } catch (JSONException e) {
                        Log.printException(e);
                    }
                }

                @Override
                public void onError(String errorString) {
                    Log.verbose(logTag, errorString);

                    // 응답 형식만 확인한다.
                    try {
                        JSONObject jsonObject = new JSONObject(errorString);
                        jsonObject.getString("RT");
                        jsonObject.getString("RT_MSG");
                    } catch (JSONException e) {
                        Log.printException(e);
                    }
                }
            }, receiveReportReq, e2eServiceId, "SPG_REPORTRESULT");
        } else {
            // On the Retrofit path the HTTP code changes only what is logged; no state is updated.
            getInstance().sendRequest(context, new Callback<IpnsGeneralResponse>() {
                @Override
                public void onResponse(Call<IpnsGeneralResponse> call, Response<IpnsGeneralResponse> raw) {
                    Log.verbose(logTag, raw.toString());

                    int code = raw.code();

                    if (raw.code() == 200) {
                        Log.verbose(logTag, Log.getCallerInfo() + ", 200 returned");
                    } else {
                        Log.warn(logTag, Log.getCallerInfo() + ", code is not 200.");
                    }
                    IpnsGeneralResponse response = raw.body();
                    Log.info(logTag, Log.getCallerInfo() + ". response : " + raw.toString());
                }

                @Override
                public void onFailure(Call<IpnsGeneralResponse> call, Throwable t) {
                    Log.error(logTag, t.getMessage());
                    // Failures are logged in the same RT "9000" form as the other senders; nothing
                    // is retried or stored.
                    IpnsGeneralResponse response = IpnsGeneralResponse.builder()
                            .RT("9000")
                            .RT_MSG(t.getMessage())
                            .build();
                    Log.warn(logTag, Log.getCallerInfo() + ". response : " + response.toString());
                }
            }, receiveReportReq);
        }
    }

    /**
     * 수신 설정을 전송합니다.
     *
     * @param context        Context
     * @param resultListener 응답결과 처리 리스너
     */
    public void setConfig(final Context context,
                          final IpnsSetConfigResultListener resultListener) {

        // Type 2 sends tempUserId as CP_USER_ID, together with the stored push on/off value and
        // receive time window.
        final IpnsGeneralRequest setConfigReq = RetrofitSenderManager.this.buildRequest(context, 2);
        Log.d(logTag, Log.getCallerInfo() + ", setConfigReq : " + setConfigReq.toString());

        Tuple<Boolean, String> e2eConfig = resolveE2EConfig(context);
        boolean useE2E = e2eConfig.x;
        String e2eServiceId = e2eConfig.y;

        if (useE2E) {
            getInstance().sendE2ERequest(context, new E2EHttpCallback() {
                @Override
                public void onSuccess(String result) {
                    Log.verbose(logTag, result);

                    String RT = null;
                    String errMsg = null;

                    // internal error 처리
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        RT = jsonObject.getString("RT");
                        errMsg = jsonObject.getString("RT_MSG");
                    } catch (JSONException e) {
                        Log.printException(e);
                    }

                    // tempUserId is cleared at the end of this callback whatever the RT or
                    // listener, so a later setConfig needs the caller to store a new one first.
                    IpnsGeneralResponse response = null;
                    if (resultListener != null) {
                        response = IpnsGeneralResponse.builder()
                                .RT(RT)
                                .RT_MSG(errMsg)
                                .build();
                        Log.warn(logTag, Log.getCallerInfo() + ", error response : " + result.toString());
                        resultListener.onSetConfigResult(response);
                        // 성공시 사용자 정보를 교체한다.
                        if (response != null && "0000".equals(response.getRT())) {
                            String tempUserId = PreferenceManager.getInstance().getStringData(context, "tempUserId");
                            if (!TextUtils.isEmpty(tempUserId)) {
                                String oldUserId = PreferenceManager.getInstance().getStringData(context, "userId");
                                Log.d(logTag, Log.getCallerInfo() + ", change id from : " + oldUserId + " to : " + tempUserId);
                                PreferenceManager.getInstance().setStringData(context, "userId", tempUserId);
                            }
                        }
                    } else
                        Log.warn(logTag, Log.getCallerInfo() + ", IpnsSetConfigResultListener should not be null!!!");

                    // 임시값은 삭제한다.
                    PreferenceManager.getInstance().setStringData(context, "tempUserId", "");
                }

                @Override
                public void onError(String errorString) {
                    Log.verbose(logTag, errorString);

                    String RT = null;
                    String errMsg = null;

                    // internal error 처리
                    try {
                        JSONObject jsonObject = new JSONObject(errorString);
                        RT = jsonObject.getString("RT");
                        errMsg = jsonObject.getString("RT_MSG");
                    } catch (JSONException e) {
                        Log.printException(e);
                    }

                    // An error reply never promotes tempUserId; it is still cleared, so the
                    // requested id is dropped and userId keeps its old value.
                    IpnsGeneralResponse response = IpnsGeneralResponse.builder()
                            .RT(RT)
                            .RT_MSG(errMsg)
                            .build();
                    if (resultListener != null) {
                        resultListener.onSetConfigResult(response);
                    } else
                        Log.warn(logTag, Log.getCallerInfo() + ", IpnsSetConfigResultListener should not be null!!!");

                    // 임시값은 삭제한다.
                    PreferenceManager.getInstance().setStringData(context, "tempUserId", "");
                }
            }, setConfigReq, e2eServiceId, "SPG_REGISTERSETINFO");
        } else {
            getInstance().sendRequest(context, new Callback<IpnsGeneralResponse>() {

                @Override
                public void onResponse(Call<IpnsGeneralResponse> call, Response<IpnsGeneralResponse> raw) {
                    Log.verbose(logTag, raw.toString());
                    int code = raw.code();

                    if (code == 200) {
                        Log.verbose(logTag, Log.getCallerInfo() + ", 200 returned");
                    } else {
                        Log.warn(logTag, Log.getCallerInfo() + ", code is not 200.");
                    }
                    IpnsGeneralResponse response = raw.body();

                    if (resultListener != null) {
                        // A 2xx with a body is kept as the server sent it; a non-2xx code or a
                        // null body becomes a response whose RT is the HTTP code.
                        if (code >= 200 && code < 300 && response != null) {
                            // 2xx 코드인 경우 처리한다. (200 아니어도 됨!!!)
                        } else {
                            // 오류가 난 경우
                            response = IpnsGeneralResponse.builder()
                                    .RT(String.valueOf(code))
                                    .RT_MSG(raw.message())
                                    .build();
                            Log.warn(logTag, Log.getCallerInfo() + ", error response : " + raw.toString());
                        }
                        resultListener.onSetConfigResult(response);
                        // 성공시 사용자 정보를 교체한다.
                        if (response != null && "0000".equals(response.getRT())) {
                            // This is reached only for RT "0000", which a substituted HTTP-code
                            // response never carries, so only a real server success swaps the
                            // stored user id.
                            String tempUserId = PreferenceManager.getInstance().getStringData(context, "tempUserId");
                            if (!TextUtils.isEmpty(tempUserId)) {
                                String oldUserId = PreferenceManager.getInstance().getStringData(context, "userId");
                                Log.d(logTag, Log.getCallerInfo() + ", change id from : " + oldUserId + " to : " + tempUserId);
                                PreferenceManager.getInstance().setStringData(context, "userId", tempUserId);
                            }
                        }
                    } else
                        Log.warn(logTag, Log.getCallerInfo() + ", IpnsAppRegistrationResultListener should not be null!!!");

                    // 임시값은 삭제한다.
                    PreferenceManager.getInstance().setStringData(context, "tempUserId", "");
                }

                @Override
                public void onFailure(Call<IpnsGeneralResponse> call, Throwable t) {
                    Log.error(logTag, t.getMessage());
                    // A transport failure reports RT "9000" and clears tempUserId without touching
                    // userId.
                    IpnsGeneralResponse response = IpnsGeneralResponse.builder()
                            .RT("9000")
                            .RT_MSG(t.getMessage())
                            .build();
                    if (resultListener != null) {
                        resultListener.onSetConfigResult(response);
                    } else
                        Log.warn(logTag, Log.getCallerInfo() + ", IpnsAppRegistrationResultListener should not be null!!!");

                    // 임시값은 삭제한다.
                    PreferenceManager.getInstance().setStringData(context, "tempUserId", "");
                }
            }, setConfigReq);
        }
    }
}
