/*
 * Carries a ReqStudentAttendHistoryForStu through an Android Parcel as an identity int followed by
 * four strings, and reads them back in the same sequence. The Parcelable entry points create a
 * fresh IdentityCollection for each write or create. The static read and write work with a shared
 * one, so an instance reached twice is written in full once and restored as one object. Parceling
 * works only if read and write keep the same property order.
 */
package com.eltevia.network.attend.request;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ReqStudentAttendHistoryForStu$$Parcelable implements Parcelable, ParcelWrapper<ReqStudentAttendHistoryForStu> {

    private ReqStudentAttendHistoryForStu wrapped;

    public ReqStudentAttendHistoryForStu$$Parcelable(ReqStudentAttendHistoryForStu input) {
        wrapped = input;
    }

    @Override
    public ReqStudentAttendHistoryForStu getParcel() {
        return wrapped;
    }

    public static final Parcelable.Creator<ReqStudentAttendHistoryForStu$$Parcelable> CREATOR = new Parcelable.Creator<ReqStudentAttendHistoryForStu$$Parcelable>() {
        @Override
        public ReqStudentAttendHistoryForStu$$Parcelable createFromParcel(Parcel parcel) {
            return new ReqStudentAttendHistoryForStu$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ReqStudentAttendHistoryForStu$$Parcelable[] newArray(int size) {
            return new ReqStudentAttendHistoryForStu$$Parcelable[size];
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
     * A known identity returns the stored instance, or throws if that entry is still reserved. A
     * new one is built, registered under a reserved key, filled by its four setters, and
     * registered under the read identity.
     */
    public static ReqStudentAttendHistoryForStu read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int key = identityMap.reserve();
        ReqStudentAttendHistoryForStu instance;
        instance = new ReqStudentAttendHistoryForStu();
        identityMap.put(key, instance);
        // Order must match write: studentId, weekType, pageNum, yearTerm. Swapping two would move
        // values between properties without error.
        instance.setStudentId((String)parcel.readString());
        instance.setWeekType((String)parcel.readString());
        instance.setPageNum((String)parcel.readString());
        instance.setYearTerm((String)parcel.readString());
        identityMap.put(identity, instance);
        return instance;
    }

    public static void write(ReqStudentAttendHistoryForStu instance, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 from getKey means the instance is new to this collection; only then are the four
        // strings written after the identity that put returns.
        int identity = identityMap.getKey(instance);
        if (identity != -1) {
           parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(instance));
            parcel.writeString(instance.getStudentId());
            parcel.writeString(instance.getWeekType());
            parcel.writeString(instance.getPageNum());
            parcel.writeString(instance.getYearTerm());
        }
    }
}
