/*
 * Holds a student's attendance history response: period and paging strings plus a list of
 * per-lecture AttendList entries, each with its own AttendDetail list. Lombok supplies getters,
 * setters and toString, and BEAN serialization makes the parcel wrappers go through those
 * accessors.
 */
package com.eltevia.network.attend.response;

import com.eltevia.network.attend.vo.AttendDetail;
import com.eltevia.sdk.network.protocol.IBody;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
@Getter
@Setter
@ToString
public class ResStudentAttendHistoryForStu implements IBody {

    private String studentId;
    private String currentPeriod;
    private String totalPeriod;
    private String displayCurrentPeriod;
    private String displayTotalPeriod;
    private String currentPeriodStart;
    private String nextPageNum;
    private String classSort;

    /**
     * Starts as an empty list, but a parcel read replaces it through the setter, including with
     * null when null was written.
     */
    private List<AttendList> attendList = new ArrayList<>();

    @Parcel(Parcel.Serialization.BEAN)
    @Getter
    @Setter
    @ToString
    public static class AttendList {
        private String lectureId;
        private String lectureName;
        private String lectureDate;
        private String lectureStatus;
        private String attendStatus;
        private String attendStartDate;
        private String attendEndData;
        private String classSort;

        /**
         * Empty by default; parcel reads may replace it with null.
         */
        private List<AttendDetail> attendDetail = new ArrayList<>();
    }

}
