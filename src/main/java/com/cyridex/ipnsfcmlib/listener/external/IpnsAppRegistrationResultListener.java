package com.cyridex.ipnsfcmlib.listener.external;

import com.cyridex.ipnsfcmlib.model.http.IpnsGeneralResponse;

/**
 * library 앱 등록 API 수행 후 결과를 전달하기 위한 인터페이스
 */
public interface IpnsAppRegistrationResultListener
{
	/**
	 * Registration
	 *
	 * @param response response data
	 */
	void onRegistrationResult(IpnsGeneralResponse response);
}
