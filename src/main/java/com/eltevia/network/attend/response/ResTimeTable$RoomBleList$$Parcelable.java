/*
 * Writes a ResTimeTable.RoomBleList as its identity key followed by bleUuid, bleMajor and
 * bleMinor, and reads them back in that same order. It holds no lists, so write and read touch
 * only strings beyond the key. Repeated occurrences of one object within a pass collapse to a
 * key-only record and read back as a shared instance.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class ResTimeTable$RoomBleList$$Parcelable
    implements Parcelable, ParcelWrapper<ResTimeTable.RoomBleList>
{

    private ResTimeTable.RoomBleList roomBleList;

    public ResTimeTable$RoomBleList$$Parcelable(ResTimeTable.RoomBleList roomBleList) {
        this.roomBleList = roomBleList;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A standalone write gets a fresh identity map; the lecture wrapper instead passes its own
        // map, so the same object appearing under several lectures is shared.
        write(roomBleList, parcel, flags, new IdentityCollection());
    }

    public static void write(ResTimeTable.RoomBleList roomBle, Parcel parcel, int flags, IdentityCollection identityMap) {
        int id = identityMap.getKey(roomBle);
        if (id != -1) {
            parcel.writeInt(id);
            return ;
        }
        parcel.writeInt(identityMap.put(roomBle));
        parcel.writeString(roomBle.getBleUuid());
        parcel.writeString(roomBle.getBleMajor());
        parcel.writeString(roomBle.getBleMinor());
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special contents such as file descriptors.
        return 0;
    }

    @Override
    public ResTimeTable.RoomBleList getParcel() {
        return roomBleList;
    }

    public static final Parcelable.Creator<ResTimeTable$RoomBleList$$Parcelable> CREATOR = new Parcelable.Creator<ResTimeTable$RoomBleList$$Parcelable>() {


        @Override
        public ResTimeTable$RoomBleList$$Parcelable createFromParcel(Parcel parcel) {
            return new ResTimeTable$RoomBleList$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ResTimeTable$RoomBleList$$Parcelable[] newArray(int size) {
            return new ResTimeTable$RoomBleList$$Parcelable[size];
        }
    };

    public static ResTimeTable.RoomBleList read(Parcel parcel, IdentityCollection identityMap) {
        ResTimeTable.RoomBleList roomBle;
        int id = parcel.readInt();
        if (identityMap.containsKey(id)) {
            // A reserved key means the object is still being built, so returning it would expose a
            // loop; the read aborts instead.
            if (identityMap.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ResTimeTable.RoomBleList) identityMap.get(id);
        }
        int id1 = identityMap.reserve();
        roomBle = new ResTimeTable.RoomBleList();
        identityMap.put(id1, roomBle);
        roomBle.setBleUuid(parcel.readString());
        roomBle.setBleMajor(parcel.readString());
        roomBle.setBleMinor(parcel.readString());
        // After the three strings are read, the entry is recorded under the key the writer
        // emitted.
        identityMap.put(id, roomBle);
        return roomBle;
    }

}
