package com.eltevia.sdk.callback;

/**
 * call back interface for handling response.
 */
public interface OnResultListener<T> {
	/**
	 * T is the type of the result passed to onCompleted.
	 */
	void onCompleted(T mResult);

	void onFailed(Throwable mError);
}
