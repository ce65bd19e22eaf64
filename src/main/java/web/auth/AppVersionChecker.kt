/*
 * Checks whether a newer app version is published and, if so, asks the user to update.
 * checkForUpdate activates remote config, compares the published version string with the installed
 * one through compareVersions, and shows a dialog only when the remote version is higher. Each
 * path ends in one onComplete call: true only after the update tap, and false otherwise.
 */
package web.auth

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.util.Log

import androidx.appcompat.app.AlertDialog

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import app.resource2.StringResources

class AppVersionChecker(private val context: Context) {

    private val remoteConfig = FirebaseRemoteConfig.getInstance()

    /**
     * The fetch uses a 3600-second minimum interval, so values cached within the last hour are
     * reused. Activate runs whatever the fetch result, and only activation success is checked.
     */
    fun checkForUpdate(onComplete: (Boolean) -> Unit) {
        remoteConfig.fetch(3600).addOnCompleteListener { _ ->
            remoteConfig.activate().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val latestVersion = remoteConfig.getString("aOS_version")
                    Log.e("AppVersion", "Last version = " + latestVersion)
                    val currentVersion = getAppVersionName(context)

                    if (compareVersions(latestVersion, currentVersion) > 0) {
                        val isForcedUpdate = remoteConfig.getBoolean("aOS_FORCE_UPDATE")
                        Log.e("AppVersion", "isForcedUpdate = " + isForcedUpdate)
                        showUpdateDialog(isForcedUpdate, onComplete)
                    } else {
                        onComplete(false)
                    }
                } else {
                    Log.e("AppVersion", "Failed to fetch remote config: ${task.exception?.message}") // Log any failure
                    onComplete(false)
                }
            }
        }
    }

    /**
     * Compares dot-separated integer segments from left to right and returns the first difference,
     * so the sign shows which version is newer. A segment that is not an integer counts as 0.
     * Example: "1.10.0" against "1.9.2" differs at index 1 and returns 10 - 9 = 1.
     */
    private fun compareVersions(latestVersion: String, currentVersion: String): Int {
        val latestParts = latestVersion.split(".").map { it.toIntOrNull() ?: 0 }
        val currentParts = currentVersion.split(".").map { it.toIntOrNull() ?: 0 }

        // Iterate over the parts, comparing each segment
        for (i in latestParts.indices) {
            val latestPart = if (i in latestParts.indices) latestParts[i] else 0
            val currentPart = if (i in currentParts.indices) currentParts[i] else 0
            if (latestPart != currentPart) {
                return latestPart - currentPart
            }
        }
        return 0
    }

    /**
     * A null version name or any lookup exception yields a fixed string instead of failing.
     */
    private fun getAppVersionName(context: Context): String {
        return try {
            val packageInfo: PackageInfo =
                context.packageManager.getPackageInfo(context.packageName, 0)
            packageInfo.versionName ?: "3.4.0" // Fallback for null version
        } catch (e: Exception) {
            Log.e("AppVersion", "Error fetching app version: ${e.message}")
            "0.0.0" // Fallback version in case of an exception
        }
    }

    private fun showUpdateDialog(isForcedUpdate: Boolean, onComplete: (Boolean) -> Unit) {
        val message = context.getString(if (isForcedUpdate) StringResources.force_update_message else StringResources.update_message)
        // Because the dialog cannot be cancelled, onComplete fires only from a button.
        val builder = AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(context.getString(StringResources.update)) { _, _ ->
                onUpdateClicked(onComplete)
            }

        // A forced update offers no cancel button, so update is the only way out.
        if (!isForcedUpdate) {
            builder.setNegativeButton(context.getString(StringResources.cancel)) { _, _ ->
                onCancelClicked(onComplete)
            }
        }

        builder.create().show()
    }

    private fun onUpdateClicked(onComplete: (Boolean) -> Unit) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")
        }
        context.startActivity(intent)
        // Reports true as soon as the store page is opened, without waiting for an install.
        onComplete(true)
    }

    private fun onCancelClicked(onComplete: (Boolean) -> Unit) {
        onComplete(false)
    }
}
