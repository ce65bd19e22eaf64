/*
 * Parcels a ResUpdatePushToken, a body with no properties, as a single identity key. write records
 * the object in the identity map and writes its key. read either returns an instance already built
 * under that key or constructs a new one and registers it. The Creator pairs each standalone
 * unmarshal with a fresh identity map, so key sharing does not reach across separate Creator
 * calls.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class ResUpdatePushToken$$Parcelable
    implements Parcelable, ParcelWrapper<ResUpdatePushToken>
{

    private ResUpdatePushToken resUpdatePushToken;

    public ResUpdatePushToken$$Parcelable(ResUpdatePushToken resUpdatePushToken) {
        this.resUpdatePushToken = resUpdatePushToken;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(resUpdatePushToken, parcel, flags, new IdentityCollection());
    }

    public static void write(ResUpdatePushToken resUpdatePushToken, Parcel parcel, int flags, IdentityCollection identityMap) {
        int id = identityMap.getKey(resUpdatePushToken);
        // Any key other than -1 means this instance was already written in the current pass, so
        // the key alone is enough.
        if (id != -1) {
            parcel.writeInt(id);
            return ;
        }
        parcel.writeInt(identityMap.put(resUpdatePushToken));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ResUpdatePushToken getParcel() {
        return resUpdatePushToken;
    }

    public static final Parcelable.Creator<ResUpdatePushToken$$Parcelable> CREATOR = new Parcelable.Creator<ResUpdatePushToken$$Parcelable>() {


        @Override
        public ResUpdatePushToken$$Parcelable createFromParcel(Parcel parcel) {
            return new ResUpdatePushToken$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ResUpdatePushToken$$Parcelable[] newArray(int size) {
            return new ResUpdatePushToken$$Parcelable[size];
        }
    };

    public static ResUpdatePushToken read(Parcel parcel, IdentityCollection identityMap) {
        ResUpdatePushToken resUpdatePushToken;
        int id = parcel.readInt();
        if (identityMap.containsKey(id)) {
            // A key that is still reserved cannot be returned as a finished object, so read stops
            // with an exception.
            if (identityMap.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ResUpdatePushToken) identityMap.get(id);
        }
        int id1 = identityMap.reserve();
        resUpdatePushToken = new ResUpdatePushToken();
        identityMap.put(id1, resUpdatePushToken);
        // The same instance is stored under the parcel's key for later lookups by that key.
        identityMap.put(id, resUpdatePushToken);
        return resUpdatePushToken;
    }

}
