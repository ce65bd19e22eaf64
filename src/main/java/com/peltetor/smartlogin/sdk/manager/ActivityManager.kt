/*
 * Keeps one shared ActivityManager that opens the SDK's authentication, registration, biometric
 * and PIN screens from the caller's Activity or Context. Each launch runs in a fresh coroutine on
 * the main dispatcher and passes its mode to the target screen as Intent extras. When a launch
 * throws, the failure goes to SmartLoginSDK.smartLoginCallback as EIA_010. The auth and
 * registration paths also clear stored user data through StoreManager before reporting.
 */
package com.peltetor.smartlogin.sdk.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.peltetor.smartlogin.sdk.activity.AuthActivity
import com.peltetor.smartlogin.sdk.activity.BioActivity
import com.peltetor.smartlogin.sdk.activity.PinActivity
import com.peltetor.smartlogin.sdk.activity.SdkActivity
import com.peltetor.smartlogin.sdk.manager.external.SmartLoginError
import com.peltetor.smartlogin.sdk.manager.external.SmartLoginSDK
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActivityManager {
    companion object {
        const val TAG: String = "PSNI-SLN2(SDK): ActivityManager"

        /**
         * The default lazy is synchronized, so concurrent first reads of instance still build a
         * single ActivityManager.
         */
        private val instanceLazy: Lazy<ActivityManager> = lazy { ActivityManager() }
        @JvmStatic
        val instance: ActivityManager get() { return instanceLazy.value }
    }

    /**
     * Opens AuthActivity normally. With skipAuth it opens SdkActivity with
     * FLAG_ACTIVITY_SINGLE_TOP instead, so an SdkActivity already on top is reused rather than
     * stacked.
     */
    fun authProceed(activity: Activity, op: String, userId: String, skipAuth: Boolean, uafMessage: String) {
        // Each call makes a new scope that is not bound to the Activity's lifecycle, so leaving
        // the screen does not cancel it.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                var intent = Intent(activity, AuthActivity::class.java)
                if (skipAuth) {
                    intent = Intent(activity, SdkActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                }

                intent.putExtra("op", op)
                intent.putExtra("uafMessage", uafMessage)
                intent.putExtra("user_id", userId)
                activity.startActivity(intent)
            } catch (e: Exception) {
                // The match is case-sensitive: only "Reg" wipes all user info, and any other op,
                // including "reg", clears only the temporary info.
                if (op == "Reg") {
                    StoreManager.get(activity).allClearUserInfo()
                } else {
                    StoreManager.get(activity).tempClearUserInfo()
                }

                // With no callback registered, the failure is cleared from storage but reported to
                // no one.
                SmartLoginSDK.smartLoginCallback?.onFail(false, SmartLoginError.EIA_010)
            }
        }
    }

    /**
     * Always targets SdkActivity with the extra "OP" set to "reg". Starting from a non-Activity
     * context without FLAG_ACTIVITY_NEW_TASK can throw, which lands in the catch below.
     */
    fun proceedReg(context: Context, uafMessage: String) {
        CoroutineScope(Dispatchers.Main).launch {
            val intent = Intent(context, SdkActivity::class.java)
            try {
                intent.putExtra("OP", "reg")
                intent.putExtra("uafMessage", uafMessage)
                context.startActivity(intent)
            } catch (e: Exception) {
                StoreManager.get(context).allClearUserInfo()
                SmartLoginSDK.smartLoginCallback?.onFail(false, SmartLoginError.EIA_010)
            }
        }
    }

    /**
     * Turning the fingerprint off needs no screen: the setting is stored as "F" and success is
     * reported at once. Turning it on opens BioActivity in "set_bio" mode.
     */
    fun setFinger(context: Context, isUsing: Boolean) {
        if (!isUsing) {
            StoreManager.get(context).saveSetting("IS_FINGER_USE", "F")
            SmartLoginSDK.smartLoginCallback?.onSuccess(true)
            return
        }

        CoroutineScope(Dispatchers.Main).launch {
            val intent = Intent(context, BioActivity::class.java)
            try {
                intent.putExtra("bio_type", "set_bio")
                context.startActivity(intent)
            } catch (e: Exception) {
                SmartLoginSDK.smartLoginCallback?.onFail(false, SmartLoginError.EIA_010)
            }
        }
    }

    /**
     * Differs from changePin only in the pin_type extra. A failed launch here clears no stored
     * data.
     */
    fun setPin(activity: Activity) {
        CoroutineScope(Dispatchers.Main).launch {
            val intent = Intent(activity, PinActivity::class.java)
            try {
                intent.putExtra("pin_type", "set_pin")
                activity.startActivity(intent)
            } catch (e: Exception) {
                SmartLoginSDK.smartLoginCallback?.onFail(false, SmartLoginError.EIA_010)
            }
        }
    }

    fun changePin(activity: Activity) {
        CoroutineScope(Dispatchers.Main).launch {
            val intent = Intent(activity, PinActivity::class.java)
            try {
                intent.putExtra("pin_type", "change_pin")
                activity.startActivity(intent)
            } catch (e: Exception) {
                SmartLoginSDK.smartLoginCallback?.onFail(false, SmartLoginError.EIA_010)
            }
        }
    }
}
