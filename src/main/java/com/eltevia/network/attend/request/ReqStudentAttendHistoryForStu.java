/*
 * Bean holding four string request values, studentId, weekType, pageNum and yearTerm, each read
 * and written through its accessor pair by the BEAN-mode Parcel wrapper. Fields stay null until
 * set.
 */
package com.eltevia.network.attend.request;

import com.eltevia.sdk.network.protocol.IBody;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class ReqStudentAttendHistoryForStu implements IBody {

    private String studentId;
    private String weekType;
    private String pageNum;
    private String yearTerm;


    // Override
    @Override
    public String toString() {
        // Prints yearTerm before weekType and pageNum, which differs from the order of the fields
        // and of the parcel.
        return "ReqStudentAttendHistoryForStu("
                + "studentId=" + getStudentId() + ", "
                + "yearTerm=" + getYearTerm() + ", "
                + "weekType=" + getWeekType() + ", "
                + "pageNum=" + getPageNum() + ")";
    }

    // Getter Method
    public String getStudentId() {
        return studentId;
    }

    public String getWeekType() {
        return weekType;
    }

    public String getPageNum() {
        return pageNum;
    }

    public String getYearTerm() {
        return yearTerm;
    }

    // Setter Method
    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setWeekType(String weekType) {
        this.weekType = weekType;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setYearTerm(String yearTerm) {
        this.yearTerm = yearTerm;
    }
}
