/*
 * Handles press-back-twice-to-exit. A press more than 3000 ms after the recorded time (including
 * the first press, since the time starts at 0) shows the message toast and records the time. A
 * second press within that window cancels the toast and exits through ExitActivity. Call it from
 * the Activity's back handling.
 */
package com.eltevia.sdk.ui.utils;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.eltevia.sdk.ExitActivity;
import com.eltevia.sdk.ui.ToastWrapper;

public class BackPressCloseHandler {

    private long   lastBackPressTime = 0;
    private Activity activity;
    private int      messageResId;

    public BackPressCloseHandler(Activity activity, @NonNull int messageResId) {

        this.activity = activity;
        this.messageResId = messageResId;
    }

    public void onBackPressed() {

        if (activity == null) {
            return;
        }
        // Example: a press at t=10000 shows the toast; a press at 12000 is within 13000 and exits;
        // a press at 14000 would instead show the toast again and restart the window.
        if (System.currentTimeMillis() > lastBackPressTime + 3000) {
            lastBackPressTime = System.currentTimeMillis();
            ToastWrapper.show(activity, messageResId, Toast.LENGTH_SHORT);
            return;
        }
        if (System.currentTimeMillis() <= lastBackPressTime + 3000) {
        	ToastWrapper.cancel();
        	ExitActivity.exitApplicationAndRemoveFromRecent(activity);
        }
    }
}
