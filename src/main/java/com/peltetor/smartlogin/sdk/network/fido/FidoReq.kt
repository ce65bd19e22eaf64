/*
 * Declares the Retrofit POST to api/inapp/uaf/get, which sends FidoReqData as a JSON body and
 * returns FidoReqResult. create binds the relative path to the given base URL.
 */
package com.peltetor.smartlogin.sdk.network.fido

import com.peltetor.smartlogin.sdk.network.custom.CustomRetrofit
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface FidoReq {
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("api/inapp/uaf/get")
    fun start(@Body fidoReqData: FidoReqData): Call<FidoReqResult>
    companion object {
        fun create(baseUrl: String): FidoReq {
            return CustomRetrofit.getCustomRetrofit(baseUrl).create(FidoReq::class.java)
        }
    }
}
