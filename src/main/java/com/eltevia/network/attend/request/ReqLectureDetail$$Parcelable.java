/*
 * Serializes a ReqLectureDetail to an Android Parcel and back as an identity number from an
 * IdentityCollection, then pracClass, dayOfWeek, classSort and lectureId. write and read must
 * agree on that order. The collection, created fresh in writeToParcel and createFromParcel, lets a
 * repeated instance travel as its number alone.
 */
package com.eltevia.network.attend.request;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ReqLectureDetail$$Parcelable implements Parcelable, ParcelWrapper<ReqLectureDetail> {
    private ReqLectureDetail reqLectureDetail;

    public static final Creator<ReqLectureDetail$$Parcelable> CREATOR = new Creator<ReqLectureDetail$$Parcelable>() {
        public ReqLectureDetail$$Parcelable createFromParcel(Parcel parcel) {
            return new ReqLectureDetail$$Parcelable(ReqLectureDetail$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public ReqLectureDetail$$Parcelable[] newArray(int i) {
            return new ReqLectureDetail$$Parcelable[i];
        }
    };

    @Override
    public ReqLectureDetail getParcel() {
        return reqLectureDetail;
    }

    public ReqLectureDetail$$Parcelable(ReqLectureDetail reqLectureDetail) {
        this.reqLectureDetail = reqLectureDetail;
    }

    public static ReqLectureDetail read(Parcel parcel, IdentityCollection identityCollection) {
        // Identity number first; when the collection already holds it, the stored instance is
        // returned and no fields are read.
        int i = parcel.readInt();
        if (identityCollection.containsKey(i)) {
            // A reserved entry is an instance still being filled, so the read stops with
            // ParcelerRuntimeException rather than return it.
            if (identityCollection.isReserved(i)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ReqLectureDetail) identityCollection.get(i);
        }
        // Registers the new object under a reserved id before filling, and under the parcel number
        // after.
        int nextId = identityCollection.reserve();
        ReqLectureDetail reqLectureDetail = new ReqLectureDetail();
        identityCollection.put(nextId, reqLectureDetail);
        reqLectureDetail.setPracClass(parcel.readString());
        reqLectureDetail.setDayOfWeek(parcel.readString());
        reqLectureDetail.setClassSort(parcel.readString());
        reqLectureDetail.setLectureId(parcel.readString());
        identityCollection.put(i, reqLectureDetail);
        return reqLectureDetail;
    }

    /**
     * 0 because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        write(this.reqLectureDetail, parcel, i, new IdentityCollection());
    }

    public static void write(ReqLectureDetail reqLectureDetail, Parcel parcel, int i, IdentityCollection identityCollection) {
        // When getKey finds the object (any result but -1), only its number is written and the
        // fields are skipped.
        int id = identityCollection.getKey(reqLectureDetail);
        if (id != -1) {
            parcel.writeInt(id);
            return;
        }
        parcel.writeInt(identityCollection.put(reqLectureDetail));
        parcel.writeString(reqLectureDetail.getPracClass());
        parcel.writeString(reqLectureDetail.getDayOfWeek());
        parcel.writeString(reqLectureDetail.getClassSort());
        parcel.writeString(reqLectureDetail.getLectureId());
    }
}
