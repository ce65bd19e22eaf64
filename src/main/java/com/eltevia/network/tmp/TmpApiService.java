/*
 * Declares the Retrofit endpoint for the initialization status query, which posts a request
 * message with its header and body to interface.do and returns an RxJava Observable emitting the
 * typed response message.
 */
package com.eltevia.network.tmp;

import com.eltevia.network.tmp.common.ReqHeaderForTmp;
import com.eltevia.network.tmp.common.ResHeaderForTmp;
import com.eltevia.network.tmp.request.ReqSearchInitStatus;
import com.eltevia.network.tmp.response.ResSearchInitStatus;
import com.eltevia.sdk.network.protocol.ReqMessage;
import com.eltevia.sdk.network.protocol.ResMessage;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface TmpApiService {

	/**
	 * With no leading slash, Retrofit resolves this path against the base URL's path, not its host
	 * root.
	 */
	@POST("interface.do")
	Observable<ResMessage<ResHeaderForTmp, ResSearchInitStatus>> searchInitStatus(@Body ReqMessage<ReqHeaderForTmp, ReqSearchInitStatus> req);

}
