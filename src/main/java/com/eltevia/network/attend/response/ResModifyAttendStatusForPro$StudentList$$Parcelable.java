/*
 * Parcels one StudentList: its studentId and attendStatus strings, then its list of per-period
 * AttendList entries. Each entry is written and read through
 * ResModifyAttendStatusForPro$AttendList$$Parcelable with the same IdentityCollection, so shared
 * entries come back shared. The parent response parceler calls these static methods for each
 * student. The field order in write must match read step by step.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResModifyAttendStatusForPro$StudentList$$Parcelable
    implements Parcelable, ParcelWrapper<ResModifyAttendStatusForPro.StudentList>
{

    private ResModifyAttendStatusForPro.StudentList studentList;
    public final static Parcelable.Creator<ResModifyAttendStatusForPro$StudentList$$Parcelable> CREATOR = new Creator<ResModifyAttendStatusForPro$StudentList$$Parcelable>() {


        @Override
        public ResModifyAttendStatusForPro$StudentList$$Parcelable createFromParcel(Parcel parcel) {
            return new ResModifyAttendStatusForPro$StudentList$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ResModifyAttendStatusForPro$StudentList$$Parcelable[] newArray(int size) {
            return new ResModifyAttendStatusForPro$StudentList$$Parcelable[size] ;
        }

    }
    ;

    public ResModifyAttendStatusForPro$StudentList$$Parcelable(ResModifyAttendStatusForPro.StudentList studentList) {
        this.studentList = studentList;
    }

    @Override
    public ResModifyAttendStatusForPro.StudentList getParcel() {
        return studentList;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(studentList, parcel, flags, new IdentityCollection());
    }

    public static ResModifyAttendStatusForPro.StudentList read(Parcel parcel, IdentityCollection identityMap) {
        // Either a back-reference to a student already rebuilt in this pass, or a new identity
        // followed by the student's data.
        int identity = parcel.readInt();
        ResModifyAttendStatusForPro.StudentList studentList;
        if (identityMap.containsKey(identity)) {
            // Reserved but unfinished means this student is reached again while it is still being
            // filled in, so reading stops with an exception.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            studentList = ((ResModifyAttendStatusForPro.StudentList) identityMap.get(identity));
        } else {
            // The reservation goes into the map before any nested read, so entries reached again
            // hit the reserved check.
            int reservation = identityMap.reserve();
            studentList = new ResModifyAttendStatusForPro.StudentList();
            identityMap.put(reservation, studentList);
            studentList.setStudentId(parcel.readString());
            studentList.setAttendStatus(parcel.readString());
            // The count follows the two strings. For example, -1 leaves attendList null, 0 gives
            // an empty list, and 3 reads three AttendList records in a row.
            int length = parcel.readInt();
            ArrayList<ResModifyAttendStatusForPro.AttendList> attendList = null;
            if (length >= 0) {
                attendList = new ArrayList<ResModifyAttendStatusForPro.AttendList>(length);
                for (int i = (0); (i <length); i ++) {
                    attendList .add(ResModifyAttendStatusForPro$AttendList$$Parcelable.read(parcel, identityMap));
                }
            }
            studentList.setAttendList(attendList);
            // Storing the instance under the written identity lets later back-references return
            // this exact object.
            identityMap.put(identity, studentList);
        }
        return studentList;
    }

    public static void write(ResModifyAttendStatusForPro.StudentList studentList, Parcel parcel, int flags, IdentityCollection identityMap) {
        // The code treats -1 as an object not yet written in this pass, so its data is written in
        // full.
        int identity = identityMap.getKey(studentList);
        if (identity!= (-1)) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(studentList));
            parcel.writeString(studentList.getStudentId());
            parcel.writeString(studentList.getAttendStatus());
            // -1 keeps a null list distinct from an empty one, and read turns it back into null.
            if (studentList.getAttendList() == null) {
                parcel.writeInt((-1));
            } else {
                parcel.writeInt(studentList.getAttendList().size());
                for (ResModifyAttendStatusForPro.AttendList attendList : studentList.getAttendList()) {
                    ResModifyAttendStatusForPro$AttendList$$Parcelable.write(attendList, parcel, flags, identityMap);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

}
