/*
 * Mirrors the system auto-rotate setting onto a SubWebviewActivity. A setting of 1 lets the sensor
 * choose the orientation, and any other value locks the activity to portrait.
 */
package kr.ac.zenvodor.mobile;

import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

class RotationObserver extends ContentObserver {
    final SubWebviewActivity webviewActivity;

    RotationObserver(SubWebviewActivity webviewActivity, Handler handler) {
        super(handler);
        this.webviewActivity = webviewActivity;


    }

    @Override
    public void onChange(boolean selfChange) {
        // The one-argument callback delegates so both overloads apply the same rule.
        this.onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {

        // If the setting is missing, it defaults to 0, which gives portrait.
        int nOrientationMode = Settings.System.getInt(webviewActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        if (nOrientationMode == 1) {
            webviewActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            webviewActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
