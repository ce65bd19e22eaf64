package com.skt.usp.tools.dao;

import com.skt.usp.tools.common.APIResultCode;
import com.skt.usp.tools.common.APITypeCode;

/**
 * Stand-in for the SK UCP library (com.skt.usp, no public artifact): one result handed to UCPManagerConnection.onResultAPI.
 */
public class UCPResultData {
	private final APITypeCode type;
	private final APIResultCode resultCode;
	private final Object data;

	public UCPResultData(APITypeCode type, APIResultCode resultCode, Object data) {
		this.type = type;
		this.resultCode = resultCode;
		this.data = data;
	}

	public APITypeCode getType() {
		return type;
	}

	public APIResultCode getResultCode() {
		return resultCode;
	}

	public Object getData() {
		return data;
	}
}
