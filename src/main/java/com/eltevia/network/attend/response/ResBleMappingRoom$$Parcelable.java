/*
 * Packs a ResBleMappingRoom into an Android Parcel as an identity key followed by existYN and then
 * attendStatusYN. It rebuilds the bean by reading the key and the two strings in that same order.
 * writeToParcel and CREATOR each start a new IdentityCollection, so a key can only refer back to
 * an object from the same parcel.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResBleMappingRoom$$Parcelable implements Parcelable, ParcelWrapper<ResBleMappingRoom> {
    private ResBleMappingRoom resBleMappingRoom$$0;

    public static final Parcelable.Creator<ResBleMappingRoom$$Parcelable> CREATOR = new Parcelable.Creator<ResBleMappingRoom$$Parcelable>() {
        public ResBleMappingRoom$$Parcelable createFromParcel(Parcel parcel) {
            return new ResBleMappingRoom$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public ResBleMappingRoom$$Parcelable[] newArray(int size) {
            return new ResBleMappingRoom$$Parcelable[size];
        }
    };

    public ResBleMappingRoom$$Parcelable(ResBleMappingRoom resBleMappingRoom$$2) {
        this.resBleMappingRoom$$0 = resBleMappingRoom$$2;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        write(this.resBleMappingRoom$$0, parcel, i, new IdentityCollection());
    }

    /**
     * A bean already registered in the collection is written as its key alone; a new one gets a
     * fresh key from put before its two strings.
     */
    public static void write(ResBleMappingRoom resBleMappingRoom, Parcel parcel, int i, IdentityCollection identityRepository) {
        int identity = identityRepository.getKey(resBleMappingRoom);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityRepository.put(resBleMappingRoom));
        parcel.writeString(resBleMappingRoom.getExistYN());
        parcel.writeString(resBleMappingRoom.getAttendStatusYN());
    }

    /**
     * A known key returns the existing instance, and a reserved key throws
     * ParcelerRuntimeException. Otherwise the bean is stored under a reserved id, filled, and then
     * stored under the parcel's key.
     */
    public static ResBleMappingRoom read(Parcel parcel, IdentityCollection identityRepository) {
        int readInt = parcel.readInt();
        if (identityRepository.containsKey(readInt)) {
            if (identityRepository.isReserved(readInt)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ResBleMappingRoom) identityRepository.get(readInt);
        }
        int reserveId = identityRepository.reserve();
        ResBleMappingRoom resBleMappingRoom = new ResBleMappingRoom();
        identityRepository.put(reserveId, resBleMappingRoom);
        resBleMappingRoom.setExistYN(parcel.readString());
        resBleMappingRoom.setAttendStatusYN(parcel.readString());
        identityRepository.put(readInt, resBleMappingRoom);
        return resBleMappingRoom;
    }

    public ResBleMappingRoom getParcel() {
        return this.resBleMappingRoom$$0;
    }
}
