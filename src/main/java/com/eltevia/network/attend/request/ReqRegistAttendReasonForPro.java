/*
 * Plain bean holding six string request values, with a getter and setter for each and a toString
 * that prints them all. With BEAN serialization, the Parcel wrapper builds it with the no-argument
 * constructor and copies each value through these accessors, so removing or renaming any pair
 * breaks that copy.
 */
package com.eltevia.network.attend.request;

import com.eltevia.sdk.network.protocol.IBody;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class ReqRegistAttendReasonForPro implements IBody {

  /**
   * Every field starts null and stays null until its setter runs; toString then prints the text
   * null.
   */
  private String lectureId;
  private String cancelSeq;
  private String lectureDate;
  private String studentId;
  private String yearTerm;
  private String reason;

  // Override
  @Override
  public String toString() {
    // Prints the values in declaration order, which is not the order the Parcel wrapper writes
    // them; the two orders are unrelated.
    return "ReqRegistAttendReasonForPro("
            + "lectureId=" + getLectureId() + ", "
            + "cancelSeq=" + getCancelSeq() + ", "
            + "lectureDate=" + getLectureDate() + ", "
            + "studentId=" + getStudentId() + ", "
            + "yearTerm=" + getYearTerm() + ", "
            + "reason=" + getReason() + ")";
  }

  // Getter Method
  public String getLectureId() {
    return lectureId;
  }

  public String getCancelSeq() {
    return cancelSeq;
  }

  public String getLectureDate() {
    return lectureDate;
  }

  public String getStudentId() {
    return studentId;
  }

  public String getYearTerm() {
    return yearTerm;
  }

  public String getReason() {
    return reason;
  }

  // Setter Method
  public void setLectureId(String lectureId) {
    this.lectureId = lectureId;
  }

  public void setCancelSeq(String cancelSeq) {
    this.cancelSeq = cancelSeq;
  }

  public void setLectureDate(String lectureDate) {
    this.lectureDate = lectureDate;
  }

  public void setStudentId(String studentId) {
    this.studentId = studentId;
  }

  public void setYearTerm(String yearTerm) {
    this.yearTerm = yearTerm;
  }

  public void setReason(String reason) {
    this.reason = reason;
  }
}
