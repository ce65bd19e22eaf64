/*
 * Asks the server for a UAF message for operation op. start puts the user id into a context JSON
 * object, and device and app identifiers into an extensions JSON object. It then stores both as
 * strings inside FidoReqData and enqueues the call. The outcome reaches the caller only through
 * FidoReqInterface, and the service is built once, at construction, from serverUrl.
 */
package com.peltetor.smartlogin.sdk.network.fido

import android.app.Activity
import android.os.Build
import com.peltetor.smartlogin.sdk.manager.StoreManager
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FidoReqApi(private var op:String, private val activity: Activity, private val serverUrl: String, private val userId: String, private val lnkAppId: String, private val lnkAppSecky: String, private val packageId: String) {
    private var fidoReq = FidoReq.create(serverUrl)
    interface FidoReqInterface {
        fun response(fidoReqResult: FidoReqResult)
        fun fail(t: Throwable)
    }
    fun start(regReqInterface: FidoReqInterface) {
        // context and extensions are sent as JSON text inside string fields, not as nested
        // objects; for user id u1, context becomes {"username":"u1"}.
        val context = JSONObject()
        context.put("username", userId)
        val ext = JSONObject()
        ext.put(
            "device_id",
            StoreManager.get(activity).getAndroidId()
        )
        ext.put("device_nm", Build.MODEL)
        // With a release string of 13, os_ver becomes "Android 13".
        ext.put("os_ver", "Android " + Build.VERSION.RELEASE)
        ext.put("lnkapp_id", lnkAppId)
        ext.put("lnkapp_secky", lnkAppSecky)
        ext.put("package_id", packageId)
        val fidoReqData = FidoReqData(op, context.toString(), ext.toString())
        fidoReq.start(fidoReqData)
            .enqueue(object : Callback<FidoReqResult> {
                override fun onFailure(call: Call<FidoReqResult>, t: Throwable) {
                    regReqInterface.fail(t)
                }
                override fun onResponse(call: Call<FidoReqResult>, response: Response<FidoReqResult>) {
                    // Without a parsed body, a result is built here with statusCode -1 and the
                    // error body's string form in uafRequest. Callers must check statusCode before
                    // treating uafRequest as a UAF message.
                    response?.body()?.let {
                        regReqInterface.response(it)
                    } ?: run {
                        regReqInterface.response(
                            FidoReqResult(
                                statusCode = -1,
                                uafRequest = response?.errorBody().toString()
                            )
                        )
                    }
                }
            })
    }
}
