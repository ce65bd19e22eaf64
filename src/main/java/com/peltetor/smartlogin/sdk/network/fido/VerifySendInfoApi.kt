/*
 * Asks the server, through the verify send endpoint, to send a verification for an sv_token and
 * crtfc_type, along with device and linking-app details. The Retrofit proxy is made once in init
 * and reused by each start call. Each start call builds the body and enqueues it asynchronously.
 * The callback turns an absent body into a failed VerifiedSendResult, so callers see HTTP errors
 * as results and only transport or conversion errors as fail.
 */
package com.peltetor.smartlogin.sdk.network.fido

import android.app.Activity
import android.os.Build
import com.peltetor.smartlogin.sdk.manager.StoreManager
import com.peltetor.smartlogin.sdk.manager.external.SmartLoginError
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VerifySendInfoApi (
    private val activity: Activity,
    private val serverUrl: String,
    private val sv_token: String,
    private val crtfc_type: String,
    private val lnkAppId: String,
    private val lnkAppSecky: String,
    private val packageId: String
) {
    private var fidoReq : VerifySendInfo

    init {
        fidoReq = VerifySendInfo.create(serverUrl)
    }

    interface VerifyFidoReqInterface {
        fun response(fidoReqResult : VerifiedSendResult)
        fun fail(t : Throwable)

    }

    fun start(regReqInterface : VerifyFidoReqInterface){
        var jsonRes = JSONObject()
        jsonRes.put("sv_token", sv_token)
        jsonRes.put("crtfc_type", crtfc_type)
        // The device id, model and OS string are taken from the running device at call time, so
        // two calls can differ if StoreManager's id changes.
        var extensions: JSONObject = JSONObject()
        extensions.put("device_id", StoreManager.get(activity).getAndroidId())
        extensions.put("device_nm", Build.MODEL)
        extensions.put("os_ver", "Android " + Build.VERSION.RELEASE)
        extensions.put("lnkapp_id", lnkAppId)
        extensions.put("lnkapp_secky", lnkAppSecky)
        extensions.put("package_id", packageId)
        // The body carries sv_token and crtfc_type as plain fields and the extensions object
        // serialised to a string.
        var fidoData : VerifySendInfoData = VerifySendInfoData(
            sv_token,
            crtfc_type,
            extensions.toString())
        fidoReq.start(fidoData).enqueue(object: Callback<VerifiedSendResult> {
            override fun onResponse(
                call: Call<VerifiedSendResult>,
                response: Response<VerifiedSendResult>
            ) {
                // A non-2xx status leaves body() null. For example, a 404 reply becomes result
                // false with the EIA_003 code delivered through response().
                if(response.body() != null) regReqInterface.response(response.body()!!)
                else {
                    regReqInterface.response(VerifiedSendResult(
                        result = false,
                        errcode = SmartLoginError.EIA_003.getErrorCode()))
                }
            }

            override fun onFailure(call: Call<VerifiedSendResult>, t: Throwable) {
                regReqInterface.fail(t)
            }
        }

        )
    }
}
