/*
 * Implements the USIM manager interface without touching any SIM hardware. Every method logs its
 * name; those that take a listener report success at once with the fixed text
 * "onServiceConnected", except getICCID, which reports error EU6992. open returns true, transmit
 * returns null, and close, finalize and install only log. The class holds no state besides its log
 * tag, so calls can come in any order and repeated calls give the same result.
 */
package com.eltevia.idcard.usim.up.telecom.etc;

import com.eltevia.idcard.usim.USIMLogger;
import com.eltevia.idcard.usim.up.IUsimManager;
import com.eltevia.idcard.usim.up.error.UsimErrorCode;
import com.eltevia.idcard.usim.up.listener.IUsimListener;

public class BarcodeManager implements IUsimManager {
    private static final String TAG = "BarcodeManager";

    @Override
    public void checkInstall(IUsimListener listener) {
        USIMLogger.d(TAG, "checkInstall");
        // A null listener is skipped rather than dereferenced, so a caller may pass null to run
        // the step with no callback; every listener-taking method here uses the same guard.
        if (listener != null)
        listener.onSuccess("onServiceConnected");
    }

    @Override
    public void checkUser(String userName, String socialID, IUsimListener listener) {
        USIMLogger.d(TAG, "checkUser");
        if (listener != null)
            listener.onSuccess("onServiceConnected");
    }

    @Override
    public void close() {
        USIMLogger.d(TAG, "close");

    }

    @Override
    public void connect(IUsimListener listener) {
        USIMLogger.d(TAG, "connect");
        if (listener != null)
            listener.onSuccess("onServiceConnected");
    }

    @Override
    public void createApplet(IUsimListener listener) {
        USIMLogger.d(TAG, "createApplet");
        if (listener != null)
            listener.onSuccess("onServiceConnected");
    }

    @Override
    public void deleteApplet(IUsimListener listener) {
        USIMLogger.d(TAG, "deleteApplet");
        if (listener != null)
            listener.onSuccess("onServiceConnected");
    }

    @Override
    public void finalize() {
        USIMLogger.d(TAG, "finalize");
    }

    @Override
    public void getICCID(IUsimListener listener) {
        USIMLogger.d(TAG, "getICCID");
        // No ICCID is available here, so a caller always gets EU6992 with the message "not support
        // " instead of a success payload.
        if (listener != null)
            listener.onError(UsimErrorCode.EU6992, "not support ");
    }

    @Override
    public void initialize(IUsimListener listener) {
        USIMLogger.d(TAG, "initialize");
        if (listener != null)
            listener.onSuccess("onServiceConnected");
    }

    @Override
    public void install() {
        USIMLogger.d(TAG, "install");
    }

    @Override
    public boolean open() {
        USIMLogger.d(TAG, "open");
        // Returns true on every call without opening any channel.
        return true;
    }

    @Override
    public void registUser(IUsimListener listener) {
        USIMLogger.d(TAG, "registUser");
        if (listener != null)
            listener.onSuccess("onServiceConnected");
    }

    @Override
    public void select(IUsimListener listener) {
        USIMLogger.d(TAG, "select");
        if (listener != null)
            listener.onSuccess("onServiceConnected");
    }

    @Override
    public String transmit(String command) {
        // The command text is logged exactly as it was received.
        USIMLogger.d(TAG, "transmit, "+command);
        // No response is produced, so every command, whatever its content, yields null.
        return null;
    }
}
