/*
 * Converts a server status check result into SmartLoginCallback calls. A true result reports
 * onSuccess(true), and a false result reports onFail with its errcode mapped through
 * SmartLoginError.fromString.
 */
package com.peltetor.smartlogin.sdk.manager.external

import com.peltetor.smartlogin.sdk.network.ServerStatusCheckApi
import com.peltetor.smartlogin.sdk.network.ServerStatusResult

/**
 * 서버 상태 확인 API 결과를 [SmartLoginCallback]으로 변환하는 콜백입니다.
 */
internal class SmartLoginSDKGetServerStatusClosure(
    private val callback: SmartLoginCallback
) : ServerStatusCheckApi.ServerStatusCheckInterface {

    override fun response(serverStatusResult: ServerStatusResult) {
        if (serverStatusResult.result) callback.onSuccess(serverStatusResult.result)
        else callback.onFail(
            serverStatusResult.result,
            SmartLoginError.fromString(serverStatusResult.errcode)
        )
    }

    /**
     * A transport failure has no errcode, so the Throwable's toString text is what gets mapped
     * instead.
     */
    override fun fail(t: Throwable) {
        callback.onFail(
            false, SmartLoginError.fromString(t.toString())
        )
    }
}
