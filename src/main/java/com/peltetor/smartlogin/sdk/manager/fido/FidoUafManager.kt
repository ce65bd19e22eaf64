/*
 * Wraps the FIDO UAF and identity-verification network requests for one Activity, along with small
 * JSON helpers for UAF protocol messages. Connection settings are read from StoreManager once, at
 * construction, and passed unchanged to every request object. Each start method builds one request
 * and starts it with an anonymous listener. That listener calls dismissProgressDialog and then
 * relays response or fail to the caller's interface.
 */
package com.peltetor.smartlogin.sdk.manager.fido

import android.app.Activity
import com.peltetor.smartlogin.sdk.manager.StoreManager
import com.peltetor.smartlogin.sdk.network.fido.FidoReqApi
import com.peltetor.smartlogin.sdk.network.fido.FidoReqResult
import com.peltetor.smartlogin.sdk.network.fido.FidoRespResult
import com.peltetor.smartlogin.sdk.network.fido.VerifiedSendResult
import com.peltetor.smartlogin.sdk.network.fido.VerifiedUserResult
import com.peltetor.smartlogin.sdk.network.fido.VerifyCarrierResultData
import com.peltetor.smartlogin.sdk.network.fido.VerifyCarrierResultInfoApi
import com.peltetor.smartlogin.sdk.network.fido.VerifyResultData
import com.peltetor.smartlogin.sdk.network.fido.VerifyResultInfoApi
import com.peltetor.smartlogin.sdk.network.fido.VerifySendInfoApi
import com.peltetor.smartlogin.sdk.network.fido.VerifyUserInfoApi
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class FidoUafManager(private val activity: Activity) {
    private val serverUrl: String
    private val lnksysId: String
    private val lnksysSecky: String
    private val packageName: String

    /**
     * These values are read once and held as vals, so a manager created before the stored init
     * values change keeps the old ones.
     */
    init {
        val storeManager = StoreManager.get(activity)

        this.serverUrl = storeManager.getInitValue("server_url")
        this.lnksysId = storeManager.getInitValue("lnksys_id")
        this.lnksysSecky = storeManager.getInitValue("lnksys_secky")
        this.packageName = storeManager.getInitValue("package_name")
    }

    private fun dismissProgressDialog() {
    }

    /**
     * Scans the array in order and returns the first challenge found, so
     * [{"a":1},{"challenge":"x"}] gives "x". Returns null if no element has the key, if the text
     * is not a JSON array, or if an element is not an object, because getJSONObject then throws
     * JSONException.
     */
    fun extractChallengeFromUafMsg(jsonString: String?): String? {
        try {
            val jsonArray = JSONArray(jsonString)
            var challenge: String? = null

            for (i in 0 until jsonArray.length()) {
                val item = jsonArray.getJSONObject(i)

                if (item.has("challenge")) {
                    challenge = item.getString("challenge")
                    break
                }
            }

            return challenge
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Expects a single JSON object, not the array the neighbouring helpers take. A null message
     * gives an empty string. Malformed JSON or a missing challenge key throws JSONException, and a
     * non-string challenge throws ClassCastException. Nothing here catches them.
     */
    fun getChallengeFromUafMsg(protocolMessage: String?): String {
        if (protocolMessage == null) return ""

        val jsonObject = JSONObject(protocolMessage)

        return jsonObject["challenge"] as String
    }

    /**
     * Removes the key from every element, not only the first. The parsed objects are edited in
     * place, so the re-serialized array leaves it out: [{"challenge":"x","b":1}] becomes
     * [{"b":1}]. Invalid JSON yields null.
     */
    fun removeChallengeFromUafMsg(jsonString: String?): String? {
        try {
            val jsonArray = JSONArray(jsonString)

            for (i in 0 until jsonArray.length()) {
                val item = jsonArray.getJSONObject(i)

                if (item.has("challenge")) {
                    item.remove("challenge")
                }
            }

            return jsonArray.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * The message is stored as a JSON string value, so an array message comes back escaped inside
     * quotes: "[]" gives {"uafProtocolMessage":"[]"}. A null message leaves the key out, which
     * yields {}.
     */
    fun uafMessage(protocolMessage: String?): String {
        val result = JSONObject().apply {
            put("uafProtocolMessage", protocolMessage)
        }

        return result.toString()
    }

    /**
     * The op string decides which stored id is sent. Exactly "Reg" sends the temporary id, and any
     * other value sends the saved user id.
     */
    fun startFidoRequestApi(op: String, fidoUafRequestInterface: FidoUafRequestInterface) {
        val useId = if (op == "Reg") {
            StoreManager.get(activity).tempUserId
        } else {
            StoreManager.get(activity).userId
        }

        val api = FidoReqApi(op, activity, serverUrl, useId, lnksysId, lnksysSecky, packageName)

        api.start(object : FidoReqApi.FidoReqInterface {
            override fun response(fidoReqResult: FidoReqResult) {
                dismissProgressDialog()
                fidoUafRequestInterface.response(fidoReqResult)
            }

            // A failed request clears the temporary user info for every op, not just "Reg", before
            // the caller is told.
            override fun fail(t: Throwable) {
                StoreManager.get(activity).tempClearUserInfo()

                dismissProgressDialog()
                fidoUafRequestInterface.fail(t)
            }
        })
    }

    /**
     * Sends the user type, name and birthday for verification. Unlike startFidoRequestApi, it
     * reads no stored user id and clears nothing on failure.
     */
    fun startAuthFidoRequestApi(userType: String, userName: String, userBirthDay: String, fidoUafRequestInterface: VerifyFidoUafRequestInterface) {
        val api = VerifyUserInfoApi(activity, serverUrl, userType, userName, userBirthDay, lnksysId, lnksysSecky, packageName)

        api.start(object : VerifyUserInfoApi.VerifyFidoReqInterface {
            override fun response(fidoReqResult: VerifiedUserResult) {
                dismissProgressDialog()
                fidoUafRequestInterface.response(fidoReqResult)
            }

            override fun fail(t: Throwable) {
                dismissProgressDialog()
                fidoUafRequestInterface.fail(t)
            }
        })
    }

    /**
     * Passes the caller's token and code to the request and relays the server's VerifyResultData
     * unchanged.
     */
    fun startAuthResultFidoRequestApi(sv_token: String, crtfc_no: String, fidoUafRequestInterface: VerifyResultFidoUafRequestInterface) {
        val api = VerifyResultInfoApi(activity, serverUrl, sv_token, crtfc_no, lnksysId, lnksysSecky, packageName)

        api.start(object : VerifyResultInfoApi.VerifyFidoReqInterface {
            override fun response(fidoReqResult: VerifyResultData) {
                dismissProgressDialog()
                fidoUafRequestInterface.response(fidoReqResult)
            }

            override fun fail(t: Throwable) {
                dismissProgressDialog()
                fidoUafRequestInterface.fail(t)
            }
        })
    }

    /**
     * Follows the same relay pattern, this time with the certification type.
     * SmartLoginSDKVerifyAuthSendClosure is one implementation of this listener.
     */
    fun startAuthSendFidoRequestApi(sv_token: String, crtfc_type: String, fidoUafRequestInterface: VerifySendFidoUafRequestInterface) {
        val api = VerifySendInfoApi(activity, serverUrl, sv_token, crtfc_type, lnksysId, lnksysSecky, packageName)

        api.start(object : VerifySendInfoApi.VerifyFidoReqInterface {
            override fun response(fidoReqResult: VerifiedSendResult) {
                dismissProgressDialog()
                fidoUafRequestInterface.response(fidoReqResult)
            }

            override fun fail(t: Throwable) {
                dismissProgressDialog()
                fidoUafRequestInterface.fail(t)
            }
        })
    }

    /**
     * The userInfo object is handed to VerifyCarrierResultInfoApi as it is, and this manager
     * neither reads nor checks its fields.
     */
    fun startCarrierAuthResultFidoRequestApi(sv_token: String, userInfo: JSONObject, fidoUafRequestInterface: VerifyCarrierResultFidoUafRequestInterface) {
        val api = VerifyCarrierResultInfoApi(activity, serverUrl, userInfo, sv_token, lnksysId, lnksysSecky, packageName)

        api.start(object : VerifyCarrierResultInfoApi.VerifyCarrierFidoReqInterface {
            override fun response(fidoReqResult: VerifyCarrierResultData) {
                dismissProgressDialog()
                fidoUafRequestInterface.response(fidoReqResult)
            }

            override fun fail(t: Throwable) {
                dismissProgressDialog()
                fidoUafRequestInterface.fail(t)
            }
        })
    }

    /**
     * Listener for startFidoRequestApi. It receives either the parsed request result or the
     * throwable from a failed request.
     */
    interface FidoUafRequestInterface {
        fun response(fidoReqResult: FidoReqResult)
        fun fail(t: Throwable)
        fun error(error: String)
    }

    /**
     * Listener for startAuthFidoRequestApi. SmartLoginSDKVerifyUserInfoClosure implements it.
     */
    interface VerifyFidoUafRequestInterface {
        fun response(fidoReqResult: VerifiedUserResult)
        fun fail(t: Throwable)
        fun error(error: String)
    }

    interface VerifyResultFidoUafRequestInterface {
        fun response(fidoReqResult: VerifyResultData)
        fun fail(t: Throwable)
        fun error(error: String)
    }

    interface VerifyCarrierResultFidoUafRequestInterface {
        fun response(fidoReqResult: VerifyCarrierResultData)
        fun fail(t: Throwable)
        fun error(error: String)
    }

    /**
     * Unlike the other listeners, this one has no error member.
     */
    interface FidoUafRespondInterface {
        fun response(fidoRespResult: FidoRespResult)
        fun fail(t: Throwable)
    }

    interface VerifySendFidoUafRequestInterface {
        fun response(fidoReqResult: VerifiedSendResult)
        fun fail(t: Throwable)
        fun error(error: String)
    }
}
