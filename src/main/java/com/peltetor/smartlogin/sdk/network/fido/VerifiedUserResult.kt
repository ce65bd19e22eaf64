package com.peltetor.smartlogin.sdk.network.fido

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.JsonClass

/**
 * Verified User Request Result
 */
@JsonClass(generateAdapter = true)
data class VerifiedUserResult(
    @SerializedName("result")
    val result: Boolean? = null,
    @SerializedName("errcode")
    val errcode: String? = null,
    @SerializedName("data")
    val data: List<UserData>? = null
)
