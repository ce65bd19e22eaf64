/*
 * Runs the PIN screen for registering or changing a PIN, moving through steps held in the
 * newPinStep, confirmPinStep and verifyPinStep flags. onCreate reads the pin_type extra, binds
 * PinViewModel as the input source, applies optional theme colors and calls beginPinFlow to pick
 * the first step. PinViewModel then calls back through PinInputViewModelHandler:
 * onInputStateChange fills the six input dots and onPasswordInputComplete acts on a finished entry
 * according to the current flags. The first entry waits in firstPinEntry until the confirm step
 * compares it, and results go to SmartLoginSDK.smartLoginCallback before the activity finishes.
 */
package com.peltetor.smartlogin.sdk.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.peltetor.smartlogin.sdk.R
import com.peltetor.smartlogin.sdk.common.UtilLib
import com.peltetor.smartlogin.sdk.databinding.ActivityPinBinding
import com.peltetor.smartlogin.sdk.manager.PinManager
import com.peltetor.smartlogin.sdk.manager.StoreManager
import com.peltetor.smartlogin.sdk.manager.external.SmartLoginError
import com.peltetor.smartlogin.sdk.manager.external.SmartLoginSDK
import com.peltetor.smartlogin.sdk.viewmodel.PinViewModel

/**
 * PinActivity는 PIN 생성, 변경, 검증 화면을 처리합니다.
 * "pin_type" extra 값에 따라 동작:
 *   - "set_pin"    : 신규 PIN 생성 (입력 → 확인 2단계)
 *   - "change_pin" : PIN 변경 (기존 PIN 검증 → 신규 입력 → 확인 3단계)
 */
class PinActivity : AppCompatActivity(), PinViewModel.PinInputViewModelHandler {
    /**
     * Set in onCreate; reading binding, viewModel or pinType before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityPinBinding
    lateinit var viewModel: PinViewModel
    lateinit var pinType: String

    // PIN 생성/변경 플로우 상태 플래그
    var newPinStep = false
    var confirmPinStep = false
    var verifyPinStep = false // 기존 PIN 검증 (변경 모드)
    /**
     * Holds the entry from the new-PIN step until the confirm step compares against it, and is
     * reset to empty after a match, a mismatch or a successful verify.
     */
    var firstPinEntry = ""

