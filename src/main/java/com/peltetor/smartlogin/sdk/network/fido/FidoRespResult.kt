package com.peltetor.smartlogin.sdk.network.fido

import com.squareup.moshi.JsonClass

/**
 * Result Message : 결과 메세지 객체
 **/
@JsonClass(generateAdapter = true)
class FidoRespResult(
    val statusCode: Int,
    val serverErrorMsg: String? = null,
    val expire_time: String? = null,
    val mfa_code: String? = null
)
