/*
 * Response body of the carrier verification result call; every field is nullable and defaults to
 * null when its JSON key is absent.
 */
package com.peltetor.smartlogin.sdk.network.fido

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyCarrierResultData(
    @SerializedName("result")
    val result: Boolean? = null,
    @SerializedName("errcode")
    val errcode: String? = null,
    @SerializedName("code_verifier")
    val cVerifier: String? = null
)
