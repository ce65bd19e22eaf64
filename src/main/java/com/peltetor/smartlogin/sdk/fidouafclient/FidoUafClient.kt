/*
 * Turns a server UAF request into one ASM request, and the ASM answer back into a UAF response.
 * processUafRequest reads the first request under "uafProtocolMessage" and checks its appID
 * against this app's facet id. It then builds fcParams and sends Register or Authenticate to
 * AsmActivity. onActivityResult wraps the ASM responseData with the stored header and fcParams.
 * request and fcParams carry data between these two steps and survive recreation.
 */
package com.peltetor.smartlogin.sdk.fidouafclient

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.peltetor.smartlogin.sdk.fidouafclient.asm.AsmActivity
import com.peltetor.smartlogin.sdk.fidouafclient.asm.msgs.StatusCode
import com.peltetor.smartlogin.sdk.fidouafclient.authenticator.config.AuthenticatorMetadata
import com.peltetor.smartlogin.sdk.fidouafclient.client.msg.client.ErrorCode
import com.peltetor.smartlogin.sdk.fidouafclient.client.msg.client.UAFIntentType
import com.peltetor.smartlogin.sdk.fidouafclient.util.ClientUtil
import com.peltetor.smartlogin.sdk.fidouafclient.util.Util
import com.peltetor.smartlogin.sdk.manager.StoreManager
import org.json.JSONArray
import org.json.JSONObject

/**
 * The FIDO UAF client: takes a Reg or Auth UAF_OPERATION intent ("message" = {"uafProtocolMessage": [request]}), checks the facet,
 * has AsmActivity run the operation and answers UAF_OPERATION_RESULT with "errorCode" and the UAF response "message".
 */
class FidoUafClient : Activity() {
    private var request: JSONObject? = null
    private var fcParams: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation the request is processed. After recreation only the saved state is
        // restored while the AsmActivity result is still pending.
        if (savedInstanceState == null) processUafRequest(intent.getStringExtra(EXTRA_MESSAGE))
        else {
            request = savedInstanceState.getString(STATE_REQUEST)?.let { JSONObject(it) }
            fcParams = savedInstanceState.getString(STATE_FC_PARAMS, "")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The request is saved as a string because a Bundle cannot hold a JSONObject.
        request?.let { outState.putString(STATE_REQUEST, it.toString()) }
        outState.putString(STATE_FC_PARAMS, fcParams)
    }

