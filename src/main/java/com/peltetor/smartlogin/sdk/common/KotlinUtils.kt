/*
 * Converts a byte array to uppercase hex, two digits per byte: bytes 0x0A and -1 give "0AFF", and
 * an empty array gives an empty string.
 */
package com.peltetor.smartlogin.sdk.common

import java.util.Locale

object KotlinUtils {
    fun asHex(buf: ByteArray): String {
        val strbuf = StringBuilder(buf.size * 2)
        for (i in buf.indices) {
            if ((buf[i].toInt() and 0xff) < 0x10) strbuf.append("0")
            strbuf.append(Integer.toString(buf[i].toInt() and 0xff, 16))
        }
        return strbuf.toString().uppercase(Locale.getDefault())
    }
}
