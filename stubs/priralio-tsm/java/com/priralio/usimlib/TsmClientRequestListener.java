package com.priralio.usimlib;

import org.json.JSONObject;

/**
 * Stand-in for the LG U+ TSM client library (com.priralio, no public artifact): progress and end of a TSM request.
 */
public interface TsmClientRequestListener {
	void onProgressChanged(JSONObject progress);

	void onRequestStopped(TsmRequest req, TsmResponse res);
}
