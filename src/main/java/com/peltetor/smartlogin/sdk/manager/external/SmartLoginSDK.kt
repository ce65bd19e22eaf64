package com.peltetor.smartlogin.sdk.manager.external

import android.app.Activity
import android.content.Context

import androidx.biometric.BiometricManager

import com.peltetor.smartlogin.sdk.common.UtilLib
import com.peltetor.smartlogin.sdk.fidouafclient.util.ClientUtil
import com.peltetor.smartlogin.sdk.manager.ActivityManager
import com.peltetor.smartlogin.sdk.manager.InitManager
import com.peltetor.smartlogin.sdk.manager.PinManager
import com.peltetor.smartlogin.sdk.manager.StoreManager
import com.peltetor.smartlogin.sdk.manager.fido.FidoUafManager
import com.peltetor.smartlogin.sdk.network.ServerStatusCheckApi
import com.peltetor.smartlogin.sdk.network.fido.UserData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.concurrent.atomic.AtomicReference

import org.json.JSONObject

/**
 * 외부(클라이언트) 개발 영역 클래스
 */
object SmartLoginSDK {
    internal var smartLoginCallback: SmartLoginCallback? = null                 // callback
    private val customStringResourceIds: MutableMap<String, Int> = mutableMapOf() //다국어, 문구 변경 지원

    fun setCustomString(resourceIds: Map<String, Int>) {
        customStringResourceIds.clear()
        customStringResourceIds.putAll(resourceIds)
    }

    internal fun getCustomString(context: Context, key: String, defaultStringResourceId: Int): String {
        return context.getString(customStringResourceIds[key] ?: defaultStringResourceId)
    }

    /**
     * SDK 초기화 진행
     *
     * @param context         Activity 레퍼런스
     * @param serverUrl       서버 주소
     * @param lnksysId        서버와 통신을 위한 아이디
     * @param lnksysSecky     서버와 통신을 위한 비밀번호
     * @param failAttemptCount 인증 실패 허용 횟수 (기본 5)
     * @param failBlockTime   인증 차단 시간(초, 기본 120)
     * @param callback        클라이언트 콜백 (성공/실패)
     */
    fun initSdk(context: Context, serverUrl: String, lnksysId: String, lnksysSecky: String, failAttemptCount: Int? = null, failBlockTime: Int? = null, callback: SmartLoginCallback) {
        // 시작 - 초기화 결과는 콜백에서 기록됨
        val initSuccess = AtomicReference<Boolean?>(false)
        InitManager.instance.initSDK(context, SmartLoginSDKInitSdkClosure(initSuccess, callback))

        if (initSuccess.get() != true) {
            callback.onFail(false, SmartLoginError.EIA_001)
            return
        }

        // 초기화
        if (InitManager.instance.init(context, serverUrl, lnksysId, lnksysSecky, failAttemptCount ?: 5, failBlockTime ?: 120) == false) {
            callback.onFail(false, SmartLoginError.EIA_001)
            return
        }

        //네트워크 점검
        if (!UtilLib.isNetworkConnected(context)) {
            callback.onFail(false, SmartLoginError.EIA_002)
            return
        }

        callback.onSuccess(true)
    }

    /**
     * 통신사 정보 요청 및 등록 진행
     *
     * @param userId          사용자 아이디
     * @param activity        Activity 레퍼런스
     * @param skipAuth        PIN 창 미사용 여부
     * @param callback        클라이언트 콜백 (성공/실패)
     *
     */
    @Synchronized
    fun register(userId: String, activity: Activity, skipAuth: Boolean, callback: SmartLoginCallback) {
        // 1. 네트워크 체크
        if (!UtilLib.isNetworkConnected(activity)) {
            callback.onFail(false, SmartLoginError.EIA_002)
            return
        }

        // 2. PIN 등록 여부 체크
        if (!getPinFlag(activity)) {
            callback.onFail(false, SmartLoginError.EIA_007)
            return
        }

        // 3. 인증 실패 락 체크
        if (getFailLockFlag(activity)) {
            callback.onFail(false, SmartLoginError.EIA_021)
            return
        }

        // 4. userId 유효성 검사
        if (userId.isBlank() || userId.contains(" ")) {
            callback.onFail(false, SmartLoginError.EIA_004)
            return
        }

        // 5. 사용자 ID 저장
        StoreManager.get(activity).tempUserId = userId

        // 6. 콜백 등록
        smartLoginCallback = callback

        // 7. 코루틴 시작 (I/O 작업을 위해 Dispatchers.IO 사용)
        CoroutineScope(Dispatchers.IO).launch(block = SmartLoginSDKRegisterClosure(activity, userId, skipAuth, callback))
    }

