/*
 * Holds two Y/N string flags from a response body, exchanged through getters and setters that
 * ResBleMappingRoom$$Parcelable calls in the order existYN, then attendStatusYN.
 */
package com.eltevia.network.attend.response;

import com.eltevia.sdk.network.protocol.IBody;

import org.parceler.Parcel;

/**
 * Adding a property also needs a matching write and read, in the same position, in the parcel
 * wrapper.
 */
@Parcel(Parcel.Serialization.BEAN)
public class ResBleMappingRoom implements IBody {
    private String existYN; // 강의실 비콘 존재 여부(Y/N)
    private String attendStatusYN; // 출석여부(Y/N)

    public String getAttendStatusYN() {
        return attendStatusYN;
    }

    public String getExistYN() {
        return existYN;
    }

    public void setAttendStatusYN(String attendStatusYN) {
        this.attendStatusYN = attendStatusYN;
    }

    public void setExistYN(String existYN) {
        this.existYN = existYN;
    }

    @Override
    public String toString() {
        return "ResBleMappingRoom(existYN=" + this.getExistYN() + ", attendStatusYN=" + this.getAttendStatusYN() + ")";
    }
}
