/*
 * Holds one extension entry as id, data and a fail_if_unknown flag that defaults to true.
 */
package com.peltetor.smartlogin.sdk.network.fido

data class ExtensionData (
    val id:String,
    val data:String,
    val fail_if_unknown:Boolean = true
)
