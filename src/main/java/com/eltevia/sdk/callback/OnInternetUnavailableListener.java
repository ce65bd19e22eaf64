package com.eltevia.sdk.callback;

/**
 * Callback for internet connection status
 *
 */
public interface OnInternetUnavailableListener {
	/**
	 * Called when the internet connection is unavailable.
	 */
	void OnInternetUnavailable();
}
