/*
 * Holds the attend-status fields of a response body: attendance counts, verification and
 * re-authentication fields, today's lectures and a list of auth numbers. It also offers lookups
 * over today's lectures. Values move through getters and setters, which
 * ResAttendStatusRefresh$$Parcelable calls in a fixed order to parcel the bean. findCurrentLecture
 * and findNextLecture match todayLectureList entries against lectureId, classSort and
 * nextLectureId, while findNextLectureList filters entries by their parsed period start times.
 */
package com.eltevia.network.attend.response;

import android.text.TextUtils;

import com.eltevia.network.attend.vo.LectureList;
import com.eltevia.network.attend.vo.PeriodList;
import com.eltevia.sdk.network.protocol.IBody;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

/**
 * BEAN serialization means the parcel wrapper reads and writes every property through these
 * getters and setters. A new field therefore needs an accessor pair and a matching slot in both
 * the wrapper's write and its read.
 */
@Parcel(Parcel.Serialization.BEAN)
public class ResAttendStatusRefresh implements IBody {
    private String day; // 요일
    private String lectureId; // 강의 코드
    private String term; // 학기
    private String inCollegeStatus;// 학교내 위치상태
    private String attendStatus;// 인식 여부
    private String attendTime; // 인식 시간
    private String bleAttendYN;
    private String cntAttend; // 출석 횟수
    private String cntLate; // 지각 횟수
    private String cntAbsence;// 결석 횟수
    private String cntUnknown;// 미확인 횟수
    private String cntEarly;// 조퇴 횟수
    private String verifyType; // 출석인증수단
    private String verifyYN; // 인증번호입력여부
    private String verifyTime; // 인증번호인식시간
    private String reAuthYN; // 인증불인정여부
    private String reAuthTime; // 인증불인정시간
    private String attendStatusProf; // 교원출석상태
    private String attendTimeProf; // 교원군 출석시간

    /**
     * Starts as an empty list, but setTodayLectureList and the parcel reader can replace it with
     * null, so code reading it must handle both.
     */
    private List<LectureList> todayLectureList = new ArrayList<>(); // 오늘 수업 목록(디폴트값으로 빈 객체로 셋팅)
    private String nextLectureId; // 다음 수업 코드
    private String campusNm;// 캠퍼스명
    private String profNm;// 담당 교수 이름
    private String classSort; // 분반
    private String fireTrainingYN;
    /**
     * Same default and null rule as todayLectureList; a parcel that carried null restores null
     * here.
     */
    private List<AuthNumList> authNumList = new ArrayList<>();

    /**
     * Returns the first of today's lectures whose lectureId and classSort both equal this
     * response's, or null if none matches or the list is null. TextUtils.equals counts two nulls
     * as equal, so an entry with a null id and class sort matches when this response's values are
     * null too.
     */
    public LectureList findCurrentLecture() {
        List<LectureList> todayLectureList = getTodayLectureList();
        if (todayLectureList != null) {
            for (LectureList lecture : todayLectureList) {
                if (TextUtils.equals(lecture.getLectureId(), getLectureId())
                        && TextUtils.equals(lecture.getClassSort(), getClassSort())) {
                    return lecture;
                }
            }
        }
        return null;
    }

