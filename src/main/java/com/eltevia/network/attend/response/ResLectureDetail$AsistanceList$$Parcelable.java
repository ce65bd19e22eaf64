/*
 * Wraps a ResLectureDetail.AsistanceList so it can cross an Android Parcel, writing and reading
 * its college and name strings in that order. The ResLectureDetail wrapper also calls the static
 * write and read with a shared IdentityCollection. The same instance placed in a list twice is
 * therefore stored once and restored as one shared object.
 */
package com.eltevia.network.attend.response;

import android.os.Parcelable;

public class ResLectureDetail$AsistanceList$$Parcelable implements Parcelable, org.parceler.ParcelWrapper<com.eltevia.network.attend.response.ResLectureDetail.AsistanceList> {

    private com.eltevia.network.attend.response.ResLectureDetail.AsistanceList asistanceList$$0;

    public ResLectureDetail$AsistanceList$$Parcelable(com.eltevia.network.attend.response.ResLectureDetail.AsistanceList asistanceList$$2) {
        asistanceList$$0 = asistanceList$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(asistanceList$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
    }

    public static void write(com.eltevia.network.attend.response.ResLectureDetail.AsistanceList asistanceList$$0, android.os.Parcel parcel$$0, int flags, org.parceler.IdentityCollection parcelContext$$0) {
        // A result other than -1 means this instance was already written in the current pass, so
        // only its number goes out and no strings follow.
        int identity$$0 = parcelContext$$0.getKey(asistanceList$$0);
        if (identity$$0 != -1) {
            parcel$$0.writeInt(identity$$0);
        } else {
            parcel$$0.writeInt(parcelContext$$0.put(asistanceList$$0));
            // The order college then name must match the two setter calls in read.
            parcel$$0.writeString(asistanceList$$0.getCollege());
            parcel$$0.writeString(asistanceList$$0.getName());
        }
    }

    @Override
    public com.eltevia.network.attend.response.ResLectureDetail.AsistanceList getParcel() {
        return asistanceList$$0;
    }

    public static final Parcelable.Creator<ResLectureDetail$AsistanceList$$Parcelable> CREATOR = new Parcelable.Creator<ResLectureDetail$AsistanceList$$Parcelable>() {

        @Override
        public ResLectureDetail$AsistanceList$$Parcelable[] newArray(int size) {
            return new ResLectureDetail$AsistanceList$$Parcelable[size];
        }

        @Override
        public ResLectureDetail$AsistanceList$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
            // Top-level reads use a fresh collection, so repeated numbers resolve only within this
            // parcel.
            return new ResLectureDetail$AsistanceList$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
        }
    };

    public static com.eltevia.network.attend.response.ResLectureDetail.AsistanceList read(android.os.Parcel parcel$$3, org.parceler.IdentityCollection parcelContext$$1) {
        int identity$$1 = parcel$$3.readInt();
        // A number already known returns the stored instance, unless it is still only reserved, in
        // which case ParcelerRuntimeException stops reading.
        if (parcelContext$$1.containsKey(identity$$1)) {
            if (parcelContext$$1.isReserved(identity$$1)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.eltevia.network.attend.response.ResLectureDetail.AsistanceList) parcelContext$$1.get(identity$$1);
        }
        int identity$$2 = parcelContext$$1.reserve();
        com.eltevia.network.attend.response.ResLectureDetail.AsistanceList asistanceList$$1 = new com.eltevia.network.attend.response.ResLectureDetail.AsistanceList();
        // Stored under the reserved key before its strings are read, then under the parcel's
        // number afterwards, so later repeats of that number map to it.
        parcelContext$$1.put(identity$$2, asistanceList$$1);
        asistanceList$$1.setCollege(parcel$$3.readString());
        asistanceList$$1.setName(parcel$$3.readString());
        parcelContext$$1.put(identity$$1, asistanceList$$1);
        return asistanceList$$1;
    }

}
