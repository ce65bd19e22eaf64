/*
 * Copies a ResLectureDetail to and from an Android Parcel for Parceler, field by field through its
 * getters and setters. write and read must walk the fields in the same fixed order: three strings,
 * then the professor, assistance and day lists, then two more strings, then the attend-base list.
 * Each nested item goes to its own wrapper's static write or read with the same
 * IdentityCollection. An object met twice in one tree is therefore written once, and after that
 * only its identity number is sent. The Parcelable entry points start a fresh collection for each
 * top-level call.
 */
package com.eltevia.network.attend.response;

import android.os.Parcelable;

public class ResLectureDetail$$Parcelable implements Parcelable, org.parceler.ParcelWrapper<com.eltevia.network.attend.response.ResLectureDetail> {

    /**
     * Set by the constructor or by CREATOR after read; getParcel returns this same reference.
     */
    private com.eltevia.network.attend.response.ResLectureDetail resLectureDetail$$0;

    public ResLectureDetail$$Parcelable(com.eltevia.network.attend.response.ResLectureDetail resLectureDetail$$2) {
        resLectureDetail$$0 = resLectureDetail$$2;
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        // A new IdentityCollection per call means identity sharing spans only this one object
        // graph, not separate writeToParcel calls.
        write(resLectureDetail$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
    }

    public static void write(com.eltevia.network.attend.response.ResLectureDetail resLectureDetail$$2, android.os.Parcel parcel$$0, int flags, org.parceler.IdentityCollection parcelContext$$0) {
        // getKey answers -1 for an object not yet written in this pass. Any other value means the
        // instance already sits earlier in the parcel, so only its number is written.
        int identity$$0 = parcelContext$$0.getKey(resLectureDetail$$2);
        if (identity$$0 != -1) {
            parcel$$0.writeInt(identity$$0);
        } else {
            // put registers the object and returns its new number, which heads the record so read
            // can key the rebuilt instance by it.
            parcel$$0.writeInt(parcelContext$$0.put(resLectureDetail$$2));
            parcel$$0.writeString(resLectureDetail$$2.getFinishStanWord());
            parcel$$0.writeString(resLectureDetail$$2.getAttendStartTime());
            parcel$$0.writeString(resLectureDetail$$2.getLateStartTime());
            // A null list is written as size -1 and an empty one as 0, so read can tell them
            // apart; a profList of two items writes 2 followed by two ProfList records.
            if (resLectureDetail$$2.getProfList() == null) {
                parcel$$0.writeInt(-1);
            } else {
                parcel$$0.writeInt(resLectureDetail$$2.getProfList().size());
                for (com.eltevia.network.attend.vo.ProfList profList$$1 : resLectureDetail$$2.getProfList()) {
                    com.eltevia.network.attend.vo.ProfList$$Parcelable.write(profList$$1, parcel$$0, flags, parcelContext$$0);
                }
            }
            if (resLectureDetail$$2.getAsistanceList() == null) {
                parcel$$0.writeInt(-1);
            } else {
                parcel$$0.writeInt(resLectureDetail$$2.getAsistanceList().size());
                for (com.eltevia.network.attend.response.ResLectureDetail.AsistanceList asistanceList$$1 : resLectureDetail$$2.getAsistanceList()) {
                    com.eltevia.network.attend.response.ResLectureDetail$AsistanceList$$Parcelable.write(asistanceList$$1, parcel$$0, flags, parcelContext$$0);
                }
            }
            if (resLectureDetail$$2.getDayList() == null) {
                parcel$$0.writeInt(-1);
            } else {
                parcel$$0.writeInt(resLectureDetail$$2.getDayList().size());
                for (com.eltevia.network.attend.vo.DayList dayList$$1 : resLectureDetail$$2.getDayList()) {
                    com.eltevia.network.attend.vo.DayList$$Parcelable.write(dayList$$1, parcel$$0, flags, parcelContext$$0);
                }
            }
            // These two strings sit between the day list and the attend-base list; moving either
            // write without the matching read shifts every later field.
            parcel$$0.writeString(resLectureDetail$$2.getLectureNm());
            parcel$$0.writeString(resLectureDetail$$2.getAbsenceStartTime());
            if (resLectureDetail$$2.getAttendBaseList() == null) {
                parcel$$0.writeInt(-1);
            } else {
                parcel$$0.writeInt(resLectureDetail$$2.getAttendBaseList().size());
                for (com.eltevia.network.attend.response.ResLectureDetail.AttendBaseList attendBaseList$$1 : resLectureDetail$$2.getAttendBaseList()) {
                    com.eltevia.network.attend.response.ResLectureDetail$AttendBaseList$$Parcelable.write(attendBaseList$$1, parcel$$0, flags, parcelContext$$0);
                }
            }
        }
    }

    @Override
    public com.eltevia.network.attend.response.ResLectureDetail getParcel() {
        return resLectureDetail$$0;
    }

    public static final Parcelable.Creator<ResLectureDetail$$Parcelable> CREATOR = new Parcelable.Creator<ResLectureDetail$$Parcelable>() {

        @Override
        public ResLectureDetail$$Parcelable[] newArray(int size) {
            return new ResLectureDetail$$Parcelable[size];
        }

        @Override
        public ResLectureDetail$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
            // Reads with a fresh IdentityCollection, so only references inside this one parcel are
            // resolved.
            return new ResLectureDetail$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
        }
    };

