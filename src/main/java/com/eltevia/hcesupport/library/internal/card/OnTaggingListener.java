/*
 * Reports a tagging result for an AID as either returned data or an error code and message.
 */
package com.eltevia.hcesupport.library.internal.card;

public interface OnTaggingListener {
    void onSuccess(String aid, String data);

    void onFailed(String aid, String errorCode, String errorMsg);
}
