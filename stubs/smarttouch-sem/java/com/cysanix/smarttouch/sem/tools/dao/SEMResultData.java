package com.cysanix.smarttouch.sem.tools.dao;

import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): the result of a SEM call handed to SEManagerConnection.onResultAPI.
 */
public class SEMResultData {
	private APITypeCode type;
	private APIResultCode resultCode;
	private Object data;

	public static SEMResultData getInstance() {
		return new SEMResultData();
	}

	public static SEMResultData getInstance(APITypeCode type, APIResultCode resultCode, Object data) {
		SEMResultData r = new SEMResultData();
		r.type = type;
		r.resultCode = resultCode;
		r.data = data;
		return r;
	}

	public APITypeCode getType() {
		return type;
	}

	public void setType(APITypeCode type) {
		this.type = type;
	}

	public APIResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(APIResultCode resultCode) {
		this.resultCode = resultCode;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
