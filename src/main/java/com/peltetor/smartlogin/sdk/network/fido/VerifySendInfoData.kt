/*
 * JSON request body for the verify send call; extensions is JSON text.
 */
package com.peltetor.smartlogin.sdk.network.fido

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VerifySendInfoData (
    val sv_token : String,
    val crtfc_type: String,
    val extensions : String
)
