/*
 * Holds the professor-facing attendance data for one lecture: lecture-level strings such as
 * lectureId, nextPageNum, lectureProcStatus, finishStanWord, attendHoldYn and classSort, plus a
 * list of StudentAttendList rows. Both classes are plain beans marked for Parceler BEAN
 * serialization, so their $$Parcelable wrappers create them with the no-argument constructor and
 * move every value through these getters and setters. Every value, counts included, is a String
 * except the per-row selected flag. The outer class implements IBody; the rows do not.
 */
package com.eltevia.network.attend.response;

import com.eltevia.sdk.helper.GsonHelper;
import com.eltevia.sdk.network.protocol.IBody;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

/**
 * 출석수강생조회(교수용)
 */
@Parcel(Parcel.Serialization.BEAN)
public class ResLectureAttendStudentListForPro implements IBody {
    private String lectureId;
    /**
     * Kept as text; nothing here parses it, so a caller that pages by it must handle null or
     * non-numeric values.
     */
    private String nextPageNum;
    private String lectureProcStatus;
    private String finishStanWord;
    private String attendHoldYn;
    private String classSort;
    /**
     * Starts as an empty list, but setStudentAttendList and the parcel reader can put null here,
     * so callers must not assume a list is present.
     */
    private List<StudentAttendList> studentAttendList = new ArrayList<>();


    public String getAttendHoldYn() {
        return attendHoldYn;
    }

    public String getClassSort() {
        return classSort;
    }

    public String getFinishStanWord() {
        return finishStanWord;
    }

    public String getLectureId() {
        return lectureId;
    }

    public String getLectureProcStatus() {
        return lectureProcStatus;
    }

    public String getNextPageNum() {
        return nextPageNum;
    }

    /**
     * Returns the held list itself, not a copy, so a caller that adds or removes rows changes this
     * response.
     */
    public List<StudentAttendList> getStudentAttendList() {
        return studentAttendList;
    }

    public void setAttendHoldYn(String attendHoldYn) {
        this.attendHoldYn = attendHoldYn;
    }

    public void setClassSort(String classSort) {
        this.classSort = classSort;
    }

