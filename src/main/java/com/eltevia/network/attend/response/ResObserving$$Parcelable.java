/*
 * Parcels a ResObserving as nothing more than an identity integer, because no fields are written
 * or read for it. read either returns the instance already registered under that identity in the
 * current IdentityCollection, or creates a new empty ResObserving and registers it.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResObserving$$Parcelable
    implements Parcelable, ParcelWrapper<ResObserving>
{

    private ResObserving resObserving;
    public final static Parcelable.Creator<ResObserving$$Parcelable> CREATOR = new Creator<ResObserving$$Parcelable>() {


        @Override
        public ResObserving$$Parcelable createFromParcel(Parcel parcel) {
            return new ResObserving$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ResObserving$$Parcelable[] newArray(int size) {
            return new ResObserving$$Parcelable[size] ;
        }

    }
    ;

    public ResObserving$$Parcelable(ResObserving resObserving) {
        this.resObserving = resObserving;
    }

    @Override
    public ResObserving getParcel() {
        return resObserving;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(resObserving, parcel, flags, new IdentityCollection());
    }

    public static ResObserving read(Parcel parcel, IdentityCollection identityMap) {
        // This integer is the whole record, since no field data follows it.
        int identity = parcel.readInt();
        ResObserving resObserving;
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            resObserving = ((ResObserving) identityMap.get(identity));
        } else {
            // The reservation is made and filled at once, because there are no nested reads during
            // which the object could be reached again.
            int reservation = identityMap.reserve();
            resObserving = new ResObserving();
            identityMap.put(reservation, resObserving);
            // Registering under the written identity makes a second occurrence in the same Parcel
            // resolve to this instance.
            identityMap.put(identity, resObserving);
        }
        return resObserving;
    }

    public static void write(ResObserving resObserving, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(resObserving);
        // An object already written costs only its identity number, just as the first write does.
        if (identity!= (-1)) {
            parcel.writeInt(identity);
        } else {
            // put assigns the identity, and nothing else is written for this object.
            parcel.writeInt(identityMap.put(resObserving));
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

}
