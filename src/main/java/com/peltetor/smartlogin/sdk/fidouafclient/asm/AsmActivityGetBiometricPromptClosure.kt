/*
 * Translates biometric prompt callbacks into UAF ASM status codes and passes each error or
 * failed-attempt outcome to the owning AsmActivity through finishWithStatus.
 */
package com.peltetor.smartlogin.sdk.fidouafclient.asm

import androidx.biometric.BiometricPrompt

import com.peltetor.smartlogin.sdk.fidouafclient.asm.msgs.StatusCode

/**
 * Callback for authenticating with a biometric prompt.
 */
class AsmActivityGetBiometricPromptClosure(private val activity: AsmActivity) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        super.onAuthenticationError(errorCode, errString)

        val uafStatus: StatusCode
        // Several prompt errors map to one status. For example, ERROR_LOCKOUT and
        // ERROR_LOCKOUT_PERMANENT both yield UAF_ASM_STATUS_USER_LOCKOUT, so the status alone
        // cannot tell them apart.
        when (errorCode) {
            BiometricPrompt.ERROR_HW_NOT_PRESENT, BiometricPrompt.ERROR_HW_UNAVAILABLE, BiometricPrompt.ERROR_NO_SPACE, BiometricPrompt.ERROR_UNABLE_TO_PROCESS -> uafStatus = StatusCode.UAF_ASM_STATUS_INSUFFICIENT_AUTHENTICATOR_RESOURCES
            BiometricPrompt.ERROR_LOCKOUT, BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> uafStatus = StatusCode.UAF_ASM_STATUS_USER_LOCKOUT
            BiometricPrompt.ERROR_NEGATIVE_BUTTON, BiometricPrompt.ERROR_USER_CANCELED -> uafStatus =StatusCode.UAF_ASM_STATUS_USER_CANCELLED
            BiometricPrompt.ERROR_NO_BIOMETRICS, BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL -> uafStatus =StatusCode.UAF_ASM_STATUS_USER_NOT_ENROLLED
            // ERROR_CANCELED is reported as access denied, unlike the user cancels above, which
            // become USER_CANCELLED.
            BiometricPrompt.ERROR_CANCELED -> uafStatus = StatusCode.UAF_ASM_STATUS_ACCESS_DENIED
            BiometricPrompt.ERROR_TIMEOUT -> uafStatus = StatusCode.UAF_ASM_STATUS_USER_NOT_RESPONSIVE
            // ERROR_VENDOR and any code not listed here fall back to the generic
            // UAF_ASM_STATUS_ERROR.
            BiometricPrompt.ERROR_VENDOR -> uafStatus = StatusCode.UAF_ASM_STATUS_ERROR
            else -> uafStatus = StatusCode.UAF_ASM_STATUS_ERROR
        }

        activity.finishWithStatus(uafStatus)
    }

    /**
     * A single rejected attempt, such as an unrecognized fingerprint, is passed to
     * finishWithStatus as ACCESS_DENIED.
     */
    override fun onAuthenticationFailed() {
        super.onAuthenticationFailed()
        activity.finishWithStatus(StatusCode.UAF_ASM_STATUS_ACCESS_DENIED)
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        super.onAuthenticationSucceeded(result)

        throw NullPointerException()
    }
}
