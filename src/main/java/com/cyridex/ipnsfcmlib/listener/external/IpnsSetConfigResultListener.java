package com.cyridex.ipnsfcmlib.listener.external;

import com.cyridex.ipnsfcmlib.model.http.IpnsGeneralResponse;

/**
 * library SetConfig API 수행 후 결과를 전달하기 위한 인터페이스
 */
public interface IpnsSetConfigResultListener
{
	/**
	 * SetConfig
	 *
	 * @param response response data
	 */
	void onSetConfigResult(IpnsGeneralResponse response);
}
