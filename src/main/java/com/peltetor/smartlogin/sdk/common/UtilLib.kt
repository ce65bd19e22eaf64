/*
 * Shared helpers for the SDK that store the language choice in shared preferences, show a progress
 * dialog and an OK popup, and format epoch and date values. Other helpers check timestamps, HMAC
 * signatures, SHA-256 hashes and network state, and run a vibration. The object keeps no state of
 * its own, so its methods can be called in any order. Only the two language pairs are linked: each
 * getter reads what its matching saver wrote.
 */
package com.peltetor.smartlogin.sdk.common

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.CombinedVibration
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.Settings
import android.view.WindowManager
import com.peltetor.smartlogin.sdk.R
import com.peltetor.smartlogin.sdk.manager.SecretManager
import crypto.HmacVerifier
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object UtilLib {

    fun getAppLanguage(context: Context): String? {
        // Reads the "AppSettings" file, which is separate from the "AppLanguage" file used by
        // getLanguage. It returns null until saveAppLanguage has stored a value.
        val sharedPreferences = context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE)
        return sharedPreferences?.getString("AppLanguage", null)
    }

    fun saveAppLanguage(context: Context, appLanguage: String) {
        val sharedPreferences = context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("AppLanguage", appLanguage)
        // apply() writes in the background, so a read right after this call already sees the new
        // value in memory.
        editor.apply()
    }

    fun getLanguage(context: Context): String? {
        // The preference file name and the key are both "AppLanguage". This value is never shared
        // with the "AppSettings" pair above.
        val sharedPreferences = context.getSharedPreferences("AppLanguage", Context.MODE_PRIVATE)
        return sharedPreferences?.getString("AppLanguage", null)
    }

    fun saveLanguage(context: Context, appLanguage: String) {
        val sharedPreferences = context.getSharedPreferences("AppLanguage", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("AppLanguage", appLanguage)
        editor.apply()
    }

    /**
     * ProgressBar
     */
    fun showProgressBar(activity: Activity): AlertDialog? {
        // A finishing activity gets no dialog and null is returned, so callers must null-check
        // before dismissing.
        if (!activity.isFinishing) {
            val builder = AlertDialog.Builder(activity)
                .setView(R.layout.layout_progress)
                .setCancelable(true)
            val dialog = builder.create()
            // The transparent background and the cleared dim flag leave only the progress layout
            // visible over a screen that is not darkened.
            dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog.show()
            // The shown dialog is returned so the caller can dismiss it later.
            return dialog
        }
        return null
    }

    /**
     * Check version
     */
    fun versionConvertToDouble(versionString: String?): Double {
        // Only a plain decimal parses: "1.2" gives 1.2, while "1.2.3", a blank string or null
        // gives 0.0.
        return versionString?.toDoubleOrNull() ?: 0.0
    }

    /**
     * Epoch 시간 값을 Date형으로 리턴
     * @param epoch epoch 값
     * @return Date 처리된 날짜 값
     **/
    fun epochToDate(epoch: String): Date {
        // The input is taken as seconds and scaled to milliseconds, so "1700" gives 1,700,000 ms.
        // Non-numeric text throws NumberFormatException.
        val millis = epoch.toLong() * 1000
        return Date(millis)
    }

    /**
     * 주어진 날짜를 yyyy.MM.dd 형식으로 리턴한다
     * @param date 변환할 날짜
     * @param timeZone 타임존
     * @return 변환된 날짜 문자열, date가 null이면 빈 문자열
     **/
    fun formatDate(date: Date? = null, timeZone: TimeZone = TimeZone.getDefault()): String {
        if (date == null) {
            return ""
        }
        // No locale is passed, so the default locale formats the digits.
        val dateFormat = SimpleDateFormat("yyyy.MM.dd")
        dateFormat.timeZone = timeZone

        return dateFormat.format(date)
    }

    /**
     * 현재 로컬 시간을 yyyy.MM.dd 형식으로 리턴한다
     * @return 현재 로컬 시간
     **/
    fun getCurrentLocalDate(timeZone: TimeZone = TimeZone.getDefault()): String {
        // Get the current date
        val currentDate = Date()

        // Define the desired date format
        val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
        dateFormat.timeZone = timeZone

        // Format the current date with the time zone
        return dateFormat.format(currentDate)
    }

    /* Utility function to convert a hex-string to a byte-array */
    fun hexStringToByteArray(hex: String): ByteArray {
        // Each pair of characters becomes one byte, so "0aff" gives two bytes, 0x0A and 0xFF. An
        // odd length makes the final hex[i + 1] read go out of range.
        val len = hex.length
        val data = ByteArray(len / 2)
        var i = 0
        while (i < len) {
            data[i / 2] = ((Character.digit(hex[i], 16) shl 4)
                    + Character.digit(hex[i + 1], 16)).toByte()
            i += 2
        }
        return data
    }

    /**
     * 해당 이벤트 수신 시 dialog를 종료한다.
     * @param dialog 다이얼로그 인스턴스
     * @param dialogId 이벤트를 발생시킨 다이얼로그 버튼 ID
     */
    @Suppress("UNUSED_PARAMETER")
    private fun dismissDialog(dialog: DialogInterface, dialogId: Int) {
        dialog.dismiss()
    }

    /**
     * 확인 버튼을 포함한 팝업을 출력한다.
     * @param context 액티비티 context
     * @param msg 출력할 메시지
     */
    fun okBtnPopup(context: Context, msg: String) {
        AlertDialog.Builder(context).apply {
            setTitle(context.getString(R.string.slnsdk_alert))
            setMessage(msg)
            setCancelable(true)
            // The positive button's click handler only dismisses the dialog.
            setPositiveButton(context.getString(R.string.slnsdk_ok), ::dismissDialog)
            create().show()
        }
    }

    fun isAutoTime(context: Context): Boolean {
        // getInt without a default throws SettingNotFoundException if the setting is absent.
        return Settings.Global.getInt(context.contentResolver, Settings.Global.AUTO_TIME) == 1
    }

    /**
     * Both the key and mac are decoded from hex, while data is encoded with Kotlin's default UTF-8
     * charset. Any exception thrown in the inner or outer block leaves the result false.
     */
    fun verifyHMAC(seckey: String, data: String, mac: String): Boolean {
        var isSignData = false
        try {
            val pnIcc = SecretManager.getInstance().pnicc
            val keyBytes = hexStringToByteArray(seckey)
            var keyData = hexStringToByteArray(mac)
            val bodyData = data.toByteArray()

            val verifier = HmacVerifier()
            try {
                verifier.init(keyBytes)
                isSignData = verifier.verify(bodyData, keyData)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } catch (_: Exception) {
        }
        return isSignData
    }


    /**
     * 네트워크 연결 체크
     * true 연결 false 미연결
     */
    fun isNetworkConnected(context: Context): Boolean {
        // 1. 네트워크 상태를 체크하기 위해 ConnectivityManager 객체를 사용한다.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // A missing active network, or missing capabilities for it, counts as disconnected.
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        // Only Wi-Fi, cellular and Ethernet transports count as connected; any other transport
        // returns false.
        return when {
            // 2. 와이파이 또는 셀룰러 네트워크 또는 이더넷이 연결되었는지 체크한다.
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true

            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true

            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true

            else -> false
        }
    }

    fun isValidatedTimeCheck(timeStampStr: String): Boolean {
        val agmStamp: Long
        val currentTime = System.currentTimeMillis()
        val validity = 180L
        val interval = 1000L
        // The text after the first colon is an expiry in seconds, and the check passes only while
        // the current second is still below it. For example, with "x:2000", a current time of 1999
        // s passes and 2000 s fails.
        if (timeStampStr.contains(":")) {
            agmStamp = timeStampStr.split(":", limit = 2)[1].toLong()
            if (currentTime / interval >= agmStamp ) return false
        } else {
            // The bare form is a creation time in seconds. It is valid if it is at most 180
            // seconds old: a current time of 1000 s with stamp 900 gives 100 and passes, while
            // stamp 700 gives 300 and fails. A future stamp gives a negative age and passes.
            agmStamp = timeStampStr.toLong() * 1000
            if (currentTime / interval - agmStamp / interval > validity) return false
        }
        return true
    }

    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun generateSHA256Hash(siteId: String, slnUuId: String, time: String): String {
        // The three parts are joined with no separator, so "ab"+"c" and "a"+"bc" hash the same.
        val input = siteId+slnUuId+time
        val digest = MessageDigest.getInstance("SHA-256")
        val hashBytes = digest.digest(input.toByteArray())
        // Each of the 32 digest bytes becomes two lowercase hex digits, which gives a 64-character
        // string.
        return hashBytes.joinToString("") { "%02x".format(it) }
    }

    // 진동 처리
    fun startVibrator(context: Context) {
        // 안드로이드 버전에 따른 진동 로직 변경
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // 안드로이드 12 이상에 대한 처리
            val vibratorManager =
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            // On API 31 and above, one 500 ms one-shot effect is played in parallel on all the
            // device's vibrators.
            val combinedVibration = CombinedVibration.createParallel(
                VibrationEffect.createOneShot(
                    500L,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
            vibratorManager.vibrate(combinedVibration)
        } else {
            // 안드로이드 12 미만 버전에 대한 처리
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // API 26 to 30 use VibrationEffect, and older versions fall back to the plain duration
            // call. Each branch vibrates for 500 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(
                    VibrationEffect.createOneShot(
                        500L,
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
            } else {
                // 안드로이드 8.0(Oreo) 미만에 대한 처리
                vibrator.vibrate(500L)
            }
        }
    }
}
