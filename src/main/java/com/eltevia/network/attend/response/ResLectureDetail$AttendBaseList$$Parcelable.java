/*
 * Moves a ResLectureDetail.AttendBaseList through an Android Parcel as five strings in a fixed
 * order: week, grade, displayWeek, baseMinAttend, baseMinAbsence. The ResLectureDetail wrapper
 * calls the static write and read for each list item. It passes its own IdentityCollection so
 * repeated instances are written once. writeToParcel and CREATOR start a fresh collection for a
 * standalone object.
 */
package com.eltevia.network.attend.response;

import android.os.Parcelable;

public class ResLectureDetail$AttendBaseList$$Parcelable implements Parcelable, org.parceler.ParcelWrapper<com.eltevia.network.attend.response.ResLectureDetail.AttendBaseList> {

    /**
     * Returned unchanged by getParcel; set by the constructor or by CREATOR after read.
     */
    private com.eltevia.network.attend.response.ResLectureDetail.AttendBaseList attendBaseList$$0;

    public ResLectureDetail$AttendBaseList$$Parcelable(com.eltevia.network.attend.response.ResLectureDetail.AttendBaseList attendBaseList$$2) {
        attendBaseList$$0 = attendBaseList$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(attendBaseList$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
    }

    public static void write(com.eltevia.network.attend.response.ResLectureDetail.AttendBaseList attendBaseList$$0, android.os.Parcel parcel$$0, int flags, org.parceler.IdentityCollection parcelContext$$0) {
        int identity$$0 = parcelContext$$0.getKey(attendBaseList$$0);
        // A known instance is written as its number alone, so a reader must not expect the five
        // strings after a repeated reference.
        if (identity$$0 != -1) {
            parcel$$0.writeInt(identity$$0);
        } else {
            parcel$$0.writeInt(parcelContext$$0.put(attendBaseList$$0));
            // The write order differs from the field declaration order in the class; read depends
            // on this exact sequence, not on the declarations.
            parcel$$0.writeString(attendBaseList$$0.getWeek());
            parcel$$0.writeString(attendBaseList$$0.getGrade());
            parcel$$0.writeString(attendBaseList$$0.getDisplayWeek());
            parcel$$0.writeString(attendBaseList$$0.getBaseMinAttend());
            parcel$$0.writeString(attendBaseList$$0.getBaseMinAbsence());
        }
    }

    @Override
    public com.eltevia.network.attend.response.ResLectureDetail.AttendBaseList getParcel() {
        return attendBaseList$$0;
    }

    public static final Parcelable.Creator<ResLectureDetail$AttendBaseList$$Parcelable> CREATOR = new Parcelable.Creator<ResLectureDetail$AttendBaseList$$Parcelable>() {

        @Override
        public ResLectureDetail$AttendBaseList$$Parcelable[] newArray(int size) {
            // Android uses this to build typed arrays when unparcelling arrays of the wrapper.
            return new ResLectureDetail$AttendBaseList$$Parcelable[size];
        }

        @Override
        public ResLectureDetail$AttendBaseList$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
            return new ResLectureDetail$AttendBaseList$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
        }
    };

    public static com.eltevia.network.attend.response.ResLectureDetail.AttendBaseList read(android.os.Parcel parcel$$3, org.parceler.IdentityCollection parcelContext$$1) {
        int identity$$1 = parcel$$3.readInt();
        // Repeated numbers return the instance already rebuilt. A number still reserved means the
        // object is mid-construction, and reading aborts with ParcelerRuntimeException.
        if (parcelContext$$1.containsKey(identity$$1)) {
            if (parcelContext$$1.isReserved(identity$$1)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.eltevia.network.attend.response.ResLectureDetail.AttendBaseList) parcelContext$$1.get(identity$$1);
        }
        int identity$$2 = parcelContext$$1.reserve();
        com.eltevia.network.attend.response.ResLectureDetail.AttendBaseList attendBaseList$$1 = new com.eltevia.network.attend.response.ResLectureDetail.AttendBaseList();
        // The empty bean is stored under a reserved key before its fields are filled.
        parcelContext$$1.put(identity$$2, attendBaseList$$1);
        attendBaseList$$1.setWeek(parcel$$3.readString());
        attendBaseList$$1.setGrade(parcel$$3.readString());
        attendBaseList$$1.setDisplayWeek(parcel$$3.readString());
        attendBaseList$$1.setBaseMinAttend(parcel$$3.readString());
        attendBaseList$$1.setBaseMinAbsence(parcel$$3.readString());
        // Also storing it under the number from the parcel lets later references carrying that
        // number resolve to this instance.
        parcelContext$$1.put(identity$$1, attendBaseList$$1);
        return attendBaseList$$1;
    }

}
