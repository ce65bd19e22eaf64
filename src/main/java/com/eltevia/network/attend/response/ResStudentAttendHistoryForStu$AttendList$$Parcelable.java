/*
 * Carries one ResStudentAttendHistoryForStu.AttendList across an Android Parcel. The static write
 * and read methods take an IdentityCollection from the caller, so the parent history wrapper can
 * share one map across all its entries, while writeToParcel and CREATOR start a new map for a
 * standalone parcel. The lecture strings go first, then the AttendDetail list through
 * AttendDetail$$Parcelable with the same map, then two trailing strings. read must consume values
 * in exactly that order.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevia.network.attend.vo.AttendDetail;
import com.eltevia.network.attend.vo.AttendDetail$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResStudentAttendHistoryForStu$AttendList$$Parcelable implements Parcelable, ParcelWrapper<ResStudentAttendHistoryForStu.AttendList> {

    /**
     * Used only when an AttendList is parcelled on its own; a new identity map keeps its keys
     * separate from any other parcel.
     */
    public static final Parcelable.Creator<ResStudentAttendHistoryForStu$AttendList$$Parcelable> CREATOR = new Parcelable.Creator<ResStudentAttendHistoryForStu$AttendList$$Parcelable>() {
        @Override
        public ResStudentAttendHistoryForStu$AttendList$$Parcelable createFromParcel(Parcel parcel) {
            return new ResStudentAttendHistoryForStu$AttendList$$Parcelable(ResStudentAttendHistoryForStu$AttendList$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public ResStudentAttendHistoryForStu$AttendList$$Parcelable[] newArray(int size) {
            return new ResStudentAttendHistoryForStu$AttendList$$Parcelable[size];
        }
    };
    private ResStudentAttendHistoryForStu.AttendList attendList;

    public ResStudentAttendHistoryForStu$AttendList$$Parcelable(ResStudentAttendHistoryForStu.AttendList instance) {
        attendList = instance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The parent wrapper calls the static write directly instead, so this path runs only for a
        // standalone AttendList.
        write(attendList, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes only the key when this instance was already written under the same map; otherwise it
     * writes a new key followed by every field. So an entry repeated in the parent list costs one
     * int after its first appearance.
     */
    public static void write(ResStudentAttendHistoryForStu.AttendList attendList, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(attendList);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(attendList));
            parcel.writeString(attendList.getLectureName());
            parcel.writeString(attendList.getAttendStatus());
            parcel.writeString(attendList.getLectureDate());
            parcel.writeString(attendList.getLectureStatus());
            parcel.writeString(attendList.getAttendStartDate());
            parcel.writeString(attendList.getAttendEndData());
            // A null detail list is written as -1 and an empty one as 0, so read can tell them
            // apart.
            if (attendList.getAttendDetail() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(attendList.getAttendDetail().size());
                for (AttendDetail attendDetail : attendList.getAttendDetail()) {
                    // Each AttendDetail shares this map, so detail objects repeated across
                    // different AttendList entries are written in full once.
                    AttendDetail$$Parcelable.write(attendDetail, parcel, flags, identityMap);
                }
            }
            parcel.writeString(attendList.getClassSort());
            parcel.writeString(attendList.getLectureId());
        }
    }

    /**
     * A known key returns the existing AttendList, while a key still only reserved means the
     * object refers back into itself during construction, and read throws.
     */
    public static ResStudentAttendHistoryForStu.AttendList read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (ResStudentAttendHistoryForStu.AttendList) identityMap.get(identity);
        }
        // The reservation puts the object into the map before its fields are read; the key from
        // the parcel is bound only after the last field is set.
        int reservation = identityMap.reserve();
        ResStudentAttendHistoryForStu.AttendList attendList = new ResStudentAttendHistoryForStu.AttendList();
        identityMap.put(reservation, attendList);
        attendList.setLectureName(parcel.readString());
        attendList.setAttendStatus(parcel.readString());
        attendList.setLectureDate(parcel.readString());
        attendList.setLectureStatus(parcel.readString());
        attendList.setAttendStartDate(parcel.readString());
        attendList.setAttendEndData(parcel.readString());
        int size = parcel.readInt();
        ArrayList<AttendDetail> list;
        // Any negative size gives a null list, and zero gives an empty one.
        if (size < 0) {
            list = null;
        } else {
            list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                AttendDetail attendDetail = AttendDetail$$Parcelable.read(parcel, identityMap);
                list.add(attendDetail);
            }
        }
        attendList.setAttendDetail(list);
        // These two strings come after the detail list, matching their position in write.
        attendList.setClassSort(parcel.readString());
        attendList.setLectureId(parcel.readString());
        identityMap.put(identity, attendList);
        return attendList;
    }

    @Override
    public ResStudentAttendHistoryForStu.AttendList getParcel() {
        return attendList;
    }
}
