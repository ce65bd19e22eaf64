/*
 * Holds the body of a lecture-list request as an IBody: a user id, a page number, a list of terms
 * and a list of BleList entries. The BEAN mode of @Parcel has Parceler move it through its getter
 * and setter pairs, which ReqLectureList$$Parcelable calls in a fixed order.
 */
package com.eltevia.network.attend.request;

import com.eltevia.network.attend.vo.BleList;
import com.eltevia.sdk.network.protocol.IBody;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class ReqLectureList implements IBody {
    private String userId;
    private String pageNum;
    /**
     * Both lists start empty, but the setters accept null and a parcel round trip can restore
     * null, so callers cannot count on a non-null list.
     */
    private ArrayList<TermList> termList = new ArrayList<>();
    private ArrayList<BleList> bleList = new ArrayList<>();

    /**
     * Returns the stored list itself, so changes made through it alter this request.
     */
    public ArrayList<BleList> getBleList() {
        return bleList;
    }

    public String getPageNum() {
        return pageNum;
    }

    public ArrayList<TermList> getTermList() {
        return termList;
    }

    public String getUserId() {
        return userId;
    }

    public void setBleList(ArrayList<BleList> bleList) {
        this.bleList = bleList;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setTermList(ArrayList<TermList> termList) {
        this.termList = termList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // ArrayList.toString renders each element through its own toString, so term entries show
        // their four fields.
        return "ReqLectureList(userId=" + this.getUserId() + ", pageNum=" + this.getPageNum() + ", termList=" + this.getTermList() + ", bleList=" + this.getBleList() + ")";
    }

    /**
     * A nested term entry, parcelled bean-style by ReqLectureList$TermList$$Parcelable; its four
     * strings stay null until set.
     */
    @Parcel(Parcel.Serialization.BEAN)
    public static class TermList {
        private String yearTerm;
        private String domain;
        private String domainCd;
        private String week;

        public String getDomain() {
            return domain;
        }

        public String getDomainCd() {
            return domainCd;
        }

        public String getWeek() {
            return week;
        }

        public String getYearTerm() {
            return yearTerm;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setDomainCd(String domainCd) {
            this.domainCd = domainCd;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public void setYearTerm(String yearTerm) {
            this.yearTerm = yearTerm;
        }

        @Override
        public String toString() {
            return "ReqLectureList.TermList(yearTerm=" + this.getYearTerm() + ", domain=" + this.getDomain() + ", domainCd=" + this.getDomainCd() + ", week=" + this.getWeek() + ")";
        }
    }
}
