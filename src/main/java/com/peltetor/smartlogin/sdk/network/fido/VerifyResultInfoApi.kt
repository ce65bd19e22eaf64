/*
 * Sends an sv_token and crtfc_no pair to the verify result endpoint with a description of the
 * device and linking app, and passes the outcome to a listener. The constructor builds the
 * Retrofit proxy once. Each start call builds a fresh request, enqueues it and returns at once. A
 * parsed body is passed on unchanged, a missing body becomes a failed VerifyResultData, and
 * transport or conversion errors go to fail.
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

class VerifyResultInfoApi (
    private val activity: Activity,
    private val serverUrl: String,
    private val sv_token: String,
    private val crtfc_no: String,
    private val lnkAppId: String,
    private val lnkAppSecky: String,
    private val packageId: String
) {
    private var fidoReq : VerifyResultInfo

    init {
        fidoReq = VerifyResultInfo.create(serverUrl)
    }

    /**
     * Retrofit calls exactly one of onResponse or onFailure per enqueue, so each start call ends
     * in exactly one of these methods.
     */
    interface VerifyFidoReqInterface {
        fun response(fidoReqResult : VerifyResultData)
        fun fail(t : Throwable)

    }

    fun start(regReqInterface : VerifyFidoReqInterface){
        // Device values are read at every start call, not when the object is built.
        var extensions: JSONObject = JSONObject()
        extensions.put("device_id", StoreManager.get(activity).getAndroidId())
        extensions.put("device_nm", Build.MODEL)
        extensions.put("os_ver", "Android " + Build.VERSION.RELEASE)
        extensions.put("lnkapp_id", lnkAppId)
        extensions.put("lnkapp_secky", lnkAppSecky)
        extensions.put("package_id", packageId)
        // extensions is passed as its JSON text, so the body carries it as one quoted string with
        // escaped inner quotes rather than as a nested object.
        var fidoData : VerifyResultFidoReqData = VerifyResultFidoReqData(
            sv_token,
            crtfc_no,
            extensions.toString())
        fidoReq.start(fidoData).enqueue(object: Callback<VerifyResultData> {
            override fun onResponse(
                call: Call<VerifyResultData>,
                response: Response<VerifyResultData>
            ) {
                // body() is null for non-2xx replies. A 500 status therefore reaches response()
                // with result false and EIA_003, not fail().
                if(response.body() != null) regReqInterface.response(response.body()!!)
                else {
                    regReqInterface.response(VerifyResultData(
                        result = false,
                        errcode = SmartLoginError.EIA_003.getErrorCode(),
                        cVerifier = null))
                }
            }

            override fun onFailure(call: Call<VerifyResultData>, t: Throwable) {
                regReqInterface.fail(t)
            }
        }

        )
    }
}
