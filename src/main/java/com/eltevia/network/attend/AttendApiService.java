/*
 * Declares the Retrofit calls to the attendance server as RxJava Observables, each turning a
 * ReqMessage with a ReqHeaderForAttend header and an operation-specific body into a ResMessage
 * with a ResHeaderForAttend header and the matching response body. Every method POSTs to the same
 * relative path, so the URL does not identify the operation; the request and response message
 * types tell the calls apart. As with Retrofit's RxJava adapter in general, no request is sent
 * until the returned Observable is subscribed to, and each subscription sends the request again.
 */
package com.eltevia.network.attend;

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
import com.eltevia.sdk.network.protocol.ReqMessage;
import com.eltevia.sdk.network.protocol.ResMessage;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

public interface AttendApiService {
    /**
     * Shared relative path with no leading slash, so it is appended to the base URL's path: a base
     * ending in "/yeongeon/" resolves to ".../yeongeon/api/mobile.do", while "/api/mobile.do"
     * would drop the "/yeongeon" segment.
     */
    String COMMON = "api/mobile.do";

    @POST(COMMON)
    Observable<ResMessage<ResHeaderForAttend, ResLogin>> login(@Body ReqMessage<ReqHeaderForAttend, ReqLogin> rq);

    @POST(COMMON)
    Observable<ResMessage<ResHeaderForAttend, ResAttendCertificateForStu>> attendCertificateForStu(@Body ReqMessage<ReqHeaderForAttend, ReqAttendCertificateForStu> rq);

    @POST(COMMON)
    Observable<ResMessage<ResHeaderForAttend, ResChangeDevice>> changeDevice(@Body ReqMessage<ReqHeaderForAttend, ReqChangeDevice> rq);

    @POST(COMMON)
    Observable<ResMessage<ResHeaderForAttend, ResCampusTermList>> campusTermList(@Body ReqMessage<ReqHeaderForAttend, ReqCampusTermList> rq);

    @POST(COMMON)
    Observable<ResMessage<ResHeaderForAttend, ResSettings>> settings(@Body ReqMessage<ReqHeaderForAttend, ReqSettings> rq);

    @POST(COMMON)
    Observable<ResMessage<ResHeaderForAttend, ResInitStatus>> initStatus(@Body ReqMessage<ReqHeaderForAttend, ReqInitStatus> rq);

    @POST(COMMON)
    Observable<ResMessage<ResHeaderForAttend, ResAttendStatusRefresh>> attendStatusRefresh(@Body ReqMessage<ReqHeaderForAttend, ReqAttendStatusRefresh> rq);
}
