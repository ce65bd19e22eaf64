/*
 * Runs the biometric prompt from a screen with no UI of its own and reports through
 * SmartLoginSDK.smartLoginCallback. Success stores the setting, reports onSuccess and finishes. A
 * FAIL result returns without reporting or finishing. Every other result maps to an EIA error that
 * goes to onFail before the activity finishes.
 */
package com.peltetor.smartlogin.sdk.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.peltetor.smartlogin.sdk.R
import com.peltetor.smartlogin.sdk.bio.BioAuth
import com.peltetor.smartlogin.sdk.manager.StoreManager
import com.peltetor.smartlogin.sdk.manager.external.SmartLoginError
import com.peltetor.smartlogin.sdk.manager.external.SmartLoginSDK

/** Enables the fingerprint ("bio_type" = set_bio): a new biometric key, confirmed by the prompt, sets IS_FINGER_USE=T. */
class BioActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The no-UI theme is set before super.onCreate so that it applies to the window.
        setTheme(R.style.SmartLogin_AppTheme_NoUi)
        super.onCreate(savedInstanceState)
        // After recreation the prompt is not started again, so one launch runs at most one prompt.
        if (savedInstanceState != null) return
        // The first argument is true only when the "bio_type" extra equals "set_bio". A missing
        // extra gives false.
        BioAuth(this).auth(intent.getStringExtra("bio_type") == "set_bio", object : BioAuth.BioAuthResult {
            override fun result(result: String) {
                val error = when (result) {
                    BioAuth.SUCCESS -> {
                        StoreManager.get(this@BioActivity).saveSetting("IS_FINGER_USE", "T")
                        SmartLoginSDK.smartLoginCallback?.onSuccess(true)
                        finish()
                        return
                    }
                    // FAIL neither calls the callback nor finishes the activity.
                    BioAuth.FAIL -> return
                    BioAuth.BIO_AUTH_CHANGE -> SmartLoginError.EIA_036
                    BioAuth.BIO_AUTH_EXCEPTION_ERROR -> SmartLoginError.EIA_034
                    else -> SmartLoginError.EIA_035
                }
                SmartLoginSDK.smartLoginCallback?.onFail(false, error)
                finish()
            }
        })
    }
}
