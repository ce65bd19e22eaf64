/*
 * Holds one attendance-history response body: lecture identifiers, a next-page value, summary
 * counts and three lists, with Lombok supplying accessors and toString. Parceler's BEAN mode
 * parcels it through those getters and setters.
 */
package com.eltevia.network.attend.response;

import com.eltevia.network.attend.vo.AttendDetail;
import com.eltevia.network.attend.vo.DayList;
import com.eltevia.network.attend.vo.ProfList;
import com.eltevia.sdk.network.protocol.IBody;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
@Getter
@ToString
@Setter
public class ResStudentAttendHistory implements IBody {


    private String lectureId;
    private String lectureNm;
    private String nextPageNum;
    private String classSort;
    /**
     * Counts are strings that default to "-" until set; parcelling writes whatever the getter
     * returns, so the dash survives a round trip.
     */
    private String attendCnt = "-";
    private String lateCnt = "-";
    private String earlyCnt = "-";
    private String absenceCnt = "-";
    /**
     * Lists start empty rather than null; a null set explicitly is written as -1 and comes back as
     * null.
     */
    private List<ProfList> profList = new ArrayList<>();
    private List<DayList> dayList = new ArrayList<>();
    private List<StudentList> studentList = new ArrayList<>();

    /**
     * Nested entry type, parcelled by its own wrapper through the same getters and setters.
     */
    @Parcel(Parcel.Serialization.BEAN)
    @Getter
    @Setter
    @ToString
    public static class StudentList {

        private String week;
        private String displayWeek;
        private String lectureDate;
        private String lectureStatus;
        private String attendStatus;
        private String attendStartDate;
        private String attendEndData;
        private String attendChannel;
        private List<AttendDetail> attendDetail = new ArrayList<>();
    }
}
