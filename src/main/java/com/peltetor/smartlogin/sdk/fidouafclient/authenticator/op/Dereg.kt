/*
 * Deletes the key store entries of an app, or of one of its keys. It then removes the Preferences
 * entries under the same alias prefix, which are the user name and the "#counter" value. The
 * answer is always OK, as ASMResponse JSON.
 */
package com.peltetor.smartlogin.sdk.fidouafclient.authenticator.op

import android.content.Context
import com.peltetor.smartlogin.sdk.fidouafclient.asm.msgs.StatusCode
import com.peltetor.smartlogin.sdk.fidouafclient.asm.msgs.request.ASMRequestDereg
import com.peltetor.smartlogin.sdk.fidouafclient.asm.msgs.response.ASMResponse
import com.peltetor.smartlogin.sdk.fidouafclient.util.Crypto
import com.peltetor.smartlogin.sdk.fidouafclient.util.Preferences
import com.peltetor.smartlogin.sdk.fidouafclient.util.Util

/** Deregister: deletes the key (every key of the appID when keyID is empty) and its user name. */
class Dereg(private val context: Context) {
    fun dereg(request: ASMRequestDereg): String {
        // An empty keyID becomes null, which widens both deletions to every key of the appID.
        val keyID = request.args.keyID.ifEmpty { null }
        Crypto.deleteKey(request.args.appID, keyID)
        val prefs = Preferences.create(context)
        // "-" only gives getKeyStoreAlias a non-empty key id; the part before ':' is the appID
        // hash, so the prefix is "<hash>:".
        val prefix = Crypto.getKeyStoreAlias(request.args.appID, keyID ?: "-")!!.substringBefore(':') + ":"
        prefs.edit().apply {
            // With a keyID, only entries containing ":<keyID>" go, covering both "<alias>" and
            // "<alias>#counter"; the first apply is Kotlin's scope function, the trailing apply()
            // writes the removals.
            prefs.all.keys.filter { it.startsWith(prefix) && (keyID == null || it.contains(":$keyID")) }.forEach { remove(it) }
        }.apply()
        return Util.moshi.adapter(ASMResponse::class.java).toJson(ASMResponse(StatusCode.UAF_ASM_STATUS_OK.id, null))
    }
}
