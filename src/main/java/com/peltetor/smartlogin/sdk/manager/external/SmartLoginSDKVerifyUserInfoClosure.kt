/*
 * Routes the result of a user-information verification request to one of two lambdas. onSuccess
 * gets the non-empty user list, and every other outcome goes to onFail with a SmartLoginError.
 */
package com.peltetor.smartlogin.sdk.manager.external

import com.peltetor.smartlogin.sdk.manager.fido.FidoUafManager
import com.peltetor.smartlogin.sdk.network.fido.UserData
import com.peltetor.smartlogin.sdk.network.fido.VerifiedUserResult

class SmartLoginSDKVerifyUserInfoClosure(private val onFail: (Boolean, SmartLoginError) -> Unit, private val onSuccess: (Boolean, List<UserData>) -> Unit) : FidoUafManager.VerifyFidoUafRequestInterface {
    override fun response(fidoReqResult: VerifiedUserResult) {
        if (fidoReqResult.result == true) {
            // A successful result whose data is null or empty still counts as failure and is
            // reported as EIA_009.
            if (fidoReqResult.data != null && fidoReqResult.data!!.isNotEmpty()) {
                onSuccess(true, fidoReqResult.data!!)
            } else {
                onFail(false, SmartLoginError.EIA_009)
            }
        } else {
            // The server's errcode is mapped through SmartLoginError.fromString.
            onFail(false, SmartLoginError.fromString(fidoReqResult.errcode))
        }
    }

    /**
     * Both fail and error report EIA_003 whatever the cause.
     */
    override fun fail(t: Throwable) {
        onFail(false, SmartLoginError.EIA_003)
    }

    override fun error(error: String) {
        onFail(false, SmartLoginError.EIA_003)
    }
}
