package com.peltetor.smartlogin.sdk.manager

import android.content.Context
import android.widget.Toast
import com.peltetor.smartlogin.sdk.R
import com.peltetor.smartlogin.sdk.common.KotlinUtils
import crypto.PNICC

/**
 *
 *
 * 단말PIN을 관리하는 매니저
 *
 */
class PinManager {

    val pnicc: PNICC = SecretManager.getInstance().pnicc

    /**
     * 단말PIN을 설정한다.<br></br>
     * PIN이 설정되면 Shared Preference에 "salt.hashvalue(salt+inputPass)"형태로 PASSWORD key-value로 저장된다. <br></br>
     *
     * @param context
     * @param inputPass
     * @return 설정 성공시 true를 반환 실패시 false를 반환
     */
    fun setPin(context: Context, inputPass: String?): Boolean {
        var isSetPass = false
        try {
            // 1. 16byte salt 생성 - 3회까지 시도한다.
            var salt: ByteArray? = null
            var iTry = 0
            while (salt == null && iTry < 3) {
                salt = ByteArray(16)
                try {
                    PNICC.random.nextBytes(salt)
                } catch (e1: Exception) {
                    e1.printStackTrace()
                    salt = null
                }
                iTry++
            }
            if (salt == null) {
                Toast.makeText(
                    context,
                    R.string.slnsdk_occured_error_try_again,
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // 2. salt.hashvalue(salt+inputPass)형태의 텍스트를 생성
                var tmp = KotlinUtils.asHex(salt) + "." + inputPass
                val hashval = PNICC.hash(tmp.toByteArray())
                tmp = KotlinUtils.asHex(salt) + "." + KotlinUtils.asHex(hashval)
                StoreManager.get(context).saveSetting("PASSWORD", tmp)
                isSetPass = true
            }
        } catch (e: Exception) {
            Toast.makeText(context, R.string.slnsdk_occured_error_try_again, Toast.LENGTH_LONG)
                .show()
        }
        return isSetPass
    }

    /**
     * Shared Preference에 PASSWORD key-value로 저장되어 있는 단말PIN과 사용자가 입력한 단말PIN을 검증한다. <br></br>
     *
     * @param context
     * @param inputPass
     * @return PIN이 일치하면 VERIFY_SUCCESS, PIN이 오류이거나 저장된 값이 손상을 입은 상태이면 VERIFY_FAIL를 반환
     */
    fun verifyPin(context: Context, inputPass: String?): String {
        val verifyStr = StoreManager.get(context).loadSetting("PASSWORD")
        val verifyData = verifyStr?.split(".")
        var retPass = VERIFY_FAIL
        if (verifyData != null && verifyData.size == 2) { // pass 값을 저장했을 때, "."를 이용해 saltStr.hashvalueStr 로 저장했다.
            // 1. salt.hashvalue(salt+inputPass)형태의 텍스트를 생성
            val tmp = verifyData[0] + "." + inputPass
            val hashval = PNICC.hash(tmp.toByteArray())
            if (KotlinUtils.asHex(hashval).equals(verifyData[1])) { // 2. hash값을 비교
                retPass = VERIFY_SUCCESS
                StoreManager.get(context).saveAuthFailCnt(0) // 2-1. 성공하면 인증실패회수, 인증실패날짜 초기화
                StoreManager.get(context).saveAuthFailTime(0L)
            } else { // 3. 실패하면 인증실패회수, 인증실패날짜 업데이트
                val cnt = StoreManager.get(context).getAuthFailCnt()
                StoreManager.get(context).saveAuthFailCnt(cnt + 1)
                StoreManager.get(context).saveAuthFailTime(System.currentTimeMillis())
            }
        }
        return retPass
    }

    companion object {
        const val VERIFY_SUCCESS = "VERIFY_SUCCESS"
        const val VERIFY_FAIL = "VERIFY_FAIL"
        private var instance: PinManager? = null

        @JvmStatic
        fun getInstance(): PinManager {
            if (instance == null) {
                instance = PinManager()
            }
            return instance!!
        }
    }
}
