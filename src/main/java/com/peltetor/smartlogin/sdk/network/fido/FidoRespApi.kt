/*
 * Sends a UAF response message to the server's respond endpoint and reports the outcome through
 * FidoRespInterface. The server URL and app identifiers come from StoreManager's stored init
 * values when the object is built. The user id is replaced by StoreManager's stored id unless op
 * is "Reg". start then builds context and extensions JSON strings, as FidoReqApi does, and
 * enqueues the call.
 */
package com.peltetor.smartlogin.sdk.network.fido

import android.app.Activity
import android.os.Build
import com.peltetor.smartlogin.sdk.manager.StoreManager
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FidoRespApi(private val uafResponse:String, private val op:String, private val activity: Activity, private var userId: String) {
    /**
     * These four lookups run at construction, in declaration order, so values stored afterwards
     * are not seen by this instance.
     */
    private val serverUrl = StoreManager.get(activity).getInitValue("server_url")
    private val lnkAppId = StoreManager.get(activity).getInitValue("lnksys_id")
    private val lnkAppSecky = StoreManager.get(activity).getInitValue("lnksys_secky")
    private val packageId = StoreManager.get(activity).getInitValue("package_name")
    /**
     * Initializers run top to bottom, so this block runs after the four lookups and before regResp
     * is built. With op "Reg" the passed userId is kept; any other op replaces it with the stored
     * user id.
     */
    init {
        userId = if(op == "Reg")
            userId
        else
            StoreManager.get(activity).getUserId()
    }
    /**
     * This must stay below serverUrl's declaration because it reads that value during
     * construction.
     */
    private val regResp = FidoResp.create(serverUrl)
    interface FidoRespInterface {
        fun response(fidoRespResult: FidoRespResult)
        fun fail(t: Throwable)
    }
    private fun dismissProgressDialog() {
        // 프로그레스 다이얼로그 처리
    }
    /**
     * The username in context is the userId settled by the init block, not necessarily the
     * constructor argument.
     */
    fun start(fidoRespInterface: FidoRespInterface) {
        val context = JSONObject()
        context.put("username", userId)
        val ext = JSONObject()
        ext.put("device_id", StoreManager.get(activity).getAndroidId())
        ext.put("device_nm", Build.MODEL)
        ext.put("os_ver", "Android " + Build.VERSION.RELEASE)
        ext.put("lnkapp_id", lnkAppId)
        ext.put("lnkapp_secky", lnkAppSecky)
        ext.put("package_id", packageId)
        // uafResponse is passed through unchanged; only context and extensions are assembled here.
        val fidoRespData = FidoRespData(uafResponse, context.toString(), ext.toString())
        regResp.start(fidoRespData)
            .enqueue(object : Callback<FidoRespResult> {
                override fun onFailure(call: Call<FidoRespResult>, t: Throwable) {
                    // dismissProgressDialog runs before the listener on both paths, so the
                    // listener sees the dialog already handled.
                    dismissProgressDialog()
                    fidoRespInterface.fail(t)
                }
                override fun onResponse(call: Call<FidoRespResult>, response: Response<FidoRespResult>) {
                    dismissProgressDialog()
                    // Without a parsed body, a result is built here with statusCode -1, the error
                    // body's string form in serverErrorMsg, and empty expire_time and mfa_code.
                    // Callers should check statusCode before using those fields.
                    response?.body()?.let {
                        fidoRespInterface.response(it)
                    } ?: run {
                        fidoRespInterface.response(
                            FidoRespResult(
                                statusCode = -1,
                                serverErrorMsg = response.errorBody().toString(),
                                expire_time = "",
                                mfa_code = ""
                            )
                        )
                    }
                }
            })
    }
}