    /**
     * 로그인 진행
     *
     * @param activity        Activity 레퍼런스
     * @param skipAuth        PIN 창 미사용 여부
     * @param callback        클라이언트 콜백 (MFA코드/실패)
     *
     */
    @Synchronized
    fun authenticate(activity: Activity, skipAuth: Boolean, callback: SmartLoginCallback) {

        //네트워크 점검
        if (!UtilLib.isNetworkConnected(activity)) {
            callback.onFail(false, SmartLoginError.EIA_002)
            return
        }
        //PIN 등록여부
        if (!getPinFlag(activity)) {
            callback.onFail(false, SmartLoginError.EIA_007)
            return
        }
        //사용자 auth 실패 횟수 체크.
        if (getFailLockFlag(activity)){
            callback.onFail(false, SmartLoginError.EIA_021)
            return
        }

        //사용자 아이디 조회
        val userId = StoreManager.get(activity).userId
        //사용자 Id 형식 체크.
        if (userId.isBlank() || userId.contains(" ")) {
            callback.onFail(false, SmartLoginError.EIA_011)
            return
        }

        //sp 저장용
        StoreManager.get(activity).tempUserId = userId

        //callback 임시 저장
        smartLoginCallback = callback

        //authenticate 요청 생성부분.
        val fidoUafManager = FidoUafManager(activity)
        fidoUafManager.startFidoRequestApi("Auth", SmartLoginSDKAuthenticateClosure(activity, userId, skipAuth, fidoUafManager, callback))

    }

    /**
     * PIN 변경
     *
     * @param activity        Activity 레퍼런스
     * @param callback        클라이언트 콜백 (성공/실패)
     *
     */
    fun changePin(activity: Activity, callback: SmartLoginCallback) {

        // PIN 등록 여부 체크 (PIN 변경을 위해 필수)
        if (!getPinFlag(activity)) {
            callback.onFail(false, SmartLoginError.EIA_007)
            return
        }

        if (getFailLockFlag(activity)){
            callback.onFail(false, SmartLoginError.EIA_021)
            return
        }

        //callback 임시 저장
        smartLoginCallback = callback

        ActivityManager.instance.changePin(activity)
    }

    /**
     * Mobile 디바이스 인증 절차
     *
     * @param activity        Activity 레퍼런스
     * @param userInfo        사용자정보(분리 통신사별 이름, 휴대폰번호, 통신사코드)
     * @param userId          당사 ID
     * @param svToken         신청시 발급받을 svToken
     * @param callback        클라이언트 콜백 (성공/실패)
     *
     */
    fun verifyAuthResultExt(activity: Activity, userInfo: JSONObject, userId: String, svToken: String, callback: SmartLoginCallback) {
        //네트워크 점검
        if (!UtilLib.isNetworkConnected(activity)) {
            callback.onFail(false, SmartLoginError.EIA_002)
            return
        }
        //PIN 등록여부
        if (!getPinFlag(activity)) {
            callback.onFail(false, SmartLoginError.EIA_007)
            return
        }
        //사용자 auth 실패 횟수 체크.
        if (getFailLockFlag(activity)){
            callback.onFail(false, SmartLoginError.EIA_021)
            return
        }

        if (userInfo.length() == 0) {
            callback.onFail(false, SmartLoginError.EIA_011)
            return
        }

        //authenticate 요청 생성부분.
        val fidoUafManager = FidoUafManager(activity)
        fidoUafManager.startCarrierAuthResultFidoRequestApi(svToken, userInfo, SmartLoginSDKVerifyAuthResultExtClosure(userId, svToken, activity, callback))
    }

