/*
 * Runs one ASM request per launch: it reads a JSON request from the "message" intent extra, parses
 * it with ASMRequest.fromJson and dispatches on its request type to Reg, Auth or Dereg, or answers
 * GetInfo itself. Each handled path sets a JSON reply under the same extra key with RESULT_OK and
 * then calls finishAndRemoveTask. Other request types and setup failures go through
 * finishWithStatus, so the outcome lives only in the JSON status. An auth request that matches
 * several stored keys shows a masked account chooser and waits; picking an entry finishes the auth
 * in selectAccountAndAuth, and cancelling replies with user-cancelled.
 */
package com.peltetor.smartlogin.sdk.fidouafclient.asm

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager

import com.peltetor.smartlogin.sdk.R
import com.peltetor.smartlogin.sdk.fidouafclient.asm.msgs.RequestType
import com.peltetor.smartlogin.sdk.fidouafclient.asm.msgs.StatusCode
import com.peltetor.smartlogin.sdk.fidouafclient.asm.msgs.request.ASMRequest
import com.peltetor.smartlogin.sdk.fidouafclient.asm.msgs.request.ASMRequestAuth
import com.peltetor.smartlogin.sdk.fidouafclient.asm.msgs.request.ASMRequestDereg
import com.peltetor.smartlogin.sdk.fidouafclient.asm.msgs.request.ASMRequestReg
import com.peltetor.smartlogin.sdk.fidouafclient.asm.msgs.response.ASMResponse
import com.peltetor.smartlogin.sdk.fidouafclient.asm.msgs.response.ASMResponseGetInfo
import com.peltetor.smartlogin.sdk.fidouafclient.asm.msgs.response.AuthenticatorInfo
import com.peltetor.smartlogin.sdk.fidouafclient.asm.msgs.response.GetInfoOut
import com.peltetor.smartlogin.sdk.fidouafclient.authenticator.config.AuthenticatorMetadata
import com.peltetor.smartlogin.sdk.fidouafclient.authenticator.op.Auth
import com.peltetor.smartlogin.sdk.fidouafclient.authenticator.op.Dereg
import com.peltetor.smartlogin.sdk.fidouafclient.authenticator.op.Reg
import com.peltetor.smartlogin.sdk.fidouafclient.util.Crypto
import com.peltetor.smartlogin.sdk.fidouafclient.util.Preferences
import com.peltetor.smartlogin.sdk.fidouafclient.util.Util

class AsmActivity : AppCompatActivity() {
    /**
     * Builds a bare ASMResponse with null as its second argument; a null statusCode falls back to
     * the generic error id, so the caller always gets some status.
     */
    fun finishWithStatus(statusCode: StatusCode?) {
        val adapter = Util.moshi.adapter(ASMResponse::class.java)
        val asmResponse =
                ASMResponse(
                        statusCode?.id
                                ?: StatusCode.UAF_ASM_STATUS_ERROR.id,
                        null
                )

        val intent = Intent()
        intent.putExtra(INTENT_MESSAGE_NAME, adapter.toJson(asmResponse))
        // RESULT_OK is used even for error statuses, so callers must read the status id from the
        // JSON rather than the result code.
        setResult(Activity.RESULT_OK, intent)
        finishAndRemoveTask()
    }

