/*
 * Wraps a ReqDeviceInfo for an Android Parcel: writeToParcel calls write, which emits an identity
 * number and four strings, and CREATOR calls read, which consumes them in the same order. Both
 * sides use an IdentityCollection so an instance met twice in one pass travels as a reference, not
 * a copy.
 */
package com.eltevia.network.attend.request;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ReqDeviceInfo$$Parcelable implements Parcelable, ParcelWrapper<ReqDeviceInfo> {
    private ReqDeviceInfo reqDeviceInfo;

    public static final Creator<ReqDeviceInfo$$Parcelable> CREATOR = new Creator<ReqDeviceInfo$$Parcelable>() {
        public ReqDeviceInfo$$Parcelable createFromParcel(Parcel parcel) {
            // A fresh collection per unparcel keeps identities local to this one read.
            return new ReqDeviceInfo$$Parcelable(ReqDeviceInfo$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public ReqDeviceInfo$$Parcelable[] newArray(int i) {
            return new ReqDeviceInfo$$Parcelable[i];
        }
    };

    @Override
    public ReqDeviceInfo getParcel() {
        return reqDeviceInfo;
    }

    public ReqDeviceInfo$$Parcelable(ReqDeviceInfo reqDeviceInfo) {
        this.reqDeviceInfo = reqDeviceInfo;
    }

    public static ReqDeviceInfo read(Parcel parcel, IdentityCollection identityCollection) {
        // A number already in the collection means this instance was restored earlier in the pass,
        // and it is returned as is.
        int i = parcel.readInt();
        if (identityCollection.containsKey(i)) {
            if (identityCollection.isReserved(i)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ReqDeviceInfo) identityCollection.get(i);
        }
        // The empty instance is stored before its fields are read. The reads below must keep
        // write's order (deviceType, bleMajor, bleMinor, deviceId), which differs from the
        // declaration order.
        int nextId = identityCollection.reserve();
        ReqDeviceInfo reqDeviceInfo = new ReqDeviceInfo();
        identityCollection.put(nextId, reqDeviceInfo);
        reqDeviceInfo.setDeviceType(parcel.readString());
        reqDeviceInfo.setBleMajor(parcel.readString());
        reqDeviceInfo.setBleMinor(parcel.readString());
        reqDeviceInfo.setDeviceId(parcel.readString());
        identityCollection.put(i, reqDeviceInfo);
        return reqDeviceInfo;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        write(this.reqDeviceInfo, parcel, i, new IdentityCollection());
    }

    public static void write(ReqDeviceInfo reqDeviceInfo, Parcel parcel, int i, IdentityCollection identityCollection) {
        int id = identityCollection.getKey(reqDeviceInfo);
        if (id != -1) {
            parcel.writeInt(id);
            return;
        }
        // put gives this instance a new number, and a later write of it in the same pass emits
        // only that number.
        parcel.writeInt(identityCollection.put(reqDeviceInfo));
        parcel.writeString(reqDeviceInfo.getDeviceType());
        parcel.writeString(reqDeviceInfo.getBleMajor());
        parcel.writeString(reqDeviceInfo.getBleMinor());
        parcel.writeString(reqDeviceInfo.getDeviceId());
    }
}
