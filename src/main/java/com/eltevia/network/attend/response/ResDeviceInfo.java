/*
 * Response body of fourteen string fields describing a device and its BLE settings. Lombok
 * supplies the getters, setters and toString that Parceler's BEAN mode uses to copy each field.
 */
package com.eltevia.network.attend.response;

import com.eltevia.sdk.network.protocol.IBody;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
@Getter
@Setter
@ToString
public class ResDeviceInfo implements IBody {

    private String deviceType;
    private String deviceId;
    private String deviceCampus;
    private String devciePlace;
    private String deviceDate;
    private String deviceIp;
    private String bleMajor;
    private String bleMinor;
    private String bleTxPower;
    private String bleRssi;
    private String bleSignalPeriod;
    private String bleWorkStartTime;
    private String bleWorkEndTime;
    private String bleBattery;
}
