/*
 * Starts FIDO UAF registration as a suspend function that runs within a coroutine scope. It
 * creates a FidoUafManager for the activity, requests a "Reg" operation and handles the outcome in
 * an anonymous listener. Every listener branch launches on Dispatchers.Main before it touches
 * StoreManager, ActivityManager or the callback, so those steps run on the main thread whichever
 * thread delivers the result. Statuses 1200 and 1601 both proceed to registration through
 * authProceed. All other outcomes clear the temporary user info and report onFail.
 */
package com.peltetor.smartlogin.sdk.manager.external

import android.app.Activity
import com.peltetor.smartlogin.sdk.manager.ActivityManager
import com.peltetor.smartlogin.sdk.manager.StoreManager
import com.peltetor.smartlogin.sdk.manager.fido.FidoUafManager
import com.peltetor.smartlogin.sdk.network.fido.FidoReqResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * FIDO UAF 등록 요청을 시작합니다.
 */
internal class SmartLoginSDKRegisterClosure(
    private val activity: Activity,
    private val userId: String,
    private val flag: Boolean,
    private val callback: SmartLoginCallback
) : suspend (CoroutineScope) -> Unit {

    /**
     * The launches below use new CoroutineScope(Dispatchers.Main) instances rather than the passed
     * scope, so they are not cancelled together with the caller's scope.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // This try covers only creating the manager and starting the request. Exceptions raised
        // inside the coroutines that the listener launches are not caught here.
        try {
            val fidoUafManager = FidoUafManager(activity)
            fidoUafManager.startFidoRequestApi(
                "Reg",
                object : FidoUafManager.FidoUafRequestInterface {
                    override  fun response(fidoReqResult: FidoReqResult) {
                        CoroutineScope(Dispatchers.Main).launch {
                            when (fidoReqResult.statusCode) {
                                // 1) 정상
                                1200 -> {
                                    // Only the 1200 path records userId as the temporary user id
                                    // before proceeding. The 1601 path clears the stored temporary
                                    // info instead, and then makes the same authProceed call.
                                    StoreManager.get(activity).setTempUserId(userId)
                                    ActivityManager.instance.authProceed(
                                        activity,
                                        "Reg",
                                        userId,
                                        flag,
                                        fidoUafManager.uafMessage(fidoReqResult.uafRequest)
                                    )
                                }
                                // 2) 임시 사용자 정보를 비운 뒤 등록 진행
                                1601 -> {
                                    StoreManager.get(activity).tempClearUserInfo()
                                    ActivityManager.instance.authProceed(
                                        activity,
                                        "Reg",
                                        userId,
                                        flag,
                                        fidoUafManager.uafMessage(fidoReqResult.uafRequest)
                                    )
                                }
                                -1 -> {
                                    StoreManager.get(activity).tempClearUserInfo()
                                    callback.onFail(
                                        false,
                                        SmartLoginError.fromString(fidoReqResult.statusCode.toString())
                                    )
                                }
                                // 타 오류
                                else -> {
                                    StoreManager.get(activity).tempClearUserInfo()
                                    callback.onFail(
                                        false,
                                        SmartLoginError.fromString(fidoReqResult.statusCode.toString())
                                    )
                                }
                            }
                        }
                    }
                    // Thrown failures and error strings both report the fixed EIA_003 code, so the
                    // throwable and the message text are dropped.
                    override fun fail(t: Throwable) {
                        CoroutineScope(Dispatchers.Main).launch {
                            StoreManager.get(activity).tempClearUserInfo()
                            callback.onFail(false, SmartLoginError.EIA_003)
                        }
                    }

                    override fun error(error: String) {
                        CoroutineScope(Dispatchers.Main).launch {
                            StoreManager.get(activity).tempClearUserInfo()
                            callback.onFail(false, SmartLoginError.EIA_003)
                        }
                    }
                }

            )
        }catch (e : Exception) {
            // A null exception message falls back to "Unexpected error" before it is mapped
            // through fromString. Unlike the listener's failure paths, this path does not clear
            // the temporary user info.
            CoroutineScope(Dispatchers.Main).launch {
                // 예외 발생
                callback.onFail(false, SmartLoginError.fromString(e.message?:"Unexpected error"))
            }
        }

    }
}
