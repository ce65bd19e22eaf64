/*
 * Looks a user up on the server, either by id or by name and birth date, and sends device and
 * linking-app details with the request. start builds a small user JSON object and Base64-encodes
 * it into user_info. It then enqueues the POST on the proxy built in init. The result goes to the
 * listener. A missing body is turned into a failed VerifiedUserResult, and only transport or
 * conversion errors reach fail.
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

class VerifyUserInfoApi (
    private val activity: Activity,
    private val serverUrl: String,
    private val userType: String,
    private val userName: String,
    private val userBirthDay: String,
    private val lnkAppId: String,
    private val lnkAppSecky: String,
    private val packageId: String
) {
    private var fidoReq : VerifyUserInfo

    init {
        fidoReq = VerifyUserInfo.create(serverUrl)
    }

    interface VerifyFidoReqInterface {
        fun response(fidoReqResult : VerifiedUserResult)
        fun fail(t : Throwable)

    }

    fun start(regReqInterface : VerifyFidoReqInterface){
        var userInfo: JSONObject = JSONObject()
        // The match is exact and case-sensitive. "id" sends only user_id, while any other value,
        // such as "ID" or an empty string, sends user_nm and user_birth.
        if(userType.equals("id")) userInfo.put("user_id", userName)
        else {
            userInfo.put("user_nm", userName)
            userInfo.put("user_birth", userBirthDay)
        }
        var extensions: JSONObject = JSONObject()
        extensions.put("device_id", StoreManager.get(activity).getAndroidId())
        extensions.put("device_nm", Build.MODEL)
        extensions.put("os_ver", "Android " + Build.VERSION.RELEASE)
        extensions.put("lnkapp_id", lnkAppId)
        extensions.put("lnkapp_secky", lnkAppSecky)
        extensions.put("package_id", packageId)
        // The text is encoded as UTF-8 in URL-safe Base64, using - and _ instead of + and /, with
        // no line breaks and no trailing padding. For example, 10 bytes encode to 14 characters
        // instead of 16.
        var encodeStr = Base64.encodeToString(userInfo.toString().toByteArray(),
            Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
        // user_info carries the encoded string and extensions carries the raw JSON text.
        var fidoData : VerifyUserInfoData = VerifyUserInfoData(
            encodeStr,
            extensions.toString())
        fidoReq.start(fidoData).enqueue(object: Callback<VerifiedUserResult> {
            override fun onResponse(
                call: Call<VerifiedUserResult>,
                response: Response<VerifiedUserResult>
            ) {
                if(response.body() != null) regReqInterface.response(response.body()!!)
                else {
                    // The arguments are positional: result false, the EIA_003 code and a null
                    // third field. A non-2xx reply, whose body() is null, arrives here rather than
                    // at fail().
                    regReqInterface.response(VerifiedUserResult(
                        false,
                        SmartLoginError.EIA_003.getErrorCode(),
                        null))
                }
            }

            override fun onFailure(call: Call<VerifiedUserResult>, t: Throwable) {
                regReqInterface.fail(t)
            }
        }

        )
    }
}
