/*
 * Counts loading requests by tag so that one LoadingDialog stays visible while any tag is pending.
 * showLoading records the tag and shows the dialog, and hideLoading removes the tag and dismisses
 * only when none remain. Both calls re-post themselves to the main thread through UIHandler, so
 * loadingStack is only touched there. After destroy the dialog is null, so both calls only update
 * the tag list.
 */
package com.eltevia.sdk.ui.component.dialog;

import android.app.Activity;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.eltevia.sdk.R;
import com.eltevia.sdk.ui.UIHandler;
import com.eltevia.sdk.utils.log.Logger;

import java.util.LinkedList;
import java.util.List;

public class LoadingWrapper {

    private Activity        activity;
    private LoadingDialog   loadingDialog;
    /**
     * Pending tags, kept without duplicates: show("a"), show("b"), hide("a") keeps the dialog up
     * until hide("b").
     */
    private List<String> loadingStack = new LinkedList<>();

    public void showLoading(String tag) {

        // Uses the default R.string.loading text.
        showLoading(activity.getString(R.string.loading), tag);
    }

    public void showLoading(final String text, final String tag) {

        Logger.d("++ tag=" + tag + "," + "text=" + text);
        // Off the main thread, the same arguments are re-posted and handled on the next pass.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (loadingStack.contains(tag) == false) {
                loadingStack.add(tag);
            }
            Logger.d("++ mLoadingStack : " + loadingStack);
            // A null text keeps whatever title the dialog already shows.
            if (loadingDialog != null && text != null) {
                loadingDialog.setTitle(text);
            }
            if (loadingDialog != null && !loadingDialog.isShowing() && !activity.isFinishing()) {
                loadingDialog.show();
            }
        } else {
            UIHandler.postUiThread(new Runnable() {

                @Override
                public void run() {

                    showLoading(text, tag);
                }
            });
        }
    }

    public LoadingWrapper(@NonNull Activity activity) {

        this.activity = activity;
        loadingDialog = new LoadingDialog(activity);
    }

    public void destroy() {

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

	public void hideLoading(final String tag) {

		Logger.d("++ hideLoading tag : " + tag);
		if (Looper.myLooper() == Looper.getMainLooper()) {
			if (loadingStack.contains(tag) == true) {
				loadingStack.remove(tag);
			}
			Logger.d("++ mLoadingStack : " + loadingStack);
			// Dismisses only once the last tag is gone; hiding an unknown tag while others are
			// pending changes nothing.
			if (loadingStack.size() == 0) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		} else {
			UIHandler.postUiThread(new Runnable() {

				@Override
				public void run() {
					hideLoading(tag);
				}
			});
		}
	}

}
