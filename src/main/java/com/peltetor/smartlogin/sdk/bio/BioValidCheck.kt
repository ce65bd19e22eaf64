/*
 * Creates and fetches the Android Keystore AES key under the alias "bioAuth", and supplies a
 * matching AES/CBC/PKCS7 cipher that BioAuth initialises with that key before asking for
 * biometrics. The key requires user authentication, so the cipher only becomes usable through the
 * biometric prompt.
 */
package com.peltetor.smartlogin.sdk.bio

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.io.IOException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

@Suppress("unused")
object BioValidCheck {
    /**
     * Returns false on any exception instead of throwing; a successful call replaces any key
     * already stored under the alias.
     */
    fun generateSecretKey(): Boolean {
        var result = true
        try {
            val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
            keyGenerator.init(
                KeyGenParameterSpec.Builder(
                    "bioAuth", KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationRequired(true)
                    .build())
            keyGenerator.generateKey()
        } catch (e: Exception) {
            result = false
        }
        return result
    }

    /**
     * Each read builds a new Cipher instance, so callers must keep the one they initialise.
     */
    val cipher: Cipher
        get() = Cipher.getInstance(
            KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7)

    @get:Throws (CertificateException::class, KeyStoreException::class, IOException::class, NoSuchAlgorithmException::class, UnrecoverableKeyException::class)
    val secretKey: SecretKey
        get() {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            return keyStore.getKey("bioAuth", null) as SecretKey
        }
}
