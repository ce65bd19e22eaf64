/*
 * Holds one lecture's details as strings plus lists of professors and periods; Lombok generates
 * the accessors and toString, and Parceler serializes the class through those accessors.
 */
package com.eltevia.network.attend.vo;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@Parcel(value = Parcel.Serialization.BEAN)
public class LectureList {

    private String lectureId;
    private String term;
    private String domain;
    private String domainCd;
    private String subjectNum;
    private String classes;
    private String pracClass;
    private String campusNm;
    private String lectureNm;
    private String roomNm;
    private String buildingNm;
    private String currentPeriod;
    private String currentPeriodStart;
    private String totalPeriod;
    private String startDate;
    private String lectureProcStatus;
    private String makeupYN;
    private String classSort;
    private String cancelSeq;
    private String displayCurrentPeriod;
    private String displayTotalPeriod;
    private String dayOfWeek;                    // 요일
    /**
     * Both lists start empty rather than null, but the setters accept null, and a parcel written
     * with a null list restores null here.
     */
    private List<ProfList> profList = new ArrayList<>();
    private List<PeriodList> periodList = new ArrayList<>();

    private String attendStartTime;
    private String lateStartTime;
    private String absenceStartTime;             // 결석 처리 시작 시간
}
