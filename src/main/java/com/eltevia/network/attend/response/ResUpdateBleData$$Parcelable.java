/*
 * Parcels a ResUpdateBleData as nothing but its identity key. write emits only the key, and read
 * builds a new instance through the no-argument constructor without reading any properties. A
 * round trip therefore yields an object whose state is whatever that constructor sets. Within one
 * pass, the same object written twice still collapses to a single key.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class ResUpdateBleData$$Parcelable
    implements Parcelable, ParcelWrapper<ResUpdateBleData>
{

    private ResUpdateBleData resUpdateBleData;

    public ResUpdateBleData$$Parcelable(ResUpdateBleData resUpdateBleData) {
        this.resUpdateBleData = resUpdateBleData;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each top-level write uses a fresh identity map, so the key written here is the first one
        // that map hands out.
        write(resUpdateBleData, parcel, flags, new IdentityCollection());
    }

    public static void write(ResUpdateBleData resUpdateBleData, Parcel parcel, int flags, IdentityCollection identityMap) {
        int id = identityMap.getKey(resUpdateBleData);
        if (id != -1) {
            parcel.writeInt(id);
            return ;
        }
        parcel.writeInt(identityMap.put(resUpdateBleData));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ResUpdateBleData getParcel() {
        return resUpdateBleData;
    }

    public static final Parcelable.Creator<ResUpdateBleData$$Parcelable> CREATOR = new Parcelable.Creator<ResUpdateBleData$$Parcelable>() {


        @Override
        public ResUpdateBleData$$Parcelable createFromParcel(Parcel parcel) {
            return new ResUpdateBleData$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ResUpdateBleData$$Parcelable[] newArray(int size) {
            return new ResUpdateBleData$$Parcelable[size];
        }
    };

    public static ResUpdateBleData read(Parcel parcel, IdentityCollection identityMap) {
        ResUpdateBleData resUpdateBleData;
        int id = parcel.readInt();
        if (identityMap.containsKey(id)) {
            if (identityMap.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            // A key seen earlier in this read returns the instance already built for it instead of
            // constructing a second one.
            return (ResUpdateBleData) identityMap.get(id);
        }
        int id1 = identityMap.reserve();
        resUpdateBleData = new ResUpdateBleData();
        identityMap.put(id1, resUpdateBleData);
        // The instance is registered under both the reserved slot and the key read from the
        // parcel, the same pattern the wrappers with fields follow.
        identityMap.put(id, resUpdateBleData);
        return resUpdateBleData;
    }

}
