/*
 * Packs a single ResAttendStatusRefresh.AuthNumList into an Android Parcel as an identity key
 * followed by its one string, and rebuilds it in the reverse direction. It is used on its own
 * through CREATOR and writeToParcel. It is also the element writer and reader for the authNumList
 * of ResAttendStatusRefresh, and in that role it shares that bean's IdentityCollection.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResAttendStatusRefresh$AuthNumList$$Parcelable implements Parcelable, ParcelWrapper<ResAttendStatusRefresh.AuthNumList> {
    private ResAttendStatusRefresh.AuthNumList authNumList$$0;

    public static final Parcelable.Creator<ResAttendStatusRefresh$AuthNumList$$Parcelable> CREATOR = new Parcelable.Creator<ResAttendStatusRefresh$AuthNumList$$Parcelable>() {
        public ResAttendStatusRefresh$AuthNumList$$Parcelable createFromParcel(Parcel parcel) {
            return new ResAttendStatusRefresh$AuthNumList$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public ResAttendStatusRefresh$AuthNumList$$Parcelable[] newArray(int size) {
            return new ResAttendStatusRefresh$AuthNumList$$Parcelable[size];
        }
    };

    public ResAttendStatusRefresh$AuthNumList$$Parcelable(ResAttendStatusRefresh.AuthNumList authNumList$$2) {
        this.authNumList$$0 = authNumList$$2;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        write(this.authNumList$$0, parcel, i, new IdentityCollection());
    }

    /**
     * If this element was already written with the same collection, only its key is written;
     * otherwise a new key is written, followed by authNum.
     */
    public static void write(ResAttendStatusRefresh.AuthNumList authNumList, Parcel parcel, int i, IdentityCollection identityRepository) {
        int identity = identityRepository.getKey(authNumList);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityRepository.put(authNumList));
        parcel.writeString(authNumList.getAuthNum());
    }

    /**
     * Returns the instance already built for a known key and throws ParcelerRuntimeException if
     * that key is only reserved. Otherwise it builds a new AuthNumList from the single string that
     * follows the key.
     */
    public static ResAttendStatusRefresh.AuthNumList read(Parcel parcel, IdentityCollection identityRepository) {
        int readInt = parcel.readInt();
        if (identityRepository.containsKey(readInt)) {
            if (identityRepository.isReserved(readInt)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ResAttendStatusRefresh.AuthNumList) identityRepository.get(readInt);
        }
        // The empty element is registered under a reserved id before authNum is read, matching the
        // order used for the enclosing bean.
        int reserveId = identityRepository.reserve();
        ResAttendStatusRefresh.AuthNumList authNumList = new ResAttendStatusRefresh.AuthNumList();
        identityRepository.put(reserveId, authNumList);
        authNumList.setAuthNum(parcel.readString());
        // Records the finished element under the parcel's key, so later references in the same
        // parcel get this object.
        identityRepository.put(readInt, authNumList);
        return authNumList;
    }

    public ResAttendStatusRefresh.AuthNumList getParcel() {
        return this.authNumList$$0;
    }
}
