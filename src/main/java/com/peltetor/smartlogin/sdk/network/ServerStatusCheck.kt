/*
 * Declares the Retrofit POST endpoint that sends a JSON-typed string body to the server-status
 * path and returns a ServerStatusResult; create binds an implementation to a base URL through
 * CustomRetrofit.
 */
package com.peltetor.smartlogin.sdk.network

import com.peltetor.smartlogin.sdk.network.custom.ApiAddress
import com.peltetor.smartlogin.sdk.network.custom.CustomRetrofit
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ServerStatusCheck {
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST(ApiAddress.SERVER_STATUS_INFO)
    fun start(@Body body: String) : Call<ServerStatusResult>
    companion object {
        // Each call builds a new Retrofit and HTTP client, so callers should keep and reuse the
        // returned service.
        fun create(base_url: String): ServerStatusCheck {
            return CustomRetrofit.getCustomRetrofit(base_url).create<ServerStatusCheck>(ServerStatusCheck::class.java)
        }
    }
}
