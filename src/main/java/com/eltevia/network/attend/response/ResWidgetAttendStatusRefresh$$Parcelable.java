/*
 * Wraps a ResWidgetAttendStatusRefresh so it can travel in an Android Parcel. It writes the
 * response's string fields and both nested lists into the parcel and rebuilds the response on the
 * other side. The static write and read methods do the work. writeToParcel and CREATOR each start
 * them with a fresh IdentityCollection, which is passed down into the LectureList and AuthNumList
 * wrappers. An object met twice in one pass is therefore written once and read back as the same
 * instance. write and read must keep the same field order.
 */
package com.eltevia.network.attend.response;

import android.os.Parcelable;

public class ResWidgetAttendStatusRefresh$$Parcelable
    implements Parcelable, org.parceler.ParcelWrapper<com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh>
{

    /**
     * Held as given by the constructor and returned by getParcel; writeToParcel serializes
     * whatever it holds at the moment it is called.
     */
    private com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh resWidgetAttendStatusRefresh;

    public ResWidgetAttendStatusRefresh$$Parcelable(com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh refresh) {
        resWidgetAttendStatusRefresh = refresh;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are flagged as part of this parcel's contents.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        // Each top-level write starts a new identity map, so duplicate detection covers this one
        // write pass, including every nested list element.
        write(resWidgetAttendStatusRefresh, parcel, flags, new org.parceler.IdentityCollection());
    }

    public static void write(com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh refresh, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        // getKey gives -1 when the instance has not yet been written in this pass; otherwise it
        // gives the earlier key, which the reader uses to return the same object.
        int id = identityMap .getKey(refresh);
        if (id == (-1)) {
            // put registers the instance and returns its new key, which is written before any
            // fields so read can tell a new object from a repeat.
            parcel .writeInt(identityMap .put(refresh));
            // This string order is the wire format: read consumes the same sequence, so adding,
            // removing or reordering a field must be mirrored there or every later value shifts by
            // one.
            parcel .writeString(refresh.getNextLectureId());
            parcel .writeString(refresh.getAttendStatusProf());
            parcel .writeString(refresh.getProfNm());
            parcel .writeString(refresh.getCntLate());
            parcel .writeString(refresh.getVerifyTime());
            parcel .writeString(refresh.getCampusNm());
            parcel .writeString(refresh.getCntAttend());
            parcel .writeString(refresh.getVerifyYN());
            parcel .writeString(refresh.getLectureId());
            parcel .writeString(refresh.getInCollegeStatus());
            parcel .writeString(refresh.getAttendTimeProf());
            parcel .writeString(refresh.getCntUnknown());
            parcel .writeString(refresh.getCntEarly());
            parcel .writeString(refresh.getAttendStatus());
            parcel .writeString(refresh.getAttendTime());
            parcel .writeString(refresh.getBleAttendYN());
            // A count of -1 marks a null list, so null and empty stay distinct: null writes -1 and
            // reads back as null, while an empty list writes 0 and reads back as an empty
            // ArrayList.
            if (refresh.getTodayLectureList() == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(refresh.getTodayLectureList().size());
                for (com.eltevia.network.attend.vo.LectureList lectureList : refresh.getTodayLectureList()) {
                    // Elements share this identity map, so a LectureList already written earlier
                    // in this pass is stored only as its key.
                    com.eltevia.network.attend.vo.LectureList$$Parcelable.write(lectureList, parcel, flags, identityMap);
                }
            }
            parcel .writeString(refresh.getTerm());
            if (refresh.getAuthNumList() == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(refresh.getAuthNumList().size());
                for (com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh.AuthNumList authNumList : refresh.getAuthNumList()) {
                    // Same scheme as the lecture list: a count, then one nested record per
                    // AuthNumList, each going through the shared map.
                    com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh$AuthNumList$$Parcelable.write(authNumList, parcel, flags, identityMap);
                }
            }
            parcel .writeString(refresh.getAuthType());
            parcel .writeString(refresh.getDay());
            parcel .writeString(refresh.getCntAbsence());
        } else {
            // already written once: only its identity key goes into the parcel
            parcel .writeInt(id);
        }
    }

    @Override
    public com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh getParcel() {
        // Returns the wrapped object itself; after createFromParcel this is the freshly rebuilt
        // instance.
        return resWidgetAttendStatusRefresh;
    }

    /**
     * Android uses this field to rebuild the wrapper from a parcel; each call reads with a fresh
     * identity map, matching writeToParcel.
     */
    public final static Parcelable.Creator<com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh$$Parcelable > CREATOR = new Parcelable.Creator<com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh$$Parcelable>(){


        @Override
        public com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh$$Parcelable[] newArray(int size) {
            return new com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh$$Parcelable[size];
        }
    }
    ;

    public static com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
        // The first int is either a new key from write or a repeat key pointing at an instance
        // already rebuilt in this pass.
        int id = parcel .readInt();
        if (identityMap .containsKey(id)) {
            // A reserved key means the data refers back to an object still being filled in; the
            // code throws here instead of returning a half-built instance.
            if (identityMap .isReserved(id)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh) identityMap .get(id));
        }
        // register the instance before reading its fields so nested references resolve to it
        int reservation = identityMap .reserve();
        // Built with the no-arg constructor and filled through setters, matching the bean
        // serialization declared on the class.
        com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh refresh = new com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh();
        identityMap .put(reservation, refresh);
        refresh .setNextLectureId(parcel .readString());
        refresh .setAttendStatusProf(parcel .readString());
        refresh .setProfNm(parcel .readString());
        refresh .setCntLate(parcel .readString());
        refresh .setVerifyTime(parcel .readString());
        refresh .setCampusNm(parcel .readString());
        refresh .setCntAttend(parcel .readString());
        refresh .setVerifyYN(parcel .readString());
        refresh .setLectureId(parcel .readString());
        refresh .setInCollegeStatus(parcel .readString());
        refresh .setAttendTimeProf(parcel .readString());
        refresh .setCntUnknown(parcel .readString());
        refresh .setCntEarly(parcel .readString());
        refresh .setAttendStatus(parcel .readString());
        refresh .setAttendTime(parcel .readString());
        refresh .setBleAttendYN(parcel .readString());
        // A negative count means the list was null when written; otherwise, for example, a count
        // of 3 reads three nested LectureList records in order.
        int lectureCount = parcel .readInt();
        java.util.ArrayList<com.eltevia.network.attend.vo.LectureList> lectureLists = null;
        if (lectureCount < 0) {
            lectureLists = null;
        } else {
            lectureLists = new java.util.ArrayList<com.eltevia.network.attend.vo.LectureList>(lectureCount);
            for (int index = 0; index < lectureCount; index++) {
                com.eltevia.network.attend.vo.LectureList lectureList = com.eltevia.network.attend.vo.LectureList$$Parcelable.read(parcel, identityMap);
                lectureLists .add(lectureList);
            }
        }
        // The setter replaces the field initializer's empty list, so a list written as null is
        // read back as null, not as an empty list.
        refresh .setTodayLectureList(lectureLists);
        refresh .setTerm(parcel .readString());
        int authNumCount = parcel .readInt();
        java.util.ArrayList<com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh.AuthNumList> authNumLists = null;
        if (authNumCount < 0) {
            authNumLists = null;
        } else {
            authNumLists = new java.util.ArrayList<com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh.AuthNumList>(authNumCount);
            for (int index = 0; index < authNumCount; index++) {
                com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh.AuthNumList authNumList = com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh$AuthNumList$$Parcelable.read(parcel, identityMap);
                authNumLists .add(authNumList);
            }
        }
        refresh .setAuthNumList(authNumLists);
        refresh .setAuthType(parcel .readString());
        refresh .setDay(parcel .readString());
        refresh .setCntAbsence(parcel .readString());
        // Binds the key read from the parcel to the finished instance, so later repeats of that
        // key in the same parcel return this object.
        identityMap .put(id, refresh);
        return refresh;
    }

}
