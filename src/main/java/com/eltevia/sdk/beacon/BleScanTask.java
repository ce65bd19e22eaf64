/*
 * Runs one Bluetooth LE beacon scan as a background task and returns the discovered beacons as the
 * task result for BaseTask to deliver. onPreExecute checks device support first. doInBackground
 * switches the adapter on if needed, starts the scanner, polls until enough beacons are seen or a
 * timeout passes, stops scanning and restores the adapter. cancelTask performs the same restore
 * and stop from outside. wasBluetoothEnabled records whether the adapter was on before scanning,
 * and restoreBluetoothSettings reads it to decide whether to switch the adapter off.
 */
package com.eltevia.sdk.beacon;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.eltevia.sdk.beacon.scanner.BeaconScanner;
import com.eltevia.sdk.beacon.vo.BeaconData;
import com.eltevia.sdk.manager.core.BaseTask;
import com.eltevia.sdk.manager.core.OnStatusListener;
import com.eltevia.sdk.utils.StopWatch;
import com.eltevia.sdk.utils.log.Logger;

import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleScanTask extends BaseTask<List<BeaconData>> {
    /**
     * Static, so one 20-second polling limit applies to every task.
     */
    protected static int scanTimeoutMillis = 20000;
    /**
     * Six attempts with a 500 ms wait each give the adapter about 3 seconds to come on before
     * scanning starts anyway.
     */
    protected static int maxEnableAttempts = 6;
    protected BluetoothManager bluetoothManager;
    protected boolean wasBluetoothEnabled = false;
    protected Context context;
    private BeaconScanner beaconScanner;
    private StopWatch stopWatch = new StopWatch();
    private BluetoothAdapter bluetoothAdapter;

    /**
     * 생성자
     *
     * @param context           Application Context
     * @param adPayloadAddapter AD Payload Adapter
     * @param beaconFilter      비콘필터
     * @param listener          리스너
     */
    public BleScanTask(Context context, BeaconScanner.BeaconADPayloadAdapter adPayloadAddapter, BeaconScanner.BeaconFilter beaconFilter, OnStatusListener<List<BeaconData>> listener) {
        super(listener);
        this.context = context;
        this.bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.bluetoothAdapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
        // Only an initial snapshot; doInBackground reads the state again right before it tries to
        // enable the adapter.
        this.wasBluetoothEnabled = bluetoothAdapter != null && bluetoothAdapter.isEnabled();

        // The scanner is created here so that a filter and a detection listener can be attached
        // before the task runs.
        beaconScanner = BeaconScanner.createScanner(this.context, this.bluetoothManager, adPayloadAddapter);
        beaconScanner.setBeaconFilter(beaconFilter);
    }

    @Override
    @SuppressLint("MissingPermission")
    protected List<BeaconData> doInBackground(String... params) {
        Logger.d(" >>");

        try {
            // The value is read again at scan start, so the later restore reflects the adapter
            // state at that moment rather than at construction.
            wasBluetoothEnabled = bluetoothAdapter.isEnabled();

            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.d(" ++ isActive Bluetooth=" + wasBluetoothEnabled);
                Logger.d(" ++ task listener=" + String.valueOf(listenerRef.get()));
            }

            int attempt = 0;
            while (attempt < maxEnableAttempts) {
                // wait needs this object's monitor. If the adapter is still off after all
                // attempts, the loop ends and the scan is still started.
                synchronized (this) {
                    if (!bluetoothAdapter.isEnabled()) {
                        bluetoothAdapter.enable();
                        this.wait(500);
                        attempt++;
                    } else {
                        break;
                    }
                }
            }

            if (Logger.isLoggable(Log.DEBUG)) {
                stopWatch.start();
            }
            beaconScanner.scanLeDevice(true);

            // The deadline is counted from the moment scanning begins.
            long endTM = System.currentTimeMillis() + scanTimeoutMillis;
            // The first check comes after 3 s and later checks every 1 s, so a 20 s window gives
            // about 18 checks.
            long interval = 3000L;
            while (System.currentTimeMillis() < endTM) {
                synchronized (this) {

                    // Exceptions inside the poll are swallowed, and polling continues until the
                    // deadline.
                    try {
                        this.wait(interval);
                        interval = 1000L;

                        // stop early once enough beacons have been found
                        List<BeaconData> discoveredBeacons = beaconScanner.getBeaconDataList();
                        // Polling ends early once the scanner's list holds at least 2 beacons or
                        // its scanned count reaches 4.
                        if (discoveredBeacons.size() >= 2) {
                            break;
                        }

                        if (beaconScanner.getScannedBeaconCount() >= 4) {
                            break;
                        }
                    } catch (Exception ignore) {
                    }
                }
            }

            beaconScanner.scanLeDevice(false);

            if (Logger.isLoggable(Log.DEBUG)) {
                stopWatch.stop();
                Logger.i(" ++ Scan completed:" + stopWatch.toString());
                Logger.d(" ++ task listener=" + String.valueOf(listenerRef.get()));
            }

            // This runs after scanning has stopped, so the adapter is never switched off during a
            // scan.
            restoreBluetoothSettings();
        }
        catch (Exception ex) {
            stopWatch.stop();
            Logger.e(" ++ ERR: ", ex);
        }

        Logger.d(" <<");

        // Whatever the scanner has collected is returned, even after an exception, so the list may
        // be partial or empty.
        List<BeaconData> beaconData = beaconScanner.getBeaconDataList();

        return beaconData;
    }

    @Override
    public boolean cancelTask(boolean mayInterruptIfRunning) {
        Logger.d(" ++ mayInterruptIfRunning=" + mayInterruptIfRunning);

        // The adapter is restored and scanning is stopped before the base cancellation is applied.
        restoreBluetoothSettings();

        this.beaconScanner.scanLeDevice(false);

        return super.cancelTask(mayInterruptIfRunning);
    }

    public BluetoothManager getBluetoothManager() {
        return bluetoothManager;
    }

    @Override
    protected void onPreExecute() {
        Logger.d(" >>");

        Logger.i("  ++ check support bluetooth");
        try {
            // Throws IllegalStateException with a guide message when the device lacks the BLE
            // feature or has no Bluetooth adapter.
            BleScanManager.isSupportedBeacon(context);
        } catch (Exception ex) {
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.e(" ++ ERR: ", ex);
            }
            // The failure is stored in the inherited exception field before the task cancels
            // itself.
            exception = ex;
            cancel(true);
        }

        Logger.d(" <<");
    }

    /**
     * 비콘탐색전에 활성화한 경우 이전 상태로 복원
     */
    @SuppressLint("MissingPermission")
    protected void restoreBluetoothSettings() {
        Logger.d(" >>");

        // The adapter is switched off only when the flag says it was off and it is on now. The
        // flag is then cleared.
        if (!wasBluetoothEnabled && bluetoothAdapter.isEnabled()) {
            Logger.d(" ++ disable bluetooth");
            bluetoothAdapter.disable();
        }

        wasBluetoothEnabled = false;

        Logger.d(" <<");
    }

    /**
     * Forwards to the scanner, so the listener can be set after construction.
     */
    public void setBeaconDetectedListener(BeaconScanner.BeaconDetectedListener beaconDetectedListener) {
        if (beaconScanner != null) {
            beaconScanner.setBeaconDetectedListener(beaconDetectedListener);
        }
    }
}
