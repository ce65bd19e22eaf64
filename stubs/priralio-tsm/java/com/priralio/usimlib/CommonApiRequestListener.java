package com.priralio.usimlib;

import org.json.JSONObject;

/**
 * Stand-in for the LG U+ TSM client library (com.priralio, no public artifact): the device data the TSM proxy reads for the app.
 */
public interface CommonApiRequestListener {
	void onRequestDeviceId(String deviceId);

	void onRequestImei(String imei);

	void onRequestMeid(String meid);

	void onRequestSimSerialNumber(String simSerialNumber);

	void onRequestSubscriberId(String subscriberId);

	void onRequestSerial(String serial);

	void onError(JSONObject error);
}
