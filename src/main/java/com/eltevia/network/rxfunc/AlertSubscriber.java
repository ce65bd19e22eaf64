/*
 * Handles subscription errors: after logging via printErrorLog, an AlertException's message is
 * shown in an alert whose button finishes the context when it is an Activity, while any other
 * error goes to the inherited errorHandler with isFinishOnError.
 */
package com.eltevia.network.rxfunc;

import android.app.Activity;
import android.content.Context;

import com.eltevia.sdk.ui.component.dialog.DialogWrapper;
import com.eltevia.sdk.utils.log.Logger;

import exception.AlertException;

public abstract class AlertSubscriber<T> extends BaseSubscriber<T> {

	public AlertSubscriber(Context context) {
		super(context);
	}

	public AlertSubscriber(Context context, boolean isFinishActivity) {
		super(context, isFinishActivity);
	}

	@Override
	public void onError(Throwable e) {
		Logger.d(" >>");

		printErrorLog(e);

		if (e instanceof AlertException) {
			String msg = e.getMessage();

			DialogWrapper.showAlert(context, msg, (dialog, which) -> {
				// Only an Activity can be finished, so for other Context types the click handler
				// does nothing.
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
			});

		} else {
			errorHandler(context, isFinishOnError, e);
		}


		Logger.d(" <<");
	}

}
