/*
 * Carries a ReqSettings through an Android Parcel. The type has no properties, so the parcel holds
 * nothing but an identity int. read and write follow the same identity steps as the other request
 * wrappers, so a ReqSettings referenced twice in one shared IdentityCollection is written once and
 * read back as one instance.
 */
package com.eltevia.network.attend.request;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ReqSettings$$Parcelable implements Parcelable, ParcelWrapper<ReqSettings> {

    private ReqSettings wrapped;

    public ReqSettings$$Parcelable(ReqSettings input) {
        wrapped = input;
    }

    @Override
    public ReqSettings getParcel() {
        return wrapped;
    }

    public static final Parcelable.Creator<ReqSettings$$Parcelable> CREATOR = new Parcelable.Creator<ReqSettings$$Parcelable>() {
        @Override
        public ReqSettings$$Parcelable createFromParcel(Parcel parcel) {
            return new ReqSettings$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ReqSettings$$Parcelable[] newArray(int size) {
            return new ReqSettings$$Parcelable[size];
        }
    };

    /**
     * 0 tells Android the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(wrapped, parcel, flags, new IdentityCollection());
    }

    /**
     * After the identity check, builds an empty instance and registers it under both the reserved
     * key and the read identity. Nothing more is read from the parcel, so the next value belongs
     * to whatever follows.
     */
    public static ReqSettings read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int key = identityMap.reserve();
        ReqSettings instance;
        instance = new ReqSettings();
        identityMap.put(key, instance);
        identityMap.put(identity, instance);
        return instance;
    }

    /**
     * Writes exactly one int per call: the existing identity when the instance is known, otherwise
     * the new one returned by put.
     */
    public static void write(ReqSettings instance, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(instance);
        if (identity != -1) {
           parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(instance));
        }
    }
}
