/*
 * Request body posted by the result call, carrying the token, encoded user info and extensions
 * JSON string.
 */
package com.peltetor.smartlogin.sdk.network.fido

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VerifyCarrierResultFidoReqData(
    val sv_token: String,
    val user_info: String,
    val extensions: String
)