    /**
     * 인증결과확인
     *
     * @param activity            Activity 레퍼런스
     * @param crtfc_no            인증번호
     * @param userId              사용자 아이디
     * @param sv_token            신청시 발급받을 svToken
     * @param callback            클라이언트 콜백 (성공/실패)
     *
     */
    fun verifyAuthResult(activity: Activity, crtfc_no: String, userId: String, sv_token: String, callback: SmartLoginCallback) {
        //네트워크 점검
        if (!UtilLib.isNetworkConnected(activity)) {
            callback.onFail(false, SmartLoginError.EIA_002)
            return
        }
        //PIN 등록여부
        if (!getPinFlag(activity)) {
            callback.onFail(false, SmartLoginError.EIA_007)
            return
        }
        //사용자 auth 실패 횟수 체크.
        if (getFailLockFlag(activity)){
            callback.onFail(false, SmartLoginError.EIA_021)
            return
        }

        if (sv_token.isBlank()) {
            callback.onFail(false, SmartLoginError.EIA_008)
            return
        }

        //authenticate 요청 생성부분.
        val fidoUafManager = FidoUafManager(activity)
        fidoUafManager.startAuthResultFidoRequestApi(sv_token, crtfc_no, SmartLoginSDKVerifyAuthResultClosure(userId, sv_token, activity, callback))
    }

    /**
     * 인증확인요청
     *
     * @param activity            Activity 레퍼런스
     * @param svToken             신청시 발급받을 svToken
     * @param crtfc_type          시도할 인증서 종류
     * @param callback            클라이언트 콜백 (성공/실패)
     *
     */
    fun verifyAuthSend(svToken: String, crtfc_type: String, activity: Activity, callback: SmartLoginCallback) {

        //네트워크 점검
        if (!UtilLib.isNetworkConnected(activity)) {
            callback.onFail(false, SmartLoginError.EIA_002)
            return
        }
        //PIN 등록여부
        if (!getPinFlag(activity)) {
            callback.onFail(false, SmartLoginError.EIA_007)

            return
        }
        //사용자 auth 실패 횟수 체크.
        if (getFailLockFlag(activity)){
            callback.onFail(false, SmartLoginError.EIA_021)
            return
        }

        if (svToken.isBlank()) {
            callback.onFail(false, SmartLoginError.EIA_008)
            return
        }

        //authenticate 요청 생성부분.
        val fidoUafManager = FidoUafManager(activity)
        fidoUafManager.startAuthSendFidoRequestApi(svToken, crtfc_type, SmartLoginSDKVerifyAuthSendClosure(callback))
    }

    /**
     * 통신사 정보 확인
     *
     * @param activity        Activity 레퍼런스
     * @param userType        사용자 인증 타입
     * @param userName        이름 or 아이디
     * @param userBirthDay    생년월일
     * @param onSuccess       성공 콜백
     * @param onFail          실패 콜백
     *
     */
    fun verifyUserInfo(activity: Activity, userType: String, userName: String, userBirthDay: String, onSuccess: (Boolean, List<UserData>) -> Unit, onFail: (Boolean, SmartLoginError) -> Unit){
        //네트워크 점검
        if (!UtilLib.isNetworkConnected(activity)) {
            onFail(false, SmartLoginError.EIA_002)
            return
        }
        //PIN 등록여부
        if (!getPinFlag(activity)) {
            onFail(false, SmartLoginError.EIA_007)
            return
        }
        //사용자 auth 실패 횟수 체크.
        if (getFailLockFlag(activity)){
            onFail(false, SmartLoginError.EIA_021)
            return
        }

        val trimmedName = userName.trim()
        if (trimmedName.isBlank() || trimmedName.contains(" ")){
            onFail(false, SmartLoginError.EIA_004)
            return
        }

        val trimmedBirthDay = userBirthDay.trim()
        if (userType.equals("name")){
            if  (trimmedBirthDay.isBlank() || trimmedBirthDay.contains(" ")){
                onFail(false, SmartLoginError.EIA_005)
                return
            }
        } else if (!userType.equals("id")) {
            onFail(false, SmartLoginError.EIA_006)
            return
        }

        //authenticate 요청 생성부분.
        val fidoUafManager = FidoUafManager(activity)
        fidoUafManager.startAuthFidoRequestApi(userType, trimmedName, trimmedBirthDay, SmartLoginSDKVerifyUserInfoClosure(onFail, onSuccess))
    }