    public void setFinishStanWord(String finishStanWord) {
        this.finishStanWord = finishStanWord;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public void setLectureProcStatus(String lectureProcStatus) {
        this.lectureProcStatus = lectureProcStatus;
    }

    public void setNextPageNum(String nextPageNum) {
        this.nextPageNum = nextPageNum;
    }

    /**
     * Stores whatever reference is passed, null included; the parcel reader passes null when the
     * written size was -1.
     */
    public void setStudentAttendList(List<StudentAttendList> studentAttendList) {
        this.studentAttendList = studentAttendList;
    }

    @Override
    public String toString() {
        // Concatenation prints null fields as the text null, and the list part calls each row's
        // toString, so a long list gives a long string.
        return "ResLectureAttendStudentListForPro(lectureId=" + this.getLectureId() + ", nextPageNum=" + this.getNextPageNum() + ", lectureProcStatus=" + this.getLectureProcStatus() + ", finishStanWord=" + this.getFinishStanWord() + ", attendHoldYn=" + this.getAttendHoldYn() + ", classSort=" + this.getClassSort() + ", studentAttendList=" + this.getStudentAttendList() + ")";
    }

    /**
     * 출석수강생조회(교수용)
     */
    @Parcel(Parcel.Serialization.BEAN)
    public static class StudentAttendList  {
        /**
         * selected starts false on every new row and is marked GsonHelper.Exclude; the parcel
         * wrapper still carries it, as 1 or 0, so a row's selection survives a trip through a
         * Parcel.
         */
        @GsonHelper.Exclude
        private boolean selected = false;

        /**
         * stdId is one of nineteen strings written for each row; nothing here checks that it is
         * unique within the list.
         */
        private String stdId; //  학생아이디
        private String classNm; // 강의실명
        private String stdNm; // 학생명
        /**
         * Stored as raw text; no code here maps it to a fixed set of values.
         */
        private String attendStatus; // 출석상태
        private String reason; // 사유

        private String signFailAttend; // 지각, 결석 신청 사유
        private String signAlertAttend; // 출석 알림메시지 발송 사유
        private String signAlertBleLoc; // BLE 위치 알림 발송 사유

        /**
         * Counts are held as String, so a caller doing arithmetic must parse them and handle null
         * or non-numeric text.
         */
        private String attendCnt; // 출석횟수
        private String lateCnt; // 지각횟수
        private String earlyCnt; // 조퇴횟수
        private String absenceCnt; // 결석횟수
        /**
         * Stored as a plain String; nothing here checks that it is a URL.
         */
        private String stdImgUrl; // 학생이미지URL
        private String inCollegeStatus; // 재학여부
        private String bigo; // 상태문자

        /**
         * Held as text, not a boolean, so callers compare the string themselves.
         */
        private String attendTargetYn; // 출결대상
        private String hbChk; // 세션하트비트 감지 여부
        private String signCounseling;
        /**
         * Separate from the outer response's attendHoldYn; each is parcelled on its own, and
         * setting one never changes the other.
         */
        private String attendHoldYn;

        public String getAbsenceCnt() {
            return absenceCnt;
        }

        public String getAttendCnt() {
            return attendCnt;
        }

        public String getAttendHoldYn() {
            return attendHoldYn;
        }

        public String getAttendStatus() {
            return attendStatus;
        }

        public String getAttendTargetYn() {
            return attendTargetYn;
        }

        public String getBigo() {
            return bigo;
        }

        public String getClassNm() {
            return classNm;
        }

        public String getEarlyCnt() {
            return earlyCnt;
        }

        public String getHbChk() {
            return hbChk;
        }

        public String getInCollegeStatus() {
            return inCollegeStatus;
        }

        public String getLateCnt() {
            return lateCnt;
        }

        public String getReason() {
            return reason;
        }

        public String getSignAlertAttend() {
            return signAlertAttend;
        }

        public String getSignAlertBleLoc() {
            return signAlertBleLoc;
        }

        public String getSignCounseling() {
            return signCounseling;
        }

        public String getSignFailAttend() {
            return signFailAttend;
        }

        public String getStdId() {
            return stdId;
        }

        public String getStdImgUrl() {
            return stdImgUrl;
        }

        public String getStdNm() {
            return stdNm;
        }

        /**
         * Reads the local flag set through setSelected or restored from a parcel.
         */
        public boolean isSelected() {
            return selected;
        }

        public void setAbsenceCnt(String absenceCnt) {
            this.absenceCnt = absenceCnt;
        }

        public void setAttendCnt(String attendCnt) {
            this.attendCnt = attendCnt;
        }

        public void setAttendHoldYn(String attendHoldYn) {
            this.attendHoldYn = attendHoldYn;
        }

        public void setAttendStatus(String attendStatus) {
            this.attendStatus = attendStatus;
        }

        public void setAttendTargetYn(String attendTargetYn) {
            this.attendTargetYn = attendTargetYn;
        }

        public void setBigo(String bigo) {
            this.bigo = bigo;
        }

        public void setClassNm(String classNm) {
            this.classNm = classNm;
        }

        public void setEarlyCnt(String earlyCnt) {
            this.earlyCnt = earlyCnt;
        }

        public void setHbChk(String hbChk) {
            this.hbChk = hbChk;
        }

        public void setInCollegeStatus(String inCollegeStatus) {
            this.inCollegeStatus = inCollegeStatus;
        }

        public void setLateCnt(String lateCnt) {
            this.lateCnt = lateCnt;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        /**
         * Only changes this row; nothing here updates other rows or the outer response.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setSignAlertAttend(String signAlertAttend) {
            this.signAlertAttend = signAlertAttend;
        }

        public void setSignAlertBleLoc(String signAlertBleLoc) {
            this.signAlertBleLoc = signAlertBleLoc;
        }

        public void setSignCounseling(String signCounseling) {
            this.signCounseling = signCounseling;
        }

        public void setSignFailAttend(String signFailAttend) {
            this.signFailAttend = signFailAttend;
        }

        public void setStdId(String stdId) {
            this.stdId = stdId;
        }

        public void setStdImgUrl(String stdImgUrl) {
            this.stdImgUrl = stdImgUrl;
        }

        public void setStdNm(String stdNm) {
            this.stdNm = stdNm;
        }

        @Override
        public String toString() {
            // Lists fields in declaration order, which differs from the parcel order, so this text
            // is no guide to the parcel layout.
            return "ResLectureAttendStudentListForPro.StudentAttendList(selected=" + this.isSelected() + ", stdId=" + this.getStdId() + ", classNm=" + this.getClassNm() + ", stdNm=" + this.getStdNm() + ", attendStatus=" + this.getAttendStatus() + ", reason=" + this.getReason() + ", signFailAttend=" + this.getSignFailAttend() + ", signAlertAttend=" + this.getSignAlertAttend() + ", signAlertBleLoc=" + this.getSignAlertBleLoc() + ", attendCnt=" + this.getAttendCnt() + ", lateCnt=" + this.getLateCnt() + ", earlyCnt=" + this.getEarlyCnt() + ", absenceCnt=" + this.getAbsenceCnt() + ", stdImgUrl=" + this.getStdImgUrl() + ", inCollegeStatus=" + this.getInCollegeStatus() + ", bigo=" + this.getBigo() + ", attendTargetYn=" + this.getAttendTargetYn() + ", hbChk=" + this.getHbChk() + ", signCounseling=" + this.getSignCounseling() + ", attendHoldYn=" + this.getAttendHoldYn() + ")";
        }
    }
}
