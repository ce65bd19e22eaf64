/*
 * Declares a Retrofit endpoint that POSTs a VerifyUserInfoData as JSON to api/verify/user/info and
 * returns a Call of VerifiedUserResult. The create method builds the proxy from CustomRetrofit for
 * the base URL.
 */
package com.peltetor.smartlogin.sdk.network.fido

import com.peltetor.smartlogin.sdk.network.custom.CustomRetrofit
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface VerifyUserInfo {

    @POST("api/verify/user/info")
    @Headers("Content-Type:application/json;charset=UTF-8")
    fun start(@Body fidoReqData : VerifyUserInfoData) : Call<VerifiedUserResult>

    companion object {
        fun create(baseUrl : String) : VerifyUserInfo {
            return CustomRetrofit.getCustomRetrofit(baseUrl).create(VerifyUserInfo::class.java)
        }
    }
}
