/*
 * Wraps the Android key store for the authenticator: it derives aliases, creates random key ids,
 * generates signing pairs and lists, deletes, exports and signs with keys. Reg, Auth and Dereg all
 * reach keys through getKeyStoreAlias, so its format ties them together.
 */
package com.peltetor.smartlogin.sdk.fidouafclient.util

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.peltetor.smartlogin.sdk.common.KotlinUtils
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.ECGenParameterSpec

/** The authenticator's keys: ECDSA P-256 pairs in the Android key store, one alias "<hash of appID>:<keyID>" each. */
object Crypto {
    private const val KEY_STORE = "AndroidKeyStore"

    /**
     * A fresh KeyStore handle each call, loaded with no parameter as the Android key store
     * requires.
     */
    private fun keyStore(): KeyStore = KeyStore.getInstance(KEY_STORE).apply { load(null) }

    fun sha256(data: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(data)

    /**
     * Null when either part is empty; callers that use !! on it then throw.
     */
    fun getKeyStoreAlias(appID: String, keyID: String): String? =
        if (appID.isEmpty() || keyID.isEmpty()) null else KotlinUtils.asHex(sha256(appID.toByteArray())) + ":" + keyID

    /**
     * appID is only checked for emptiness; 32 random bytes become a 43-character base64url id.
     */
    fun generateKeyID(appID: String): String? {
        if (appID.isEmpty()) return null
        val id = ByteArray(32)
        SecureRandom().nextBytes(id)
        return Util.base64Url(id)
    }

    /**
     * Every failure, including an empty id that makes the alias null, returns false.
     */
    fun generateKeyPair(keyID: String, appID: String): Boolean = try {
        val generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, KEY_STORE)
        generator.initialize(
            KeyGenParameterSpec.Builder(getKeyStoreAlias(appID, keyID)!!, KeyProperties.PURPOSE_SIGN)
                .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
                .setDigests(KeyProperties.DIGEST_SHA256)
                .build()
        )
        generator.generateKeyPair()
        true
    } catch (e: Exception) {
        false
    }

    /**
     * Keeps the given ids that have an entry, in input order; an empty id has no alias and is
     * dropped, and a key store error gives null rather than an empty list.
     */
    fun getStoredKeyIds(appID: String, keyIds: List<String>): List<String>? = try {
        val store = keyStore()
        keyIds.filter { id -> getKeyStoreAlias(appID, id)?.let { store.containsAlias(it) } == true }
    } catch (e: Exception) {
        null
    }

    /** Deletes the key of appID and keyID; a null narrows nothing (deleteKey(null, null) deletes every key). */
    fun deleteKey(appID: String?, keyID: String?) {
        val store = keyStore()
        // A null appID leaves prefix null, so every alias passes the first test; a null keyID
        // likewise skips the suffix test. Unlike the other methods, errors here are not caught.
        val prefix = appID?.let { KotlinUtils.asHex(sha256(it.toByteArray())) + ":" }
        store.aliases().toList()
            .filter { (prefix == null || it.startsWith(prefix)) && (keyID == null || it.endsWith(":$keyID")) }
            .forEach { store.deleteEntry(it) }
    }

    /**
     * The certificate's public key in its X.509 DER encoding, which Reg tags with PUBKEY_X509_DER.
     */
    fun publicKey(alias: String): ByteArray = keyStore().getCertificate(alias).publicKey.encoded

    fun sign(alias: String, data: ByteArray): ByteArray {
        val signature = Signature.getInstance("SHA256withECDSA")
        // Key store keys take a null password; a missing alias yields null, and the cast then
        // throws, which Reg and Auth catch.
        signature.initSign(keyStore().getKey(alias, null) as PrivateKey)
        signature.update(data)
        // SHA256withECDSA returns the DER-encoded signature.
        return signature.sign()
    }
}
