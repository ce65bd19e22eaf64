/*
 * Checks the header of an attendance-service response and lets it through only when the result
 * code is "000000", returning true. Any other code ends the Rx stream with an exception picked by
 * the code: AlertException, InvalidSessionException, LoginDeniedException, ServerException, or
 * IllegalArgumentException for the rest. Each exception carries the server's message, or a
 * built-in fallback text when that message is empty.
 */
package com.eltevia.network.rxfunc;

import android.text.TextUtils;
import android.util.Log;

import com.eltevia.network.attend.common.ResHeaderForAttend;
import com.eltevia.sdk.network.exception.InvalidSessionException;
import com.eltevia.sdk.network.protocol.IBody;
import com.eltevia.sdk.network.protocol.ResMessage;
import com.eltevia.sdk.utils.log.Logger;

import exception.AlertException;
import exception.LoginDeniedException;
import exception.ServerException;

import rx.functions.Func1;

public class AttendResponseChecker<THead extends ResHeaderForAttend, TBody extends IBody>
		implements Func1<ResMessage<THead, TBody>, Boolean> {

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

		// A null header makes this call throw NullPointerException before any code is checked.
		String resCd = header.getResCd();
		String resMsg = header.getResMsg();

		// Both of these codes raise AlertException, not InvalidSessionException, even though the
		// fallback text speaks of an invalid session.
		if (TextUtils.equals(resCd, "000015") || TextUtils.equals(resCd, "000014")) {

			if (TextUtils.isEmpty(resMsg)) {
				resMsg = "Invalid session. [code, " + resCd + "]";
			}

			Logger.d("<<");
			throw new AlertException(resMsg);

		} else if (TextUtils.equals(resCd, "000016")) {

			if (TextUtils.isEmpty(resMsg)) {
				resMsg = "Invalid session. [code, " + resCd + "]";
			}

			Logger.d("<<");
			throw new InvalidSessionException(resMsg);

		} else if (TextUtils.equals(resCd, "000002")) {

			if (TextUtils.isEmpty(resMsg)) {
				resMsg = "Login denied. [code, " + resCd + "]";
			}

			Logger.d("<<");
			throw new LoginDeniedException(resMsg);

		} else if (TextUtils.equals(resCd, "000022")) {

			if (TextUtils.isEmpty(resMsg)) {
				resMsg = "Server response error. [code, " + resCd + "]";
			}

			throw new ServerException(resMsg);

		} else if (!TextUtils.equals(resCd, "000000")) {

			if (TextUtils.isEmpty(resMsg)) {
				resMsg = "Server response error. [code, " + resCd + "]";
			}

			Logger.d("<<");
			throw new IllegalArgumentException(resMsg);
		}

		Logger.d(" ++ Success.");
		Logger.d("<<");

		return true;
	}

}
