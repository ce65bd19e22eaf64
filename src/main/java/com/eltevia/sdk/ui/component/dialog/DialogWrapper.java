/*
 * Shows alert dialogs and keeps track of every dialog shown through show(), grouped by the
 * dialog's base context and keyed by its hash code, so that all of a context's dialogs can be
 * dismissed together. Most showAlert overloads fill in default titles, texts and listeners and
 * pass the call on to the seven-argument overload. That overload builds a CustomDialog on the main
 * thread and hands it to show(). show() registers the shared dismiss listener, which removes the
 * entry when the dialog closes. clearAllDialogInActivity and onDestroy dismiss and drop entries in
 * bulk. The outer map is a synchronized map, and each inner map is created as one too.
 */
package com.eltevia.sdk.ui.component.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Looper;
import android.text.TextUtils;

import com.eltevia.sdk.R;
import com.eltevia.sdk.ui.UIHandler;
import com.eltevia.sdk.utils.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The Class DialogWrapper.
 */
public class DialogWrapper {
	/**
	 * The shown dialogs, keyed by context and then by dialog hash code.
	 */
	private static Map<Context, Map<Integer, CustomDialog>> dialogsByContext = Collections.synchronizedMap(new HashMap<Context, Map<Integer, CustomDialog>>());

	/**
	 * Shared by every dialog registered in show. It looks up the inner map under the same base
	 * context used at registration and removes the dialog's hash code, leaving the context's inner
	 * map in place even when it becomes empty.
	 */
	private static CustomDialog.OnDismissListener dismissListener = new CustomDialog.OnDismissListener() {
		@Override
		public void onDismiss(CustomDialog dialog) {
			Context context = dialog.getBaseContext();
			Map dialogsMap = dialogsByContext.get(context);

			if (dialogsMap != null) {
				dialogsMap.remove(dialog.hashCode());
				Logger.i(" ++ " + context + ", remove hc=" + dialogsMap + ", map size=" + dialogsMap.size());
			}
		}
	};

	/**
	 * With empty positive text and dismissClickListener, the dialog gets an OK button that only
	 * closes it. A null negative listener means no second button.
	 */
	public static void showAlert(Context context, String message) {
		showAlert(context, message, "", dismissClickListener, "", null);
	}

	public static void showAlert(Context context, String message, DialogInterface.OnClickListener positiveListener) {
		showAlert(context, message, positiveListener, null);
	}

	public static void showAlert(Context context, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		showAlert(context, message, "", positiveListener, "", negativeListener);
	}

	/**
	 * The empty title is replaced with the standard alert title by the overload this reaches.
	 */
	public static void showAlert(Context context, String message, DialogInterface.OnClickListener positiveListener, boolean finishActivity) {
		showAlert(context, "", message, "", positiveListener, finishActivity);
	}

	public static void showAlert(Context context, String title, String message) {
		showAlert(context, title, message, "", dismissClickListener, "", null);
	}

	public static void showAlert(Context context, String title, String message, DialogInterface.OnClickListener positiveListener) {
		Resources res = context.getResources();
		showAlert(context, (TextUtils.isEmpty(title) ? res.getString(R.string.alert_title_alert) : title), message, "", positiveListener, "", null);
	}

	/**
	 * Shows nothing when context is null; otherwise supplies the standard alert title.
	 */
	public static void showAlert(Context context, String message, String positiveText, DialogInterface.OnClickListener positiveListener,
	                             String negativeText, DialogInterface.OnClickListener negativeListener) {
		if (context != null) {
			showAlert(context, context.getResources().getString(R.string.alert_title_alert), message, positiveText, positiveListener,
					negativeText, negativeListener);
		}
	}

