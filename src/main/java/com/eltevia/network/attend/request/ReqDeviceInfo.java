/*
 * Request body of four strings; Parceler's BEAN mode parcels it through its Lombok getters and
 * setters.
 */
package com.eltevia.network.attend.request;

import com.eltevia.sdk.network.protocol.IBody;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
@ToString
public class ReqDeviceInfo implements IBody {
    @Getter
    @Setter
    private String deviceType;
    @Getter
    @Setter
    private String deviceId;
    @Getter
    @Setter
    private String bleMajor;
    @Getter
    @Setter
    private String bleMinor;
}
