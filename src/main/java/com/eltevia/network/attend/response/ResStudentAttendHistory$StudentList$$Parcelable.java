/*
 * Parcels and unparcels one ResStudentAttendHistory.StudentList entry in the same identity-keyed
 * format as the parent history wrapper, which calls write and read for each element of the
 * history's student list. It can also act as a standalone Parcelable through CREATOR and
 * writeToParcel, each of which starts its own IdentityCollection. Eight strings are written in a
 * fixed order, followed by a length-prefixed list of AttendDetail records that are delegated to
 * AttendDetail$$Parcelable with the same identity map. read takes them back in exactly that order.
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

public class ResStudentAttendHistory$StudentList$$Parcelable
    implements Parcelable, ParcelWrapper<ResStudentAttendHistory.StudentList>
{

    private ResStudentAttendHistory.StudentList studentList;
    /**
     * Android finds this field by name; because each call creates a fresh identity map, duplicate
     * references are only collapsed within a single parcel.
     */
    public final static Parcelable.Creator<ResStudentAttendHistory$StudentList$$Parcelable> CREATOR = new Creator<ResStudentAttendHistory$StudentList$$Parcelable>() {


        @Override
        public ResStudentAttendHistory$StudentList$$Parcelable createFromParcel(Parcel parcel) {
            return new ResStudentAttendHistory$StudentList$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ResStudentAttendHistory$StudentList$$Parcelable[] newArray(int size) {
            return new ResStudentAttendHistory$StudentList$$Parcelable[size] ;
        }

    }
    ;

    public ResStudentAttendHistory$StudentList$$Parcelable(ResStudentAttendHistory.StudentList list) {
        studentList = list;
    }

    @Override
    public int describeContents() {
        return  0 ;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(studentList, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes only the existing key when this entry was already written into the parcel, for
     * instance when the same StudentList object appears twice in a history's list; otherwise it
     * writes a new key followed by the fields.
     */
    public static void write(ResStudentAttendHistory.StudentList list, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap .getKey(list);
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            parcel .writeInt(identityMap .put(list));
            // The field order here differs from declaration order and must match read exactly.
            // Every field is a string, so swapping two writeString calls would silently swap
            // values instead of failing.
            parcel .writeString(list.getWeek());
            parcel .writeString(list.getAttendStatus());
            parcel .writeString(list.getDisplayWeek());
            parcel .writeString(list.getLectureDate());
            parcel .writeString(list.getAttendChannel());
            parcel .writeString(list.getLectureStatus());
            parcel .writeString(list.getAttendStartDate());
            parcel .writeString(list.getAttendEndData());
            // -1 encodes a null detail list and 0 an empty one; three details write 3 followed by
            // three nested AttendDetail records.
            if (list.getAttendDetail() == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(list.getAttendDetail().size());
                for (AttendDetail detail : list.getAttendDetail()) {
                    AttendDetail$$Parcelable.write(detail, parcel, flags, identityMap);
                }
            }
        }
    }

    public static ResStudentAttendHistory.StudentList read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        if (identityMap .containsKey(identity)) {
            // The key is present but only reserved, meaning the entry is still under construction
            // higher up, so read throws rather than return a partial object.
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((ResStudentAttendHistory.StudentList) identityMap .get(identity));
        } else {
            // The empty entry fills a reserved slot before any field is read; its parcel key is
            // mapped only after the detail list is attached.
            int reservation = identityMap .reserve();
            ResStudentAttendHistory.StudentList list = new ResStudentAttendHistory.StudentList();
            identityMap .put(reservation, list);
            list .setWeek(parcel .readString());
            list .setAttendStatus(parcel .readString());
            list .setDisplayWeek(parcel .readString());
            list .setLectureDate(parcel .readString());
            list .setAttendChannel(parcel .readString());
            list .setLectureStatus(parcel .readString());
            list .setAttendStartDate(parcel .readString());
            list .setAttendEndData(parcel .readString());
            int detailCount = parcel .readInt();
            ArrayList<AttendDetail> details = null;
            // A negative count restores null, replacing the empty list the field initializer set.
            if (detailCount < 0) {
                details = null;
            } else {
                details = new ArrayList<AttendDetail>(detailCount);
                for (int index = 0; (index < detailCount); index++) {
                    details .add(AttendDetail$$Parcelable.read(parcel, identityMap));
                }
            }
            list .setAttendDetail(details);
            // Maps the written key to the finished entry, so later back-references in the same
            // parcel return this object.
            identityMap .put(identity, list);
            return list;
        }
    }

    @Override
    public ResStudentAttendHistory.StudentList getParcel() {
        return studentList;
    }

}
