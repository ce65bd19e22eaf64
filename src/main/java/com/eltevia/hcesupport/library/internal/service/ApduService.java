/*
 * Emulates a card over NFC host card emulation: each command APDU is handed to a CommandTask on a
 * new thread, and the answer is sent later through sendResponseApdu, not returned. The response
 * callback stores the last two response bytes and the response state in fields. onDeactivated
 * passes those fields to a DeactivateTask on another thread, so deactivation sees what the latest
 * finished command left there.
 */
package com.eltevia.hcesupport.library.internal.service;

import app.hce.card.ApduProcessor;

import android.content.Intent;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;

import com.eltevia.sdk.security.HexUtility;

import logging.AppLog;

import com.eltevia.hcesupport.callback.ResponseCallback;

import campus.CampusRegistry;

import task.CommandTask;
import task.DeactivateTask;

public class ApduService extends HostApduService {
    public static final String TAG = "ApduService";

    public ApduProcessor handler = null;
    public int pid = 0;
    public byte[] statusWord = new byte[2];//마지막 응답의 상태 바이트 (deactivate 시 전달)
    public CampusRegistry.ResponseState state = CampusRegistry.ResponseState.NONE;

    @Override
    public void onCreate() {
        AppLog.debug(TAG, ">> onCreate()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.debug(TAG, " >> onStartCommand");
        AppLog.info(TAG, "onStartCommand = pid = " + pid);
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public void onDeactivated(int reason) {
        AppLog.debug(TAG, "onDeactivated() -> " + reason);
        Thread thread = new Thread(new DeactivateTask(getApplicationContext(), statusWord, state, (apdu, state) -> {
        }));
        thread.start();
    }


    @Override
    public byte[] processCommandApdu(byte[] apdu, Bundle bundle) {
        AppLog.debug(TAG, "C.. " + HexUtility.toHexString(apdu));

        if (apdu == null) return null;

        Thread thread = new Thread(new CommandTask(getApplicationContext(), apdu, (responseData, responseState) -> {
            sendResponseApdu(responseData);
            // responseData must hold at least two bytes, or arraycopy throws on this worker
            // thread; the trailing pair overwrites the shared status word.
            System.arraycopy(responseData, responseData.length - 2, statusWord, 0, 2);
            state = responseState;
        }));
        thread.start();

        // Returning null tells the platform that the response will come later through
        // sendResponseApdu.
        return null;
    }

    @Override
    public void onDestroy() {
        AppLog.info(TAG, ">> onDestroy()");
        handler = null;
        System.gc();
        super.onDestroy();
    }
}
