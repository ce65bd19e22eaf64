package com.peltetor.smartlogin.sdk.network.fido

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.JsonClass

/**
 * Verified user entry returned by the server
 **/
@JsonClass(generateAdapter = true)
data class UserData(
    @SerializedName("sv_token")
    var svToken: String,
    @SerializedName("user_id")
    var userId: String,
    @SerializedName("user_moblphon")
    var userMoblphon: String,
    @SerializedName("user_email")
    var userEmail: String
)
