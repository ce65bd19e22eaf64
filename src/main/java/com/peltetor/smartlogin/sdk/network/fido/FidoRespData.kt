/*
 * Request payload for the UAF respond call: the UAF response message, plus context and extensions
 * as JSON strings.
 */
package com.peltetor.smartlogin.sdk.network.fido

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FidoRespData(
    val uafResponse: String,
    val context: String,
    val extensions: String
)
