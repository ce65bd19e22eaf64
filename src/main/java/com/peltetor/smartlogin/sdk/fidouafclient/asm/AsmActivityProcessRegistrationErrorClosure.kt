package com.peltetor.smartlogin.sdk.fidouafclient.asm

import com.peltetor.smartlogin.sdk.fidouafclient.util.Crypto

/**
 * Cleans up the key from the device keystore if the registration fails.
 */
private class AsmActivityProcessRegistrationErrorClosure() : () -> Unit {
    override fun invoke() {
        Crypto.deleteKey(null, null)
    }
}