    /**
     * 등록 해지
     *
     * @param activity        Activity 레퍼런스
     * @param skipAuth        PIN 창 미사용 여부
     * @param callback        클라이언트 콜백
     *
     */
    fun unregister(activity: Activity, skipAuth: Boolean, callback: SmartLoginCallback) {
        //PIN 등록여부
        if (!getPinFlag(activity)) {
            callback.onFail(false, SmartLoginError.EIA_007)
            return
        }
        //사용자 auth 실패 횟수 체크.
        if (getFailLockFlag(activity)){
            callback.onFail(false, SmartLoginError.EIA_021)
            return
        }

        //사용자 아이디 조회
        val userId = StoreManager.get(activity).userId
        //사용자 Id 형식 체크.
        if (userId.isBlank() || userId.contains(" ")) {
            StoreManager.get(activity).mfaCode = ""
            callback.onFail(false, SmartLoginError.EIA_011)
            return
        }

        //sp 저장용
        StoreManager.get(activity).tempUserId = userId

        //callback 임시 저장
        smartLoginCallback = callback

        //해지 요청 생성부분.
        ActivityManager.instance.authProceed(activity, "Dereg", userId, skipAuth, "")
    }

    /**
     * PIN 등록 메소드(콜백사용)
     *
     * @param activity        Activity 레퍼런스
     * @param callback        클라이언트 콜백 (성공/실패)
     *
     */
    fun setPin(activity: Activity, callback: SmartLoginCallback) {
        //인증 실패 횟수 초기화
        StoreManager.get(activity).saveAuthFailCnt(0)
        //callback 임시 저장
        smartLoginCallback = callback
        ActivityManager.instance.setPin(activity)
    }

    /**
     * 지문 등록 해제
     *
     * @param activity        Activity 레퍼런스
     * @param callback        클라이언트 콜백 (성공/실패)
     *
     */
    fun disableFingerprint(activity: Activity, callback: SmartLoginCallback) {
        if (getFailLockFlag(activity)){
            callback.onFail(false, SmartLoginError.EIA_021)
            return
        }
        //callback 임시 저장
        smartLoginCallback = callback
        ActivityManager.instance.setFinger(activity, false)
    }

    /**
     * 지문 등록 요청
     *
     * @param activity        Activity 레퍼런스
     * @param callback        클라이언트 콜백 (성공/실패)
     *
     */
    fun enableFingerprint(activity: Activity, callback: SmartLoginCallback) {
        //PIN 등록여부
        if (!getPinFlag(activity)) {
            callback.onFail(false, SmartLoginError.EIA_007)
            return
        }

        if (getFailLockFlag(activity)){
            callback.onFail(false, SmartLoginError.EIA_021)
            return
        }

        //클라이언트의 지문 설정 여부 확인.
        try {
            val biometricManager = BiometricManager.from(activity)
            val canAuthenticate = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
            if (canAuthenticate != BiometricManager.BIOMETRIC_SUCCESS){
                var errorCode: SmartLoginError
                when(canAuthenticate) {
                    BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> errorCode = SmartLoginError.EIA_031
                    BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> errorCode = SmartLoginError.EIA_032
                    BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> errorCode = SmartLoginError.EIA_030
                    else -> errorCode = SmartLoginError.EIA_033
                }
                callback.onFail(false, errorCode)
                return
            }

            //callback 임시 저장
            smartLoginCallback = callback
            ActivityManager.instance.setFinger(activity, true)
        } catch (e: Exception){
            callback.onFail(false, SmartLoginError.EIA_034)
        }
    }

    /**
     * 개발자 모드 설정
     *
     * @param activity        Activity 레퍼런스
     * @return                Boolean
     */
    fun setDebugMode(activity: Activity): Boolean {
        StoreManager.get(activity).debugMode = true
        return true
    }

