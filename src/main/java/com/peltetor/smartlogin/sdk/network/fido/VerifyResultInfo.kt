/*
 * Declares a Retrofit endpoint that POSTs a VerifyResultFidoReqData as JSON to api/verify/result
 * and yields a Call of VerifyResultData. The create method builds the proxy from CustomRetrofit
 * for the given base URL.
 */
package com.peltetor.smartlogin.sdk.network.fido

import com.peltetor.smartlogin.sdk.network.custom.CustomRetrofit
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface VerifyResultInfo {

    @POST("api/verify/result")
    @Headers("Content-Type:application/json;charset=UTF-8")
    fun start(@Body fidoReqData : VerifyResultFidoReqData) : Call<VerifyResultData>

    companion object {
        fun create(baseUrl : String) : VerifyResultInfo {
            return CustomRetrofit.getCustomRetrofit(baseUrl).create(VerifyResultInfo::class.java)
        }
    }
}
