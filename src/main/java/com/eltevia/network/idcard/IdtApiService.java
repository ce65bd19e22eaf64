/*
 * Retrofit calls to the ID card server. Each call wraps a typed body with a ReqHeaderForMss header
 * in a ReqMessage and receives a ResMessage with a ResHeaderForMss header and the matching
 * response body. All eight calls post to the same IdtMsgCode.COMMON path, so the server can tell
 * them apart only by message content, not by URL. Each call returns an RxJava Observable, and
 * Retrofit sends the request only when something subscribes.
 */
package com.eltevia.network.idcard;

import com.eltevia.network.idcard.common.ReqHeaderForMss;
import com.eltevia.network.idcard.common.ResHeaderForMss;
import com.eltevia.network.idcard.request.ReqCreateJWT;
import com.eltevia.network.idcard.request.ReqCreateQR;
import com.eltevia.network.idcard.request.ReqInquiryMyCard;
import com.eltevia.network.idcard.request.ReqRegMobileCard;
import com.eltevia.network.idcard.request.ReqRegUsimCard;
import com.eltevia.network.idcard.request.ReqUsimIssue01;
import com.eltevia.network.idcard.request.ReqUsimIssue02;
import com.eltevia.network.idcard.request.ReqValidateUsim;
import com.eltevia.network.idcard.response.ResCreateJWT;
import com.eltevia.network.idcard.response.ResCreateQR;
import com.eltevia.network.idcard.response.ResInquiryMyCard;
import com.eltevia.network.idcard.response.ResRegMobileCard;
import com.eltevia.network.idcard.response.ResRegUsimCard;
import com.eltevia.network.idcard.response.ResUsimIssue01;
import com.eltevia.network.idcard.response.ResUsimIssue02;
import com.eltevia.network.idcard.response.ResValidateUsim;
import com.eltevia.sdk.network.protocol.ReqMessage;
import com.eltevia.sdk.network.protocol.ResMessage;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface IdtApiService {

    /**
     * Registers a mobile card using the SSO token, user ID, account number, phone number and USIM
     * module number in the body.
     */
    @POST(IdtMsgCode.COMMON)
    Observable<ResMessage<ResHeaderForMss, ResRegMobileCard>> regMobileCard(@Body ReqMessage<ReqHeaderForMss, ReqRegMobileCard> rq);

    /**
     * Fetches the user's cards, which come back as a list of MyCardVO.
     */
    @POST(IdtMsgCode.COMMON)
    Observable<ResMessage<ResHeaderForMss, ResInquiryMyCard>> inquiryMyCard(@Body ReqMessage<ReqHeaderForMss, ReqInquiryMyCard> rq);

    /**
     * Requests a QR code and gets back its value, issue time and validity period.
     */
    @POST(IdtMsgCode.COMMON)
    Observable<ResMessage<ResHeaderForMss, ResCreateQR>> createQR(@Body ReqMessage<ReqHeaderForMss, ReqCreateQR> rq);

    /**
     * Requests a JWT, which comes back as a single jwtData string.
     */
    @POST(IdtMsgCode.COMMON)
    Observable<ResMessage<ResHeaderForMss, ResCreateJWT>> regCreateJWT(@Body ReqMessage<ReqHeaderForMss, ReqCreateJWT> rq);

    @POST(IdtMsgCode.COMMON)
    Observable<ResMessage<ResHeaderForMss, ResValidateUsim>> validateUsim(@Body ReqMessage<ReqHeaderForMss, ReqValidateUsim> rq);

    /**
     * Calls the first USIM issuing step, which has its own request and response types.
     */
    @POST(IdtMsgCode.COMMON)
    Observable<ResMessage<ResHeaderForMss, ResUsimIssue01>> usimIssue01(@Body ReqMessage<ReqHeaderForMss, ReqUsimIssue01> rq);

    /**
     * Calls the second USIM issuing step, which uses types separate from the first step.
     */
    @POST(IdtMsgCode.COMMON)
    Observable<ResMessage<ResHeaderForMss, ResUsimIssue02>> usimIssue02(@Body ReqMessage<ReqHeaderForMss, ReqUsimIssue02> rq);

    @POST(IdtMsgCode.COMMON)
    Observable<ResMessage<ResHeaderForMss, ResRegUsimCard>> regUsimCard(@Body ReqMessage<ReqHeaderForMss, ReqRegUsimCard> rq);
}
