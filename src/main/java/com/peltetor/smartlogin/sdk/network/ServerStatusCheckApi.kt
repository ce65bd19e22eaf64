/*
 * Runs the server status request asynchronously and reports back through a two-method listener.
 * Transport errors go to fail, and every HTTP response goes to response. When no body was parsed,
 * response gets a ServerStatusResult built here that reports failure. The Retrofit service is
 * built once per instance, from the URL given at construction.
 */
package com.peltetor.smartlogin.sdk.network

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ServerStatusCheckApi (serverUrl: String) {
    private val serverStatusCheck = ServerStatusCheck.create(serverUrl)
    interface ServerStatusCheckInterface {
        fun response(serverStatusResult: ServerStatusResult)
        fun fail(t: Throwable)
    }
    fun start(serverStatusCheckInterface: ServerStatusCheckInterface) {
        // The body is an empty string, which the Gson converter writes as an empty JSON string
        // literal.
        serverStatusCheck.start("")
            .enqueue(object : Callback<ServerStatusResult> {
                override fun onFailure(call: Call<ServerStatusResult>, t: Throwable) {
                    serverStatusCheckInterface.fail(t)
                }
                override fun onResponse(call: Call<ServerStatusResult>, response: Response<ServerStatusResult>) {
                    // A null body, as Retrofit gives for a non-2xx status, is not routed to fail:
                    // the listener gets result false, with errcode set to the string form of the
                    // error body object.
                    response?.body()?.let {
                        serverStatusCheckInterface.response(it)
                    } ?: run {
                        serverStatusCheckInterface.response(
                            ServerStatusResult(
                                result = false,
                                errcode = response?.errorBody().toString()
                            )
                        )
                    }
                }
            })
    }
}
