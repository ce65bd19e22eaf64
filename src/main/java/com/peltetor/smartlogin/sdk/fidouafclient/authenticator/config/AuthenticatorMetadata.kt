package com.peltetor.smartlogin.sdk.fidouafclient.authenticator.config

/** The metadata of the SDK's one authenticator: an ECDSA P-256 key in the Android key store, surrogate attestation. */
object AuthenticatorMetadata {
    const val AAID = "534C#0001"
    const val ASSERTION_SCHEME = "UAFV1TLV"
    const val ALG_SIGN_SECP256R1_ECDSA_SHA256_DER = 2
    const val ATTESTATION_BASIC_SURROGATE = 0x3E08

    data class Authenticator(
        val aaid: String,
        val description: String,
        val assertionScheme: String,
        val authenticationAlgorithm: Int,
        val attestationTypes: List<Int>
    )

    fun getAuthenticator() = Authenticator(AAID, "SmartLogin in-app authenticator", ASSERTION_SCHEME,
        ALG_SIGN_SECP256R1_ECDSA_SHA256_DER, listOf(ATTESTATION_BASIC_SURROGATE))
}
