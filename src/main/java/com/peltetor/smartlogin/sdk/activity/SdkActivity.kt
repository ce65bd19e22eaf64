/*
 * Base activity that carries one operation, read from the intent extras, to a single result.
 * proceed starts AsmActivity with a Deregister request when op is "Dereg", and the FIDO client for
 * any other op. onActivityResult then either completes deregistration or sends the client's UAF
 * response to the server through FidoRespApi. Each path ends in succeed or fail, which call the
 * callback and finish. Subclasses override start to put a step in front of proceed.
 */
package com.peltetor.smartlogin.sdk.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.peltetor.smartlogin.sdk.R
import com.peltetor.smartlogin.sdk.common.UtilLib
import com.peltetor.smartlogin.sdk.fidouafclient.FidoUafClient
import com.peltetor.smartlogin.sdk.fidouafclient.asm.AsmActivity
import com.peltetor.smartlogin.sdk.fidouafclient.asm.msgs.StatusCode
import com.peltetor.smartlogin.sdk.fidouafclient.client.msg.client.ErrorCode
import com.peltetor.smartlogin.sdk.fidouafclient.client.msg.client.UAFIntentType
import com.peltetor.smartlogin.sdk.fidouafclient.util.ClientUtil
import com.peltetor.smartlogin.sdk.manager.StoreManager
import com.peltetor.smartlogin.sdk.manager.external.SmartLoginError
import com.peltetor.smartlogin.sdk.manager.external.SmartLoginSDK
import com.peltetor.smartlogin.sdk.network.fido.FidoRespApi
import com.peltetor.smartlogin.sdk.network.fido.FidoRespResult
import org.json.JSONObject

/**
 * Runs a Reg/Auth/Dereg ("op") without asking for the PIN: the FIDO client answers the server's "uafMessage", the
 * answer goes to api/inapp/uaf/respond, and the user ("user_id"), MFA code and dates are stored. Dereg (an empty
 * uafMessage) deletes the keys here. The result goes to SmartLoginSDK.smartLoginCallback.
 */
open class SdkActivity : AppCompatActivity() {
    protected var op = ""
    protected var uafMessage = ""
    protected var userId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.SmartLogin_AppTheme_NoUi)
        super.onCreate(savedInstanceState)
        // Missing extras become empty strings, so an absent "op" takes the same path as any op
        // other than "Dereg".
        op = intent.getStringExtra("op") ?: ""
        uafMessage = intent.getStringExtra("uafMessage") ?: ""
        userId = intent.getStringExtra("user_id") ?: ""
        // start runs only on first creation. A recreated activity waits for the pending result
        // instead of launching the request again.
        if (savedInstanceState == null) start()
    }

    protected open fun start() = proceed()

    protected fun proceed() {
        if (op == "Dereg") {
            // The Deregister request is built here from the app's facet id with an empty keyID.
            // The uafMessage extra is not used on this path.
            val appID = ClientUtil.getFacetIDWithName(this, packageName, StoreManager.get(this).debugMode) ?: ""
            val asmRequest = JSONObject().put("requestType", "Deregister").put("authenticatorIndex", 0)
                .put("args", JSONObject().put("appID", appID).put("keyID", ""))
            startActivityForResult(Intent(this, AsmActivity::class.java).putExtra(AsmActivity.INTENT_MESSAGE_NAME, asmRequest.toString()), REQUEST_DEREG)
        } else {
            startActivityForResult(Intent(this, FidoUafClient::class.java)
                .putExtra(FidoUafClient.EXTRA_TYPE, UAFIntentType.UAF_OPERATION.name)
                .putExtra(FidoUafClient.EXTRA_MESSAGE, uafMessage), REQUEST_UAF)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_DEREG) {
            // A missing response leaves status null. Null does not equal OK, so it falls back to
            // USER_CANCELLED below.
            val status = data?.getStringExtra(AsmActivity.INTENT_MESSAGE_NAME)?.let { JSONObject(it).getInt("statusCode") }
            if (status == StatusCode.UAF_ASM_STATUS_OK.id) {
                StoreManager.get(this).allClearUserInfo()
                succeed()
            } else {
                // A non-OK status is mapped through StatusCode's ErrorCode, and that code's
                // numeric id string picks the SmartLoginError.
                fail(SmartLoginError.fromString((status?.let { StatusCode.fromId(it).errorCode } ?: ErrorCode.USER_CANCELLED).id.toString()))
            }
            return
        }
        // No result intent at all counts as USER_CANCELLED, while an intent that lacks the extra
        // counts as UNKNOWN.
        val errorCode = data?.getIntExtra(FidoUafClient.EXTRA_ERROR_CODE, ErrorCode.UNKNOWN.id) ?: ErrorCode.USER_CANCELLED.id
        val message = data?.getStringExtra(FidoUafClient.EXTRA_MESSAGE)
        // A NO_ERROR code that comes without a message still fails.
        if (errorCode != ErrorCode.NO_ERROR.id || message == null) {
            StoreManager.get(this).tempClearUserInfo()
            fail(SmartLoginError.fromString(errorCode.toString()))
            return
        }
        // Only the "uafProtocolMessage" string is sent on. A message without that field throws
        // JSONException.
        val uafResponse = JSONObject(message).getString("uafProtocolMessage")
        FidoRespApi(uafResponse, op, this, userId).start(object : FidoRespApi.FidoRespInterface {
            // Both callbacks run their work on the UI thread before they touch the store and
            // finish.
            override fun response(fidoRespResult: FidoRespResult) = runOnUiThread {
                val store = StoreManager.get(this@SdkActivity)
                // Any status code other than 1200 clears temporary info and fails with that code
                // as a string.
                if (fidoRespResult.statusCode != 1200) {
                    store.tempClearUserInfo()
                    fail(SmartLoginError.fromString(fidoRespResult.statusCode.toString()))
                    return@runOnUiThread
                }
                // Reg stores the user id and the registration date. Every other op stores the
                // returned MFA code, or an empty string when none comes back.
                if (op == "Reg") {
                    store.userId = userId
                    store.registTime = UtilLib.getCurrentLocalDate()
                } else {
                    store.mfaCode = fidoRespResult.mfa_code ?: ""
                }
                // A blank or absent expire_time leaves the stored expiry unchanged.
                fidoRespResult.expire_time?.takeIf { it.isNotBlank() }?.let { store.expireTime = UtilLib.formatDate(UtilLib.epochToDate(it)) }
                // Temporary user info is cleared on success as well, after the lasting fields are
                // written.
                store.tempClearUserInfo()
                succeed()
            }

            override fun fail(t: Throwable) = runOnUiThread {
                StoreManager.get(this@SdkActivity).tempClearUserInfo()
                // Any transport throwable is reported as EIA_003.
                this@SdkActivity.fail(SmartLoginError.EIA_003)
            }
        })
    }

    protected fun succeed() {
        // The callback may be unset. With none, the activity still finishes.
        SmartLoginSDK.smartLoginCallback?.onSuccess(true)
        finish()
    }

    protected fun fail(error: SmartLoginError) {
        SmartLoginSDK.smartLoginCallback?.onFail(false, error)
        finish()
    }

    companion object {
        private const val REQUEST_UAF = 1
        private const val REQUEST_DEREG = 2
    }
}
