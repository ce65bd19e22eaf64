/*
 * Models the JSON requests that AsmActivity receives. fromJson reads "requestType" first and picks
 * the data class whose args shape fits that type. It then has Moshi parse the whole message into
 * that class. Register, Authenticate and Deregister carry typed args, and any other type keeps
 * only the request type.
 */
package com.peltetor.smartlogin.sdk.fidouafclient.asm.msgs.request

import com.peltetor.smartlogin.sdk.fidouafclient.Version
import com.peltetor.smartlogin.sdk.fidouafclient.asm.msgs.RequestType
import com.peltetor.smartlogin.sdk.fidouafclient.util.Util
import org.json.JSONObject

/** An ASM request: the message the FIDO client sends to AsmActivity. */
interface ASMRequest {
    val requestType: RequestType

    companion object {
        fun fromJson(json: String): ASMRequest {
            // An unknown type name throws IllegalArgumentException from valueOf. A missing
            // "requestType" throws JSONException.
            val type = RequestType.valueOf(JSONObject(json).getString("requestType"))
            val cls = when (type) {
                RequestType.Register -> ASMRequestReg::class.java
                RequestType.Authenticate -> ASMRequestAuth::class.java
                RequestType.Deregister -> ASMRequestDereg::class.java
                else -> ASMRequestOther::class.java
            }
            // A JSON null document makes fromJson return null, and the !! turns that into an
            // exception.
            return Util.moshi.adapter<ASMRequest>(cls).fromJson(json)!!
        }
    }
}

/**
 * attestationType holds the integer that FidoUafClient takes from AuthenticatorMetadata.
 */
data class RegisterIn(val appID: String, val username: String, val finalChallenge: String, val attestationType: Int)

data class AuthenticateIn(val appID: String, val keyIDs: List<String>, val finalChallenge: String)

data class DeregisterIn(val appID: String, val keyID: String)

data class ASMRequestReg(override val requestType: RequestType, val asmVersion: Version?, val authenticatorIndex: Int, val args: RegisterIn) : ASMRequest

data class ASMRequestAuth(override val requestType: RequestType, val asmVersion: Version?, val authenticatorIndex: Int, val args: AuthenticateIn) : ASMRequest

data class ASMRequestDereg(override val requestType: RequestType, val asmVersion: Version?, val authenticatorIndex: Int, val args: DeregisterIn) : ASMRequest

data class ASMRequestOther(override val requestType: RequestType) : ASMRequest
