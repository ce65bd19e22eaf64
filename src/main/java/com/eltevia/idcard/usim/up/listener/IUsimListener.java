/*
 * Callback pair through which USIM operations report a success payload or an error code with a
 * message.
 */
package com.eltevia.idcard.usim.up.listener;

import com.eltevia.idcard.usim.up.error.UsimErrorCode;

public interface IUsimListener {
    void onSuccess(String data);
    void onError(UsimErrorCode errorCode, String errorMessage);
}