    /**
     * 색상 변경 - 옵션
     *
     * @param context         Context
     * @param mainColor       메인색상 (버튼 백그라운드,이미지)                      (#FF306F5E형식으로 브랜드 색넣어주기)
     * @param subColor        버튼 글자색 (회색버튼인 SMS인증의 버튼텍스트 등)           (#FF306F5E형식으로 브랜드 색넣어주기)
     * @param mainTextColor   메인 글자색                                         (#FF306F5E형식으로 브랜드 색넣어주기)
     * @param subTextColor    버튼 하위 글자색 (메인버튼의 서브텍스트등)                (#FF306F5E형식으로 브랜드 색넣어주기)
     *
     */
    fun setColor(context: Context, mainColor: String? = null, subColor: String? = null, mainTextColor: String? = null, subTextColor: String? = null) {
        // 주요 색상 설정
        if (mainColor != null && mainColor.isNotBlank()) {
            StoreManager.get(context).setInitValue("primary_color", mainColor)
        }

        // 텍스트 색상 설정
        if (subColor != null && subColor.isNotBlank()) {
            StoreManager.get(context).setInitValue("primary_text_color", subColor)
        }
        if (mainTextColor != null && mainTextColor.isNotBlank()) {
            StoreManager.get(context).setInitValue("secondary_color", mainTextColor)
        }
        if (subTextColor != null && subTextColor.isNotBlank()) {
            StoreManager.get(context).setInitValue("secondary_text_color", subTextColor)
        }
    }

    /**
     * 사용자 MFACode 요청
     *
     * @param context         Context
     *
     */
    fun getMfaCode(context: Context): String {
        return StoreManager.get(context).mfaCode
    }

    /**
     * 사용자 ID 요청
     *
     * @param context         Context
     *
     */
    fun getUserId(context: Context): String {
        return StoreManager.get(context).userId
    }

    /**
     * 인증 대기시간 요청
     *
     * @param activity        Activity 레퍼런스
     *
     */
    fun getFailLockTime(activity: Activity) : Long {
        val date = System.currentTimeMillis()

        val blockSaveTime = StoreManager.get(activity).authFailTime
        val blockTime : Long = (StoreManager.get(activity).getInitValue("fail_block_time").toInt()*1000).toLong()

        if (date - blockSaveTime*1000 >= blockTime) return 0
        else {
            return (blockTime - (date - blockSaveTime*1000))/1000
        }
    }

    /**
     * 인증 대기 여부
     *
     * @param activity        Activity 레퍼런스
     *
     */
    fun getFailLockFlag(activity: Activity) : Boolean {
        val count = StoreManager.get(activity).authFailCnt
        val max = StoreManager.get(activity).getInitValue("fail_attempt_max_count").toIntOrNull() ?: 5

        if (count >= max) {
            val waitingFlag = getFailLockTime(activity) > 0

            if (!waitingFlag) StoreManager.get(activity).saveAuthFailCnt(0)

            return waitingFlag
        } else {
            return false
        }
    }

    /**
     * Fido지문 유무
     *
     * @param context        Context
     *
     */
    fun getBioFlag(context: Context): Boolean {
        return StoreManager.get(context).loadSetting("IS_FINGER_USE") == "T"
    }

    /**
     * PIN 등록 여부
     *
     * @param context        Context
     *
     */
    fun getPinFlag(context: Context): Boolean {
        return StoreManager.get(context).loadSetting("IS_PIN_USE") == "T"
    }

    /**
     * 사용자 등록 일자.
     *
     * @param context        Context
     * @param divider        구분자 (구분을 위한 문자가 필요한경우 전달)
     *
     */
    fun getRegistDate(context: Context, divider: String? = null) : String {
        val part = StoreManager.get(context).registTime

        return if (divider == null) part
        else part.replace(".", divider)
    }

    /**
     * 사용자 유효기간.
     *
     * @param context        Context
     * @param divider        구분자 (구분을 위한 문자가 필요한경우 전달)
     *
     */
    fun getExpireDate(context: Context, divider: String? = null) : String {
        val part = StoreManager.get(context).expireTime

        return if (divider == null) part
        else part.replace(".", divider)
    }

    /**
     * 서버 상태 정보
     *
     * @param context        Context
     * @param callback       클라이언트 콜백[성공/서버상태/실패]
     *
     */
    fun getServerStatus(context: Context, callback: SmartLoginCallback) {
        val serverUrl = StoreManager.get(context).getInitValue("server_url")

        val serverCheck = ServerStatusCheckApi(serverUrl)
        serverCheck.start(SmartLoginSDKGetServerStatusClosure(callback))
    }

    /**
     * getFacetId
     *
     * @param activity        Activity 레퍼런스
     *
     */
    fun getFacetId(activity: Activity) : String? {
        val debugMode = StoreManager.get(activity).debugMode
        return ClientUtil.getFacetIDWithName(activity.applicationContext, activity.applicationContext.packageName, debugMode)
    }

