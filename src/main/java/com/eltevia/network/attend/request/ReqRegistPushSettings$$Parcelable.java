/*
 * Carries a ReqRegistPushSettings through an Android Parcel as an identity int followed by its
 * single setPushYN string, and reads them back in the same order. The Parcelable entry points each
 * open a new IdentityCollection. The static read and write accept a shared one, so repeated
 * references to one instance resolve to one object.
 */
package com.eltevia.network.attend.request;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ReqRegistPushSettings$$Parcelable implements Parcelable, ParcelWrapper<ReqRegistPushSettings> {

    private ReqRegistPushSettings wrapped;

    public ReqRegistPushSettings$$Parcelable(ReqRegistPushSettings input) {
        wrapped = input;
    }

    @Override
    public ReqRegistPushSettings getParcel() {
        return wrapped;
    }

    public static final Parcelable.Creator<ReqRegistPushSettings$$Parcelable> CREATOR = new Parcelable.Creator<ReqRegistPushSettings$$Parcelable>() {
        @Override
        public ReqRegistPushSettings$$Parcelable createFromParcel(Parcel parcel) {
            return new ReqRegistPushSettings$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ReqRegistPushSettings$$Parcelable[] newArray(int size) {
            return new ReqRegistPushSettings$$Parcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(wrapped, parcel, flags, new IdentityCollection());
    }

    /**
     * A known identity returns the stored instance, or throws if that entry is only reserved. A
     * new identity creates an empty instance, registers it under a reserved key, fills setPushYN
     * and registers it again under the read identity.
     */
    public static ReqRegistPushSettings read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int key = identityMap.reserve();
        ReqRegistPushSettings instance;
        instance = new ReqRegistPushSettings();
        identityMap.put(key, instance);
        // A null written by write comes back as null, since Parcel keeps null through writeString
        // and readString.
        instance.setSetPushYN((String)parcel.readString());
        identityMap.put(identity, instance);
        return instance;
    }

    public static void write(ReqRegistPushSettings instance, Parcel parcel, int flags, IdentityCollection identityMap) {
        // When the instance is already in the collection, only its identity is written and the
        // string is skipped.
        int identity = identityMap.getKey(instance);
        if (identity != -1) {
           parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(instance));
            parcel.writeString(instance.getSetPushYN());
        }
    }
}