    /**
     * Shows a UI for selecting an account to auth against.
     *
     * @param request The original ASM request.
     * @param keyIds The keyIds from which to select.
     */
    fun showAccountChooser(request: ASMRequestAuth, keyIds: List<String>) {
        // Preferences entries are looked up by keystore alias, and each value is read back as the
        // account name shown for that key.
        val prefs = Preferences.create(this)
        // mapNotNull drops any keyId for which Crypto returns no alias, so such keys never appear
        // in the chooser.
        val aliases = keyIds.mapNotNull { Crypto.getKeyStoreAlias(request.args.appID, it) }
        val filteredPrefs = prefs.all.filter { aliases.contains(it.key) }
        // The cast throws ClassCastException if a matching preference value is not a String.
        val users = filteredPrefs.values.map { it as String }

        // Account name, cut in half, replaced with asterisk characters.
        val usernames = users.map {
            // Keeps the first half, adds a star for an odd middle character, then stars out the
            // rest, so the length is kept: "alice" becomes "al" + "*" + "**" = "al***", and "dave"
            // becomes "da**".
            if (it.length == 1) "*" else it.substring(
                    0,
                    it.length / 2
            ) + (if (it.length % 2 == 1) "*" else "") + "*".repeat(it.length / 2)
        }

        // A checked item of -1 means nothing is preselected; tapping an entry starts auth at once,
        // and its index i lines up with users because usernames was mapped from users in the same
        // order.
        AlertDialog.Builder(this)
                .setTitle(R.string.slnsdk_uafclient_account_chooser_title)
                .setSingleChoiceItems(usernames.toTypedArray(), -1) { dialog, i ->
                    selectAccountAndAuth(filteredPrefs, request, this, users, dialog, i)
                }
                .setOnCancelListener {
                    // Backing out of the dialog ends the request with the user-cancelled status.
                    handleDialogCancel(this, it)
                }.show()
    }

