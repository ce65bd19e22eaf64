/*
 * Puts the PIN screen in front of SdkActivity's operation. start shows the layout instead of
 * running the operation at once, and proceed is called only after verifyPin succeeds or the
 * fingerprint prompt reports success. PinViewModel drives the screen through the handler
 * callbacks, which fill the six input dots and deliver the finished PIN. Back and close both end
 * the operation with FIDO_3.
 */
package com.peltetor.smartlogin.sdk.activity

import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.peltetor.smartlogin.sdk.R
import com.peltetor.smartlogin.sdk.bio.BioAuth
import com.peltetor.smartlogin.sdk.common.UtilLib
import com.peltetor.smartlogin.sdk.databinding.ActivityPinBinding
import com.peltetor.smartlogin.sdk.manager.PinManager
import com.peltetor.smartlogin.sdk.manager.StoreManager
import com.peltetor.smartlogin.sdk.manager.external.SmartLoginError
import com.peltetor.smartlogin.sdk.manager.external.SmartLoginSDK
import com.peltetor.smartlogin.sdk.viewmodel.PinViewModel

/**
 * SdkActivity behind the device PIN (or the fingerprint when enabled): the operation runs once the PIN is verified;
 * each wrong PIN counts toward the fail lock, which ends the operation with EIA_021.
 */
class AuthActivity : SdkActivity(), PinViewModel.PinInputViewModelHandler {
    lateinit var binding: ActivityPinBinding
    lateinit var viewModel: PinViewModel

    override fun start() {
        // The theme is set before setContentView so that the inflated layout picks it up.
        setTheme(R.style.Theme_SmartLogin_InAppSdk)
        viewModel = ViewModelProvider(this).get(PinViewModel::class.java)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pin)
        // Lets the binding observe lifecycle-aware data, with this activity as the owner.
        binding.lifecycleOwner = this
        binding.setModel(viewModel)
        viewModel.setPasswordInputViewModelHandler(this)
        binding.slnAuthTitleText.text = getString(R.string.slnsdk_auth)
        binding.slnAuthContentText.text = getString(R.string.slnsdk_auth_description)
        // The fingerprint key is shown only when the SDK's bio flag is on. Otherwise the PIN is
        // the only way through.
        binding.fingerBtn.visibility = if (SmartLoginSDK.getBioFlag(this)) View.VISIBLE else View.GONE
        // Routing the system back press through onBackClicked makes it report FIDO_3, just like
        // the close key.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onBackClicked()
        })
    }

    override fun onBackClicked() {
        // The typed digits are cleared before the screen finishes.
        viewModel.clearPassword()
        fail(SmartLoginError.FIDO_3)
    }

    override fun onCloseClicked() = onBackClicked()

    override fun onFingerClicked() {
        BioAuth(this).auth(false, object : BioAuth.BioAuthResult {
            override fun result(result: String) {
                // Any result other than success leaves the PIN screen open, so the user can still
                // type the PIN.
                if (result == BioAuth.SUCCESS) proceed()
            }
        })
    }

    override fun onInputStateChange(textLength: Int) {
        // Each of the six dots is lit while its index is below the typed length. For example, a
        // length of 2 lights dots 1 and 2 and dims dots 3 to 6.
        listOf(binding.passwordInputView1, binding.passwordInputView2, binding.passwordInputView3,
            binding.passwordInputView4, binding.passwordInputView5, binding.passwordInputView6).forEachIndexed { i, view ->
            view.setImageResource(if (i < textLength) R.drawable.keypad_background_text_sel else R.drawable.keypad_background_text_non)
        }
    }

    override fun onPasswordInputComplete(inputPass: String?) {
        // The input is cleared first, so each attempt starts from an empty PIN whether it passes
        // or fails.
        viewModel.clearPassword()
        if (PinManager.getInstance().verifyPin(this, inputPass) == PinManager.VERIFY_SUCCESS) {
            proceed()
            return
        }
        val failCount = StoreManager.get(this).authFailCnt
        // The limit is stored as a string, and toInt throws NumberFormatException if that string
        // is not a number. For example, with a maximum of 5, a count of 3 shows "(3/5)" and keeps
        // the screen open, while a count of 5 clears temporary info and fails.
        val maxFailCount = StoreManager.get(this).getInitValue("fail_attempt_max_count").toInt()
        if (failCount >= maxFailCount) {
            StoreManager.get(this).tempClearUserInfo()
            fail(SmartLoginError.EIA_021)
        } else {
            UtilLib.startVibrator(this)
            Toast.makeText(this, getString(R.string.slnsdk_pin_incorrect) + " (" + failCount + "/" + maxFailCount + ")", Toast.LENGTH_SHORT).show()
        }
    }
}
