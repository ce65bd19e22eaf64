/*
 * Serializes a ReqModifyAttendStatusForPro.StudentList into an Android Parcel and back as an
 * identity key, studentId, a count-prefixed run of AttendList entries, and yearTerm. Each entry is
 * delegated to the AttendList wrapper's static write and read with the same IdentityCollection, so
 * the student and its entries share one key space within a parcel. The read side mirrors the write
 * side value by value, since the parcel stores no field names.
 */
package com.eltevia.network.attend.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevia.network.attend.request.ReqModifyAttendStatusForPro.AttendList;
import com.eltevia.network.attend.request.ReqModifyAttendStatusForPro.StudentList;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ReqModifyAttendStatusForPro$StudentList$$Parcelable
    implements Parcelable, ParcelWrapper<StudentList>
{

    public static final ReqModifyAttendStatusForPro$StudentList$$Parcelable.Creator<ReqModifyAttendStatusForPro$StudentList$$Parcelable> CREATOR = new Creator<ReqModifyAttendStatusForPro$StudentList$$Parcelable>() {


        public ReqModifyAttendStatusForPro$StudentList$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new ReqModifyAttendStatusForPro$StudentList$$Parcelable(ReqModifyAttendStatusForPro$StudentList$$Parcelable.read(parcel$$0, new IdentityCollection()));
        }

        public ReqModifyAttendStatusForPro$StudentList$$Parcelable[] newArray(int size) {
            return new ReqModifyAttendStatusForPro$StudentList$$Parcelable[size] ;
        }

    }
    ;
    private StudentList studentList$$0;

    public ReqModifyAttendStatusForPro$StudentList$$Parcelable(StudentList studentList$$2) {
        studentList$$0 = studentList$$2 ;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel$$1, int flags$$0) {
        ReqModifyAttendStatusForPro$StudentList$$Parcelable.write(studentList$$0, parcel$$1, flags$$0, new IdentityCollection());
    }

    /**
     * The key goes first in every case; the student's fields follow only when this instance is new
     * in the current pass.
     */
    public static void write(StudentList studentList$$1, Parcel parcel$$2, int flags$$0, IdentityCollection identityMap$$1) {
        int identity$$1 = identityMap$$1 . getKey(studentList$$1) ;
        if (identity$$1 != (-1)) {
            parcel$$2 . writeInt(identity$$1) ;
        } else {
            identity$$1 = identityMap$$1 . put(studentList$$1) ;
            parcel$$2 . writeInt(identity$$1) ;
            parcel$$2 . writeString(studentList$$1 . getStudentId()) ;
            // A null list is written as size -1 with no entries and reads back as null; an empty
            // list writes 0 and reads back as an empty ArrayList. For example, two entries write
            // 2, then each entry's key, period and status.
            if ((studentList$$1 . getAttendList() == null)) {
                parcel$$2 . writeInt( - 1) ;
            } else {
                parcel$$2 . writeInt(studentList$$1 . getAttendList() . size()) ;
                Iterator iterator$$0 = studentList$$1 . getAttendList() . iterator() ;
                while (iterator$$0 . hasNext()) {
                    AttendList attendList$$0 = (AttendList) iterator$$0 . next() ;
                    ReqModifyAttendStatusForPro$AttendList$$Parcelable.write(attendList$$0, parcel$$2, flags$$0, identityMap$$1) ;
                }
            }
            // yearTerm sits after the entries, so the reader must consume the whole list before it
            // can reach this string.
            parcel$$2 . writeString(studentList$$1 . getYearTerm()) ;
        }
    }

    public StudentList getParcel() {
        return studentList$$0;
    }

    public static StudentList read(Parcel parcel$$3, IdentityCollection identityMap$$2) {
        int identity$$2 = parcel$$3 . readInt() ;
        if (identityMap$$2 . containsKey(identity$$2)) {
            // A reserved key means this student is still being read, so meeting it again signals a
            // loop in the object graph.
            if ((identityMap$$2 . isReserved(identity$$2))) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.") ;
            } else {
                return (StudentList) identityMap$$2 . get(identity$$2) ;
            }
        } else {
            // Registering under a reserved key before reading the nested entries keeps the
            // in-progress student findable while they are built.
            StudentList studentList$$3 = new StudentList() ;
            int key$$0 = identityMap$$2 . reserve() ;
            identityMap$$2 . put(key$$0, studentList$$3) ;
            studentList$$3 . setStudentId(parcel$$3 . readString()) ;
            // a negative size marks a null list
            int size$$0 = parcel$$3 . readInt() ;
            java.util.List attendList$$1 ;
            if (size$$0 < 0) {
                attendList$$1 = null ;
            } else {
                // The list is presized to the count read; each entry goes through the shared
                // identity map, so an entry written as a bare key comes back as the earlier
                // object.
                attendList$$1 = new ArrayList(size$$0) ;
                for (int index$$0 = 0; index$$0 < size$$0; index$$0++) {
                    AttendList attendList$$2 = ((AttendList) (ReqModifyAttendStatusForPro$AttendList$$Parcelable.read(parcel$$3, identityMap$$2))) ;
                    attendList$$1 . add(attendList$$2) ;
                }
            }
            // When the size was negative this replaces the default empty list with null.
            studentList$$3 . setAttendList(attendList$$1) ;
            studentList$$3 . setYearTerm(parcel$$3 . readString()) ;
            // Stored under the parcel's identity only after every field is set, so later
            // references get the complete student.
            identityMap$$2 . put(identity$$2, studentList$$3) ;
            return studentList$$3;
        }
    }

}
