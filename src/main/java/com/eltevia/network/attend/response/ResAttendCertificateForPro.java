/*
 * Response body whose single property, lectureTodayList, holds LectureTodayList entries. Each
 * entry carries string properties plus lists of PeriodList and ProfList. All three types are
 * Parceler BEAN classes, so their wrappers create them through no-argument constructors and move
 * every property through its getter and setter. Lists start as empty ArrayLists, so getters return
 * non-null until a setter is given null. The parcel readers do pass null when they read a -1 size.
 */
package com.eltevia.network.attend.response;

import com.eltevia.network.attend.vo.PeriodList;
import com.eltevia.sdk.network.protocol.IBody;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class ResAttendCertificateForPro implements IBody {

    /**
     * Declared as List, but the parcel reader always supplies an ArrayList or null.
     */
    private List<LectureTodayList> lectureTodayList= new ArrayList<>();

    public List<LectureTodayList> getLectureTodayList() {
        return lectureTodayList;
    }

    public void setLectureTodayList(List<LectureTodayList> lectureTodayList) {
        this.lectureTodayList = lectureTodayList;
    }

    @Override
    public String toString() {
        return "ResAttendCertificateForPro(" +
                "lectureTodayList=" + getLectureTodayList() +
                ")";
    }

    /**
     * Static so the wrappers can instantiate it without an enclosing ResAttendCertificateForPro
     * instance.
     */
    @Parcel(Parcel.Serialization.BEAN)
    public static class LectureTodayList
    {
        private String lectureId;
        private String subjectNm;
        private String roomNm;
        private String subjectStatus;
        private String week;
        private String dayOfWeek;
        /**
         * Typed as ArrayList, unlike the outer List field, so its setter accepts exactly what the
         * parcel reader builds.
         */
        private ArrayList<PeriodList> periodList = new ArrayList<>();
        private ArrayList<ProfList> profList = new ArrayList<>();

        public String getDayOfWeek() {
            return dayOfWeek;
        }

        public String getLectureId() {
            return lectureId;
        }

        public ArrayList<PeriodList> getPeriodList() {
            return periodList;
        }

        public ArrayList<ProfList> getProfList() {
            return profList;
        }

        public String getRoomNm() {
            return roomNm;
        }

        public String getSubjectNm() {
            return subjectNm;
        }

        public String getSubjectStatus() {
            return subjectStatus;
        }

        public String getWeek() {
            return week;
        }

        public void setDayOfWeek(String dayOfWeek) {
            this.dayOfWeek = dayOfWeek;
        }

        public void setLectureId(String lectureId) {
            this.lectureId = lectureId;
        }

        public void setPeriodList(ArrayList<PeriodList> periodList) {
            this.periodList = periodList;
        }

        public void setProfList(ArrayList<ProfList> profList) {
            this.profList = profList;
        }

        public void setRoomNm(String roomNm) {
            this.roomNm = roomNm;
        }

        public void setSubjectNm(String subjectNm) {
            this.subjectNm = subjectNm;
        }

        public void setSubjectStatus(String subjectStatus) {
            this.subjectStatus = subjectStatus;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        @Override
        public String toString() {
            return "ResAttendCertificateForPro.LectureTodayList(" +
                    "lectureId=" + getLectureId() +
                    ", subjectNm=" + getSubjectNm() +
                    ", roomNm=" + getRoomNm() +
                    ", subjectStatus=" + getSubjectStatus() +
                    ", week=" + getWeek() +
                    ", dayOfWeek=" + getDayOfWeek() +
                    ", periodList=" + getPeriodList() +
                    ", profList=" + getProfList() +
                    ")";
        }
    }

    /**
     * Static and bean-shaped for the same reason as LectureTodayList. Both string properties start
     * null.
     */
    @Parcel(Parcel.Serialization.BEAN)
    public static class ProfList
    {
        private String profNm;
        private String profId;

        public String getProfId() {
            return profId;
        }

        public String getProfNm() {
            return profNm;
        }

        public void setProfId(String profId) {
            this.profId = profId;
        }

        public void setProfNm(String profNm) {
            this.profNm = profNm;
        }

        @Override
        public String toString() {
            return "ResAttendCertificateForPro.ProfList(" +
                    "profId=" + getProfId() +
                    ", profNm=" + getProfNm() +
                    ")";
        }
    }



}
