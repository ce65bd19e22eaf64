/*
 * Serializes a ResTimeTable.LectureList into a Parcel and back, nesting PeriodList and RoomBleList
 * records through their own wrappers with the caller's identity map. write and read share a fixed
 * field order: the key, attendStartTime, lateStartTime, the period count and entries, the room
 * count and entries, absenceStartTime, day, classSort, then lectureId. The timetable wrapper calls
 * write and read once per lecture, and the Creator handles a lecture parcelled on its own.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevia.network.attend.vo.PeriodList;
import com.eltevia.network.attend.vo.PeriodList$$Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class ResTimeTable$LectureList$$Parcelable
    implements Parcelable, ParcelWrapper<ResTimeTable.LectureList>
{

    private ResTimeTable.LectureList lectureList;

    public ResTimeTable$LectureList$$Parcelable(ResTimeTable.LectureList lectureList) {
        this.lectureList = lectureList;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A top-level write starts a fresh identity map, unlike calls from the timetable wrapper,
        // which pass the shared one.
        write(lectureList, parcel, flags, new IdentityCollection());
    }

    public static void write(ResTimeTable.LectureList lecture, Parcel parcel, int flags, IdentityCollection identityMap) {
        int id = identityMap.getKey(lecture);
        if (id != -1) {
            parcel.writeInt(id);
            return ;
        }
        // put assigns the next key and records the lecture, so a later reference to the same
        // object in this pass writes only that key.
        parcel.writeInt(identityMap.put(lecture));
        parcel.writeString(lecture.getAttendStartTime());
        parcel.writeString(lecture.getLateStartTime());
        // Each list is prefixed by its size, or by -1 when it is null; three periods write 3, then
        // three PeriodList records.
        if (lecture.getPeriodList() == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(lecture.getPeriodList().size());
            for (PeriodList period : lecture.getPeriodList()) {
                PeriodList$$Parcelable.write(period, parcel, flags, identityMap);
            }
        }
        // The room list follows the period list directly, so read must consume them in this order.
        if (lecture.getRoomBleList() == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(lecture.getRoomBleList().size());
            for (ResTimeTable.RoomBleList roomBle : lecture.getRoomBleList()) {
                ResTimeTable$RoomBleList$$Parcelable.write(roomBle, parcel, flags, identityMap);
            }
        }
        parcel.writeString(lecture.getAbsenceStartTime());
        parcel.writeString(lecture.getDay());
        parcel.writeString(lecture.getClassSort());
        parcel.writeString(lecture.getLectureId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ResTimeTable.LectureList getParcel() {
        return lectureList;
    }

    public static final Parcelable.Creator<ResTimeTable$LectureList$$Parcelable> CREATOR = new Parcelable.Creator<ResTimeTable$LectureList$$Parcelable>() {


        @Override
        public ResTimeTable$LectureList$$Parcelable createFromParcel(Parcel parcel) {
            // As with writeToParcel, each standalone read uses its own identity map.
            return new ResTimeTable$LectureList$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ResTimeTable$LectureList$$Parcelable[] newArray(int size) {
            return new ResTimeTable$LectureList$$Parcelable[size];
        }
    };

    public static ResTimeTable.LectureList read(Parcel parcel, IdentityCollection identityMap) {
        ResTimeTable.LectureList lecture;
        int id = parcel.readInt();
        if (identityMap.containsKey(id)) {
            if (identityMap.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ResTimeTable.LectureList) identityMap.get(id);
        }
        // The reserved slot is filled right away with the unpopulated lecture, so inner records
        // that refer back to it get this instance.
        int id1 = identityMap.reserve();
        lecture = new ResTimeTable.LectureList();
        identityMap.put(id1, lecture);
        lecture.setAttendStartTime(parcel.readString());
        lecture.setLateStartTime(parcel.readString());
        ArrayList<PeriodList> arrayList;
        int size = parcel.readInt();
        // A negative size restores a null list, overriding the empty list the field starts with.
        if (size < 0) {
            arrayList = null;
        } else {
            arrayList = new ArrayList<PeriodList>(size);
            for (int i1 = 0; i1 < size; i1++) {
                arrayList.add(PeriodList$$Parcelable.read(parcel, identityMap));
            }
        }
        lecture.setPeriodList(arrayList);
        ArrayList<ResTimeTable.RoomBleList> arrayList1;
        // This second count belongs to the room list; reading it before the periods are fully
        // consumed would misalign every later field.
        int size1 = parcel.readInt();
        if (size1 < 0) {
            arrayList1 = null;
        } else {
            arrayList1 = new ArrayList<ResTimeTable.RoomBleList>(size1);
            for (int i2 = 0; i2 < size1; i2++) {
                arrayList1.add(ResTimeTable$RoomBleList$$Parcelable.read(parcel, identityMap));
            }
        }
        lecture.setRoomBleList(arrayList1);
        lecture.setAbsenceStartTime(parcel.readString());
        lecture.setDay(parcel.readString());
        lecture.setClassSort(parcel.readString());
        lecture.setLectureId(parcel.readString());
        // The lecture is stored again under the key read from the parcel, so later back-references
        // by that key find it.
        identityMap.put(id, lecture);
        return lecture;
    }

}
