/*
 * Checks and stores the app's SDK configuration (server URL, lnksys credentials, failure limits,
 * package name and Android ID) through StoreManager. init returns false at the first check or
 * write that fails. initSDK hands start-up to SecretManager and turns its integer result into a
 * success or EIA_001 failure on the given callback.
 */
package com.peltetor.smartlogin.sdk.manager

import android.content.Context
import android.provider.Settings
import com.peltetor.smartlogin.sdk.manager.external.SmartLoginCallback
import com.peltetor.smartlogin.sdk.manager.external.SmartLoginError

class InitManager {
    companion object {
        private val instanceLazy: Lazy<InitManager> = lazy { InitManager() }
        @JvmStatic
        val instance: InitManager get() { return instanceLazy.value }

        const val TAG = "PSNI-SLN2(SDK): InitManager"
    }

    /**
     * Checks run in order and stop at the first failure. isBlank already covers the empty case.
     */
    fun init(context: Context, serverUrl: String, lnksysId: String, lnksysSecky: String, failAttemptCount: Int, failBlockTime: Int): Boolean {
        if (serverUrl.isEmpty() || serverUrl.isBlank()) { return false }
        if (lnksysId.isEmpty() || lnksysId.isBlank()) { return false }
        if (lnksysSecky.isEmpty() || lnksysSecky.isBlank()) { return false }
        // For example, a failAttemptCount of 0 is rejected, while 5 passes and is stored as "5".
        if (failAttemptCount <= 0) { return false }
        if (failBlockTime <= 0) { return false }

        // Old keys are cleared before any new value is written. A later failed write therefore
        // leaves only some of the new values stored.
        if (!StoreManager.get(context).clearInitKey()) { return false }
        if (!StoreManager.get(context).setInitValue("server_url", serverUrl)) { return false }
        if (!StoreManager.get(context).setInitValue("lnksys_id", lnksysId)) { return false }
        if (!StoreManager.get(context).setInitValue("lnksys_secky", lnksysSecky)) { return false }
        if (!StoreManager.get(context).setInitValue("fail_attempt_max_count", failAttemptCount.toString())) { return false }
        if (!StoreManager.get(context).setInitValue("fail_block_time", failBlockTime.toString())) { return false }
        if (!StoreManager.get(context).setInitValue("package_name", context.packageName)) { return false }

        // Every successful configuration pass resets debug mode to off.
        StoreManager.get(context).setDebugMode(false)
        // A missing ANDROID_ID becomes "" and makes init return false, after the settings above
        // are already saved.
        StoreManager.get(context).androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        if (StoreManager.get(context).androidId.isEmpty()) { return false }

        return true
    }

    fun initSDK(context: Context, callback: SmartLoginCallback) {
        SecretManager.getInstance().initSDK(context, false, object : SecretManager.SecretInterface {
            override fun initSdkResult(result: Int) {
                // Only 0 and 1 are mapped. Any other result invokes neither callback method.
                when (result) {
                    0 -> callback.onFail(false, SmartLoginError.EIA_001)
                    1 -> callback.onSuccess(true)
                }
            }
        })
    }
}