    /**
     * With a non-empty nextLectureId, it returns the first entry with that id, or null if no entry
     * has it; the start-time route is not tried in that case. Otherwise it takes the first-period
     * start time of the first entry whose lectureId equals this one's, then returns the first
     * entry, in list order, whose first-period start is larger.
     */
    public LectureList findNextLecture() {
        List<LectureList> todayLectureList = getTodayLectureList();
        if (todayLectureList != null) {
            if (!TextUtils.isEmpty(getNextLectureId())) {
                for (LectureList lecture : todayLectureList) {
                    if (TextUtils.equals(getNextLectureId(), lecture.getLectureId())) {
                        return lecture;
                    }
                }
            } else {
                int currentStartTime = 0;
                for (LectureList lecture : todayLectureList) {
                    List<PeriodList> periods = lecture.getPeriodList();
                    // Only lectureId is compared here, not classSort, and entries without periods
                    // are skipped.
                    if (periods != null && periods.size() > 0 && TextUtils.equals(getLectureId(), lecture.getLectureId())) {
                        // Integer.valueOf throws NumberFormatException for a start time that is
                        // null or not a whole number.
                        currentStartTime = Integer.valueOf(periods.get(0).getStartTime());
                        break;
                    }
                }

                // A current start of 0, which also covers the case where no entry matched, returns
                // null. Example: first-period starts of 900, 1030, 1300 and 1100, with the current
                // lecture at 1030, return the 1300 entry, because the scan stops at the first
                // larger value rather than the smallest one.
                if (currentStartTime > 0) {
                    for (LectureList lecture : todayLectureList) {
                        List<PeriodList> periods = lecture.getPeriodList();
                        if (periods != null && periods.size() > 0 && Integer.valueOf(periods.get(0).getStartTime()) > currentStartTime) {
                            return lecture;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the smallest parsed start time among the periods, or 0 for a null or empty list.
     * Because 0 also means no value yet, a start time of 0 is replaced by the next one: starts 0,
     * 5, 3 go to 0, then 5, then 3, so the result is 3.
     */
    private int findSmallestLectureStartTime(List<PeriodList> periodList) {
        int minStartTime = 0;
        if (periodList != null) {
            for (PeriodList periods : periodList) {
                if (minStartTime == 0) {
                    minStartTime = Integer.parseInt(periods.getStartTime());
                } else {
                    int startTime = Integer.parseInt(periods.getStartTime());
                    if (minStartTime > startTime) {
                        minStartTime = startTime;
                    }
                }
            }
        }
        return minStartTime;
    }

    /**
     * Checks only the first min(size, lectureCount) entries, so lectureCount caps how many entries
     * are examined, and a value of 0 or less returns an empty list. The first entry is kept if its
     * smallest start time is above 0. Each later entry is kept only if its smallest start exceeds
     * the first entry's. Example: lectureCount 3 with starts 900, 800 and 1000 keeps the first and
     * third entries. todayLectureList must not be null, since size() is called on it directly.
     */
    public List<LectureList> findNextLectureList(int lectureCount) {
        List<LectureList> todayLectureList = getTodayLectureList();
        List<LectureList> nextLectureList = new ArrayList<>();
        int limit = todayLectureList.size();
        if (limit > 0) {
            limit = Math.min(limit, lectureCount);
            int minStartTime = 0;
            for (int i = 0; i < limit; i++) {
                LectureList lecture = todayLectureList.get(i);
                List<PeriodList> periodList = lecture.getPeriodList();
                int smallestStartTime = findSmallestLectureStartTime(periodList);
                if (smallestStartTime > minStartTime) {
                    nextLectureList.add(lecture);
                }
                // The baseline is set after the check, so the first entry is compared against 0;
                // it is never updated after index 0.
                if (i == 0) minStartTime = smallestStartTime;
            }
        }

        return nextLectureList;
    }

    public String getAttendStatus() {
        return attendStatus;
    }

    public String getAttendStatusProf() {
        return attendStatusProf;
    }

    public String getAttendTime() {
        return attendTime;
    }

    public String getAttendTimeProf() {
        return attendTimeProf;
    }

    /**
     * Returns the stored list itself, so changes made through it change this bean.
     */
    public List<AuthNumList> getAuthNumList() {
        return authNumList;
    }

    public String getBleAttendYN() {
        return bleAttendYN;
    }

    public String getCampusNm() {
        return campusNm;
    }

    public String getClassSort() {
        return classSort;
    }

    public String getCntAbsence() {
        return cntAbsence;
    }

    public String getCntAttend() {
        return cntAttend;
    }

    public String getCntEarly() {
        return cntEarly;
    }

    public String getCntLate() {
        return cntLate;
    }

    public String getCntUnknown() {
        return cntUnknown;
    }

    public String getDay() {
        return day;
    }

    public String getFireTrainingYN() {
        return fireTrainingYN;
    }

    public String getInCollegeStatus() {
        return inCollegeStatus;
    }

    public String getLectureId() {
        return lectureId;
    }

    public String getNextLectureId() {
        return nextLectureId;
    }

    public String getProfNm() {
        return profNm;
    }

    public String getReAuthTime() {
        return reAuthTime;
    }

    public String getReAuthYN() {
        return reAuthYN;
    }

    public String getTerm() {
        return term;
    }

    public List<LectureList> getTodayLectureList() {
        return todayLectureList;
    }

    public String getVerifyTime() {
        return verifyTime;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public String getVerifyYN() {
        return verifyYN;
    }

    public void setAttendStatus(String attendStatus) {
        this.attendStatus = attendStatus;
    }

    public void setAttendStatusProf(String attendStatusProf) {
        this.attendStatusProf = attendStatusProf;
    }

    public void setAttendTime(String attendTime) {
        this.attendTime = attendTime;
    }

    public void setAttendTimeProf(String attendTimeProf) {
        this.attendTimeProf = attendTimeProf;
    }

    public void setAuthNumList(List<AuthNumList> authNumList) {
        this.authNumList = authNumList;
    }

    public void setBleAttendYN(String bleAttendYN) {
        this.bleAttendYN = bleAttendYN;
    }

    public void setCampusNm(String campusNm) {
        this.campusNm = campusNm;
    }

    public void setClassSort(String classSort) {
        this.classSort = classSort;
    }

    public void setCntAbsence(String cntAbsence) {
        this.cntAbsence = cntAbsence;
    }

    public void setCntAttend(String cntAttend) {
        this.cntAttend = cntAttend;
    }

    public void setCntEarly(String cntEarly) {
        this.cntEarly = cntEarly;
    }

    public void setCntLate(String cntLate) {
        this.cntLate = cntLate;
    }

    public void setCntUnknown(String cntUnknown) {
        this.cntUnknown = cntUnknown;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setFireTrainingYN(String fireTrainingYN) {
        this.fireTrainingYN = fireTrainingYN;
    }

    public void setInCollegeStatus(String inCollegeStatus) {
        this.inCollegeStatus = inCollegeStatus;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public void setNextLectureId(String nextLectureId) {
        this.nextLectureId = nextLectureId;
    }

    public void setProfNm(String profNm) {
        this.profNm = profNm;
    }

    public void setReAuthTime(String reAuthTime) {
        this.reAuthTime = reAuthTime;
    }

    public void setReAuthYN(String reAuthYN) {
        this.reAuthYN = reAuthYN;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setTodayLectureList(List<LectureList> todayLectureList) {
        this.todayLectureList = todayLectureList;
    }

    public void setVerifyTime(String verifyTime) {
        this.verifyTime = verifyTime;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    public void setVerifyYN(String verifyYN) {
        this.verifyYN = verifyYN;
    }

    @Override
    public String toString() {
        // The lists print through their elements' toString; AuthNumList supplies its own.
        return "ResAttendStatusRefresh(day=" + this.getDay() + ", lectureId=" + this.getLectureId() + ", term=" + this.getTerm() + ", inCollegeStatus=" + this.getInCollegeStatus() + ", attendStatus=" + this.getAttendStatus() + ", attendTime=" + this.getAttendTime() + ", bleAttendYN=" + this.getBleAttendYN() + ", cntAttend=" + this.getCntAttend() + ", cntLate=" + this.getCntLate() + ", cntAbsence=" + this.getCntAbsence() + ", cntUnknown=" + this.getCntUnknown() + ", cntEarly=" + this.getCntEarly() + ", verifyType=" + this.getVerifyType() + ", verifyYN=" + this.getVerifyYN() + ", verifyTime=" + this.getVerifyTime() + ", reAuthYN=" + this.getReAuthYN() + ", reAuthTime=" + this.getReAuthTime() + ", attendStatusProf=" + this.getAttendStatusProf() + ", attendTimeProf=" + this.getAttendTimeProf() + ", nextLectureId=" + this.getNextLectureId() + ", campusNm=" + this.getCampusNm() + ", profNm=" + this.getProfNm() + ", classSort=" + this.getClassSort() + ", fireTrainingYN=" + this.getFireTrainingYN() + ", todayLectureList=" + this.getTodayLectureList() + ", authNumList=" + this.getAuthNumList() + ")";
    }

    /**
     * Nested bean with one auth number. ResAttendStatusRefresh$AuthNumList$$Parcelable parcels it
     * under its own key, so an instance shared within one parcel is written once.
     */
    @Parcel(Parcel.Serialization.BEAN)
    public static class AuthNumList {
        private String authNum; // 인증번호

        public String getAuthNum() {
            return authNum;
        }

        public void setAuthNum(String authNum) {
            this.authNum = authNum;
        }

        @Override
        public String toString() {
            return "ResAttendStatusRefresh.AuthNumList(authNum=" + this.getAuthNum() + ")";
        }
    }
}
