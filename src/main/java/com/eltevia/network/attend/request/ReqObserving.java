/*
 * Holds BLE beacon observation values as strings for a request body, and Parceler copies them
 * through the Lombok getters and setters. Every field starts as an empty string, so a new instance
 * has no null fields until a setter assigns one.
 */
package com.eltevia.network.attend.request;

import com.eltevia.sdk.network.protocol.IBody;

import org.parceler.Parcel;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Parcel(Parcel.Serialization.BEAN)
@Getter
@Setter
@ToString
public class ReqObserving implements IBody {

    private String bleUuid              ="";
    private String bleMajor             ="";
    private String bleMinor             ="";
    private String bleMacAddress        ="";
    private String bleTxPower           ="";
    private String bleRssi              ="";
    private String bleSignalPeriod      ="";
    private String bleWorkStartTime     ="";
    private String bleWorkEndTime       ="";
    private String bleBattery           ="";
}
