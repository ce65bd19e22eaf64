package com.cysanix.smarttouch.sem;

import com.cysanix.smarttouch.sem.tools.dao.SEMDispatchData;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): the callback of a SEM component. onServiceDisconnected carries the
 * component state (50 connected, 0 initial, negative: why it cannot work).
 */
public interface SEManagerConnection {

	void onServiceConnected(String name);

	void onServiceDisconnected(String name, int state);

	void onResultAPI(SEMResultData data);

	void onDispatchAPI(SEMDispatchData data);
}
