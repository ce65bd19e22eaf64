/*
 * Runs a biometric prompt bound to an AES cipher from BioValidCheck and reports the outcome to the
 * caller as one of the companion's string codes. The constructor builds the prompt and its
 * callback once, through setup. Each auth call then stores the caller's listener, optionally
 * creates a fresh key, and initialises the cipher before showing the prompt. The callback and auth
 * share the bioAuthResult field, so prompt events go to whichever listener the latest auth call
 * registered. A key invalidated by an enrolment change ends the flow without a prompt: a stored
 * setting is cleared and BIO_AUTH_CHANGE is reported.
 */
package com.peltetor.smartlogin.sdk.bio

import android.security.keystore.KeyPermanentlyInvalidatedException
import android.widget.Toast
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.peltetor.smartlogin.sdk.R
import com.peltetor.smartlogin.sdk.manager.StoreManager
import java.util.concurrent.Executor
import javax.crypto.Cipher

class BioAuth(private val activity: FragmentActivity) {
    private lateinit var executor: Executor
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: androidx.biometric.BiometricPrompt.PromptInfo

    /**
     * Assigned on each auth call and read by the prompt callback, so the callback must not fire
     * before auth has set it.
     */
    private lateinit var bioAuthResult: BioAuthResult

    companion object {
        const val SUCCESS: String = "SUCCESS"
        const val FAIL: String = "FAIL"
        const val ERROR: String = "ERROR"
        const val BIO_AUTH_CHANGE: String = "BIO_AUTH_CHANGE"
        const val BIO_AUTH_EXCEPTION_ERROR = "BIO_AUTH_EXCEPTION_ERROR"
    }

    init {
        setup()
    }

    fun setup() {
        executor = ContextCompat.getMainExecutor(activity);
        biometricPrompt = BiometricPrompt(activity, executor,
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    // Pressing the negative (cancel) button skips the toast, but ERROR is still
                    // reported.
                    if (BiometricPrompt.ERROR_NEGATIVE_BUTTON != errorCode) Toast.makeText(
                        activity,
                        errString,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    bioAuthResult.result(ERROR)
                }

                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    // Reported for each rejected attempt while the prompt stays open, so FAIL can
                    // arrive several times before a final result.
                    bioAuthResult.result(FAIL)
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    bioAuthResult.result(SUCCESS)
                }
            })

        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(R.string.slnsdk_auth))
            .setDescription(activity.getString(R.string.slnsdk_auth_description))
            .setNegativeButtonText(activity.getString(R.string.slnsdk_cancel))
            .setConfirmationRequired(true)
            .build()
    }

    fun auth(generateKey: Boolean, bioAuthResult: BioAuthResult) {
        this.bioAuthResult = bioAuthResult

        if (generateKey) {
            if (!BioValidCheck.generateSecretKey()) {
                bioAuthResult.result(BIO_AUTH_EXCEPTION_ERROR)
                return
            }
        }

        // If no key is stored under the alias, the cast in secretKey fails and the caller gets
        // BIO_AUTH_EXCEPTION_ERROR here.
        val key = try {
            BioValidCheck.secretKey
        } catch (e: Exception) {
            bioAuthResult.result(BIO_AUTH_EXCEPTION_ERROR)
            return
        }

        val cipher = BioValidCheck.cipher
        var keyChanged = false

        try {
            cipher.init(Cipher.ENCRYPT_MODE, key)
        } catch (e: KeyPermanentlyInvalidatedException) {
            keyChanged = true
        } catch (e: Exception) {
            bioAuthResult.result(BIO_AUTH_EXCEPTION_ERROR)
            return
        }
        if (!keyChanged) {
            try {
                biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
            } catch (e: Exception) {
                bioAuthResult.result(BIO_AUTH_EXCEPTION_ERROR)
            }
        } else {
            StoreManager.get(activity).saveSetting(
                "IS_FINGER_USE",
                "F"
            )
            bioAuthResult.result(BIO_AUTH_CHANGE)
        }
    }

    fun cancelAuthentication() {
        biometricPrompt.cancelAuthentication()
    }

    interface BioAuthResult {
        fun result(result: String)
    }
}
