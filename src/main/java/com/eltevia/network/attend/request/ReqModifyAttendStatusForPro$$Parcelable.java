/*
 * Lets a ReqModifyAttendStatusForPro travel in an Android Parcel: writeToParcel sends the wrapped
 * instance through the static write, and CREATOR rebuilds it through the static read. Both
 * directions use an IdentityCollection that maps each instance to an int key, so an instance seen
 * earlier in the same pass is written as its key alone and read back as the same object. For this
 * type write emits only that key, and read answers an unseen key with a newly constructed instance
 * whose fields keep their initializer values.
 */
package com.eltevia.network.attend.request;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ReqModifyAttendStatusForPro$$Parcelable
    implements Parcelable, ParcelWrapper<ReqModifyAttendStatusForPro>
{

    /**
     * Android finds this static field by name when unparcelling; each call starts a fresh
     * IdentityCollection, so keys only mean something within one parcel.
     */
    public static final ReqModifyAttendStatusForPro$$Parcelable.Creator<ReqModifyAttendStatusForPro$$Parcelable> CREATOR = new Creator<ReqModifyAttendStatusForPro$$Parcelable>() {


        public ReqModifyAttendStatusForPro$$Parcelable createFromParcel(Parcel parcel$$1) {
            return new ReqModifyAttendStatusForPro$$Parcelable(ReqModifyAttendStatusForPro$$Parcelable.read(parcel$$1, new IdentityCollection()));
        }

        public ReqModifyAttendStatusForPro$$Parcelable[] newArray(int size) {
            return new ReqModifyAttendStatusForPro$$Parcelable[size] ;
        }

    }
    ;
    private ReqModifyAttendStatusForPro reqModifyAttendStatusForPro$$0;

    public ReqModifyAttendStatusForPro$$Parcelable(ReqModifyAttendStatusForPro reqModifyAttendStatusForPro$$2) {
        reqModifyAttendStatusForPro$$0 = reqModifyAttendStatusForPro$$2 ;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel$$0, int flags$$0) {
        ReqModifyAttendStatusForPro$$Parcelable.write(reqModifyAttendStatusForPro$$0, parcel$$0, flags$$0, new IdentityCollection());
    }

    public static void write(ReqModifyAttendStatusForPro reqModifyAttendStatusForPro$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$1) {
        // getKey gives -1 when this instance has not been written yet in the current pass;
        // otherwise the earlier key alone refers back to it.
        int identity$$1 = identityMap$$1 . getKey(reqModifyAttendStatusForPro$$1) ;
        if (identity$$1 != (-1)) {
            parcel$$1 . writeInt(identity$$1) ;
        } else {
            int key$$13 = identityMap$$1 . put(reqModifyAttendStatusForPro$$1) ;
            parcel$$1 . writeInt(key$$13) ;
        }
    }

    public ReqModifyAttendStatusForPro getParcel() {
        return reqModifyAttendStatusForPro$$0;
    }

    public static ReqModifyAttendStatusForPro read(Parcel parcel$$2, IdentityCollection identityMap$$2) {
        int identity$$2 = parcel$$2 . readInt() ;
        if (identityMap$$2 . containsKey(identity$$2)) {
            // A key that is still reserved belongs to an object whose read has not finished, so
            // meeting it again means the object graph loops back on itself.
            if ((identityMap$$2 . isReserved(identity$$2))) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.") ;
            } else {
                return (ReqModifyAttendStatusForPro) identityMap$$2 . get(identity$$2) ;
            }
        } else {
            // The slot is reserved and filled before the identity entry is stored, so later
            // occurrences of the same key in this parcel resolve to this one instance.
            int key$$0 = identityMap$$2 . reserve() ;
            ReqModifyAttendStatusForPro reqModifyAttendStatusForPro$$3 = new ReqModifyAttendStatusForPro() ;
            identityMap$$2 . put(key$$0, reqModifyAttendStatusForPro$$3) ;
            identityMap$$2 . put(identity$$2, reqModifyAttendStatusForPro$$3) ;
            return reqModifyAttendStatusForPro$$3;
        }
    }

}
