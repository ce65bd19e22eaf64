/*
 * Checks a standard response header and returns true only when the result code is "000000". Three
 * session codes end the Rx stream with InvalidSessionException, and any other code ends it with
 * IllegalArgumentException.
 */
package com.eltevia.network.rxfunc;

import android.text.TextUtils;
import android.util.Log;

import com.eltevia.sdk.network.exception.InvalidSessionException;
import com.eltevia.sdk.network.protocol.BaseResHeader;
import com.eltevia.sdk.network.protocol.IBody;
import com.eltevia.sdk.network.protocol.ResMessage;
import com.eltevia.sdk.utils.log.Logger;

import rx.functions.Func1;

public class BaseResponseChecker<THead extends BaseResHeader, TBody extends IBody> implements Func1<ResMessage<THead, TBody>, Boolean> {

	@Override
	public Boolean call(ResMessage<THead, TBody> resMessage) {
		Logger.d(">>");
		Logger.d(" ++ thread: " + Thread.currentThread().getName());
		Logger.d(" ++ " + this);

		THead header = resMessage.getHeader();

		if (Logger.isLoggable(Log.INFO)) {
			// The transaction ID is logged only when INFO logging is on.
			Logger.i(" ++ TransactionId=" + header.getTransactionId());
			Logger.d(" ++ header=" + header);
			Logger.d(" ++ body=" + resMessage.getBody());
		}

		String resultCd = header.getResultCd();
		String resultMsg = header.getResultMsg();

		// BaseSubscriber.errorHandler answers InvalidSessionException with an alert whose button
		// moves to MainWebviewActivity.
		if (TextUtils.equals(resultCd, "IDT999") || TextUtils.equals(resultCd, "IDT998")
				|| TextUtils.equals(resultCd, "IDT126")) {
			if (TextUtils.isEmpty(resultMsg)) {
				resultMsg = "Invalid session. [code, " + resultCd + "]";
			}

			Logger.d("<<");
			throw new InvalidSessionException(resultMsg);

		} else if (!"000000".equals(resultCd)) {

			if (TextUtils.isEmpty(resultMsg)) {
				resultMsg = "Server response error. [code, " + resultCd + "]";
			}

			Logger.d("<<");
			throw new IllegalArgumentException(resultMsg);
		}

		// API 성공
		Logger.d(" ++ Success.");
		Logger.d("<<");

		return true;
	}

}
