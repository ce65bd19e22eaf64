/*
 * Holds a period and its status string; Parceler's bean mode parcels it through Lombok-generated
 * accessors.
 */
package com.eltevia.network.attend.vo;

import org.parceler.Parcel;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@Parcel(value = Parcel.Serialization.BEAN)
public class AttendDetail {

    private String period;
    private String periodStatus;
}
