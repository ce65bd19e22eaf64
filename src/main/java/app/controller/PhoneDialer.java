/*
 * Opens the system dialer with a "tel:" number filled in. ACTION_DIAL only shows the number; it
 * does not place the call.
 */
package app.controller;

import android.content.Intent;
import android.net.Uri;

/**
 * Opens the dialer with a number.
 */
public class PhoneDialer {
    public static void call(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // The activity is started from the application context, which requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppConfig.getInstance().getContext().startActivity(intent);
    }
}