	public static void showAlert(final Context context, final String title, final String message, final String positiveText,
	                             final DialogInterface.OnClickListener positiveListener, final String negativeText, final DialogInterface.OnClickListener negativeListener) {
		// Dialogs are built and shown only on the main thread. From any other thread, the same
		// call is posted through UIHandler and rerun on the UI thread, where this check then
		// passes.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			if (context != null) {
				Resources res = context.getResources();
				CustomDialog dialog = new CustomDialog(context);
				dialog.setTitle(title);
				dialog.setMessage(message);
				// A button is added only when its listener is non-null, and empty text falls back
				// to the OK or Cancel string. For example, positiveText "" with a listener gives
				// an OK button.
				if (positiveListener != null) {
					dialog.setPositiveButtonText((TextUtils.isEmpty(positiveText) ? res.getString(R.string.button_ok) : positiveText)).setPositiveOnClickListener(positiveListener);
				}
				if (negativeListener != null) {
					dialog.setNegativeButtonText((TextUtils.isEmpty(negativeText) ? res.getString(R.string.button_cancel) : negativeText)).setNegativeOnClickListener(negativeListener);
				}
				show(dialog);
			}
		} else {
			UIHandler.postUiThread(new Runnable() {
				@Override
				public void run() {
					showAlert(context, title, message, positiveText, positiveListener, negativeText, negativeListener);
				}
			});
		}
	}

	public static void showAlert(final Context context, final String title, final String message,
	                             DialogInterface.OnClickListener positiveListener, final boolean finishActivity) {
		showAlert(context, title, message, "", positiveListener, finishActivity);
	}

	/**
	 * The negative listener built here is never null, so the dialog always gets a second button
	 * labelled with the Cancel string. Tapping it dismisses the dialog and, when finishActivity is
	 * true, finishes the context as an Activity.
	 */
	public static void showAlert(final Context context, final String title, final String message, final String positiveText,
	                             DialogInterface.OnClickListener positiveListener, final boolean finishActivity) {
		Resources res = context.getResources();
		showAlert(context, (TextUtils.isEmpty(title) ? res.getString(R.string.alert_title_alert)
						: title), message, positiveText, positiveListener, "",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();

								if (finishActivity) {
									if (context != null) {
										((Activity) context).finish();
									}
								}
							}
						});
	}

	/**
	 * Dismisses and forgets all dialogs shown for the given context.
	 *
	 * @param context the context
	 */
	public static void clearAllDialogInActivity(Context context) {
		// The context's map is fetched before the lock is taken. The context entry is removed at
		// the end even when it held no dialogs.
		Map<Integer, CustomDialog> dialogsMap = dialogsByContext.get(context);
		Logger.i(" ++ prev dataSourcesMap size=" + dialogsByContext.size());
		if (dialogsMap != null && !dialogsMap.isEmpty()) {
			synchronized (dialogsByContext) {
				Logger.d(" ++ child dialogsMap size=" + dialogsMap.size());
				Iterator<Integer> it = dialogsMap.keySet().iterator();
				while (it.hasNext()) {
					Integer hc = it.next();
					CustomDialog dialog = dialogsMap.get(hc);
					dialog.directDismiss();
					// Removing through the iterator keeps the iteration valid while the dialog's
					// entry is dropped.
					it.remove();
					Logger.d(" ++ " + context + ", auto remove hc=" + hc);
				}
			}
		}

		dialogsByContext.remove(context);
	}

	/**
	 * Holds the outer map's lock for the whole sweep. The nested synchronization on the same map
	 * inside clearAllDialogInActivity re-enters that lock.
	 */
	public static void onDestroy() {
		synchronized (dialogsByContext) {
			// iterate over a copy, clearAllDialogInActivity removes entries from the map
			for (Context context : new ArrayList<>(dialogsByContext.keySet())) {
				clearAllDialogInActivity(context);
			}
		}
	}

	/**
	 * Show.
	 *
	 * @param dialog the dialog
	 */
	public static void show(CustomDialog dialog) {
		// A dialog's identity is its hash code within its base context's map. A dialog whose hash
		// code is already present is logged and not shown again, so showing one instance twice
		// displays it once.
		Context context = dialog.getBaseContext();
		int dialogHC = dialog.hashCode();

		Map<Integer, CustomDialog> dialogsMap = dialogsByContext.get(context);

		// The inner map is created on the first show for a context.
		if (dialogsMap == null) {
			dialogsMap = Collections.synchronizedMap(new HashMap<Integer, CustomDialog>());
			dialogsByContext.put(context, dialogsMap);
			Logger.i(" ++ " + context + ", create hc=" + dialogsMap + ", dataSourcesMap size=" + dialogsByContext.size());
		}

		CustomDialog prevDialog = dialogsMap.get(dialogHC);

		if (prevDialog == null) {
			Logger.e(" ++ " + context + ", show dialog hc=" + dialogHC + ", map size=" + dialogsMap.size());
			// The listener is set before the dialog is stored and shown, so dismissing it later
			// removes its entry.
			dialog.setOnDismissListener(dismissListener);

			dialogsMap.put(dialogHC, dialog);
			dialog.show();
		} else {
			Logger.e(" ++ " + context + ", previous show dialog hc=" + dialogHC + ", map size=" + dialogsMap.size());
		}
	}

	/**
	 * The default positive action of the short overloads; it only closes the dialog.
	 */
	private static DialogInterface.OnClickListener dismissClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};
}
