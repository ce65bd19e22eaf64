/*
 * Request payload for the UAF get call: the operation name, plus context and extensions as JSON
 * strings.
 */
package com.peltetor.smartlogin.sdk.network.fido

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FidoReqData(
    val op: String,
    val context: String,
    val extensions: String
)
