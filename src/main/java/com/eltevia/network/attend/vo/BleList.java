/*
 * A beacon record extended with work start and end time strings, which start as empty strings
 * rather than null; Lombok supplies accessors and a toString that includes the BeaconData fields.
 */
package com.eltevia.network.attend.vo;

import com.eltevia.sdk.beacon.vo.BeaconData;

import org.parceler.Parcel;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
@Parcel(value = Parcel.Serialization.BEAN)
public class BleList extends BeaconData {
    private String bleWorkStartTime = "";
    private String bleWorkEndTime = "";

    public BleList(){
        super();
    }

    /**
     * Copies the eight beacon fields from beaconData, while the work times keep their empty
     * defaults; a null argument gives the same state as the no-argument constructor.
     */
    public BleList(BeaconData beaconData) {
        if (beaconData != null) {
            this.setBleUuid(beaconData.getBleUuid());
            this.setBleMajor(beaconData.getBleMajor());
            this.setBleMinor(beaconData.getBleMinor());
            this.setBleMacAddress(beaconData.getBleMacAddress());
            this.setBleTxPower(beaconData.getBleTxPower());
            this.setBleRssi(beaconData.getBleRssi());
            this.setBleSignalPeriod(beaconData.getBleSignalPeriod());
            this.setBleBattery(beaconData.getBleBattery());
        }
    }
}
