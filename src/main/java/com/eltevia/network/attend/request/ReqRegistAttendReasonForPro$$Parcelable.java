/*
 * Carries a ReqRegistAttendReasonForPro through an Android Parcel by writing an identity int and
 * then its six string properties, and rebuilding an instance from those values. writeToParcel and
 * CREATOR each open a new IdentityCollection and pass it to the static write and read. Those two
 * methods also accept a collection shared across a larger parcel, so an instance met twice is
 * written once and read back as the same object. read must take values in exactly the order write
 * puts them.
 */
package com.eltevia.network.attend.request;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ReqRegistAttendReasonForPro$$Parcelable implements Parcelable, ParcelWrapper<ReqRegistAttendReasonForPro> {

    /**
     * Held by reference and not copied; getParcel returns this same object.
     */
    private ReqRegistAttendReasonForPro wrapped;

    public ReqRegistAttendReasonForPro$$Parcelable(ReqRegistAttendReasonForPro input) {
        wrapped = input;
    }

    @Override
    public ReqRegistAttendReasonForPro getParcel() {
        return wrapped;
    }

    public static final Parcelable.Creator<ReqRegistAttendReasonForPro$$Parcelable> CREATOR = new Parcelable.Creator<ReqRegistAttendReasonForPro$$Parcelable>() {
        @Override
        public ReqRegistAttendReasonForPro$$Parcelable createFromParcel(Parcel parcel) {
            return new ReqRegistAttendReasonForPro$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ReqRegistAttendReasonForPro$$Parcelable[] newArray(int size) {
            return new ReqRegistAttendReasonForPro$$Parcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(wrapped, parcel, flags, new IdentityCollection());
    }

    /**
     * Reads the identity first. If the collection already knows it, the stored instance is
     * returned, or ParcelerRuntimeException is thrown when that entry is still only a reserved
     * placeholder. Otherwise the new instance goes under a freshly reserved key before any setter
     * runs, and under the read identity once its fields are filled.
     */
    public static ReqRegistAttendReasonForPro read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int key = identityMap.reserve();
        ReqRegistAttendReasonForPro instance;
        instance = new ReqRegistAttendReasonForPro();
        identityMap.put(key, instance);
        // The order must match write: studentId, reason, cancelSeq, lectureDate, yearTerm,
        // lectureId. All six are strings, so a swap would not fail and would put values into the
        // wrong properties. A null written by write comes back as null.
        instance.setStudentId((String)parcel.readString());
        instance.setReason((String)parcel.readString());
        instance.setCancelSeq((String)parcel.readString());
        instance.setLectureDate((String)parcel.readString());
        instance.setYearTerm((String)parcel.readString());
        instance.setLectureId((String)parcel.readString());
        identityMap.put(identity, instance);
        return instance;
    }

    public static void write(ReqRegistAttendReasonForPro instance, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an instance not yet in this collection. put then assigns it an
        // identity, which is written ahead of the fields. An instance seen before is written as
        // its identity alone, and read mirrors this by returning the stored object.
        int identity = identityMap.getKey(instance);
        if (identity != -1) {
           parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(instance));
            parcel.writeString(instance.getStudentId());
            parcel.writeString(instance.getReason());
            parcel.writeString(instance.getCancelSeq());
            parcel.writeString(instance.getLectureDate());
            parcel.writeString(instance.getYearTerm());
            parcel.writeString(instance.getLectureId());
        }
    }
}
