/*
 * When the dialog button is pressed, stores use_imei as true in the given preferences and then has
 * the login activity rebuild its views.
 */
package kr.ac.zenvodor.mobile;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class UseImeiClickListener implements DialogInterface.OnClickListener {

    final LoginActivity activity;
    final SharedPreferences preferences;

    UseImeiClickListener(final LoginActivity activity, final SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("use_imei", true);
        // apply updates the in-memory preferences at once and writes to disk later, so initViews
        // already reads the new flag.
        editor.apply();
        this.activity.initViews();
    }
}
