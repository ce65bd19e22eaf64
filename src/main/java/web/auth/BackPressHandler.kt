/*
 * Implements press-back-twice-to-exit. A fragment back stack entry is popped first; otherwise the
 * first press shows a hint toast, and a second press within 2000 ms finishes the activity.
 */
package web.auth

import android.app.Activity
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import app.resource2.StringResources

class BackPressHandler(private val activity: Activity) {

    private var backPressedTime: Long = 0
    private var toast: Toast? = null

    fun onBackPressed() {

        if (activity is FragmentActivity){
            val fragments = activity.supportFragmentManager
            if (fragments.backStackEntryCount > 0) {
                fragments.popBackStack()
                return;
            }
        }
        val currentTime = System.currentTimeMillis()
        // backPressedTime starts at 0, so the first press always shows the toast. For example,
        // presses at t and t+1500 finish the activity, while t+2500 shows the toast again.
        if (currentTime > backPressedTime + 2000) {
            backPressedTime = currentTime
            showExitToast()
        } else {
            toast?.cancel()
            activity.finish()
        }
    }

    private fun showExitToast() {
        toast = Toast.makeText(activity, activity.getText(StringResources.back_button_string), Toast.LENGTH_SHORT)
        toast?.show()
    }
}
