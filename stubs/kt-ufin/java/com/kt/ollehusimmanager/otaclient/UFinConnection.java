package com.kt.ollehusimmanager.otaclient;

/**
 * Stand-in for the KT UFin client library (no public artifact): the callback UsimLib.UFIN_Initialize reports to.
 */
public interface UFinConnection {

	void onServiceConnected();

	void onServiceConnectFail(String errorCode);
}
