package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.a_2;
import org.parceler.b_2;

public class ResUpdatePushToken$$Parcelable
    implements Parcelable, ParcelWrapper<ResUpdatePushToken>
{

    private ResUpdatePushToken resUpdatePushToken;

    public ResUpdatePushToken$$Parcelable(ResUpdatePushToken resUpdatePushToken) {
        this.resUpdatePushToken = resUpdatePushToken;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(resUpdatePushToken, parcel, flags, new a_2());
    }

    public static void write(ResUpdatePushToken resUpdatePushToken, Parcel parcel, int flags, a_2 identityMap) {
        int id = identityMap.c(resUpdatePushToken);
        if (id != -1) {
            parcel.writeInt(id);
            return ;
        }
        parcel.writeInt(identityMap.e(resUpdatePushToken));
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
            return new ResUpdatePushToken$$Parcelable(read(parcel, new a_2()));
        }

        @Override
        public ResUpdatePushToken$$Parcelable[] newArray(int size) {
            return new ResUpdatePushToken$$Parcelable[size];
        }
    };

    public static ResUpdatePushToken read(Parcel parcel, a_2 identityMap) {
        ResUpdatePushToken resUpdatePushToken;
        int id = parcel.readInt();
        if (identityMap.a(id)) {
            if (identityMap.d(id)) {
                throw new b_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ResUpdatePushToken) identityMap.b(id);
        }
        int id1 = identityMap.g();
        resUpdatePushToken = new ResUpdatePushToken();
        identityMap.f(id1, resUpdatePushToken);
        identityMap.f(id, resUpdatePushToken);
        return resUpdatePushToken;
    }

}
