/*
 * Carries a ResLectureAttendStudentListForPro across an Android Parcel and builds a new object
 * from it on the receiving side. writeToParcel and CREATOR each start a fresh IdentityCollection
 * for the static write and read, which share it with the StudentAttendList wrapper for every list
 * entry. read must consume values in exactly the order write emits them.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevia.network.attend.response.ResLectureAttendStudentListForPro.StudentAttendList;

import java.util.ArrayList;
import java.util.List;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class ResLectureAttendStudentListForPro$$Parcelable implements Parcelable, ParcelWrapper<ResLectureAttendStudentListForPro> {

    private ResLectureAttendStudentListForPro resLectureAttendStudentListForPro;

    public ResLectureAttendStudentListForPro$$Parcelable(ResLectureAttendStudentListForPro value) {
        resLectureAttendStudentListForPro = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(resLectureAttendStudentListForPro, parcel, flags, new IdentityCollection());
    }

    public static void write(ResLectureAttendStudentListForPro value, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an object not yet written with this map; any other value means the
        // object is already in this parcel, so only its number is written and no fields follow.
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            identity = identityMap.put(value);
            parcel.writeInt(identity);
            parcel.writeString(value.getFinishStanWord());
            parcel.writeString(value.getLectureProcStatus());
            parcel.writeString(value.getNextPageNum());
            // A null list is marked by size -1 so read can restore null instead of an empty list;
            // an empty list writes 0 and no entries.
            if (value.getStudentAttendList() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(value.getStudentAttendList().size());
                for (StudentAttendList studentAttendList: value.getStudentAttendList()) {
                    // Entries share identityMap, so one StudentAttendList instance listed twice is
                    // written in full once and as a number the second time.
                    ResLectureAttendStudentListForPro$StudentAttendList$$Parcelable.write(studentAttendList, parcel, flags, identityMap);
                }
            }
            parcel.writeString(value.getAttendHoldYn());
            parcel.writeString(value.getClassSort());
            parcel.writeString(value.getLectureId());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ResLectureAttendStudentListForPro getParcel() {
        return resLectureAttendStudentListForPro;
    }

    public static final Parcelable.Creator<ResLectureAttendStudentListForPro$$Parcelable> CREATOR = new Parcelable.Creator<ResLectureAttendStudentListForPro$$Parcelable>() {

        @Override
        public ResLectureAttendStudentListForPro$$Parcelable createFromParcel(Parcel parcel) {
            return new ResLectureAttendStudentListForPro$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ResLectureAttendStudentListForPro$$Parcelable[] newArray(int size) {
            return new ResLectureAttendStudentListForPro$$Parcelable[size];
        }
    };

    public static ResLectureAttendStudentListForPro read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A number already in the map means this object was read earlier from the same parcel, so
        // the existing instance is returned and nothing more is read for it.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue." + "  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ResLectureAttendStudentListForPro) identityMap.get(identity);
        } else {
            // The new instance is placed in a reserved slot before any field is read, and stored
            // again under the parcel's number once every field is set.
            int reservation = identityMap.reserve();
            ResLectureAttendStudentListForPro value = new ResLectureAttendStudentListForPro();
            identityMap.put(reservation, value);
            value.setFinishStanWord(parcel.readString());
            value.setLectureProcStatus(parcel.readString());
            value.setNextPageNum(parcel.readString());
            int size = parcel.readInt();
            List<StudentAttendList> list;
            // A negative size is the null marker from write: size 3 reads three entries, 0 gives
            // an empty list and -1 leaves the list null.
            if (size < 0) {
              list = null;
            } else {
              list = new ArrayList<>(size);
              for (int i = 0; i < size; i++) {
                  list.add(ResLectureAttendStudentListForPro$StudentAttendList$$Parcelable.read(parcel, identityMap));
              }
            }
            value.setStudentAttendList(list);
            value.setAttendHoldYn(parcel.readString());
            value.setClassSort(parcel.readString());
            value.setLectureId(parcel.readString());
            identityMap.put(identity, value);
            return value;
        }
    }
}
