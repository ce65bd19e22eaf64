package com.peltetor.smartlogin.sdk.fidouafclient

data class V(
    val major: Int,
    val minor: Int
)
