/*
 * Single-method callback that receives a string when more content is requested.
 */
package com.eltevia.sdk.callback;

public interface OnLoadMoreListener {
	void onMore(String act);
}
