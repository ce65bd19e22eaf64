/*
 * Declares the Retrofit POST to api/inapp/uaf/respond, which sends FidoRespData as a JSON body and
 * returns FidoRespResult. create binds the relative path to the given base URL.
 */
package com.peltetor.smartlogin.sdk.network.fido

import com.peltetor.smartlogin.sdk.network.custom.CustomRetrofit
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface FidoResp {
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("api/inapp/uaf/respond")
    fun start(@Body fidoRespData: FidoRespData): Call<FidoRespResult>
    companion object {
        fun create(baseUrl: String): FidoResp {
            return CustomRetrofit.getCustomRetrofit(baseUrl).create(FidoResp::class.java)
        }
    }
}
