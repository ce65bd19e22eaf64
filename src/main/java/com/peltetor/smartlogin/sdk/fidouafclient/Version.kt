/*
 * Holds a two-part version number as major and minor integers.
 */
package com.peltetor.smartlogin.sdk.fidouafclient

data class Version(
    val major: Int,
    val minor: Int
)
