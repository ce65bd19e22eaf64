package com.peltetor.smartlogin.sdk.manager.external

import java.util.concurrent.atomic.AtomicReference

/**
 * SDK 초기화 성공은 내부 상태에 기록하고, 실패는 EIA_001로 전달하는 콜백입니다.
 */
internal class SmartLoginSDKInitSdkClosure(
    private val succeeded: AtomicReference<Boolean?>,
    private val callback: SmartLoginCallback
) : SmartLoginCallback {

    override fun onSuccess(result: Boolean) {
        succeeded.set(true)
    }

    override fun onFail(result: Boolean, error: SmartLoginError) {
        callback.onFail(result, SmartLoginError.EIA_001)
    }
}
