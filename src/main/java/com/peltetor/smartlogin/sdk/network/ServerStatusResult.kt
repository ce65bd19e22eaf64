/*
 * Gson-mapped status reply, holding a result flag and an error code.
 */
package com.peltetor.smartlogin.sdk.network

import com.google.gson.annotations.SerializedName

data class ServerStatusResult(
    @SerializedName("result")
    var result: Boolean,
    @SerializedName("errcode")
    var errcode: String
)
