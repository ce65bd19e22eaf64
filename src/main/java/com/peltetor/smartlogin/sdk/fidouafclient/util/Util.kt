/*
 * Shared helpers: one Moshi instance with Kotlin reflection for the ASMResponse JSON, base64url
 * without padding or wrapping, and UAF TLV building.
 */
package com.peltetor.smartlogin.sdk.fidouafclient.util

import android.util.Base64
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.ByteArrayOutputStream

/** JSON (Moshi), base64url and the UAF TLV encoding (tag and length as little-endian 16-bit values). */
object Util {
    val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    fun base64Url(data: ByteArray): String = Base64.encodeToString(data, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

    fun tlv(tag: Int, vararg values: ByteArray): ByteArray {
        // Values are joined in order, so nested tlv calls build the assertion tree.
        val value = ByteArrayOutputStream().apply { values.forEach { write(it) } }.toByteArray()
        // Example: tag 0x2E0B with the 9-byte AAID gives 0B 2E 09 00; the length keeps only the
        // low 16 bits of the size.
        return byteArrayOf(tag.toByte(), (tag shr 8).toByte(), value.size.toByte(), (value.size shr 8).toByte()) + value
    }

    /**
     * le(0x0102, 2) gives 02 01.
     */
    fun le(value: Int, bytes: Int): ByteArray = ByteArray(bytes) { (value shr (8 * it)).toByte() }
}
