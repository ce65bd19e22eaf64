/*
 * Declares the attendance operations so that callers pass only the request body and get back the
 * same Observable types as AttendApiService. Because the signatures carry no header or ReqMessage
 * wrapper, whatever header the server needs has to come from the implementing class. getApi
 * exposes the raw Retrofit service for calls that need the full message.
 */
package com.eltevia.network.attend;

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
import com.eltevia.sdk.network.protocol.ResMessage;

import rx.Observable;

public interface IAttendApi {
    /**
     * Gives callers the underlying service; its methods need a complete ReqMessage, header
     * included, unlike the body-only methods below.
     */
    AttendApiService getApi();

    Observable<ResMessage<ResHeaderForAttend, ResLogin>> login(ReqLogin request);

    Observable<ResMessage<ResHeaderForAttend, ResAttendCertificateForStu>> attendCertificateForStu(ReqAttendCertificateForStu request);

    Observable<ResMessage<ResHeaderForAttend, ResChangeDevice>> changeDevice(ReqChangeDevice request);

    Observable<ResMessage<ResHeaderForAttend, ResCampusTermList>> campusTermList(ReqCampusTermList request);

    Observable<ResMessage<ResHeaderForAttend, ResSettings>> settings(ReqSettings request);

    Observable<ResMessage<ResHeaderForAttend, ResInitStatus>> initStatus(ReqInitStatus request);

    Observable<ResMessage<ResHeaderForAttend, ResAttendStatusRefresh>> attendStatusRefresh(ReqAttendStatusRefresh request);
}
