/*
 * Declares a Retrofit endpoint that POSTs a VerifySendInfoData as JSON to api/verify/send and
 * returns a Call of VerifiedSendResult. The create method builds the proxy through CustomRetrofit
 * for a base URL.
 */
package com.peltetor.smartlogin.sdk.network.fido

import com.peltetor.smartlogin.sdk.network.custom.CustomRetrofit
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface VerifySendInfo {

    @POST("api/verify/send")
    @Headers("Content-Type:application/json;charset=UTF-8")
    fun start(@Body fidoReqData : VerifySendInfoData) : Call<VerifiedSendResult>



    companion object {
        fun create(baseUrl : String) : VerifySendInfo {
            return CustomRetrofit.getCustomRetrofit(baseUrl).create(VerifySendInfo::class.java)
        }
    }
}
