/*
 * Carries one StudentAttendList across an Android Parcel as nineteen strings and one int for the
 * selected flag, and rebuilds it by reading the same values in the same order. The list wrapper
 * calls the static write and read for each entry with its own IdentityCollection, while
 * writeToParcel and CREATOR start a fresh one when a single entry is parcelled alone. An instance
 * written twice with the same map is sent in full once and then as its number, and comes back as
 * one shared object.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevia.network.attend.response.ResLectureAttendStudentListForPro.StudentAttendList;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class ResLectureAttendStudentListForPro$StudentAttendList$$Parcelable implements Parcelable, ParcelWrapper<StudentAttendList> {

    private StudentAttendList studentAttendList;

    public ResLectureAttendStudentListForPro$StudentAttendList$$Parcelable(StudentAttendList value) {
        studentAttendList = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(studentAttendList, parcel, flags, new IdentityCollection());
    }

    public static void write(StudentAttendList value, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means this map has not seen value; otherwise only the earlier number is written.
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            identity = identityMap.put(value);
            parcel.writeInt(identity);
            // Field order here is the parcel layout: read calls the setters in the same order, and
            // moving one line on either side alone would shift every later value into the wrong
            // field.
            parcel.writeString(value.getReason());
            parcel.writeString(value.getBigo());
            parcel.writeString(value.getEarlyCnt());
            parcel.writeString(value.getSignAlertAttend());
            parcel.writeString(value.getStdNm());
            parcel.writeString(value.getHbChk());
            parcel.writeString(value.getAttendTargetYn());
            parcel.writeString(value.getAttendCnt());
            parcel.writeString(value.getInCollegeStatus());
            parcel.writeString(value.getSignCounseling());
            parcel.writeString(value.getStdId());
            parcel.writeString(value.getSignFailAttend());
            parcel.writeString(value.getClassNm());
            parcel.writeString(value.getAttendStatus());
            parcel.writeString(value.getAbsenceCnt());
            parcel.writeString(value.getStdImgUrl());
            parcel.writeString(value.getLateCnt());
            parcel.writeString(value.getAttendHoldYn());
            // selected travels as 1 for true and 0 for false; read treats only 1 as true.
            parcel.writeInt(value.isSelected() ? 1 : 0);
            parcel.writeString(value.getSignAlertBleLoc());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public StudentAttendList getParcel() {
        return studentAttendList;
    }

    public static final Parcelable.Creator<ResLectureAttendStudentListForPro$StudentAttendList$$Parcelable> CREATOR = new Parcelable.Creator<ResLectureAttendStudentListForPro$StudentAttendList$$Parcelable>() {

        @Override
        public ResLectureAttendStudentListForPro$StudentAttendList$$Parcelable createFromParcel(Parcel parcel) {
            return new ResLectureAttendStudentListForPro$StudentAttendList$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ResLectureAttendStudentListForPro$StudentAttendList$$Parcelable[] newArray(int size) {
            return new ResLectureAttendStudentListForPro$StudentAttendList$$Parcelable[size];
        }
    };

    public static StudentAttendList read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A number already in the map returns the instance read earlier, so two list positions
        // holding one student object before parcelling hold one object again after.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue." + "  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (StudentAttendList) identityMap.get(identity);
        } else {
            int reservation = identityMap.reserve();
            // The row is built with its no-argument constructor and filled through setters, and it
            // sits in a reserved slot before its fields are read.
            StudentAttendList value = new StudentAttendList();
            identityMap.put(reservation, value);
            value.setReason(parcel.readString());
            value.setBigo(parcel.readString());
            value.setEarlyCnt(parcel.readString());
            value.setSignAlertAttend(parcel.readString());
            value.setStdNm(parcel.readString());
            value.setHbChk(parcel.readString());
            value.setAttendTargetYn(parcel.readString());
            value.setAttendCnt(parcel.readString());
            value.setInCollegeStatus(parcel.readString());
            value.setSignCounseling(parcel.readString());
            value.setStdId(parcel.readString());
            value.setSignFailAttend(parcel.readString());
            value.setClassNm(parcel.readString());
            value.setAttendStatus(parcel.readString());
            value.setAbsenceCnt(parcel.readString());
            value.setStdImgUrl(parcel.readString());
            value.setLateCnt(parcel.readString());
            value.setAttendHoldYn(parcel.readString());
            value.setSelected(parcel.readInt() == 1);
            value.setSignAlertBleLoc(parcel.readString());
            // Stored under the parcel's number so later references in the same parcel return this
            // instance.
            identityMap.put(identity, value);
            return value;
        }
    }
}
