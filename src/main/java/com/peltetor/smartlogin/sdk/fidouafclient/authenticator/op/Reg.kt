/*
 * Builds the UAF registration assertion for a key pair that is already in the key store under the
 * alias of appID and keyID. The key registration data holds the AAID, assertion info, final
 * challenge hash, key id, two zero counters and the public key. It is signed by that same key, and
 * the signature is wrapped in a surrogate-attestation TLV. On success the user name is saved under
 * the alias; on any failure the key is deleted and an error status is returned. Either way the
 * answer is ASMResponse JSON.
 */
package com.peltetor.smartlogin.sdk.fidouafclient.authenticator.op

import android.content.Context
import com.peltetor.smartlogin.sdk.fidouafclient.asm.msgs.StatusCode
import com.peltetor.smartlogin.sdk.fidouafclient.asm.msgs.request.ASMRequestReg
import com.peltetor.smartlogin.sdk.fidouafclient.asm.msgs.response.ASMResponse
import com.peltetor.smartlogin.sdk.fidouafclient.authenticator.config.AuthenticatorMetadata
import com.peltetor.smartlogin.sdk.fidouafclient.util.Crypto
import com.peltetor.smartlogin.sdk.fidouafclient.util.Preferences
import com.peltetor.smartlogin.sdk.fidouafclient.util.Util

/** Register: the key registration data (KRD) of the new key, signed by that key (surrogate attestation). */
class Reg(private val context: Context) {
    fun reg(request: ASMRequestReg, keyID: String): String {
        // !! throws when appID or keyID is empty, before the try, so no key is deleted in that
        // case.
        val alias = Crypto.getKeyStoreAlias(request.args.appID, keyID)!!
        val response = try {
            // Unlike Auth, the assertion info adds the 2-byte public key encoding, giving 7 bytes
            // and header 0E 2E 07 00. The counters are two 4-byte zeros (8 bytes), and publicKey
            // throws when the alias has no entry, which the catch turns into an error.
            val krd = Util.tlv(TAG_UAFV1_KRD,
                Util.tlv(TAG_AAID, AuthenticatorMetadata.AAID.toByteArray()),
                Util.tlv(TAG_ASSERTION_INFO, Util.le(0, 2), byteArrayOf(1), Util.le(AuthenticatorMetadata.ALG_SIGN_SECP256R1_ECDSA_SHA256_DER, 2), Util.le(PUBKEY_X509_DER, 2)),
                Util.tlv(TAG_FINAL_CHALLENGE_HASH, Crypto.sha256(request.args.finalChallenge.toByteArray())),
                Util.tlv(TAG_KEYID, keyID.toByteArray()),
                Util.tlv(TAG_COUNTERS, Util.le(0, 4), Util.le(0, 4)),
                Util.tlv(TAG_PUB_KEY, Crypto.publicKey(alias)))
            val assertion = Util.tlv(TAG_UAFV1_REG_ASSERTION, krd,
                Util.tlv(AuthenticatorMetadata.ATTESTATION_BASIC_SURROGATE, Util.tlv(TAG_SIGNATURE, Crypto.sign(alias, krd))))
            // The user name is saved only once the assertion is complete, so a failed registration
            // leaves none; Dereg later removes it by the alias prefix.
            Preferences.create(context).edit().putString(alias, request.args.username).apply()
            ASMResponse(StatusCode.UAF_ASM_STATUS_OK.id,
                mapOf("assertionScheme" to AuthenticatorMetadata.ASSERTION_SCHEME, "assertion" to Util.base64Url(assertion)))
        } catch (e: Exception) {
            // Deleting the key here leaves no key store entry without a registration behind it.
            Crypto.deleteKey(request.args.appID, keyID)
            ASMResponse(StatusCode.UAF_ASM_STATUS_ERROR.id, null)
        }
        return Util.moshi.adapter(ASMResponse::class.java).toJson(response)
    }

    /**
     * TLV tags shared with Auth, which imports them as T, plus the public key encoding written
     * into Reg's assertion info.
     */
    companion object {
        const val TAG_UAFV1_REG_ASSERTION = 0x3E01
        const val TAG_UAFV1_AUTH_ASSERTION = 0x3E02
        const val TAG_UAFV1_KRD = 0x3E03
        const val TAG_UAFV1_SIGNED_DATA = 0x3E04
        const val TAG_SIGNATURE = 0x2E06
        const val TAG_KEYID = 0x2E09
        const val TAG_FINAL_CHALLENGE_HASH = 0x2E0A
        const val TAG_AAID = 0x2E0B
        const val TAG_PUB_KEY = 0x2E0C
        const val TAG_COUNTERS = 0x2E0D
        const val TAG_ASSERTION_INFO = 0x2E0E
        const val TAG_AUTHENTICATOR_NONCE = 0x2E0F
        const val TAG_TRANSACTION_CONTENT_HASH = 0x2E10
        const val PUBKEY_X509_DER = 0x0104
    }
}
