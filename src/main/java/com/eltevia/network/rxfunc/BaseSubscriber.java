/*
 * Base Rx subscriber that turns stream completion or failure into UI reactions on the given
 * context. Dismissal of the loading dialog goes out as a DialogEvent on the event bus. When
 * context is null, both onCompleted and onError skip all UI work. On error, the throwable's type
 * and isFinishOnError decide the outcome: a session error sends the user to MainWebviewActivity,
 * an offline error shows nothing, and other errors show a plain alert or one that finishes the
 * activity.
 */
package com.eltevia.network.rxfunc;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.eltevia.sdk.eventbus.EventBusProvider;
import com.eltevia.sdk.eventbus.event.DialogEvent;
import com.eltevia.sdk.network.exception.InvalidSessionException;
import com.eltevia.sdk.network.exception.UnavailableNetworkException;
import com.eltevia.sdk.ui.base.BaseActivity;
import com.eltevia.sdk.ui.component.dialog.DialogWrapper;
import com.eltevia.sdk.utils.log.Logger;

import kr.ac.zenvodor.mobile.MainWebviewActivity;

import app.AppManager;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {

	protected Context context;
	protected boolean isFinishOnError = false; // if true이면 onError 호출시 액티비티 종료한다.
	/**
	 * This flag affects only onCompleted. errorHandler hides the dialog whenever context is
	 * non-null.
	 */
	protected boolean enableAutoHideLoadingDialog = true;

	protected static void hideLoadingDialog() {
		EventBusProvider.getBus().post(new DialogEvent(DialogEvent.CMD_LOADING_DIALOG, DialogEvent.KEYWORD_DISMISS));
	}

	/**
	 * onError passes the fields in here, so subclasses can call this with other values.
	 */
	protected void errorHandler(Context context, boolean isFinishOnError, Throwable throwable) {
		if (context != null) {
			hideLoadingDialog();

			String msg = throwable.getMessage();
			if (Logger.isLoggable(Log.ERROR)) {
				Logger.e(" ++ error=" + msg);
			}

			DialogInterface.OnClickListener listener = null;

			// The listener runs when the alert's button is pressed, and it moves screens only if
			// the context is an Activity.
			if (throwable instanceof InvalidSessionException) {
				listener = (dialog, which) -> {
					if (context instanceof Activity) {
						AppManager.moveToActivity(((Activity) context), MainWebviewActivity.class);
					}

				};

			} else if (throwable instanceof UnavailableNetworkException) {
				// 오프라인 상태에서 알럿 팝업 차단
				Logger.w("⚠️ 오프라인 상태: 사용자에게 방해되지 않도록 알럿 팝업을 차단합니다.");
				hideLoadingDialog(); // 로딩창 닫기

				// 로딩창 닫기 (화면 중립 처리)
				new Handler(Looper.getMainLooper()).postDelayed(() -> {
					hideLoadingDialog();
				}, 100);

				// Returning here means the offline case never shows an alert.
				return;
			} else if (!isFinishOnError) {
				// With an empty or null message, no dialog appears at all.
				if (!TextUtils.isEmpty(msg)) {
					DialogWrapper.showAlert(context, msg);
				}
				return;

			} else {
				listener = (dialog, which) -> {
					if (context instanceof Activity) {
						((Activity) context).finish();
					}
				};
			}

			// Only the session-error and finish-on-error branches get here, and msg may be null.
			DialogWrapper.showAlert(context, msg, listener);
		}
	}

	public void setEnableAutoHideLoadingDialog(boolean enableAutoHideLoadingDialog) {
		this.enableAutoHideLoadingDialog = enableAutoHideLoadingDialog;
	}

	public BaseSubscriber(Context context) {
		this.context = context;
	}

	public BaseSubscriber(Context context, boolean isFinishOnError) {
		this.context = context;
		this.isFinishOnError = isFinishOnError;
	}

	@Override
	public void onCompleted() {
		if (Logger.isLoggable(Log.DEBUG)) {
			Logger.d(" ++ context=" + context + ", enableAutoHideLoadingDialog=" + enableAutoHideLoadingDialog);
		}

		if (context != null && enableAutoHideLoadingDialog) {
			hideLoadingDialog();
		}
	}

	@Override
	public void onError(Throwable e) {
		Logger.d(" >>");

		printErrorLog(e);

		errorHandler(context, isFinishOnError, e);

		Logger.d(" <<");
	}

	/**
	 * Nothing is logged unless ERROR logging is on. The top fragment is looked up only when the
	 * context is a BaseActivity.
	 */
	protected void printErrorLog(Throwable e) {
		if (Logger.isLoggable(Log.ERROR)) {
			if (context != null) {
				Logger.d(" ++ context: " + context);
				if (context instanceof BaseActivity) {
					BaseActivity activity = (BaseActivity) context;
					Fragment top = activity.getCurrentFragment(activity.getFragmentContainerResId());
					if (top != null) {
						Logger.d(" ++ fragment: " + top.getClass().getName());
					}
				}
			}
			Logger.e(" ++ ERR: ", e);
		}
	}

}
