/*
 * Carries a ReqStudentAttendHistory through an Android Parcel as an identity int and then ten
 * string properties, and rebuilds it in the same order. writeToParcel and CREATOR wrap the static
 * write and read, each with a fresh IdentityCollection. Callers that pass a shared collection get
 * each instance written once, with later references reduced to its identity. Adding or removing a
 * property means changing write and read together, at the same position in both.
 */
package com.eltevia.network.attend.request;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ReqStudentAttendHistory$$Parcelable implements Parcelable, ParcelWrapper<ReqStudentAttendHistory> {

    /**
     * The request passed in or rebuilt by CREATOR; it is stored by reference.
     */
    private ReqStudentAttendHistory wrapped;

    public ReqStudentAttendHistory$$Parcelable(ReqStudentAttendHistory input) {
        wrapped = input;
    }

    @Override
    public ReqStudentAttendHistory getParcel() {
        return wrapped;
    }

    /**
     * Android finds this static field to recreate the wrapper. createFromParcel starts identity
     * tracking from an empty collection, and newArray only allocates slots.
     */
    public static final Parcelable.Creator<ReqStudentAttendHistory$$Parcelable> CREATOR = new Parcelable.Creator<ReqStudentAttendHistory$$Parcelable>() {
        @Override
        public ReqStudentAttendHistory$$Parcelable createFromParcel(Parcel parcel) {
            return new ReqStudentAttendHistory$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ReqStudentAttendHistory$$Parcelable[] newArray(int size) {
            return new ReqStudentAttendHistory$$Parcelable[size];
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
     * A known identity returns the stored instance, or throws ParcelerRuntimeException if that
     * entry is only reserved. Otherwise a new instance is registered under a reserved key before
     * its ten setters run, then under the read identity.
     */
    public static ReqStudentAttendHistory read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int key = identityMap.reserve();
        ReqStudentAttendHistory instance;
        instance = new ReqStudentAttendHistory();
        identityMap.put(key, instance);
        // Reads in write's order: studentId, pracClass, domainCd, subjectNum, classes, term,
        // pageNum, classSort, yearTerm, lectureId. Every value is a string, so a mismatch would
        // shift values into the wrong properties without any error.
        instance.setStudentId((String)parcel.readString());
        instance.setPracClass((String)parcel.readString());
        instance.setDomainCd((String)parcel.readString());
        instance.setSubjectNum((String)parcel.readString());
        instance.setClasses((String)parcel.readString());
        instance.setTerm((String)parcel.readString());
        instance.setPageNum((String)parcel.readString());
        instance.setClassSort((String)parcel.readString());
        instance.setYearTerm((String)parcel.readString());
        instance.setLectureId((String)parcel.readString());
        identityMap.put(identity, instance);
        return instance;
    }

    public static void write(ReqStudentAttendHistory instance, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 for an unseen instance. Then put assigns an identity, which is written
        // before the ten strings. A repeat writes only its identity.
        int identity = identityMap.getKey(instance);
        if (identity != -1) {
           parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(instance));
            parcel.writeString(instance.getStudentId());
            parcel.writeString(instance.getPracClass());
            parcel.writeString(instance.getDomainCd());
            parcel.writeString(instance.getSubjectNum());
            parcel.writeString(instance.getClasses());
            parcel.writeString(instance.getTerm());
            parcel.writeString(instance.getPageNum());
            parcel.writeString(instance.getClassSort());
            parcel.writeString(instance.getYearTerm());
            parcel.writeString(instance.getLectureId());
        }
    }
}
