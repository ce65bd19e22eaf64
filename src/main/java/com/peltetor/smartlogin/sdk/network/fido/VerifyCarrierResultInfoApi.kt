/*
 * Builds the carrier verification result request, sends it, and reports the outcome through a
 * callback interface. start Base64-encodes the user info JSON and gathers device and linking-app
 * fields into an extensions JSON string. It wraps both with the token and posts them
 * asynchronously through the service created at construction. A reply with a body goes to response
 * unchanged, an empty body becomes a failed result with an error code, and transport errors go to
 * fail.
 */
package com.peltetor.smartlogin.sdk.network.fido

import android.app.Activity
import android.os.Build
import android.util.Base64
import com.peltetor.smartlogin.sdk.manager.StoreManager
import com.peltetor.smartlogin.sdk.manager.external.SmartLoginError
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends the carrier verification result with device extensions to the server
 **/
class VerifyCarrierResultInfoApi(
    private val activity: Activity,
    private val serverUrl: String,
    private val userInfo: JSONObject,
    private val sv_token: String,
    private val lnkAppId: String,
    private val lnkAppSecky: String,
    private val packageId: String
) {

    /**
     * Created once per instance from serverUrl, so repeated start calls reuse the same service.
     */
    private var fidoReq: VerifyCarrierResultInfo = VerifyCarrierResultInfo.create(serverUrl)

    fun start(regReqInterface: VerifyCarrierFidoReqInterface) {
        // URL-safe, unwrapped, unpadded Base64 of the UTF-8 JSON text; for example, 4 input bytes
        // give 6 characters rather than 8 with padding.
        val user_info =
            Base64.encodeToString(
                userInfo.toString().toByteArray(Charsets.UTF_8),
                Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
            )

        // Sent as a JSON string inside the body, not as a nested object.
        val extensions = JSONObject()
        extensions.put("device_id", StoreManager.get(activity).getAndroidId())
        extensions.put("device_nm", Build.MODEL)
        extensions.put("os_ver", "Android " + Build.VERSION.RELEASE)
        extensions.put("lnkapp_id", lnkAppId)
        extensions.put("lnkapp_secky", lnkAppSecky)
        extensions.put("package_id", packageId)

        val data = VerifyCarrierResultFidoReqData(
            sv_token,
            user_info,
            extensions.toString()
        )

        fidoReq.start(data).enqueue(object :
            Callback<VerifyCarrierResultData> {
            override fun onFailure(call: Call<VerifyCarrierResultData>, t: Throwable) {
                regReqInterface.fail(t)
            }

            override fun onResponse(
                call: Call<VerifyCarrierResultData>,
                response: Response<VerifyCarrierResultData>
            ) {
                // A response without a body, such as a typical non-2xx response, is still reported
                // through response rather than fail, with result false.
                if (response.body() != null) {
                    regReqInterface.response(response.body()!!)
                } else {
                    regReqInterface.response(
                        VerifyCarrierResultData(
                            false,
                            SmartLoginError.EIA_003.getErrorCode(),
                            null
                        )
                    )
                }
            }
        })
    }

    interface VerifyCarrierFidoReqInterface {
        fun fail(t: Throwable)
        fun response(fidoReqResult: VerifyCarrierResultData)
    }

}
