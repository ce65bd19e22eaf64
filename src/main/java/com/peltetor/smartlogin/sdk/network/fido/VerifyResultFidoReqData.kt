/*
 * Moshi-serialised request body for the verify result call; extensions holds JSON text.
 */
package com.peltetor.smartlogin.sdk.network.fido

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VerifyResultFidoReqData (
    val sv_token : String,
    val crtfc_no: String,
    val extensions : String
)
