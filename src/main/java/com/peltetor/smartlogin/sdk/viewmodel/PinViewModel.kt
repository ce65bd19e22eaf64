/*
 * Collects up to six tapped digits in a buffer and reports the length to the handler after each
 * change, handing over the whole PIN once six are in; the other tags are forwarded as button
 * events. The handler is optional, and without one the buffer still changes.
 */
package com.peltetor.smartlogin.sdk.viewmodel

import android.view.View
import androidx.lifecycle.ViewModel

/**
 * The 6-digit PIN pad: the keys' tags are "0"-"9", "B" (backspace), "F" (fingerprint) and "X" (close).
 */
class PinViewModel : ViewModel() {
    interface PinInputViewModelHandler {
        fun onBackClicked()
        fun onCloseClicked()
        fun onFingerClicked()
        fun onInputStateChange(textLength: Int)
        fun onPasswordInputComplete(inputPass: String?)
    }

    private var handler: PinInputViewModelHandler? = null
    private val password = StringBuilder()

    fun setPasswordInputViewModelHandler(handler: PinInputViewModelHandler) {
        this.handler = handler
    }

    /**
     * Resets the buffer and reports length 0 so the handler sees an empty input.
     */
    fun clearPassword() {
        password.setLength(0)
        handler?.onInputStateChange(0)
    }

    fun onKeyPadButtonClick(view: View) {
        // Views without a String tag are ignored.
        when (val key = view.tag as? String ?: return) {
            "X" -> handler?.onCloseClicked()
            "F" -> handler?.onFingerClicked()
            "B" -> if (password.isNotEmpty()) {
                password.setLength(password.length - 1)
                handler?.onInputStateChange(password.length)
            }
            else -> if (password.length < PIN_LENGTH) {
                password.append(key)
                handler?.onInputStateChange(password.length)
                if (password.length == PIN_LENGTH) handler?.onPasswordInputComplete(password.toString())
            }
        }
    }

    companion object {
        const val PIN_LENGTH = 6
    }
}
