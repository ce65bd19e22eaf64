package com.skt.usp;

import com.skt.usp.tools.dao.UCPResultData;

/**
 * Stand-in for the SK UCP library (com.skt.usp, no public artifact): the callback of UCPAuth and UCPTelephony.
 * onServiceDisconnected carries a UCPConstants EVENT_STATE_* value.
 */
public interface UCPManagerConnection {

	void onServiceConnected(String name);

	void onServiceDisconnected(String name, int state);

	void onResultAPI(UCPResultData data);
}
