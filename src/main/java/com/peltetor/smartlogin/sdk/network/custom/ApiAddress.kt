package com.peltetor.smartlogin.sdk.network.custom

object ApiAddress {
    const val SERVER_STATUS_INFO = "api/lnksys/server/check"

    const val VERIFY_USER_INFO = "api/verify/user/info"          // 사용자 식별 서버 요청
    const val VERIFY_SEND_INFO = "api/verify/send"               // SMS 및 PUSH 메시지를 발송 또는 위임 요청
    const val VERIFY_RESULT_INFO = "api/verify/result"            // 사용자 인증 확인 요청
    const val VERIFY_CARRIER_RESULT_INFO = "api/verify/ext/result"            // 통신사 정보 획득 확인 요청
}
