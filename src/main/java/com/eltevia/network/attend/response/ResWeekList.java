/*
 * Holds a response body of TermList entries, each carrying nine string fields and a list of
 * PeriodList items. It implements IBody, and both classes are bean-style Parceler types, so their
 * parcel form is built from the getters and setters. Both constructors begin with empty lists, but
 * the setters and the parcel read can put null back. Values are stored as given, with no parsing
 * or checks.
 */
package com.eltevia.network.attend.response;

import com.eltevia.network.attend.vo.PeriodList;
import com.eltevia.sdk.network.protocol.IBody;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

/**
 * @class public class ResWeekList
 * @brief 요일 출석 목록
 */
@Parcel(Parcel.Serialization.BEAN)
public class ResWeekList implements IBody {

    /**
     * Empty after construction; can become null through setTermList or a parcel whose count was
     * -1.
     */
    private List<TermList> termList; //요일별 출석 리스트

    public ResWeekList(){
        termList = new ArrayList<>();
    }

    public List<TermList> getTermList() {
        return termList;
    }

    /**
     * Stores the list reference as passed, null included; the parcel writer then records it as
     * count -1.
     */
    public void setTermList(List<TermList> termList) {
        this.termList = termList;
    }

    @Override
    public String toString() {
        return "ResWeekList(" +
                "termList=" + getTermList() +
                ')';
    }

    /**
     * One entry of termList; its fields are written and read in a fixed order by
     * ResWeekList$TermList$$Parcelable.
     */
    @Parcel(Parcel.Serialization.BEAN)
    public static class TermList {

        /**
         * All kept as raw strings; no field is parsed or validated in this class.
         */
        private String yearTerm, day, currentWeek, displayCurrentWeek, cancelSeq, lectureStatus;
        private String classSort, dayOfWeek, pracClass;
        private List<PeriodList> periodList;

        /**
         * periodList starts empty so a new TermList can be iterated without a null check, though
         * setPeriodList can still set null.
         */
        public TermList(){
            periodList = new ArrayList<>();
        }

        public String getCancelSeq() {
            return cancelSeq;
        }

        public String getClassSort() {
            return classSort;
        }

        public String getCurrentWeek() {
            return currentWeek;
        }

        public String getDay() {
            return day;
        }

        public String getDayOfWeek() {
            return dayOfWeek;
        }

        public String getDisplayCurrentWeek() {
            return displayCurrentWeek;
        }

        public String getLectureStatus() {
            return lectureStatus;
        }

        public List<PeriodList> getPeriodList() {
            return periodList;
        }

        public String getPracClass() {
            return pracClass;
        }

        public String getYearTerm() {
            return yearTerm;
        }

        public void setCancelSeq(String cancelSeq) {
            this.cancelSeq = cancelSeq;
        }

        public void setClassSort(String classSort) {
            this.classSort = classSort;
        }

        public void setCurrentWeek(String currentWeek) {
            this.currentWeek = currentWeek;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setDayOfWeek(String dayOfWeek) {
            this.dayOfWeek = dayOfWeek;
        }

        public void setDisplayCurrentWeek(String displayCurrentWeek) {
            this.displayCurrentWeek = displayCurrentWeek;
        }

        public void setLectureStatus(String lectureStatus) {
            this.lectureStatus = lectureStatus;
        }

        public void setPeriodList(List<PeriodList> periodList) {
            this.periodList = periodList;
        }

        public void setPracClass(String pracClass) {
            this.pracClass = pracClass;
        }

        public void setYearTerm(String yearTerm) {
            this.yearTerm = yearTerm;
        }

        @Override
        public String toString() {
            // Joins every field, and periodList through List.toString, which prints "null" for a
            // null list.
            return "ResWeekList.TermList(" +
                    "yearTerm=" + getYearTerm() +
                    ", day=" + getDay() +
                    ", currentWeek=" + getCurrentWeek() +
                    ", displayCurrentWeek=" + getDisplayCurrentWeek() +
                    ", cancelSeq=" + getCancelSeq() +
                    ", lectureStatus=" + getLectureStatus() +
                    ", classSort=" + getClassSort() +
                    ", dayOfWeek=" + getDayOfWeek() +
                    ", pracClass=" + getPracClass() +
                    ", periodList=" + getPeriodList() +
                    ')';
        }
    }
}
