/*
 * Describes the shape of ASM answers. ASMResponse pairs a status with an optional string map.
 * ASMResponseGetInfo adds a list of authenticators, and fromAuthenticator builds one entry of that
 * list from authenticator metadata.
 */
package com.peltetor.smartlogin.sdk.fidouafclient.asm.msgs.response

import com.peltetor.smartlogin.sdk.fidouafclient.authenticator.config.AuthenticatorMetadata

/** An ASM response: the status and, for Register/Authenticate, {assertionScheme, assertion}. */
data class ASMResponse(val statusCode: Int, val responseData: Map<String, String>?)

data class ASMResponseGetInfo(val statusCode: Int, val responseData: GetInfoOut, val exts: List<String>?)

data class GetInfoOut(val Authenticators: List<AuthenticatorInfo>)

data class AuthenticatorInfo(
    val authenticatorIndex: Int,
    val aaid: String,
    val description: String,
    val assertionScheme: String,
    val authenticationAlgorithm: Int,
    val attestationTypes: List<Int>,
    val isUserEnrolled: Boolean
) {
    companion object {
        /**
         * The index is always 0, the same authenticatorIndex that FidoUafClient and SdkActivity
         * put in their requests.
         */
        fun fromAuthenticator(authenticator: AuthenticatorMetadata.Authenticator, isUserEnrolled: Boolean) =
            AuthenticatorInfo(0, authenticator.aaid, authenticator.description, authenticator.assertionScheme,
                authenticator.authenticationAlgorithm, authenticator.attestationTypes, isUserEnrolled)
    }
}
