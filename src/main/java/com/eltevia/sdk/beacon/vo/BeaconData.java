/*
 * Beacon fields held as strings that start empty, never null; IBEACON_ADAPTER fills everything
 * except signal period and battery.
 */
package com.eltevia.sdk.beacon.vo;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 탐색된 비콘 정보
 */
@Getter
@Setter
@ToString
public class BeaconData {
    private String bleUuid = "";
    private String bleMajor = "";
    private String bleMinor = "";
    private String bleMacAddress = "";
    private String bleTxPower = "";
    private String bleRssi = "";
    private String bleSignalPeriod = "";
    private String bleBattery = "";
}
