package com.eltevia.sdk.beacon;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.eltevia.sdk.R;
import com.eltevia.sdk.beacon.scanner.BeaconScanner;
import com.eltevia.sdk.beacon.vo.BeaconData;
import com.eltevia.sdk.manager.core.BaseManager;
import com.eltevia.sdk.manager.core.OnStatusListener;

import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleScanManager extends BaseManager {
    protected BeaconScanner.BeaconADPayloadAdapter adPayloadAdapter;
    protected BeaconScanner.BeaconFilter beaconFilter;

    /**
     * 생성자
     *
     * @param context - context
     */
    public BleScanManager(Context context) {
        super(context);
    }

    /**
     * 지원기기 체크
     *
     * @param context - context
     * @return 지원하는 경우 true
     * @throws Exception 에러
     */
    @SuppressLint("MissingPermission")
    public static boolean isSupportedBeacon(Context context) throws Exception {
        PackageManager packageManager = context.getPackageManager();

        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            throw new IllegalStateException(context.getString(R.string.unsupport_bluetooth_ble_guide));
        }

        // Initializes Bluetooth adapter through BluetoothManager.
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();

        // Checks if BlueTooth is supported on the Device.
        if (bluetoothAdapter == null) {
            throw new IllegalStateException(context.getString(R.string.unsupport_bluetooth_guide));
        }

        return true;
    }

    /**
     * 비콘 HINT 조회
     *
     * @param listener - 결과에 대한 콜백(리스너) 설정
     */
    public void scan(OnStatusListener<List<BeaconData>> listener) {
        release(listener);

        runTask(new BleScanTask(context, adPayloadAdapter, beaconFilter, listener));
    }

    /**
     * 비콘 AD Payload Adapter 설정
     *
     * @param adPayloadAdapter - 사용자 정의 Adpater 설정
     */
    public void setAdPayloadAdapter(BeaconScanner.BeaconADPayloadAdapter adPayloadAdapter) {
        this.adPayloadAdapter = adPayloadAdapter;
    }

    /**
     * 비콘 세트 필터 설정
     *
     * @param beaconFilter - 비콘 필터
     */
    public void setBeaconFilter(BeaconScanner.BeaconFilter beaconFilter) {
        this.beaconFilter = beaconFilter;
    }
}
