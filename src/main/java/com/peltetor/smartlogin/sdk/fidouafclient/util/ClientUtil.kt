/*
 * Computes an Android app's FIDO facet id from the first signing certificate of a package,
 * returning null when the package is unknown or lists no signatures.
 */
package com.peltetor.smartlogin.sdk.fidouafclient.util

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import android.util.Log
import java.security.MessageDigest

/** The FIDO facet id of an Android app: "android:apk-key-hash:" and the base64 SHA-1 of its signing certificate. */
object ClientUtil {
    @Suppress("DEPRECATION")
    fun getFacetIDWithName(context: Context, packageName: String, debugMode: Boolean): String? {
        return try {
            // GET_SIGNATURES is deprecated, hence the suppression; only the first certificate is
            // hashed.
            val info = context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            val cert = info.signatures?.firstOrNull() ?: return null
            val hash = MessageDigest.getInstance("SHA-1").digest(cert.toByteArray())
            // SHA-1 gives 20 bytes, which standard, not URL-safe, base64 without padding writes as
            // 27 characters.
            val facetId = "android:apk-key-hash:" + Base64.encodeToString(hash, Base64.NO_PADDING or Base64.NO_WRAP)
            if (debugMode) Log.d("PSNI-SLN2(SDK)", "facetID of $packageName: $facetId")
            facetId
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }
}
