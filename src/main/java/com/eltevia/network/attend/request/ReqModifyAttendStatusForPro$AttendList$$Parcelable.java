/*
 * Converts a ReqModifyAttendStatusForPro.AttendList to and from an Android Parcel as an identity
 * key followed by period and attendStatus as strings. The static write and read are also called by
 * the StudentList wrapper with its own IdentityCollection, so attend entries nested in one student
 * share that key space. Because a parcel holds values by position, read must take the two strings
 * in exactly the order write put them.
 */
package com.eltevia.network.attend.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevia.network.attend.request.ReqModifyAttendStatusForPro.AttendList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ReqModifyAttendStatusForPro$AttendList$$Parcelable
    implements Parcelable, ParcelWrapper<AttendList>
{

    public static final ReqModifyAttendStatusForPro$AttendList$$Parcelable.Creator<ReqModifyAttendStatusForPro$AttendList$$Parcelable> CREATOR = new Creator<ReqModifyAttendStatusForPro$AttendList$$Parcelable>() {


        public ReqModifyAttendStatusForPro$AttendList$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new ReqModifyAttendStatusForPro$AttendList$$Parcelable(ReqModifyAttendStatusForPro$AttendList$$Parcelable.read(parcel$$3, new IdentityCollection()));
        }

        public ReqModifyAttendStatusForPro$AttendList$$Parcelable[] newArray(int size) {
            return new ReqModifyAttendStatusForPro$AttendList$$Parcelable[size] ;
        }

    }
    ;
    private AttendList attendList$$0;

    public ReqModifyAttendStatusForPro$AttendList$$Parcelable(AttendList attendList$$2) {
        attendList$$0 = attendList$$2 ;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel$$4, int flags$$0) {
        ReqModifyAttendStatusForPro$AttendList$$Parcelable.write(attendList$$0, parcel$$4, flags$$0, new IdentityCollection());
    }

    /**
     * On first sight the entry gets a new key from put and its two strings follow; a repeat of the
     * same instance writes only its earlier key, so the reader expects no strings after it.
     */
    public static void write(AttendList attendList$$1, Parcel parcel$$5, int flags$$0, IdentityCollection identityMap$$4) {
        int identity$$4 = identityMap$$4 . getKey(attendList$$1) ;
        if (identity$$4 != (-1)) {
            parcel$$5 . writeInt(identity$$4) ;
        } else {
            int key$$15 = identityMap$$4 . put(attendList$$1) ;
            parcel$$5 . writeInt(key$$15) ;
            parcel$$5 . writeString(attendList$$1 . getPeriod()) ;
            parcel$$5 . writeString(attendList$$1 . getAttendStatus()) ;
        }
    }

    public AttendList getParcel() {
        return attendList$$0;
    }

    public static AttendList read(Parcel parcel$$6, IdentityCollection identityMap$$5) {
        int identity$$5 = parcel$$6 . readInt() ;
        if (identityMap$$5 . containsKey(identity$$5)) {
            // A reserved key means this entry's read is still in progress, so reaching it again
            // would loop forever.
            if ((identityMap$$5 . isReserved(identity$$5))) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.") ;
            } else {
                return (AttendList) identityMap$$5 . get(identity$$5) ;
            }
        } else {
            // The instance is registered under a reserved key before its strings are read, then
            // under the parcel's identity once complete so later references to that key return
            // this object.
            AttendList attendList$$3 = new AttendList() ;
            int key$$1 = identityMap$$5 . reserve() ;
            identityMap$$5 . put(key$$1, attendList$$3) ;
            // Period comes before attendStatus, matching write; swapping the order on one side
            // only would put each value in the other field.
            attendList$$3 . setPeriod(parcel$$6 . readString()) ;
            attendList$$3 . setAttendStatus(parcel$$6 . readString()) ;
            identityMap$$5 . put(identity$$5, attendList$$3) ;
            return attendList$$3;
        }
    }

}
