/*
 * Checks the header of a TMP service response. It returns true when the result code equals
 * TmpApiConstants.RESULT_SUCCESS and otherwise throws IllegalArgumentException with the server
 * message or a fallback text.
 */
package com.eltevia.network.rxfunc;

import android.text.TextUtils;
import android.util.Log;

import com.eltevia.network.tmp.TmpApiConstants;
import com.eltevia.network.tmp.common.ResHeaderForTmp;
import com.eltevia.sdk.network.protocol.IBody;
import com.eltevia.sdk.network.protocol.ResMessage;
import com.eltevia.sdk.utils.log.Logger;

import rx.functions.Func1;

public class TmpResponseChecker<THead extends ResHeaderForTmp, TBody extends IBody> implements Func1<ResMessage<THead, TBody>, Boolean> {

	@Override
	public Boolean call(ResMessage<THead, TBody> resMessage) {
		Logger.d(">>");
		Logger.d(" ++ thread: " + Thread.currentThread().getName());
		Logger.d(" ++ " + this);

		THead header = resMessage.getHeader();

		if (Logger.isLoggable(Log.INFO)) {
			Logger.d(" ++ header=" + header);
			Logger.d(" ++ body=" + resMessage.getBody());
		}

		String resultCd = header.getResultCd();

		// Unlike the other checkers, this one has no session-specific codes, so every failing code
		// gets the same exception. The message is read only on failure.
		if (!TmpApiConstants.RESULT_SUCCESS.equals(resultCd)) {

			String resultMsg = header.getResultMsg();

			if (TextUtils.isEmpty(resultMsg)) {
				// For example, code "E01" with an empty message becomes "Server response error.
				// [code, E01]".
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
