/*
 * Carries a ReqTimeTable through an Android Parcel as an identity int followed by currentDate and
 * userId, and rebuilds it in that order. writeToParcel and CREATOR each use a fresh
 * IdentityCollection. The static read and write also serve callers with a shared one, where a
 * repeated instance is written only as its identity.
 */
package com.eltevia.network.attend.request;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ReqTimeTable$$Parcelable implements Parcelable, ParcelWrapper<ReqTimeTable> {

    private ReqTimeTable wrapped;

    public ReqTimeTable$$Parcelable(ReqTimeTable input) {
        wrapped = input;
    }

    @Override
    public ReqTimeTable getParcel() {
        return wrapped;
    }

    public static final Parcelable.Creator<ReqTimeTable$$Parcelable> CREATOR = new Parcelable.Creator<ReqTimeTable$$Parcelable>() {
        @Override
        public ReqTimeTable$$Parcelable createFromParcel(Parcel parcel) {
            return new ReqTimeTable$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ReqTimeTable$$Parcelable[] newArray(int size) {
            return new ReqTimeTable$$Parcelable[size];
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
     * A known identity returns the stored instance, or throws if that entry is only reserved.
     * Otherwise a new instance is registered under a reserved key, filled and registered under the
     * read identity.
     */
    public static ReqTimeTable read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int key = identityMap.reserve();
        ReqTimeTable instance;
        instance = new ReqTimeTable();
        identityMap.put(key, instance);
        // currentDate first, then userId, matching write; null values come back as null.
        instance.setCurrentDate((String)parcel.readString());
        instance.setUserId((String)parcel.readString());
        identityMap.put(identity, instance);
        return instance;
    }

    public static void write(ReqTimeTable instance, Parcel parcel, int flags, IdentityCollection identityMap) {
        // An unseen instance gets a new identity from put, followed by its two strings; a seen one
        // writes only its identity.
        int identity = identityMap.getKey(instance);
        if (identity != -1) {
           parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(instance));
            parcel.writeString(instance.getCurrentDate());
            parcel.writeString(instance.getUserId());
        }
    }
}
