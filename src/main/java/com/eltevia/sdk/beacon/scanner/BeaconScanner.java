/*
 * Collects BLE beacons through the legacy LeScanCallback. scanLeDevice(true) clears earlier
 * results and starts a scan. Each advertisement reaches onScanned, which parses it with the
 * payload adapter (iBeacon unless another is given), drops it if there is no beacon or the filter
 * rejects it, counts it, and stores it under a UUID/major/minor/MAC key so a repeat replaces the
 * earlier reading. The listener is then told. The map and count are changed and read under the
 * instance lock, so getBeaconDataList and getScannedBeaconCount see a consistent state.
 */
package com.eltevia.sdk.beacon.scanner;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

import com.eltevia.sdk.beacon.vo.BeaconData;
import com.eltevia.sdk.utils.log.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * BLE 광고를 탐색하여 비콘 목록을 모은다.
 * AD Payload Adapter 가 광고 데이터를 비콘으로 해석하고 (기본: iBeacon), 필터가 받을 비콘을 고른다.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BeaconScanner {

    /** 광고 데이터(scanRecord)를 비콘으로 해석한다. 비콘이 아니면 null. */
    public interface BeaconADPayloadAdapter {
        BeaconData parse(BluetoothDevice device, int rssi, byte[] scanRecord);
    }

    /** 수집할 비콘이면 true */
    public interface BeaconFilter {
        boolean accept(BeaconData beaconData);
    }

    public interface BeaconDetectedListener {
        void onBeaconDetected(BeaconData beaconData);
    }

    /** iBeacon 광고 (Apple 0x004C, type 0x02, length 0x15): UUID, major, minor, tx power */
    public static final BeaconADPayloadAdapter IBEACON_ADAPTER = new BeaconADPayloadAdapter() {
        @Override
        public BeaconData parse(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // scanRecord is a run of AD structures, each a length byte counting the type byte plus
            // data, then the type, then the data; pos + 1 < length keeps the type byte in range.
            int pos = 0;
            while (scanRecord != null && pos + 1 < scanRecord.length) {
                int length = scanRecord[pos] & 0xFF;
                // A zero length ends the meaningful part of the record; the remaining bytes are
                // padding.
                if (length == 0) {
                    break;
                }
                int type = scanRecord[pos + 1] & 0xFF;
                int data = pos + 2;
                // Needs type 0xFF with at least 26 bytes (type plus 25 data bytes: company 2,
                // beacon type 1, length 1, UUID 16, major 2, minor 2, tx 1), and data + 24 <
                // length keeps the last byte, tx power at data + 24, inside the array even when
                // the length byte claims more.
                if (type == 0xFF && length >= 26 && data + 24 < scanRecord.length
                        && (scanRecord[data] & 0xFF) == 0x4C && scanRecord[data + 1] == 0x00
                        && scanRecord[data + 2] == 0x02 && scanRecord[data + 3] == 0x15) {
                    BeaconData beacon = new BeaconData();
                    beacon.setBleUuid(uuid(scanRecord, data + 4));
                    // Major and minor are big-endian unsigned: bytes 0x12 0x34 give 4660, and
                    // masking with 0xFF keeps 0xFF 0xFF at 65535 rather than a negative value.
                    beacon.setBleMajor(String.valueOf(((scanRecord[data + 20] & 0xFF) << 8) | (scanRecord[data + 21] & 0xFF)));
                    beacon.setBleMinor(String.valueOf(((scanRecord[data + 22] & 0xFF) << 8) | (scanRecord[data + 23] & 0xFF)));
                    // Tx power is read as a signed byte without masking, so 0xC5 becomes "-59".
                    beacon.setBleTxPower(String.valueOf(scanRecord[data + 24]));
                    beacon.setBleRssi(String.valueOf(rssi));
                    beacon.setBleMacAddress(device == null ? "" : device.getAddress());
                    return beacon;
                }
                // Skips the length byte plus length bytes: a 2-byte flags structure at pos 0 moves
                // pos to 3.
                pos += length + 1;
            }
            return null;
        }
    };

    private final BluetoothAdapter bluetoothAdapter;
    private final BeaconADPayloadAdapter adPayloadAdapter;
    private BeaconFilter beaconFilter;
    private BeaconDetectedListener beaconDetectedListener;
    /**
     * LinkedHashMap keeps the order in which beacons were first seen; putting an existing key
     * replaces the value but keeps its place.
     */
    private final Map<String, BeaconData> beacons = new LinkedHashMap<>();
    /**
     * Counts every accepted advertisement, including repeats of a beacon already in the map.
     */
    private int scannedBeaconCount;
    private boolean scanning;

    /**
     * Kept in a field so that stopLeScan gets the same callback instance that startLeScan
     * registered; a new instance would not stop the scan.
     */
    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            onScanned(device, rssi, scanRecord);
        }
    };

    protected BeaconScanner(BluetoothManager bluetoothManager, BeaconADPayloadAdapter adPayloadAdapter) {
        this.bluetoothAdapter = bluetoothManager.getAdapter();
        // A null adapter falls back to IBEACON_ADAPTER, so onScanned never has to check for one.
        this.adPayloadAdapter = adPayloadAdapter != null ? adPayloadAdapter : IBEACON_ADAPTER;
    }

    public static BeaconScanner createScanner(Context context, BluetoothManager bluetoothManager,
                                              BeaconADPayloadAdapter adPayloadAdapter) {
        return new BeaconScanner(bluetoothManager, adPayloadAdapter);
    }

    public void setBeaconFilter(BeaconFilter beaconFilter) {
        this.beaconFilter = beaconFilter;
    }

    public void setBeaconDetectedListener(BeaconDetectedListener beaconDetectedListener) {
        this.beaconDetectedListener = beaconDetectedListener;
    }

    /** 탐색 시작(true)/중지(false). 시작할 때 이전 결과를 지운다. */
    @SuppressLint("MissingPermission")
    public synchronized void scanLeDevice(boolean enable) {
        // Starting while already scanning does nothing and keeps the results. scanning takes
        // startLeScan's result, so a refused start leaves it false and a later call can try again.
        if (enable && !scanning) {
            beacons.clear();
            scannedBeaconCount = 0;
            scanning = bluetoothAdapter.startLeScan(leScanCallback);
        } else if (!enable && scanning) {
            bluetoothAdapter.stopLeScan(leScanCallback);
            scanning = false;
        }
    }

    protected void onScanned(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Parsing and filtering run outside the lock on the scan callback's thread; only the count
        // and map update below are synchronized.
        BeaconData beacon = adPayloadAdapter.parse(device, rssi, scanRecord);
        if (beacon == null || (beaconFilter != null && !beaconFilter.accept(beacon))) {
            return;
        }
        synchronized (this) {
            scannedBeaconCount++;
            // the same beacon reported again keeps its latest signal
            String key = String.format(Locale.US, "%s/%s/%s/%s", beacon.getBleUuid(), beacon.getBleMajor(),
                    beacon.getBleMinor(), beacon.getBleMacAddress());
            beacons.put(key, beacon);
        }
        Logger.d(" ++ beacon=" + beacon);
        // The listener is called on the callback's thread after the lock is released, so it can
        // call getBeaconDataList without blocking scans.
        if (beaconDetectedListener != null) {
            beaconDetectedListener.onBeaconDetected(beacon);
        }
    }

    public synchronized List<BeaconData> getBeaconDataList() {
        // Returns a copy so the caller can iterate while new advertisements keep changing the map.
        return new ArrayList<>(beacons.values());
    }

    /** 탐색된 비콘 신호 수 (같은 비콘의 반복 포함) */
    public synchronized int getScannedBeaconCount() {
        return scannedBeaconCount;
    }

    /**
     * Formats 16 bytes from offset as uppercase hex with dashes before bytes 4, 6, 8 and 10,
     * giving the 8-4-4-4-12 form; bytes 0xAB 0x01 at the start produce "AB01".
     */
    private static String uuid(byte[] bytes, int offset) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            if (i == 4 || i == 6 || i == 8 || i == 10) {
                sb.append('-');
            }
            sb.append(String.format(Locale.US, "%02X", bytes[offset + i] & 0xFF));
        }
        return sb.toString();
    }
}
