/*
 * Moves a ReqPushHistoryList through an Android Parcel as an identity key followed by pushMsgType
 * and pageNum. writeToParcel and CREATOR each start a fresh IdentityCollection and call the static
 * write and read. Those two must handle the two strings in the same order. Within one pass, a
 * repeated instance is written as its key alone and restored as the same object.
 */
package com.eltevia.network.attend.request;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ReqPushHistoryList$$Parcelable
    implements Parcelable, ParcelWrapper<ReqPushHistoryList>
{

    public static final ReqPushHistoryList$$Parcelable.Creator<ReqPushHistoryList$$Parcelable> CREATOR = new Creator<ReqPushHistoryList$$Parcelable>() {


        // Called by Android when unparcelling; its identity map lives only for this one read.
        public ReqPushHistoryList$$Parcelable createFromParcel(Parcel parcel$$8) {
            return new ReqPushHistoryList$$Parcelable(ReqPushHistoryList$$Parcelable.read(parcel$$8, new IdentityCollection()));
        }

        public ReqPushHistoryList$$Parcelable[] newArray(int size) {
            return new ReqPushHistoryList$$Parcelable[size] ;
        }

    }
    ;
    private ReqPushHistoryList reqPushHistoryList$$0;

    public ReqPushHistoryList$$Parcelable(ReqPushHistoryList reqPushHistoryList$$2) {
        reqPushHistoryList$$0 = reqPushHistoryList$$2 ;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel$$9, int flags$$0) {
        ReqPushHistoryList$$Parcelable.write(reqPushHistoryList$$0, parcel$$9, flags$$0, new IdentityCollection());
    }

    public static void write(ReqPushHistoryList reqPushHistoryList$$1, Parcel parcel$$10, int flags$$0, IdentityCollection identityMap$$1) {
        int identity$$1 = identityMap$$1 . getKey(reqPushHistoryList$$1) ;
        // getKey yields -1 for an instance not yet written; a known one is sent as its key without
        // fields.
        if (identity$$1 != (-1)) {
            parcel$$10 . writeInt(identity$$1) ;
        } else {
            int key$$4 = identityMap$$1 . put(reqPushHistoryList$$1) ;
            parcel$$10 . writeInt(key$$4) ;
            // pushMsgType precedes pageNum, and read relies on this order.
            parcel$$10 . writeString(reqPushHistoryList$$1 . getPushMsgType()) ;
            parcel$$10 . writeString(reqPushHistoryList$$1 . getPageNum()) ;
        }
    }

    public ReqPushHistoryList getParcel() {
        return reqPushHistoryList$$0;
    }

    public static ReqPushHistoryList read(Parcel parcel$$11, IdentityCollection identityMap$$2) {
        int identity$$2 = parcel$$11 . readInt() ;
        if (identityMap$$2 . containsKey(identity$$2)) {
            // A still-reserved key marks an object whose read has not finished, which here signals
            // a loop.
            if ((identityMap$$2 . isReserved(identity$$2))) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.") ;
            } else {
                return (ReqPushHistoryList) identityMap$$2 . get(identity$$2) ;
            }
        } else {
            // Registered under a reserved key before its fields are read, then under the parcel
            // identity at the end.
            ReqPushHistoryList reqPushHistoryList$$3 = new ReqPushHistoryList() ;
            int key$$0 = identityMap$$2 . reserve() ;
            identityMap$$2 . put(key$$0, reqPushHistoryList$$3) ;
            // Strings are taken in write's order; a null written reads back as null.
            reqPushHistoryList$$3 . setPushMsgType(parcel$$11 . readString()) ;
            reqPushHistoryList$$3 . setPageNum(parcel$$11 . readString()) ;
            identityMap$$2 . put(identity$$2, reqPushHistoryList$$3) ;
            return reqPushHistoryList$$3;
        }
    }

}