    private fun processUafRequest(message: String?) {
        val done = FidoUafClientProcessUafRequestClosure(this)
        try {
            // A null message throws at !!, and so does malformed JSON. Both end in the catch below
            // as PROTOCOL_ERROR. Only the first request in the array is handled.
            val uafRequest = JSONArray(JSONObject(message!!).getString("uafProtocolMessage")).getJSONObject(0)
            request = uafRequest
            val header = uafRequest.getJSONObject("header")
            val facetID = ClientUtil.getFacetIDWithName(this, packageName, StoreManager.get(this).debugMode)
            // An empty or missing appID defaults to this app's facet id, so a request without an
            // appID passes the check.
            val appID = header.optString("appID").ifEmpty { facetID }
            // An appID naming any other facet fails with UNTRUSTED_FACET_ID. So does every request
            // when no facet id can be derived.
            if (facetID == null || appID != facetID) {
                done(UAFIntentType.UAF_OPERATION_RESULT, ErrorCode.UNTRUSTED_FACET_ID, null)
                return
            }
            // The header is rewritten with the resolved appID, so the response carries it even
            // when the server sent none.
            header.put("appID", appID)
            // fcParams is the base64url of a JSON object holding the appID, the request's
            // challenge (empty when absent), the facetID and an empty channelBinding. The same
            // string goes to the ASM as finalChallenge and into the response as fcParams.
            fcParams = Util.base64Url(JSONObject().put("appID", appID).put("challenge", uafRequest.optString("challenge"))
                .put("facetID", facetID).put("channelBinding", JSONObject()).toString().toByteArray())
            val args = JSONObject().put("appID", appID)
            val requestType = when (header.getString("op")) {
                "Reg" -> {
                    args.put("username", uafRequest.getString("username")).put("finalChallenge", fcParams)
                        .put("attestationType", AuthenticatorMetadata.ATTESTATION_BASIC_SURROGATE)
                    "Register"
                }
                "Auth" -> {
                    val keyIDs = JSONArray()
                    // Each accepted criteria set contributes the keyIDs of its first entry. Sets
                    // without keyIDs are skipped, so the list may end up empty.
                    val accepted = uafRequest.getJSONObject("policy").getJSONArray("accepted")
                    for (i in 0 until accepted.length()) {
                        val criteria = accepted.getJSONArray(i).getJSONObject(0).optJSONArray("keyIDs") ?: continue
                        for (j in 0 until criteria.length()) keyIDs.put(criteria.getString(j))
                    }
                    args.put("keyIDs", keyIDs).put("finalChallenge", fcParams)
                    "Authenticate"
                }
                else -> {
                    // Ops other than Reg and Auth, Dereg included, are refused with
                    // PROTOCOL_ERROR.
                    done(UAFIntentType.UAF_OPERATION_RESULT, ErrorCode.PROTOCOL_ERROR, null)
                    return
                }
            }
            val asmRequest = JSONObject().put("requestType", requestType).put("authenticatorIndex", 0)
                .put("asmVersion", JSONObject().put("major", 1).put("minor", 0)).put("args", args)
            startActivityForResult(Intent(this, AsmActivity::class.java).putExtra(AsmActivity.INTENT_MESSAGE_NAME, asmRequest.toString()), REQUEST_ASM)
        } catch (e: Exception) {
            // Any exception above also becomes PROTOCOL_ERROR. Examples are a missing username for
            // Reg, a missing policy for Auth, or an empty criteria set.
            done(UAFIntentType.UAF_OPERATION_RESULT, ErrorCode.PROTOCOL_ERROR, null)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val done = FidoUafClientOnAsmActivityResultClosure(this)
        val asmResponse = data?.getStringExtra(AsmActivity.INTENT_MESSAGE_NAME)
        // A wrong request code, a result other than OK, or a missing ASM message each report
        // USER_CANCELLED.
        if (requestCode != REQUEST_ASM || resultCode != RESULT_OK || asmResponse == null) {
            done(UAFIntentType.UAF_OPERATION_RESULT, ErrorCode.USER_CANCELLED, null)
            return
        }
        val response = JSONObject(asmResponse)
        val status = StatusCode.fromId(response.getInt("statusCode"))
        // request is set before AsmActivity starts and is restored after recreation.
        val uafRequest = request!!
        // A non-OK ASM status is passed on as its StatusCode errorCode. Unknown ids have already
        // become UAF_ASM_STATUS_ERROR, which maps to UNKNOWN.
        if (status != StatusCode.UAF_ASM_STATUS_OK) {
            done(UAFIntentType.UAF_OPERATION_RESULT, status.errorCode, null)
        } else {
            // The response reuses the request's header and carries a single assertion: the ASM
            // responseData as received.
            val uafResponse = JSONObject().put("header", uafRequest.getJSONObject("header")).put("fcParams", fcParams)
                .put("assertions", JSONArray().put(response.getJSONObject("responseData")))
            // The response is wrapped as a one-element array string under "uafProtocolMessage",
            // the field SdkActivity reads back.
            done(UAFIntentType.UAF_OPERATION_RESULT, ErrorCode.NO_ERROR,
                JSONObject().put("uafProtocolMessage", JSONArray().put(uafResponse).toString()).toString())
        }
    }

    fun sendReturnIntent(type: UAFIntentType?, errorCode: ErrorCode, returnData: String?) {
        // A null type gives a null type extra. The error code is sent as its numeric id.
        val result = Intent().putExtra(EXTRA_TYPE, type?.name).putExtra(EXTRA_ERROR_CODE, errorCode.id)
        if (returnData != null) result.putExtra(EXTRA_MESSAGE, returnData)
        // RESULT_OK is set for errors too, so the caller reads the outcome from the error code,
        // not from the result code.
        setResult(RESULT_OK, result)
        finish()
    }

    companion object {
        const val EXTRA_TYPE = "UAFIntentType"
        const val EXTRA_MESSAGE = "message"
        const val EXTRA_ERROR_CODE = "errorCode"
        private const val REQUEST_ASM = 1
        private const val STATE_REQUEST = "request"
        private const val STATE_FC_PARAMS = "fcParams"
    }
}
