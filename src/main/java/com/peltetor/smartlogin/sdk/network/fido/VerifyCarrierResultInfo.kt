/*
 * Retrofit service declaration whose start method posts the request data as JSON to
 * api/verify/ext/result and returns an unexecuted Call for the result data.
 */
package com.peltetor.smartlogin.sdk.network.fido

import com.peltetor.smartlogin.sdk.network.custom.CustomRetrofit
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * [FIDO] 서버통신
 * Retrofit 에 의해 자동으로 생성되는 구현체를 만들기위한 interface 정의
 **/
interface VerifyCarrierResultInfo {
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("api/verify/ext/result")
    fun start(@Body fidoReqData: VerifyCarrierResultFidoReqData): Call<VerifyCarrierResultData>

    companion object {
        // Builds the service from the Retrofit instance CustomRetrofit gives for baseUrl, so the
        // relative path resolves against it.
        fun create(baseUrl: String): VerifyCarrierResultInfo =
            CustomRetrofit.getCustomRetrofit(baseUrl).create(VerifyCarrierResultInfo::class.java)
    }
}
