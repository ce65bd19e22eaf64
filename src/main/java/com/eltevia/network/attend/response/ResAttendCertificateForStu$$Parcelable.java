/*
 * Flattens a ResAttendCertificateForStu into an Android Parcel and rebuilds it, as a Parcelable
 * wrapper that Parceler can unwrap with getParcel. A fresh IdentityCollection per writeToParcel or
 * createFromParcel call maps each object to an integer id, so a repeated instance is written once
 * and read back as the same object. The read side must consume the twelve strings in exactly the
 * order the write side emits them.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResAttendCertificateForStu$$Parcelable implements Parcelable, ParcelWrapper<ResAttendCertificateForStu> {
    private ResAttendCertificateForStu resAttendCertificateForStu;

    public ResAttendCertificateForStu$$Parcelable(ResAttendCertificateForStu stu) {
        this.resAttendCertificateForStu = stu;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(this.resAttendCertificateForStu, parcel, flags, new IdentityCollection());
    }

    /**
     * Always writes an int id first, then the twelve string fields only if this map has not yet
     * seen the instance.
     */
    public static void write(ResAttendCertificateForStu stu, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(stu);
        if (identity != -1) {
            // Already written to this parcel: only its reference id is stored
            parcel.writeInt(identity);
        } else {
            // put assigns the id that read will later look up, and the fields follow it.
            parcel.writeInt(identityMap.put(stu));
            parcel.writeString(stu.getProfNm());
            parcel.writeString(stu.getRoomNm());
            parcel.writeString(stu.getTotalPeriod());
            parcel.writeString(stu.getCntEarly());
            parcel.writeString(stu.getAttendStatus());
            parcel.writeString(stu.getAttendTime());
            parcel.writeString(stu.getLectureNm());
            parcel.writeString(stu.getCntLate());
            parcel.writeString(stu.getCntAttend());
            parcel.writeString(stu.getCurrentPeriod());
            parcel.writeString(stu.getCntAbsence());
            parcel.writeString(stu.getLectureId());
        }
    }

    /**
     * Returns the cached instance when the id is known; otherwise builds a new bean and fills it
     * from the next twelve strings.
     */
    public static ResAttendCertificateForStu read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved id has no finished object yet, so meeting it again means a cycle.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            ResAttendCertificateForStu existing = (ResAttendCertificateForStu) identityMap.get(identity);
            return existing;
        } else {
            // The reservation is recorded before any field is read, so a nested reference back to
            // this object hits the isReserved check.
            int reservation = identityMap.reserve();
            ResAttendCertificateForStu stu = new ResAttendCertificateForStu();
            identityMap.put(reservation, stu);
            // The order matches write, from profNm to lectureId; a mismatch would assign strings
            // to the wrong fields without any error.
            stu.setProfNm(parcel.readString());
            stu.setRoomNm(parcel.readString());
            stu.setTotalPeriod(parcel.readString());
            stu.setCntEarly(parcel.readString());
            stu.setAttendStatus(parcel.readString());
            stu.setAttendTime(parcel.readString());
            stu.setLectureNm(parcel.readString());
            stu.setCntLate(parcel.readString());
            stu.setCntAttend(parcel.readString());
            stu.setCurrentPeriod(parcel.readString());
            stu.setCntAbsence(parcel.readString());
            stu.setLectureId(parcel.readString());
            // Stored under the id read from the parcel so later references resolve to this
            // instance.
            identityMap.put(identity, stu);
            return stu;
        }
    }

    @Override
    public ResAttendCertificateForStu getParcel() {
        return this.resAttendCertificateForStu;
    }

    /**
     * Each createFromParcel starts a new IdentityCollection, so identity sharing spans a single
     * parcel read.
     */
    public static final android.os.Parcelable.Creator<ResAttendCertificateForStu$$Parcelable> CREATOR = new android.os.Parcelable.Creator<ResAttendCertificateForStu$$Parcelable>() {
        @Override
        public ResAttendCertificateForStu$$Parcelable createFromParcel(Parcel parcel) {
            return new ResAttendCertificateForStu$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ResAttendCertificateForStu$$Parcelable[] newArray(int size) {
            return new ResAttendCertificateForStu$$Parcelable[size];
        }
    };
}
