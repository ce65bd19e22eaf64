package com.priralio.usimlib;

import org.json.JSONObject;

/**
 * Stand-in for the LG U+ TSM client library (com.priralio, no public artifact): the TSM agent's state (TsmClient.STATE_CODE_*) and its progress.
 */
public interface AgentStateListener {
	void onRequestState(int state);

	void onProgressChanged(JSONObject progress);
}
