/*
 * Checks the result code in a server response header: a response whose code is "000000" passes
 * with true, and any other code throws, so a caller never gets false.
 */
package com.eltevia.sdk.network.rxfunc;

import android.text.TextUtils;
import android.util.Log;

import com.eltevia.sdk.network.protocol.BaseResHeader;
import com.eltevia.sdk.network.protocol.IBody;
import com.eltevia.sdk.network.protocol.ResMessage;
import com.eltevia.sdk.utils.log.Logger;

import rx.functions.Func1;

/**
 * Common Network Rx Function Filter
 * Server Error Response Check
 *
 */
public class BaseResponseFilterFunc<THead extends BaseResHeader, TBody extends IBody> implements Func1<ResMessage<THead, TBody>, Boolean> {

    @Override
    public Boolean call(ResMessage<THead, TBody> data) {
        Logger.d(">>");
        Logger.d(" ++ thread: " + Thread.currentThread().getName());
        Logger.d(" ++ " + this);

        // @CHECK resultCd
        THead header = data.getHeader();
        if(Logger.isLoggable(Log.INFO)) {
            Logger.i(" ++ TransactionId=" + header.getTransactionId());
            Logger.d(" ++ header=" + header);
            Logger.d(" ++ body=" + data.getBody());
        }
        // With the literal first, a null result code is treated as a failure and does not throw
        // NullPointerException.
        if ("000000".equals(header.getResultCd())) {
            Logger.d(" ++ Success.");
            Logger.d("<<");
            return true;
        } else {
            // A non-empty server message is used as it is; otherwise code "E100" with no message
            // gives "Server response error. [code, E100]".
            String errorWrap = !TextUtils.isEmpty(header.getResultMsg()) ? header.getResultMsg() : "Server response error. [code, " + header.getResultCd() + "]";
            Logger.d("<<");
            throw new IllegalArgumentException(errorWrap);
        }

    }
}
