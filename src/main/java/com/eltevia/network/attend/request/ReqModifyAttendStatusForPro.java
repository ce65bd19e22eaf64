/*
 * Holds the request body for changing attendance: lecture-level strings plus a list of students,
 * each with per-period attend entries. Parceler in BEAN mode moves values through getters and
 * setters; the nested classes get those from Lombok.
 */
package com.eltevia.network.attend.request;

import com.eltevia.sdk.network.protocol.IBody;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Parcel(Parcel.Serialization.BEAN)
@ToString
public class ReqModifyAttendStatusForPro implements IBody {

    private String lectureId;
    private String cancelSeq;
    private String totalAttendYN;
    private String lectureDate;
    private String attendSimbol;
    private String classSort;
    /**
     * Starts as an empty list rather than null.
     */
    private ArrayList<StudentList> studentList = new ArrayList<>();

    @Parcel(Parcel.Serialization.BEAN)
    @Getter
    @Setter
    @ToString
    public static class StudentList {
        private String studentId;
        private String yearTerm;
        /**
         * Defaults to an empty list, though the parcel wrapper sets it to null when it reads a
         * negative size.
         */
        private List<AttendList> attendList = new ArrayList<>();
    }

    @Parcel(Parcel.Serialization.BEAN)
    @Getter
    @Setter
    @ToString
    public static class AttendList {
        private String period;
        private String attendStatus;
    }
}
