/*
 * Carries a ReqObserving through an Android Parcel as an identity key followed by ten string
 * fields. writeToParcel and CREATOR each start their own IdentityCollection and pass it to the
 * static write and read. Those two must agree on field order because the parcel stores values by
 * position. An instance repeated within one pass is written as its earlier key only and resolved
 * to the same object on read.
 */
package com.eltevia.network.attend.request;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ReqObserving$$Parcelable
    implements Parcelable, ParcelWrapper<ReqObserving>
{

    /**
     * Android looks up this field by name; each unparcel call uses a fresh identity map.
     */
    public static final ReqObserving$$Parcelable.Creator<ReqObserving$$Parcelable> CREATOR = new Creator<ReqObserving$$Parcelable>() {


        public ReqObserving$$Parcelable createFromParcel(Parcel parcel$$14) {
            return new ReqObserving$$Parcelable(ReqObserving$$Parcelable.read(parcel$$14, new IdentityCollection()));
        }

        public ReqObserving$$Parcelable[] newArray(int size) {
            return new ReqObserving$$Parcelable[size] ;
        }

    }
    ;
    private ReqObserving reqObserving$$0;

    public ReqObserving$$Parcelable(ReqObserving reqObserving$$2) {
        reqObserving$$0 = reqObserving$$2 ;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel$$15, int flags$$0) {
        ReqObserving$$Parcelable.write(reqObserving$$0, parcel$$15, flags$$0, new IdentityCollection());
    }

    public static void write(ReqObserving reqObserving$$1, Parcel parcel$$16, int flags$$0, IdentityCollection identityMap$$1) {
        int identity$$1 = identityMap$$1 . getKey(reqObserving$$1) ;
        // getKey returns -1 for an instance not yet written in this pass; a known one is sent as
        // its key with no fields.
        if (identity$$1 != (-1)) {
            parcel$$16 . writeInt(identity$$1) ;
        } else {
            int key$$13 = identityMap$$1 . put(reqObserving$$1) ;
            parcel$$16 . writeInt(key$$13) ;
            // This order, from bleSignalPeriod to bleBattery, differs from the declaration order
            // in ReqObserving. Read follows this order, so a new field must be added at the same
            // position in both methods.
            parcel$$16 . writeString(reqObserving$$1 . getBleSignalPeriod()) ;
            parcel$$16 . writeString(reqObserving$$1 . getBleUuid()) ;
            parcel$$16 . writeString(reqObserving$$1 . getBleWorkStartTime()) ;
            parcel$$16 . writeString(reqObserving$$1 . getBleWorkEndTime()) ;
            parcel$$16 . writeString(reqObserving$$1 . getBleMajor()) ;
            parcel$$16 . writeString(reqObserving$$1 . getBleMinor()) ;
            parcel$$16 . writeString(reqObserving$$1 . getBleRssi()) ;
            parcel$$16 . writeString(reqObserving$$1 . getBleTxPower()) ;
            parcel$$16 . writeString(reqObserving$$1 . getBleMacAddress()) ;
            parcel$$16 . writeString(reqObserving$$1 . getBleBattery()) ;
        }
    }

    public ReqObserving getParcel() {
        return reqObserving$$0;
    }

    public static ReqObserving read(Parcel parcel$$17, IdentityCollection identityMap$$2) {
        int identity$$2 = parcel$$17 . readInt() ;
        if (identityMap$$2 . containsKey(identity$$2)) {
            // A reserved key belongs to an object still being read, so meeting it again means the
            // graph loops back on itself.
            if ((identityMap$$2 . isReserved(identity$$2))) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.") ;
            } else {
                return (ReqObserving) identityMap$$2 . get(identity$$2) ;
            }
        } else {
            // The new instance is registered under a reserved key before its fields are read.
            ReqObserving reqObserving$$3 = new ReqObserving() ;
            int key$$0 = identityMap$$2 . reserve() ;
            identityMap$$2 . put(key$$0, reqObserving$$3) ;
            // Each readString feeds the setter at the same position as in write; a null written
            // for a field reads back as null, replacing the empty-string default.
            reqObserving$$3 . setBleSignalPeriod(parcel$$17 . readString()) ;
            reqObserving$$3 . setBleUuid(parcel$$17 . readString()) ;
            reqObserving$$3 . setBleWorkStartTime(parcel$$17 . readString()) ;
            reqObserving$$3 . setBleWorkEndTime(parcel$$17 . readString()) ;
            reqObserving$$3 . setBleMajor(parcel$$17 . readString()) ;
            reqObserving$$3 . setBleMinor(parcel$$17 . readString()) ;
            reqObserving$$3 . setBleRssi(parcel$$17 . readString()) ;
            reqObserving$$3 . setBleTxPower(parcel$$17 . readString()) ;
            reqObserving$$3 . setBleMacAddress(parcel$$17 . readString()) ;
            reqObserving$$3 . setBleBattery(parcel$$17 . readString()) ;
            // Stored under the parcel's identity once filled, so later references to that key
            // return this instance.
            identityMap$$2 . put(identity$$2, reqObserving$$3) ;
            return reqObserving$$3;
        }
    }

}
