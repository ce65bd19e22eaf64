/*
 * Bean carrying ten string values for a request, each with a getter and setter, plus a toString
 * that prints all ten. BEAN-mode parceling creates it with the implicit no-argument constructor
 * and copies each property through these accessors. pageNum is also held as text, so callers
 * format any number themselves.
 */
package com.eltevia.network.attend.request;

import com.eltevia.sdk.network.protocol.IBody;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class ReqStudentAttendHistory implements IBody {

    /**
     * All ten fields are null until set; the wrapper writes and restores null values as null.
     */
    private String studentId;
    private String pracClass;
    private String domainCd;
    private String subjectNum;
    private String classes;
    private String term;
    private String pageNum;
    private String classSort;
    private String yearTerm;
    private String lectureId;

    // Getter Method
    public String getStudentId() {
        return studentId;
    }

    public String getPracClass() {
        return pracClass;
    }

    public String getDomainCd() {
        return domainCd;
    }

    public String getSubjectNum() {
        return subjectNum;
    }

    public String getClasses() {
        return classes;
    }

    public String getTerm() {
        return term;
    }

    public String getPageNum() {
        return pageNum;
    }

    public String getClassSort() {
        return classSort;
    }

    public String getYearTerm() {
        return yearTerm;
    }

    public String getLectureId() {
        return lectureId;
    }

    // Setter Method
    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setPracClass(String pracClass) {
        this.pracClass = pracClass;
    }

    public void setDomainCd(String domainCd) {
        this.domainCd = domainCd;
    }

    public void setSubjectNum(String subjectNum) {
        this.subjectNum = subjectNum;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setClassSort(String classSort) {
        this.classSort = classSort;
    }

    public void setYearTerm(String yearTerm) {
        this.yearTerm = yearTerm;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    // Override
    @Override
    public String toString() {
        // Lists the fields in its own order, not the one used by the Parcel wrapper or the field
        // declarations; changing it affects only log text.
        return "ReqStudentAttendHistory("
            + "studentId=" + getStudentId() + ", "
            + "yearTerm=" + getYearTerm() + ", "
            + "lectureId=" + getLectureId() + ", "
            + "pageNum=" + getPageNum() + ", "
            + "term=" + getTerm() + ", "
            + "domainCd=" + getDomainCd() + ", "
            + "subjectNum=" + getSubjectNum() + ", "
            + "classes=" + getClasses() + ", "
            + "pracClass=" + getPracClass() + ", "
            + "classSort=" + getClassSort() + ")";
    }
}
