/*
 * Builds and signs a UAF authentication assertion with a key that Reg registered. The alias comes
 * from Crypto.getKeyStoreAlias, a per-alias counter in Preferences is raised, and the signed data
 * is laid out with Util.tlv using the tags in Reg's companion, then signed by Crypto.sign. The
 * result is returned as ASMResponse JSON, or a key-disappeared status when any step in the try
 * throws.
 */
package com.peltetor.smartlogin.sdk.fidouafclient.authenticator.op

import android.content.Context
import com.peltetor.smartlogin.sdk.fidouafclient.asm.msgs.StatusCode
import com.peltetor.smartlogin.sdk.fidouafclient.asm.msgs.request.ASMRequestAuth
import com.peltetor.smartlogin.sdk.fidouafclient.asm.msgs.response.ASMResponse
import com.peltetor.smartlogin.sdk.fidouafclient.authenticator.config.AuthenticatorMetadata
import com.peltetor.smartlogin.sdk.fidouafclient.authenticator.op.Reg.Companion as T
import com.peltetor.smartlogin.sdk.fidouafclient.util.Crypto
import com.peltetor.smartlogin.sdk.fidouafclient.util.Preferences
import com.peltetor.smartlogin.sdk.fidouafclient.util.Util
import java.security.SecureRandom

/** Authenticate: the signed data (final challenge hash, key id, nonce, counter) signed by the registered key. */
class Auth(private val context: Context) {
    fun auth(request: ASMRequestAuth): String {
        // Only the first requested key id is used; an empty list makes first() throw before the
        // try, so no response is built.
        val keyID = request.args.keyIDs.first()
        val alias = Crypto.getKeyStoreAlias(request.args.appID, keyID)!!
        val response = try {
            val prefs = Preferences.create(context)
            // The counter is stored as "<alias>#counter"; a key with none yet reads 0, so its
            // first authentication signs 1, one above the zero counters in the registration data.
            // It is saved before signing, so a failed signature still uses up a value.
            val counter = prefs.getInt("$alias#counter", 0) + 1
            prefs.edit().putInt("$alias#counter", counter).apply()
            val nonce = ByteArray(8).also { SecureRandom().nextBytes(it) }
            // The assertion info value is 2 + 1 + 2 = 5 bytes, so its header is 0E 2E 05 00; the
            // transaction content hash is an empty TLV of length 0.
            val signedData = Util.tlv(T.TAG_UAFV1_SIGNED_DATA,
                Util.tlv(T.TAG_AAID, AuthenticatorMetadata.AAID.toByteArray()),
                Util.tlv(T.TAG_ASSERTION_INFO, Util.le(0, 2), byteArrayOf(1), Util.le(AuthenticatorMetadata.ALG_SIGN_SECP256R1_ECDSA_SHA256_DER, 2)),
                Util.tlv(T.TAG_AUTHENTICATOR_NONCE, nonce),
                Util.tlv(T.TAG_FINAL_CHALLENGE_HASH, Crypto.sha256(request.args.finalChallenge.toByteArray())),
                Util.tlv(T.TAG_TRANSACTION_CONTENT_HASH),
                Util.tlv(T.TAG_KEYID, keyID.toByteArray()),
                Util.tlv(T.TAG_COUNTERS, Util.le(counter, 4)))
            val assertion = Util.tlv(T.TAG_UAFV1_AUTH_ASSERTION, signedData, Util.tlv(T.TAG_SIGNATURE, Crypto.sign(alias, signedData)))
            ASMResponse(StatusCode.UAF_ASM_STATUS_OK.id,
                mapOf("assertionScheme" to AuthenticatorMetadata.ASSERTION_SCHEME, "assertion" to Util.base64Url(assertion)))
        } catch (e: Exception) {
            // Every exception in the block, such as a missing key, gives this status with no data.
            ASMResponse(StatusCode.UAF_ASM_STATUS_KEY_DISAPPEARED_PERMANENTLY.id, null)
        }
        return Util.moshi.adapter(ASMResponse::class.java).toJson(response)
    }
}