    public static com.eltevia.network.attend.response.ResLectureDetail read(android.os.Parcel parcel$$3, org.parceler.IdentityCollection parcelContext$$1) {
        int identity$$1 = parcel$$3.readInt();
        // A known number points either to an instance already finished, which is returned shared
        // rather than copied, or to one still reserved. The reserved case throws
        // ParcelerRuntimeException instead of returning a half-built object.
        if (parcelContext$$1.containsKey(identity$$1)) {
            if (parcelContext$$1.isReserved(identity$$1)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.eltevia.network.attend.response.ResLectureDetail) parcelContext$$1.get(identity$$1);
        }
        // The empty instance is stored under a newly reserved key before its fields are read, so
        // it is already in the collection while nested records are read.
        int identity$$2 = parcelContext$$1.reserve();
        com.eltevia.network.attend.response.ResLectureDetail resLectureDetail$$1 = new com.eltevia.network.attend.response.ResLectureDetail();
        parcelContext$$1.put(identity$$2, resLectureDetail$$1);
        resLectureDetail$$1.setFinishStanWord(parcel$$3.readString());
        resLectureDetail$$1.setAttendStartTime(parcel$$3.readString());
        resLectureDetail$$1.setLateStartTime(parcel$$3.readString());
        int size$$1 = parcel$$3.readInt();
        java.util.ArrayList<com.eltevia.network.attend.vo.ProfList> list$$1;
        // A negative size marks a list written as null, and the setter then stores null, replacing
        // the class's default empty ArrayList; a size of 0 yields an empty list.
        if (size$$1 < 0) {
            list$$1 = null;
        } else {
            list$$1 = new java.util.ArrayList<com.eltevia.network.attend.vo.ProfList>(size$$1);
            for (int i$$1 = 0; i$$1 < size$$1; i$$1++) {
                list$$1.add(com.eltevia.network.attend.vo.ProfList$$Parcelable.read(parcel$$3, parcelContext$$1));
            }
        }
        resLectureDetail$$1.setProfList(list$$1);
        int size$$3 = parcel$$3.readInt();
        java.util.ArrayList<com.eltevia.network.attend.response.ResLectureDetail.AsistanceList> list$$3;
        if (size$$3 < 0) {
            list$$3 = null;
        } else {
            list$$3 = new java.util.ArrayList<com.eltevia.network.attend.response.ResLectureDetail.AsistanceList>(size$$3);
            for (int i$$3 = 0; i$$3 < size$$3; i$$3++) {
                list$$3.add(com.eltevia.network.attend.response.ResLectureDetail$AsistanceList$$Parcelable.read(parcel$$3, parcelContext$$1));
            }
        }
        resLectureDetail$$1.setAsistanceList(list$$3);
        int size$$5 = parcel$$3.readInt();
        java.util.ArrayList<com.eltevia.network.attend.vo.DayList> list$$5;
        if (size$$5 < 0) {
            list$$5 = null;
        } else {
            list$$5 = new java.util.ArrayList<com.eltevia.network.attend.vo.DayList>(size$$5);
            for (int i$$5 = 0; i$$5 < size$$5; i$$5++) {
                list$$5.add(com.eltevia.network.attend.vo.DayList$$Parcelable.read(parcel$$3, parcelContext$$1));
            }
        }
        resLectureDetail$$1.setDayList(list$$5);
        resLectureDetail$$1.setLectureNm(parcel$$3.readString());
        resLectureDetail$$1.setAbsenceStartTime(parcel$$3.readString());
        int size$$7 = parcel$$3.readInt();
        // Same rule as the earlier lists: -1 leaves null, and 0 or more builds a list of that many
        // AttendBaseList items.
        java.util.ArrayList<com.eltevia.network.attend.response.ResLectureDetail.AttendBaseList> list$$7 = null;
        if (size$$7 >= 0) {
            list$$7 = new java.util.ArrayList<com.eltevia.network.attend.response.ResLectureDetail.AttendBaseList>(size$$7);
            for (int i$$7 = 0; i$$7 < size$$7; i$$7++) {
                list$$7.add(com.eltevia.network.attend.response.ResLectureDetail$AttendBaseList$$Parcelable.read(parcel$$3, parcelContext$$1));
            }
        }
        resLectureDetail$$1.setAttendBaseList(list$$7);
        // Registering under the number read from the parcel lets any later record carrying that
        // number resolve to this same instance.
        parcelContext$$1.put(identity$$1, resLectureDetail$$1);
        return resLectureDetail$$1;
    }

}
