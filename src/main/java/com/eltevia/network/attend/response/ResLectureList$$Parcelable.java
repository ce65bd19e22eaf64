/*
 * Moves a ResLectureList through an Android Parcel: first its lecture list, then nextPageNum and
 * day. Each LectureList item goes to that type's wrapper with the same IdentityCollection. An item
 * repeated in the list is therefore written once and read back as one shared instance.
 * writeToParcel and CREATOR each begin with a new collection.
 */
package com.eltevia.network.attend.response;

import android.os.Parcelable;

public class ResLectureList$$Parcelable implements Parcelable, org.parceler.ParcelWrapper<com.eltevia.network.attend.response.ResLectureList> {

    private com.eltevia.network.attend.response.ResLectureList resLectureList$$0;

    public ResLectureList$$Parcelable(com.eltevia.network.attend.response.ResLectureList resLectureList$$2) {
        resLectureList$$0 = resLectureList$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        // A fresh collection per call means identity sharing covers only this object graph.
        write(resLectureList$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
    }

    public static void write(com.eltevia.network.attend.response.ResLectureList resLectureList$$0, android.os.Parcel parcel$$0, int flags, org.parceler.IdentityCollection parcelContext$$0) {
        int identity$$0 = parcelContext$$0.getKey(resLectureList$$0);
        // A key other than -1 means this object was written earlier in the same pass, so only its
        // number is emitted.
        if (identity$$0 != -1) {
            parcel$$0.writeInt(identity$$0);
        } else {
            parcel$$0.writeInt(parcelContext$$0.put(resLectureList$$0));
            // Null is sent as -1, distinct from an empty list sent as 0; three items would write 3
            // and then three LectureList records.
            if (resLectureList$$0.getLectureList() == null) {
                parcel$$0.writeInt(-1);
            } else {
                parcel$$0.writeInt(resLectureList$$0.getLectureList().size());
                for (com.eltevia.network.attend.vo.LectureList lectureList$$1 : resLectureList$$0.getLectureList()) {
                    com.eltevia.network.attend.vo.LectureList$$Parcelable.write(lectureList$$1, parcel$$0, flags, parcelContext$$0);
                }
            }
            // The two strings follow the list items, so read must consume every item before
            // reading them.
            parcel$$0.writeString(resLectureList$$0.getNextPageNum());
            parcel$$0.writeString(resLectureList$$0.getDay());
        }
    }

    @Override
    public com.eltevia.network.attend.response.ResLectureList getParcel() {
        return resLectureList$$0;
    }

    public static final Parcelable.Creator<ResLectureList$$Parcelable> CREATOR = new Parcelable.Creator<ResLectureList$$Parcelable>() {

        @Override
        public ResLectureList$$Parcelable[] newArray(int size) {
            return new ResLectureList$$Parcelable[size];
        }

        @Override
        public ResLectureList$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
            return new ResLectureList$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
        }
    };

    public static com.eltevia.network.attend.response.ResLectureList read(android.os.Parcel parcel$$3, org.parceler.IdentityCollection parcelContext$$1) {
        int identity$$1 = parcel$$3.readInt();
        // A known number returns the cached instance; if it is only reserved, the object is still
        // being built and ParcelerRuntimeException is thrown.
        if (parcelContext$$1.containsKey(identity$$1)) {
            if (parcelContext$$1.isReserved(identity$$1)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.eltevia.network.attend.response.ResLectureList) parcelContext$$1.get(identity$$1);
        }
        int identity$$2 = parcelContext$$1.reserve();
        com.eltevia.network.attend.response.ResLectureList resLectureList$$1 = new com.eltevia.network.attend.response.ResLectureList();
        // Stored under a reserved key before the list is read, so it is already in the collection
        // while nested LectureList records are read.
        parcelContext$$1.put(identity$$2, resLectureList$$1);
        int size$$1 = parcel$$3.readInt();
        java.util.ArrayList<com.eltevia.network.attend.vo.LectureList> list$$1;
        // For -1, setLectureList receives null, replacing the empty default list from the class.
        if (size$$1 < 0) {
            list$$1 = null;
        } else {
            list$$1 = new java.util.ArrayList<com.eltevia.network.attend.vo.LectureList>(size$$1);
            for (int i$$1 = 0; i$$1 < size$$1; i$$1++) {
                list$$1.add(com.eltevia.network.attend.vo.LectureList$$Parcelable.read(parcel$$3, parcelContext$$1));
            }
        }
        resLectureList$$1.setLectureList(list$$1);
        resLectureList$$1.setNextPageNum(parcel$$3.readString());
        resLectureList$$1.setDay(parcel$$3.readString());
        // Also keyed by the number read from the parcel, so later references with that number
        // resolve to this instance.
        parcelContext$$1.put(identity$$1, resLectureList$$1);
        return resLectureList$$1;
    }

}