    /**
     * Enabled from creation, so the system back gesture always clears the typed digits and closes
     * the screen without reporting anything to the SDK callback.
     */
    private val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.clearPassword()
            finish()
        }
    }

    /**
     * PIN 타입과 단계에 따른 제목/설명 문구를 화면에 반영합니다.
     */
    private fun updatePinPrompts() {
        val titleKey: String
        val titleDefault: Int
        val contentKey: String
        val contentDefault: Int

        // The first matching branch wins, so while newPinStep is true the new-PIN prompt shows
        // even if confirmPinStep is still set. With all flags false or an unknown pinType the
        // current texts are left untouched.
        when {
            pinType == "set_pin" && newPinStep -> {
                titleKey = "slnsdk_custom_pin_reg_new_title"
                titleDefault = R.string.slnsdk_pin_reg_new_title
                contentKey = "slnsdk_custom_pin_reg_new_sub_title"
                contentDefault = R.string.slnsdk_pin_reg_sub_title
            }
            pinType == "set_pin" && confirmPinStep -> {
                titleKey = "slnsdk_custom_pin_reg_check_title"
                titleDefault = R.string.slnsdk_pin_reg_check_title
                contentKey = "slnsdk_custom_pin_reg_check_sub_title"
                contentDefault = R.string.slnsdk_pin_reg_check_sub_title
            }
            pinType == "change_pin" && verifyPinStep -> {
                titleKey = "slnsdk_custom_pin_change_check_title"
                titleDefault = R.string.slnsdk_pin_change_check_title
                contentKey = "slnsdk_custom_pin_change_check_sub_title"
                contentDefault = R.string.slnsdk_pin_change_check_sub_title
            }
            pinType == "change_pin" && newPinStep -> {
                titleKey = "slnsdk_custom_pin_change_title"
                titleDefault = R.string.slnsdk_pin_change_title
                contentKey = "slnsdk_custom_pin_change_sub_title"
                contentDefault = R.string.slnsdk_pin_change_sub_title
            }
            pinType == "change_pin" && confirmPinStep -> {
                titleKey = "slnsdk_custom_pin_reg_check_title"
                titleDefault = R.string.slnsdk_pin_reg_check_title
                contentKey = "slnsdk_custom_pin_reg_check_sub_title"
                contentDefault = R.string.slnsdk_pin_reg_check_sub_title
            }
            else -> return
        }

        // getCustomString is given both a custom key and a bundled string resource, with the
        // resource serving as the fallback text.
        binding.slnAuthTitleText.text = SmartLoginSDK.getCustomString(this, titleKey, titleDefault)
        binding.slnAuthContentText.text = SmartLoginSDK.getCustomString(this, contentKey, contentDefault)
    }

    /**
     * PIN 플로우를 시작합니다. set_pin은 입력 단계부터, change_pin은 기존 PIN 검증 단계부터 시작합니다.
     */
    private fun beginPinFlow() {
        // The fingerprint button is hidden for every pin_type, including unknown ones, before the
        // step is chosen.
        binding.fingerBtn.visibility = View.GONE
        when (pinType) {
            "set_pin" -> {
                newPinStep = true
            }

            "change_pin" -> {
                // Change mode must first prove the old PIN, so onPasswordInputComplete routes the
                // next entry to verifyPin.
                verifyPinStep = true
            }

            else -> return
        }
        updatePinPrompts()
    }

    /**
     * 현재 단계를 다음 단계로 전환한 뒤 제목/설명 문구를 갱신합니다.
     */
    private fun advancePinFlow() {
        // Callers set the target flags before calling this; here they are kept or finalized and
        // verifyPinStep is cleared so a later entry is no longer treated as an old-PIN check.
        when (pinType) {
            "set_pin" -> {
                newPinStep = false
                confirmPinStep = true
            }

            "change_pin" -> {
                // In change mode a true newPinStep is kept as is, which lets
                // onPasswordInputComplete move to the new-PIN step after a verify or a mismatch;
                // otherwise the flow moves to confirm.
                if (newPinStep) {
                    newPinStep = true
                    confirmPinStep = false
                } else {
                    newPinStep = false
                    confirmPinStep = true
                }
            }

            else -> return
        }
        verifyPinStep = false
        updatePinPrompts()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_SmartLogin_InAppSdk)
        // Draws the layout edge to edge; the insets listener at the end of onCreate pads the root
        // view so content stays clear of the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // The template turns a missing extra into the text "null", which matches no pin_type
        // branch, so no step is started and completed entries are ignored.
        pinType = "${intent.getStringExtra("pin_type")}"
        viewModel = ViewModelProvider(this).get(PinViewModel::class.java)
        binding = DataBindingUtil.setContentView<ActivityPinBinding>(this, R.layout.activity_pin)
        binding.lifecycleOwner = this
        binding.model = viewModel
        // Registers this activity as the handler, so PinViewModel's button and input events arrive
        // in the override methods below.
        viewModel.setPasswordInputViewModelHandler(this)

        // Color.parseColor throws IllegalArgumentException for an unparsable value; the catch ends
        // all remaining color setup, so a bad primary_color also skips every color after it.
        try {
            // A blank stored value leaves the layout's default color in place.
            if (StoreManager.get(this).getInitValue("primary_color").isNotBlank()) {
                binding.main.setBackgroundColor(Color.parseColor(StoreManager.get(this).getInitValue("primary_color")))
            }
            if (StoreManager.get(this).getInitValue("primary_text_color").isNotBlank()) {
                binding.pinPadLayout.setBackgroundColor(Color.parseColor(StoreManager.get(this).getInitValue("primary_text_color")))
            }
            if (StoreManager.get(this).getInitValue("secondary_color").isNotBlank()) {
                val secondaryColorInt = Color.parseColor(StoreManager.get(this).getInitValue("secondary_color"))
                binding.imageButton.setColorFilter(secondaryColorInt)
                binding.slnAuthTitleText.setTextColor(secondaryColorInt)
                binding.slnAuthContentText.setTextColor(secondaryColorInt)
                binding.passwordInputView1.setColorFilter(secondaryColorInt)
                binding.passwordInputView2.setColorFilter(secondaryColorInt)
                binding.passwordInputView3.setColorFilter(secondaryColorInt)
                binding.passwordInputView4.setColorFilter(secondaryColorInt)
                binding.passwordInputView5.setColorFilter(secondaryColorInt)
                binding.passwordInputView6.setColorFilter(secondaryColorInt)
            }
            if (StoreManager.get(this).getInitValue("secondary_text_color").isNotBlank()) {
                val secondaryTextColorInt = Color.parseColor(StoreManager.get(this).getInitValue("secondary_text_color"))
                binding.pad1.setTextColor(secondaryTextColorInt)
                binding.pad2.setTextColor(secondaryTextColorInt)
                binding.pad3.setTextColor(secondaryTextColorInt)
                binding.pad4.setTextColor(secondaryTextColorInt)
                binding.pad5.setTextColor(secondaryTextColorInt)
                binding.pad6.setTextColor(secondaryTextColorInt)
                binding.pad7.setTextColor(secondaryTextColorInt)
                binding.pad8.setTextColor(secondaryTextColorInt)
                binding.pad9.setTextColor(secondaryTextColorInt)
                binding.pad0.setTextColor(secondaryTextColorInt)
                binding.fingerBtn.setColorFilter(secondaryTextColorInt)
                binding.removeBtn.setColorFilter(secondaryTextColorInt)
            }
        } catch (_: IllegalArgumentException) {
        }

        // Runs after binding and colors are set, because it writes the prompt texts through
        // binding.
        beginPinFlow()

        // The !! throws if the layout has no view with id main.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.main)!!) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    override fun onBackClicked() {
        viewModel.clearPassword()
        finish()
    }

    override fun onCloseClicked() {
        viewModel.clearPassword()
        finish()
    }

    /**
     * Intentionally a no-op; the fingerprint button is hidden by beginPinFlow.
     */
    override fun onFingerClicked() {
    }

    /**
     * Fills one dot per entered digit: for a length of 3, dots 1 to 3 get the selected image and 4
     * to 6 the empty one. Lengths outside 0 to 6 leave the dots unchanged.
     */
    override fun onInputStateChange(textLength: Int) {
        when (textLength) {
            0 -> {
                binding.passwordInputView1.setImageResource(R.drawable.keypad_background_text_non)
                binding.passwordInputView2.setImageResource(R.drawable.keypad_background_text_non)
                binding.passwordInputView3.setImageResource(R.drawable.keypad_background_text_non)
                binding.passwordInputView4.setImageResource(R.drawable.keypad_background_text_non)
                binding.passwordInputView5.setImageResource(R.drawable.keypad_background_text_non)
                binding.passwordInputView6.setImageResource(R.drawable.keypad_background_text_non)
            }

            1 -> {
                binding.passwordInputView1.setImageResource(R.drawable.keypad_background_text_sel)
                binding.passwordInputView2.setImageResource(R.drawable.keypad_background_text_non)
                binding.passwordInputView3.setImageResource(R.drawable.keypad_background_text_non)
                binding.passwordInputView4.setImageResource(R.drawable.keypad_background_text_non)
                binding.passwordInputView5.setImageResource(R.drawable.keypad_background_text_non)
                binding.passwordInputView6.setImageResource(R.drawable.keypad_background_text_non)
            }

            2 -> {
                binding.passwordInputView1.setImageResource(R.drawable.keypad_background_text_sel)
                binding.passwordInputView2.setImageResource(R.drawable.keypad_background_text_sel)
                binding.passwordInputView3.setImageResource(R.drawable.keypad_background_text_non)
                binding.passwordInputView4.setImageResource(R.drawable.keypad_background_text_non)
                binding.passwordInputView5.setImageResource(R.drawable.keypad_background_text_non)
                binding.passwordInputView6.setImageResource(R.drawable.keypad_background_text_non)
            }

            3 -> {
                binding.passwordInputView1.setImageResource(R.drawable.keypad_background_text_sel)
                binding.passwordInputView2.setImageResource(R.drawable.keypad_background_text_sel)
                binding.passwordInputView3.setImageResource(R.drawable.keypad_background_text_sel)
                binding.passwordInputView4.setImageResource(R.drawable.keypad_background_text_non)
                binding.passwordInputView5.setImageResource(R.drawable.keypad_background_text_non)
                binding.passwordInputView6.setImageResource(R.drawable.keypad_background_text_non)
            }

            4 -> {
                binding.passwordInputView1.setImageResource(R.drawable.keypad_background_text_sel)
                binding.passwordInputView2.setImageResource(R.drawable.keypad_background_text_sel)
                binding.passwordInputView3.setImageResource(R.drawable.keypad_background_text_sel)
                binding.passwordInputView4.setImageResource(R.drawable.keypad_background_text_sel)
                binding.passwordInputView5.setImageResource(R.drawable.keypad_background_text_non)
                binding.passwordInputView6.setImageResource(R.drawable.keypad_background_text_non)
            }

            5 -> {
                binding.passwordInputView1.setImageResource(R.drawable.keypad_background_text_sel)
                binding.passwordInputView2.setImageResource(R.drawable.keypad_background_text_sel)
                binding.passwordInputView3.setImageResource(R.drawable.keypad_background_text_sel)
                binding.passwordInputView4.setImageResource(R.drawable.keypad_background_text_sel)
                binding.passwordInputView5.setImageResource(R.drawable.keypad_background_text_sel)
                binding.passwordInputView6.setImageResource(R.drawable.keypad_background_text_non)
            }

            6 -> {
                binding.passwordInputView1.setImageResource(R.drawable.keypad_background_text_sel)
                binding.passwordInputView2.setImageResource(R.drawable.keypad_background_text_sel)
                binding.passwordInputView3.setImageResource(R.drawable.keypad_background_text_sel)
                binding.passwordInputView4.setImageResource(R.drawable.keypad_background_text_sel)
                binding.passwordInputView5.setImageResource(R.drawable.keypad_background_text_sel)
                binding.passwordInputView6.setImageResource(R.drawable.keypad_background_text_sel)
            }
        }
    }

    override fun onPasswordInputComplete(inputPass: String?) {
        // Clears the entered digits first so every following step starts from an empty input.
        viewModel.clearPassword()

        // The verify step is checked before the others and returns at the end, so a single entry
        // is never handled by two steps.
        if (verifyPinStep) {
            // 기존 PIN 검증 (change_pin 첫 번째 단계)
            val result = PinManager.getInstance().verifyPin(this, inputPass)
            // On success the flags are set to the new-PIN step and advancePinFlow keeps it,
            // clearing verifyPinStep and showing the change prompt.
            if (result == "VERIFY_SUCCESS") {
                if (pinType == "change_pin") {
                    firstPinEntry = ""
                    newPinStep = true
                    confirmPinStep = false
                    advancePinFlow()
                }
            } else {
                val currentFailCount = StoreManager.get(this).getAuthFailCnt()
                // The limit comes from the stored init value fail_attempt_max_count and is
                // compared with the stored failure count.
                val maxFailCount = Integer.parseInt(StoreManager.get(this).getInitValue("fail_attempt_max_count"))

                // Once the failure count reaches the limit, the SDK callback receives EIA_021 and
                // the screen closes; below it the user stays on the verify step.
                if (currentFailCount >= maxFailCount) {
                    SmartLoginSDK.smartLoginCallback?.onFail(false, SmartLoginError.EIA_021)
                    finish()
                } else {
                    UtilLib.startVibrator(this)
                    // Shows the failure count against the limit, for example "(2/5)" after a
                    // second failure with a limit of 5.
                    val toast = Toast.makeText(this, getString(R.string.slnsdk_pin_incorrect) + " (" + currentFailCount + "/" + maxFailCount + ")", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
            return
        }

        if (newPinStep) {
            if (pinType == "set_pin") {
                newPinStep = false
                confirmPinStep = true
            } else if (pinType == "change_pin") {
                newPinStep = false
                confirmPinStep = true
            }
            // A null entry is stored as an empty string, while the confirm step compares the raw
            // input, so a null followed by another null does not match.
            firstPinEntry = inputPass ?: ""
            advancePinFlow()
        } else if (confirmPinStep) {
            // Both entries must be equal strings; a match stores the PIN through PinManager and
            // records IS_PIN_USE as T.
            if (firstPinEntry == inputPass) {
                firstPinEntry = ""
                val setSuccess = PinManager.getInstance().setPin(this, inputPass)
                // If storing the PIN fails, EIA_023 is reported and the activity ends without
                // saving IS_PIN_USE.
                if (!setSuccess) {
                    SmartLoginSDK.smartLoginCallback?.onFail(false, SmartLoginError.EIA_023)
                    finish()
                    return
                }
                StoreManager.get(this).saveSetting("IS_PIN_USE", "T")
                if (pinType == "set_pin") {
                    // Both modes report onSuccess(true) and close after the PIN is saved.
                    SmartLoginSDK.smartLoginCallback?.onSuccess(true)
                } else if (pinType == "change_pin") {
                    SmartLoginSDK.smartLoginCallback?.onSuccess(true)
                }
                finish()
            } else {
                if (pinType == "set_pin") {
                    // Set mode restarts at the new-PIN step; confirmPinStep stays true but the
                    // new-PIN branch is checked first in both updatePinPrompts and the code above.
                    beginPinFlow()
                } else if (pinType == "change_pin") {
                    // Change mode goes back to entering a new PIN, not to re-verifying the old
                    // one.
                    newPinStep = true
                    confirmPinStep = false
                    advancePinFlow()
                }
                firstPinEntry = ""
                UtilLib.startVibrator(this)
                val toast = Toast.makeText(this, R.string.slnsdk_pin_incorrect, Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }
}
