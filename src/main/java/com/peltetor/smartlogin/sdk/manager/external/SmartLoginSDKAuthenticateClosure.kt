/*
 * Handles the result of a FIDO UAF authentication request. A 1200 status converts the server's UAF
 * request with the manager's uafMessage and passes it to ActivityManager.authProceed as an "Auth"
 * step. Any other status, a thrown failure or an error string clears the temporary user info in
 * StoreManager and reports onFail with false. The activity, userId, flag and manager given at
 * construction are reused in every branch.
 */
package com.peltetor.smartlogin.sdk.manager.external

import android.app.Activity
import com.peltetor.smartlogin.sdk.manager.ActivityManager
import com.peltetor.smartlogin.sdk.manager.StoreManager
import com.peltetor.smartlogin.sdk.manager.fido.FidoUafManager
import com.peltetor.smartlogin.sdk.network.fido.FidoReqResult

/**
 * FIDO UAF 인증 요청 결과를 받아 성공 시 인증 진행 단계로 넘기는 콜백입니다.
 */
internal class SmartLoginSDKAuthenticateClosure(
    private val activity: Activity,
    private val userId: String,
    private val flag: Boolean,
    private val manager: FidoUafManager,
    private val callback: SmartLoginCallback
) : FidoUafManager.FidoUafRequestInterface {

    override fun response(fidoReqResult: FidoReqResult) {
        // Only 1200 continues. The -1 and else branches both turn the numeric status into text and
        // map it with fromString, so a status of 500 becomes fromString("500").
        when (fidoReqResult.statusCode) {
            1200 -> {
                ActivityManager.instance.authProceed(
                    activity,
                    "Auth",
                    userId,
                    flag,
                    manager.uafMessage(fidoReqResult.uafRequest)
                )
            }

            -1 -> {
                StoreManager.get(activity).tempClearUserInfo()
                callback.onFail(false, SmartLoginError.fromString(fidoReqResult.statusCode.toString()))
            }

            else -> {
                StoreManager.get(activity).tempClearUserInfo()
                callback.onFail(false, SmartLoginError.fromString(fidoReqResult.statusCode.toString()))
            }
        }
    }

    override fun fail(t: Throwable) {
        StoreManager.get(activity).tempClearUserInfo()
        callback.onFail(false, SmartLoginError.EIA_003)
    }

    override fun error(error: String) {
        StoreManager.get(activity).tempClearUserInfo()
        callback.onFail(false, SmartLoginError.EIA_003)
    }
}
