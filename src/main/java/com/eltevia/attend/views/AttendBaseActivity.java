/*
 * Base for app screens: it wraps the base context through AppManager, turns on the secure layout
 * at creation, and closes the screen with a toast when RootDetector reports a rooted device.
 */
package com.eltevia.attend.views;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.resource2.StringResources;

import com.eltevia.sdk.ui.ToastWrapper;
import com.eltevia.sdk.ui.base.BaseActivity;

import security.RootDetector;
import app.AppManager;

public abstract class AttendBaseActivity extends BaseActivity {

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(AppManager.wrapContext(newBase));
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSecureLayout(true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// rooted devices are not allowed to use the app
		if (RootDetector.isRooted(this)) {
			ToastWrapper.show(this, StringResources.rooting_guide);
			finish();
		}
	}
	

}
