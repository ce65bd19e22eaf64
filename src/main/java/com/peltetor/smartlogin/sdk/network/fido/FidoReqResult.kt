/*
 * Reply from the UAF get call: a status code and an optional UAF request string, null by default.
 */
package com.peltetor.smartlogin.sdk.network.fido

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FidoReqResult(
    val statusCode: Int,
    val uafRequest: String? = null
)
