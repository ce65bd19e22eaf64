package com.peltetor.smartlogin.sdk.fidouafclient.util

import android.content.Context
import android.content.SharedPreferences

/** The authenticator's store: key-store alias -> user name, and each key's signature counter. */
object Preferences {
    fun create(context: Context): SharedPreferences =
        context.getSharedPreferences("slnsdk_uaf_keys", Context.MODE_PRIVATE)
}
