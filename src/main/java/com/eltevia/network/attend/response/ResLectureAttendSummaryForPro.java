/*
 * Holds the professor-facing attendance summary for a lecture: a total, four counts named Normal,
 * Counseling, Fail and Break, and finishStanWord, all as Strings. It is a Parceler BEAN, so its
 * wrapper creates it with the no-argument constructor and moves each field through these
 * accessors.
 */
package com.eltevia.network.attend.response;

import com.eltevia.sdk.network.protocol.IBody;

import org.parceler.Parcel;

/**
 * 출석요약정보조회(교수용)
 */
@Parcel(Parcel.Serialization.BEAN)
public class ResLectureAttendSummaryForPro implements IBody {
    /**
     * The total and counts are text, so a caller that adds or compares them must parse them and
     * handle null.
     */
    private String totalAttendee;
    private String cntNormal;
    private String cntCounseling;
    private String cntFail;
    private String cntBreak;
    private String finishStanWord;


    public String getCntBreak() {
        return cntBreak;
    }

    public String getCntCounseling() {
        return cntCounseling;
    }

    public String getCntFail() {
        return cntFail;
    }

    public String getCntNormal() {
        return cntNormal;
    }

    public String getFinishStanWord() {
        return finishStanWord;
    }

    public String getTotalAttendee() {
        return totalAttendee;
    }

    public void setCntBreak(String cntBreak) {
        this.cntBreak = cntBreak;
    }

    public void setCntCounseling(String cntCounseling) {
        this.cntCounseling = cntCounseling;
    }

    public void setCntFail(String cntFail) {
        this.cntFail = cntFail;
    }

    public void setCntNormal(String cntNormal) {
        this.cntNormal = cntNormal;
    }

    public void setFinishStanWord(String finishStanWord) {
        this.finishStanWord = finishStanWord;
    }

    public void setTotalAttendee(String totalAttendee) {
        this.totalAttendee = totalAttendee;
    }

    @Override
    public String toString() {
        // Concatenation prints any unset field as the text null, in declaration order rather than
        // parcel order.
        return "ResLectureAttendSummaryForPro(totalAttendee=" + this.getTotalAttendee() + ", cntNormal=" + this.getCntNormal() + ", cntCounseling=" + this.getCntCounseling() + ", cntFail=" + this.getCntFail() + ", cntBreak=" + this.getCntBreak() + ", finishStanWord=" + this.getFinishStanWord() + ")";
    }
}
