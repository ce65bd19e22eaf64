/*
 * Holds attendance details for a lecture as twelve strings, with Lombok-made accessors; BEAN
 * serialization means Parceler copies it through those getters and setters after the no-argument
 * constructor.
 */
package com.eltevia.network.attend.response;

import com.eltevia.sdk.network.protocol.IBody;

import org.parceler.Parcel;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Parcel(Parcel.Serialization.BEAN)
@Getter
@Setter
@ToString
public class ResAttendCertificateForStu implements IBody {
    private String lectureId;
    private String lectureNm;
    private String roomNm;
    private String profNm;
    private String attendStatus;
    private String attendTime;
    private String currentPeriod;
    private String totalPeriod;
    private String cntAttend;
    private String cntLate;
    private String cntAbsence;
    private String cntEarly;
}
