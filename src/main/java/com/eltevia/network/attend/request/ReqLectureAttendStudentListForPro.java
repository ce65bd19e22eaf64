/*
 * Request body of fourteen string fields, all exposed through Lombok getters and setters.
 * Parceler's BEAN serialization relies on these accessors and on the implicit no-argument
 * constructor. The wrapper writes the fields in its own fixed order, not the declaration order
 * shown here.
 */
package com.eltevia.network.attend.request;

import com.eltevia.sdk.network.protocol.IBody;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
@ToString
public class ReqLectureAttendStudentListForPro implements IBody {
    @Getter
    @Setter
    private String lectureId;
    @Getter
    @Setter
    private String pageNum;
    @Getter
    @Setter
    private String week;
    @Getter
    @Setter
    private String day;
    @Getter
    @Setter
    private String term;
    @Getter
    @Setter
    private String cancelSeq;
    @Getter
    @Setter
    private String domainCd;
    @Getter
    @Setter
    private String subjectNum;
    @Getter
    @Setter
    private String classes;
    @Getter
    @Setter
    private String pracClass;
    @Getter
    @Setter
    private String stdInfo;
    @Getter
    @Setter
    private String searchType;
    @Getter
    @Setter
    private String classSort;
    @Getter
    @Setter
    private String dayOfWeek;
}
