package com.priralio.usimlib;

/**
 * Stand-in for the LG U+ TSM client library (com.priralio, no public artifact): told when the TSM proxy's secure element service is ready.
 */
public interface TsmClientConnectListener {
	void onServiceConnected();

	void onServiceConnectFail();
}
