/*
 * Response body for a lecture timetable: term bounds, the next day's start, and a list of
 * lectures. Each lecture carries attend, late and absence start times as strings, PeriodList
 * entries and room BLE identifiers. All three classes are beans annotated for Parceler's BEAN
 * mode, so the Parcelable wrappers read and write every property through these getters and
 * setters. List fields start as empty ArrayLists, yet the setters accept null and a parcel read
 * can store null.
 */
package com.eltevia.network.attend.response;

import com.eltevia.network.attend.vo.PeriodList;
import com.eltevia.sdk.network.protocol.IBody;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

/**
 * 강의 시간표 조회 응답 Body
 */
@Parcel(value = Parcel.Serialization.BEAN)
public class ResTimeTable implements IBody {
    /**
     * One timetable entry; its values are kept as raw strings, and nothing here parses or
     * validates them.
     */
    @Parcel(value = Parcel.Serialization.BEAN)
    public static class LectureList {
        private String lectureId;
        private String day;
        private String attendStartTime;
        private String lateStartTime;
        private String absenceStartTime;
        private String classSort;
        /**
         * Starts empty so a newly built lecture returns a non-null list, but setPeriodList(null)
         * or a parcel with count -1 replaces it with null.
         */
        private List<PeriodList> periodList = new ArrayList<>();
        private List<RoomBleList> roomBleList = new ArrayList<>();

        public String getAbsenceStartTime() {
            return absenceStartTime;
        }

        public String getAttendStartTime() {
            return attendStartTime;
        }

        public String getClassSort() {
            return classSort;
        }

        public String getDay() {
            return day;
        }

        public String getLateStartTime() {
            return lateStartTime;
        }

        public String getLectureId() {
            return lectureId;
        }

        /**
         * Returns the field itself, so callers that add to the list change this lecture directly.
         */
        public List<PeriodList> getPeriodList() {
            return periodList;
        }

        public List<RoomBleList> getRoomBleList() {
            return roomBleList;
        }

        public void setAbsenceStartTime(String value) {
            this.absenceStartTime = value;
        }

        public void setAttendStartTime(String value) {
            this.attendStartTime = value;
        }

        public void setClassSort(String value) {
            this.classSort = value;
        }

        public void setDay(String value) {
            this.day = value;
        }

        public void setLateStartTime(String value) {
            this.lateStartTime = value;
        }

        public void setLectureId(String value) {
            this.lectureId = value;
        }

        public void setPeriodList(List<PeriodList> value) {
            this.periodList = value;
        }

        public void setRoomBleList(List<RoomBleList> value) {
            this.roomBleList = value;
        }

        @Override
        public String toString() {
            // Nested lists print through their own toString, so RoomBleList entries show their
            // uuid, major and minor.
            return "ResTimeTable.LectureList(lectureId=" + this.getLectureId() + ", day=" + this.getDay() + ", attendStartTime=" + this.getAttendStartTime() + ", lateStartTime=" + this.getLateStartTime() + ", absenceStartTime=" + this.getAbsenceStartTime() + ", classSort=" + this.getClassSort() + ", periodList=" + this.getPeriodList() + ", roomBleList=" + this.getRoomBleList() + ")";
        }
    }

    /**
     * Three string identifiers for a room, listed per lecture in roomBleList.
     */
    @Parcel(value = Parcel.Serialization.BEAN)
    public static class RoomBleList {
        private String bleMajor;
        private String bleMinor;
        private String bleUuid;

        public String getBleMajor() {
            return bleMajor;
        }

        public String getBleMinor() {
            return bleMinor;
        }

        public String getBleUuid() {
            return bleUuid;
        }

        public void setBleMajor(String bleMajor) {
            this.bleMajor = bleMajor;
        }

        public void setBleMinor(String bleMinor) {
            this.bleMinor = bleMinor;
        }

        public void setBleUuid(String bleUuid) {
            this.bleUuid = bleUuid;
        }

        @Override
        public String toString() {
            // The output order differs from the declaration order: uuid comes first, then major
            // and minor.
            return "ResTimeTable.RoomBleList(bleUuid=" + this.getBleUuid() + ", bleMajor=" + this.getBleMajor() + ", bleMinor=" + this.getBleMinor() + ")";
        }
    }

    /**
     * Defaults to empty; the Parcelable read path calls setLectureList with null when the written
     * count was -1.
     */
    private List<LectureList> lectureList = new ArrayList<>();
    private String nextDayStart;
    private String yearTerm;
    private String yearTermEnd;
    private String yearTermStart;

    public List<LectureList> getLectureList() {
        return lectureList;
    }

    public String getNextDayStart() {
        return nextDayStart;
    }

    public String getYearTerm() {
        return yearTerm;
    }

    public String getYearTermEnd() {
        return yearTermEnd;
    }

    public String getYearTermStart() {
        return yearTermStart;
    }

    /**
     * Stores the given list itself, with no copy and no null check.
     */
    public void setLectureList(List<LectureList> value) {
        this.lectureList = value;
    }

    public void setNextDayStart(String value) {
        this.nextDayStart = value;
    }

    public void setYearTerm(String value) {
        this.yearTerm = value;
    }

    public void setYearTermEnd(String value) {
        this.yearTermEnd = value;
    }

    public void setYearTermStart(String value) {
        this.yearTermStart = value;
    }

    @Override
    public String toString() {
        // Includes lectureList, whose elements expand to full LectureList and RoomBleList text, so
        // the output grows with the timetable.
        return "ResTimeTable(yearTerm=" + this.getYearTerm() + ", yearTermStart=" + this.getYearTermStart() + ", yearTermEnd=" + this.getYearTermEnd() + ", nextDayStart=" + this.getNextDayStart() + ", lectureList=" + this.getLectureList() + ")";
    }
}
