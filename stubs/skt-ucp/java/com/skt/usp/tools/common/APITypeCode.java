package com.skt.usp.tools.common;

/**
 * Stand-in for the SK UCP library (com.skt.usp, no public artifact): the UCP calls whose results reach UCPManagerConnection.onResultAPI.
 */
public enum APITypeCode {
	UCP_AUTH_UCP_API_AVAILABLE_YN,
	UCP_API_REQ_EFREFRESH
}
