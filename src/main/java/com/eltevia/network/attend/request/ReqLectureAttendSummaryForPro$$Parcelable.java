/*
 * Moves a ReqLectureAttendSummaryForPro through an Android Parcel as an identity number followed
 * by four string properties: pracClass, dayOfWeek, classSort and lectureId. write registers the
 * object in an IdentityCollection and emits its number and fields. read reverses this and returns
 * an already-restored instance when the number repeats. writeToParcel and CREATOR each start a
 * fresh collection, so identity sharing lasts one pass.
 */
package com.eltevia.network.attend.request;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ReqLectureAttendSummaryForPro$$Parcelable implements Parcelable, ParcelWrapper<ReqLectureAttendSummaryForPro> {
    /**
     * Held reference, returned unchanged by getParcel.
     */
    private ReqLectureAttendSummaryForPro reqLectureAttendSummaryForPro;

    public static final Creator<ReqLectureAttendSummaryForPro$$Parcelable> CREATOR = new Creator<ReqLectureAttendSummaryForPro$$Parcelable>() {
        public ReqLectureAttendSummaryForPro$$Parcelable createFromParcel(Parcel parcel) {
            return new ReqLectureAttendSummaryForPro$$Parcelable(ReqLectureAttendSummaryForPro$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public ReqLectureAttendSummaryForPro$$Parcelable[] newArray(int i) {
            return new ReqLectureAttendSummaryForPro$$Parcelable[i];
        }
    };

    @Override
    public ReqLectureAttendSummaryForPro getParcel() {
        return reqLectureAttendSummaryForPro;
    }

    public ReqLectureAttendSummaryForPro$$Parcelable(ReqLectureAttendSummaryForPro reqLectureAttendSummaryForPro) {
        this.reqLectureAttendSummaryForPro = reqLectureAttendSummaryForPro;
    }

    public static ReqLectureAttendSummaryForPro read(Parcel parcel, IdentityCollection identityCollection) {
        // Matches the number write got from put; the reader uses it only as a lookup key.
        int i = parcel.readInt();
        if (identityCollection.containsKey(i)) {
            // isReserved is true while a slot is reserved but not yet filled, which here signals a
            // cycle and aborts the read with an exception.
            if (identityCollection.isReserved(i)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ReqLectureAttendSummaryForPro) identityCollection.get(i);
        }
        // Stores the empty instance before reading fields, then stores it again under the parcel
        // number once filled.
        int nextId = identityCollection.reserve();
        ReqLectureAttendSummaryForPro reqLectureAttendSummaryForPro = new ReqLectureAttendSummaryForPro();
        identityCollection.put(nextId, reqLectureAttendSummaryForPro);
        // Reads run pracClass, dayOfWeek, classSort, lectureId, the same order write uses. Parcel
        // keeps null strings, so an unset field reads back as null.
        reqLectureAttendSummaryForPro.setPracClass(parcel.readString());
        reqLectureAttendSummaryForPro.setDayOfWeek(parcel.readString());
        reqLectureAttendSummaryForPro.setClassSort(parcel.readString());
        reqLectureAttendSummaryForPro.setLectureId(parcel.readString());
        identityCollection.put(i, reqLectureAttendSummaryForPro);
        return reqLectureAttendSummaryForPro;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        write(this.reqLectureAttendSummaryForPro, parcel, i, new IdentityCollection());
    }

    public static void write(ReqLectureAttendSummaryForPro reqLectureAttendSummaryForPro, Parcel parcel, int i, IdentityCollection identityCollection) {
        // -1 marks an object not yet written in this pass.
        int id = identityCollection.getKey(reqLectureAttendSummaryForPro);
        if (id != -1) {
            parcel.writeInt(id);
            return;
        }
        parcel.writeInt(identityCollection.put(reqLectureAttendSummaryForPro));
        parcel.writeString(reqLectureAttendSummaryForPro.getPracClass());
        parcel.writeString(reqLectureAttendSummaryForPro.getDayOfWeek());
        parcel.writeString(reqLectureAttendSummaryForPro.getClassSort());
        parcel.writeString(reqLectureAttendSummaryForPro.getLectureId());
    }
}
