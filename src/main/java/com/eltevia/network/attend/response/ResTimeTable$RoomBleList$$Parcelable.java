package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.a_2;
import org.parceler.b_2;

public class ResTimeTable$RoomBleList$$Parcelable
    implements Parcelable, ParcelWrapper<ResTimeTable.RoomBleList>
{

    private ResTimeTable.RoomBleList roomBleList;

    public ResTimeTable$RoomBleList$$Parcelable(ResTimeTable.RoomBleList roomBleList) {
        this.roomBleList = roomBleList;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(roomBleList, parcel, flags, new a_2());
    }

    public static void write(ResTimeTable.RoomBleList roomBle, Parcel parcel, int flags, a_2 identityMap) {
        int id = identityMap.c(roomBle);
        if (id != -1) {
            parcel.writeInt(id);
            return ;
        }
        parcel.writeInt(identityMap.e(roomBle));
        parcel.writeString(roomBle.getBleUuid());
        parcel.writeString(roomBle.getBleMajor());
        parcel.writeString(roomBle.getBleMinor());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ResTimeTable.RoomBleList getParcel() {
        return roomBleList;
    }

    public static final Parcelable.Creator<ResTimeTable$RoomBleList$$Parcelable> CREATOR = new Parcelable.Creator<ResTimeTable$RoomBleList$$Parcelable>() {


        @Override
        public ResTimeTable$RoomBleList$$Parcelable createFromParcel(Parcel parcel) {
            return new ResTimeTable$RoomBleList$$Parcelable(read(parcel, new a_2()));
        }

        @Override
        public ResTimeTable$RoomBleList$$Parcelable[] newArray(int size) {
            return new ResTimeTable$RoomBleList$$Parcelable[size];
        }
    };

    public static ResTimeTable.RoomBleList read(Parcel parcel, a_2 identityMap) {
        ResTimeTable.RoomBleList roomBle;
        int id = parcel.readInt();
        if (identityMap.a(id)) {
            if (identityMap.d(id)) {
                throw new b_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ResTimeTable.RoomBleList) identityMap.b(id);
        }
        int id1 = identityMap.g();
        roomBle = new ResTimeTable.RoomBleList();
        identityMap.f(id1, roomBle);
        roomBle.setBleUuid(parcel.readString());
        roomBle.setBleMajor(parcel.readString());
        roomBle.setBleMinor(parcel.readString());
        identityMap.f(id, roomBle);
        return roomBle;
    }

}
