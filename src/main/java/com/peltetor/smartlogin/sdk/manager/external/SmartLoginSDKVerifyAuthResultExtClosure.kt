/*
 * Handles the server's response to extended authentication verification. On a true result it
 * reassigns the callback on SmartLoginSDK and stores userId as the temporary user id. It then
 * passes the stored init value concatenated with itself, hmacInput and the returned cVerifier to
 * UtilLib.verifyHMAC, and reports onSuccess(true) only when that check passes. A missing cVerifier
 * or a failed check gives EIA_102. A false result maps its errcode, and fail or error give
 * EIA_003.
 */
package com.peltetor.smartlogin.sdk.manager.external

import android.app.Activity
import com.peltetor.smartlogin.sdk.common.UtilLib
import com.peltetor.smartlogin.sdk.manager.StoreManager
import com.peltetor.smartlogin.sdk.manager.fido.FidoUafManager
import com.peltetor.smartlogin.sdk.network.fido.VerifyCarrierResultData

/**
 * 확장 인증 결과 서버 응답을 받아 [SmartLoginCallback]으로 전달하는 콜백입니다.
 */
internal class SmartLoginSDKVerifyAuthResultExtClosure(
    private val userId: String,
    private val hmacInput: String,
    private val activity: Activity,
    private val callback: SmartLoginCallback
) : FidoUafManager.VerifyCarrierResultFidoUafRequestInterface {

    override fun response(fidoReqResult: VerifyCarrierResultData) {
        // The result is compared with true, so a null result takes the failure branch in the same
        // way as false.
        if (fidoReqResult.result == true) {
            // 재설정
            SmartLoginSDK.apply {
                smartLoginCallback = null
                smartLoginCallback = callback
            }

            StoreManager.get(activity).setTempUserId(userId)
            val appId = StoreManager.get(activity).getInitValue("lnksys_secky")
            val cVerifier = fidoReqResult.cVerifier
            if (cVerifier == null) {
                callback.onFail(false, SmartLoginError.EIA_102)
                return
            }
            val verify = UtilLib.verifyHMAC(
                appId + appId,
                hmacInput, cVerifier
            )
            if (verify) callback.onSuccess(true)
            else callback.onFail(false, SmartLoginError.EIA_102)
        } else {
            callback.onFail(
                false,
                SmartLoginError.fromString(fidoReqResult.errcode)
            )
        }
    }

    override fun fail(t: Throwable) {
        callback.onFail(false, SmartLoginError.EIA_003)
    }

    override fun error(error: String) {
        callback.onFail(false, SmartLoginError.EIA_003)
    }
}
