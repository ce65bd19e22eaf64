/*
 * Turns the result of a verification send request into calls on a SmartLoginCallback. A true
 * result stores the callback on SmartLoginSDK and reports success, while any other outcome reports
 * onFail with a SmartLoginError.
 */
package com.peltetor.smartlogin.sdk.manager.external

import com.peltetor.smartlogin.sdk.manager.fido.FidoUafManager
import com.peltetor.smartlogin.sdk.network.fido.VerifiedSendResult

class SmartLoginSDKVerifyAuthSendClosure(private val callback: SmartLoginCallback) : FidoUafManager.VerifySendFidoUafRequestInterface {
    override fun response(fidoReqResult: VerifiedSendResult) {
        if (fidoReqResult.result == true) {
            // The callback is stored on SmartLoginSDK before onSuccess runs, so it is already in
            // place when the caller reacts to success.
            SmartLoginSDK.smartLoginCallback = null
            SmartLoginSDK.smartLoginCallback = callback

            callback.onSuccess(true)
        } else {
            callback.onFail(false, SmartLoginError.fromString(fidoReqResult.errcode))
        }
    }

    /**
     * A thrown failure and an error string both map to EIA_003, and the throwable and message are
     * dropped.
     */
    override fun fail(t: Throwable) {
        callback.onFail(false, SmartLoginError.EIA_003)
    }

    override fun error(error: String) {
        callback.onFail(false, SmartLoginError.EIA_003)
    }
}
