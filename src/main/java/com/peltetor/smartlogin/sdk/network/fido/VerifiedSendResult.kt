package com.peltetor.smartlogin.sdk.network.fido

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.JsonClass

/**
 * Send Request Result
 */
@JsonClass(generateAdapter = true)
data class VerifiedSendResult(
    @SerializedName("result")
    val result: Boolean? = null,
    @SerializedName("errcode")
    val errcode: String? = null
)