    private fun handleDialogCancel(activity: AsmActivity, dialog: DialogInterface) {
        activity.finishWithStatus(StatusCode.UAF_ASM_STATUS_USER_CANCELLED)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null means no saved instance state is restored, so a recreated activity works
        // only from its intent.
        super.onCreate(null)

        setTheme(R.style.SmartLogin_AppTheme_NoUi)
        setFinishOnTouchOutside(false)

        // The !! throws if the caller launched the activity without the message extra.
        val asmMessage = intent.getStringExtra(INTENT_MESSAGE_NAME)!!
        val asmRequest: ASMRequest = ASMRequest.fromJson(asmMessage)

        // Only the branches that fall through to finishWithStatus assign this; the branches that
        // build their own reply return early.
        val statusCode: StatusCode?

        if (asmRequest.requestType == RequestType.Register && asmRequest is ASMRequestReg) {
            // This is a registration request, do some setup.
            val keyID = Crypto.generateKeyID(asmRequest.args.appID)

            // Fails with the generic error if no key ID could be made or the key pair for it could
            // not be generated.
            if (keyID == null || !Crypto.generateKeyPair(keyID, asmRequest.args.appID)) {
                // Something went wrong.
                statusCode = StatusCode.UAF_ASM_STATUS_ERROR
            } else {
                // Reg away!
                val reg = Reg(this)

                // Reg returns the finished response JSON, which is passed back unchanged.
                val asmResponseJson = reg.reg(asmRequest, keyID)
                val regIntent = Intent()
                regIntent.putExtra(INTENT_MESSAGE_NAME, asmResponseJson)
                setResult(Activity.RESULT_OK, regIntent)
                finishAndRemoveTask()
                return
            }
        } else if (asmRequest.requestType == RequestType.Authenticate && asmRequest is ASMRequestAuth) {
            // This is an authentication request, do some setup.
            val keyIds = Crypto.getStoredKeyIds(
                    asmRequest.args.appID,
                    asmRequest.args.keyIDs.toList()
            ) ?: listOf()

            // A null result from getStoredKeyIds is treated as an empty list, so both cases report
            // that the key has disappeared permanently.
            if (keyIds.isEmpty()) {
                // We don't have a matching key.
                statusCode = StatusCode.UAF_ASM_STATUS_KEY_DISAPPEARED_PERMANENTLY
            } else if (keyIds.size == 1) {
                // Auth away!
                val auth = Auth(this)
                // Narrows the request's keyIDs to the one stored key that matched before handing
                // it to Auth.
                val authRequest = asmRequest.copy(args = asmRequest.args.copy(keyIDs = keyIds))
                val authJson = auth.auth(authRequest)
                val authIntent = Intent()
                authIntent.putExtra(INTENT_MESSAGE_NAME, authJson)
                setResult(Activity.RESULT_OK, authIntent)
                finishAndRemoveTask()
                return
            } else if (keyIds.size > 1) {
                // We have more than one account, beep boop we have to show a UI.
                showAccountChooser(asmRequest, keyIds)
                // The activity stays open after this return; it ends only through the dialog's
                // selection or cancel handlers.
                return
            } else {
                // Something went wrong.
                statusCode = StatusCode.UAF_ASM_STATUS_ERROR
            }
        } else if (asmRequest.requestType == RequestType.Deregister && asmRequest is ASMRequestDereg) {
            // Dereg away!
            val dereg = Dereg(this)

            // Dereg builds the full response JSON itself.
            val asmReposnseJson = dereg.dereg(asmRequest)
            val derregIntent = Intent()
            derregIntent.putExtra(INTENT_MESSAGE_NAME, asmReposnseJson)
            setResult(Activity.RESULT_OK, derregIntent)
            finishAndRemoveTask()
            return
        } else if (asmRequest.requestType == RequestType.GetInfo) {
            // Return that we support limited Biometric authentication, assuming we do..
            val biometricManager = BiometricManager.from(this)
            val supported: AuthenticatorInfo

            // On API 30 and up, support means strong biometrics or a device credential can be
            // used; older versions use the deprecated no-argument canAuthenticate check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                supported = AuthenticatorInfo.fromAuthenticator(AuthenticatorMetadata.getAuthenticator(), biometricManager.canAuthenticate(
                        BiometricManager.Authenticators.BIOMETRIC_STRONG
                                or BiometricManager.Authenticators.DEVICE_CREDENTIAL
                ) == BiometricManager.BIOMETRIC_SUCCESS)
            } else {
                @Suppress("DEPRECATION")
                supported = AuthenticatorInfo.fromAuthenticator(AuthenticatorMetadata.getAuthenticator(), biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS)
            }
            // GetInfo always reports exactly one authenticator, whose support flag comes from the
            // check above.
            val infoOut = GetInfoOut(listOf(supported))

            val asmResponse = ASMResponseGetInfo(StatusCode.UAF_ASM_STATUS_OK.id, infoOut, null)
            val adapter = Util.moshi.adapter(ASMResponseGetInfo::class.java)
            val asmResponseJson = adapter.toJson(asmResponse)
            val intent = Intent()
            intent.putExtra(INTENT_MESSAGE_NAME, asmResponseJson)
            setResult(Activity.RESULT_OK, intent)
            finishAndRemoveTask()
            return
        } else if (asmRequest.requestType == RequestType.GetRegistrations) {
            // We don't support this.
            statusCode = StatusCode.UAF_ASM_STATUS_ERROR
        } else if (asmRequest.requestType == RequestType.OpenSettings) {
            // We don't support this.
            statusCode = StatusCode.UAF_ASM_STATUS_ERROR
        } else {
            // Something unexpected happened.
            statusCode = StatusCode.UAF_ASM_STATUS_ERROR
        }

        finishWithStatus(statusCode)
    }

    companion object {
        const val INTENT_MESSAGE_NAME = "message"

        private fun selectAccountAndAuth(
                keyUsernamesMap: Map<String, Any?>,
                request: ASMRequestAuth,
                activity: AsmActivity,
                users: List<String>,
                dialog: DialogInterface,
                i: Int
        ) {
            // The dialog is dismissed before auth runs.
            dialog.dismiss()

            // Match the account name selected with the keyID from the keystore alias and finish authing.
            val keyNames = keyUsernamesMap.filter { it.value == users[i] }.keys.toList()
            val authRequest = request.copy(args = request.args.copy(keyIDs = keyNames.map {
                // Takes the second colon-separated part of each alias as the keyID: "x:k1:y" gives
                // "k1". An alias with no colon throws IndexOutOfBoundsException.
                it.split(":")[1]
            }))

            val auth = Auth(activity)
            val authJson = auth.auth(authRequest)
            val respIntent = Intent()
            respIntent.putExtra(INTENT_MESSAGE_NAME, authJson)
            activity.setResult(Activity.RESULT_OK, respIntent)
            activity.finishAndRemoveTask()
        }
    }
}