    /**
     * 로그인 오류 횟수
     *
     * @param activity        Activity 레퍼런스
     *
     */
    fun getFailLockCount(activity: Activity) : Int {
        return StoreManager.get(activity).authFailCnt
    }

    /**
     * 고객 정책 - PIN or 지문 등록 준비 상태 확인
     *
     * @param activity        Activity 레퍼런스
     * @param callback        클라이언트 콜백[성공/실패]
     *
     */
    internal fun checkPinOrFingerprintReady(activity: Activity, callback: SmartLoginCallback): Boolean {
        if (!getPinFlag(activity)) {
            callback.onFail(false, SmartLoginError.EIA_007)
            return false
        }
        if (getFailLockFlag(activity)) {
            callback.onFail(false, SmartLoginError.EIA_021)
            return false
        }

        return true
    }

    /* ------------------ 고객 정책 ------------------ */
    object Custom {
        /**
         * 고객 정책 - PIN 변경
         *
         * @param activity        Activity 레퍼런스
         * @param newPin          변경할 PIN
         * @param callback        클라이언트 콜백[성공/실패]
         *
         */
        fun changePin(activity: Activity, newPin: String? = null, callback: SmartLoginCallback) {
            if (!checkPinOrFingerprintReady(activity, callback)) {
                return
            }

            if (newPin != null && newPin.isNotBlank()) {
                val result = PinManager.getInstance().setPin(activity, newPin)
                if (!result) {
                    callback.onFail(false, SmartLoginError.EIA_023)
                } else {
                    StoreManager.get(activity).saveSetting("IS_PIN_USE","T")
                    callback.onSuccess(true)
                }
            } else {
                callback.onFail(false, SmartLoginError.EIA_080)
            }
        }

        /**
         * 고객 정책 - 지문 등록 허용
         *
         * @param activity        Activity 레퍼런스
         * @param callback        클라이언트 콜백[성공/실패]
         *
         */
        fun enableFingerprint(activity: Activity, callback: SmartLoginCallback) {
            if (!checkPinOrFingerprintReady(activity, callback)) {
                return
            }

            StoreManager.get(activity).saveAuthFailCnt(0)
            StoreManager.get(activity).saveSetting("IS_FINGER_USE","T")
            callback.onSuccess(true)
        }

        /**
         * 고객 정책 - PIN 설정
         *
         * @param activity        Activity 레퍼런스
         * @param inputPin        설정할 PIN
         * @param callback        클라이언트 콜백[성공/실패]
         *
         */
        fun setPin(activity: Activity, inputPin: String? = null, callback: SmartLoginCallback) {
            //인증 실패 횟수 초기화
            StoreManager.get(activity).saveAuthFailCnt(0)

            if (inputPin != null && inputPin.isNotBlank()) {
                val result = PinManager.getInstance().setPin(activity, inputPin)
                if (!result) {
                    callback.onFail(false, SmartLoginError.EIA_023)
                } else {
                    StoreManager.get(activity).saveSetting("IS_PIN_USE","T")
                    callback.onSuccess(true)
                }
            } else {
                callback.onFail(false, SmartLoginError.EIA_080)
            }
        }

        /**
         * 고객 정책 - PIN 검사
         *
         * @param activity        Activity 레퍼런스
         * @param inputPin        검사할 PIN
         * @param callback        클라이언트 콜백[성공/실패]
         *
         */
        fun verifyPin(activity: Activity, inputPin: String, callback: SmartLoginCallback) {
            if (!checkPinOrFingerprintReady(activity, callback)) {
                return
            }

            if (inputPin.length < 6) {
                callback.onFail(false, SmartLoginError.EIA_081)
            } else {
                val result = PinManager.getInstance().verifyPin(activity, inputPin)

                when (result) {
                    "VERIFY_SUCCESS" -> {
                        callback.onSuccess(true)
                    }
                    else -> {
                        val failCount = StoreManager.get(activity).authFailCnt
                        val maxFailCount = StoreManager.get(activity).getInitValue("fail_attempt_max_count").toInt()

                        if (failCount >= maxFailCount) {
                            callback.onFail(false, SmartLoginError.EIA_021)
                        } else {
                            callback.onFail(false, SmartLoginError.EIA_022)
                        }
                    }
                }
            }
        }
    }
}
