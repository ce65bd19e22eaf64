package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.a_2;
import org.parceler.b_2;

public class ResUpdateBleData$$Parcelable
    implements Parcelable, ParcelWrapper<ResUpdateBleData>
{

    private ResUpdateBleData resUpdateBleData;

    public ResUpdateBleData$$Parcelable(ResUpdateBleData resUpdateBleData) {
        this.resUpdateBleData = resUpdateBleData;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(resUpdateBleData, parcel, flags, new a_2());
    }

    public static void write(ResUpdateBleData resUpdateBleData, Parcel parcel, int flags, a_2 identityMap) {
        int id = identityMap.c(resUpdateBleData);
        if (id != -1) {
            parcel.writeInt(id);
            return ;
        }
        parcel.writeInt(identityMap.e(resUpdateBleData));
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
            return new ResUpdateBleData$$Parcelable(read(parcel, new a_2()));
        }

        @Override
        public ResUpdateBleData$$Parcelable[] newArray(int size) {
            return new ResUpdateBleData$$Parcelable[size];
        }
    };

    public static ResUpdateBleData read(Parcel parcel, a_2 identityMap) {
        ResUpdateBleData resUpdateBleData;
        int id = parcel.readInt();
        if (identityMap.a(id)) {
            if (identityMap.d(id)) {
                throw new b_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ResUpdateBleData) identityMap.b(id);
        }
        int id1 = identityMap.g();
        resUpdateBleData = new ResUpdateBleData();
        identityMap.f(id1, resUpdateBleData);
        identityMap.f(id, resUpdateBleData);
        return resUpdateBleData;
    }

}
