/*
 * Moshi request body for the user info call.
 */
package com.peltetor.smartlogin.sdk.network.fido

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VerifyUserInfoData (
    val user_info : String,
    val extensions : String
)
