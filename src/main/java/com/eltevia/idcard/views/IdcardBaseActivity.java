/*
 * Base activity for the ID card screens. It wraps the base context through AppManager, turns on
 * the secure layout at creation, and closes itself with a guide toast on any resume where
 * RootDetector reports a rooted device. It also offers a static login-id check that fragments
 * consult.
 */
package com.eltevia.idcard.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.AppManager;

import com.eltevia.sdk.ui.ToastWrapper;
import com.eltevia.sdk.ui.base.BaseActivity;

import app.resource2.StringResources;

import security.RootDetector;

public abstract class IdcardBaseActivity extends BaseActivity {
	/**
	 * Grants access when the login id is empty or the user id matches the one hard-coded value
	 * (case-insensitive). Otherwise it denies any login id starting with a listed prefix, matched
	 * case-sensitively: "T1234" gives false and "S1234" gives true.
	 */
	public static boolean isIdcardAccessGranted() {
		String loginId = AppManager.getInstance().getLoginId();
		String userId = AppManager.getInstance().getLoginUserId();
		if (TextUtils.isEmpty(loginId)) {
			return true;
		}
		// NOTE: 특정 사용자 예외 처리
		if ("P0012345".equalsIgnoreCase(userId)) {
			return true;
		}
		// 접근이 제한된 loginId 접두어
		String[] deniedPrefix = { "H", "I", "T", "P", "X", "J" };
		for (int i = 0; i < deniedPrefix.length; i++) {
			if (loginId.startsWith(deniedPrefix[i])) {
				return false;
			}
		}
		return true;
	}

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
		if (RootDetector.isRooted(this)) {
			ToastWrapper.show(this, StringResources.rooting_guide);
			finish();
		}
	}

}
