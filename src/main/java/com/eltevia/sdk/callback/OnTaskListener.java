/*
 * Generic callback reporting a task's start, cancellation, typed result or failure.
 */
package com.eltevia.sdk.callback;

public interface OnTaskListener<T> {
	void onStart();
	void onCancelled();
	void onCompleted(T mResult);
	void onFailed(Throwable mError);
}
