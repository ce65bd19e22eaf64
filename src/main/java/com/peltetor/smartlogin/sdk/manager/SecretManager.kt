/*
 * Prepares a shared crypto random source and reports readiness through a callback. initSDK stores
 * NTP settings in the companion and installs a SecureRandom on PNICC. It then either syncs time
 * through OtpManager or reports success at once. doFinalize resets the role and the flag and
 * destroys stored data, and getInstance hands out one lazily created shared SecretManager.
 */
package com.peltetor.smartlogin.sdk.manager

import android.content.Context
import com.peltetor.smartlogin.sdk.common.UtilLib
import crypto.PNICC
import java.security.SecureRandom

class SecretManager {

    val pnicc = PNICC()
    var initialized = false



    /**
     * 보안모듈을 초기화한다.<br></br>
     * 이 함수를 이용해 난수생성 객체를 초기화한다.
     * SecretInterface 인터페이스를 이용해 콜백 결과값으로 SecretManager.RESULT_INSTANCE_INITIALIZATION_OK 또는 SecretManager.RESULT_INSTANCE_INITIALIZATION_FAILED를 반환한다.<br></br>
     * @param ntpAddress String 형태의 ntp주소
     * @param networkTimeout int 형태 소켓 응답 시간
     */
    fun initSDK(
        context: Context,
        isNetworkConnect: Boolean,
        secretInterface: SecretInterface,
        ntpAddress: String = "time2.kriss.re.kr",
        networkTimeout: Int = 5
    ) {
        // NTP settings are overwritten on every call, even when already initialized, because this
        // runs before the early return.
        Companion.ntpAddress = ntpAddress
        Companion.networkTimeout = networkTimeout

        // Repeat calls report OK without reinstalling the random source or syncing time again.
        if (initialized) {
            secretInterface.initSdkResult(RESULT_INSTANCE_INITIALIZATION_OK)
            return
        }
        initialized = try {
            // The random source is replaced only when role isn't already 5; a failure inside is
            // only logged, and initialization still counts as success.
            if (PNICC.role != 5) {
                try {
                    PNICC.random = SecureRandom()
                    PNICC.role = 5
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (initialized) {
            if (isNetworkConnect) {
                // With a network, the final result arrives asynchronously from syncTime's
                // callback: 0 becomes OK and 1 becomes FAILED.
                OtpManager.getInstance().timeSettingAuto = UtilLib.isAutoTime(context)
                OtpManager.getInstance().syncTime {
                    notifySyncResult(secretInterface, it)
                }
            } else {
                // Offline, device time is treated as automatic and success is reported
                // immediately.
                OtpManager.getInstance().timeSettingAuto = true
                secretInterface.initSdkResult(RESULT_INSTANCE_INITIALIZATION_OK)
            }
        } else {
            secretInterface.initSdkResult(RESULT_INSTANCE_INITIALIZATION_FAILED)
        }
    }



    fun doFinalize(context: Context) {
        if (initialized) {
            // Role is reset only if this instance had initialized, but stored data is destroyed
            // either way.
            PNICC.role = 0
        }
        initialized = false
        StoreManager.get(context).destroy()
    }

    interface SecretInterface {
        fun initSdkResult(result: Int)
    }

    companion object {
        private var instance: SecretManager? = null
        const val RESULT_INSTANCE_INITIALIZATION_OK = 1
        const val RESULT_INSTANCE_INITIALIZATION_FAILED = 0
        var ntpAddress = "time2.kriss.re.kr"
        var networkTimeout = 5

        private fun notifySyncResult(secretInterface: SecretInterface, result: Int) {
            // Results other than 0 or 1 trigger no callback, so the caller receives no answer.
            when (result) {
                0 -> secretInterface.initSdkResult(
                    RESULT_INSTANCE_INITIALIZATION_OK
                )
                1 -> secretInterface.initSdkResult(
                    RESULT_INSTANCE_INITIALIZATION_FAILED
                )
            }
        }

        @JvmStatic
        fun getInstance(): SecretManager {
            // The instance is created on the first call, and later calls return that same object.
            if (instance == null) {
                instance = SecretManager()
            }
            return instance!!
        }
    }
}
