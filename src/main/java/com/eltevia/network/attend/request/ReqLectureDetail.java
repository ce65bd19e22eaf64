/*
 * Request body naming a lecture by four strings; Parceler's BEAN mode reads and writes them
 * through the Lombok accessors, and toString prints all four.
 */
package com.eltevia.network.attend.request;

import com.eltevia.sdk.network.protocol.IBody;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
@ToString
public class ReqLectureDetail implements IBody {
    @Getter
    @Setter
    private String lectureId;
    @Getter
    @Setter
    private String classSort;
    @Getter
    @Setter
    private String dayOfWeek;
    @Getter
    @Setter
    private String pracClass;
}
