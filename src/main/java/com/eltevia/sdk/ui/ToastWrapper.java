/*
 * Shows messages through one shared static Toast. Each show cancels the current toast before
 * making a new one, so a new message replaces the old one instead of waiting behind it. The work
 * runs through UIHandler.postUiThread so the Toast is created and shown on the main thread.
 */
package com.eltevia.sdk.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * 하나의 Toast 를 재사용하여 메시지를 보여준다.
 */
public class ToastWrapper {
    private static Toast toast;

    public static void show(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int messageResId) {
        show(context, messageResId, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int messageResId, int duration) {
        show(context, context.getString(messageResId), duration);
    }

    private static void show(final Context context, final String message, final int duration) {
        UIHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                cancel();
                // Uses the application context so the static field does not hold on to an Activity
                // after it is destroyed.
                toast = Toast.makeText(context.getApplicationContext(), message, duration);
                toast.show();
            }
        });
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
