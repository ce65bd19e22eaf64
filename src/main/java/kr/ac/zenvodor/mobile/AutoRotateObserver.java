/*
 * Matches the activity's requested orientation to the system auto-rotate setting each time the
 * observer is notified of a change. The one-argument callback forwards to the two-argument one, so
 * both paths read the setting afresh.
 */
package kr.ac.zenvodor.mobile;

import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

class AutoRotateObserver extends ContentObserver {

    final MainWebviewActivity mainWebviewActivity;

    AutoRotateObserver(final MainWebviewActivity activity, Handler handler) {
        super(handler);
        this.mainWebviewActivity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        this.onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // ACCELEROMETER_ROTATION defaults to 0 when it cannot be read, so a missing setting locks
        // portrait; only the value 1 lets the sensor pick the orientation.
        int rotation = Settings.System.getInt(this.mainWebviewActivity.getContentResolver()
                , Settings.System.ACCELEROMETER_ROTATION, 0);
        if (rotation == 1) {
            this.mainWebviewActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            this.mainWebviewActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
