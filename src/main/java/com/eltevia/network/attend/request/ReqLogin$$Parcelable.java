/*
 * Converts a ReqLogin to and from an Android Parcel for Parceler, using the same identity-key
 * scheme as the lecture-list wrapper. write emits a key, then the BLE list as a size plus entries,
 * then userPw, userId, pushToken and yearTerm. read consumes them in that order and rebuilds the
 * object through its setters. BleList entries are handed to BleList$$Parcelable with the caller's
 * IdentityCollection.
 */
package com.eltevia.network.attend.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevia.network.attend.vo.BleList;
import com.eltevia.network.attend.vo.BleList$$Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class ReqLogin$$Parcelable implements Parcelable, ParcelWrapper<ReqLogin> {
    private ReqLogin reqLogin;

    /**
     * Each rebuild from a parcel starts a new collection, since keys only mean something within
     * one parcel.
     */
    public static final Parcelable.Creator<ReqLogin$$Parcelable> CREATOR = new Parcelable.Creator<ReqLogin$$Parcelable>() {
        public ReqLogin$$Parcelable createFromParcel(Parcel parcel) {
            return new ReqLogin$$Parcelable(ReqLogin$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public ReqLogin$$Parcelable[] newArray(int size) {
            return new ReqLogin$$Parcelable[size];
        }
    };


    public ReqLogin$$Parcelable(ReqLogin reqLogin) {
        this.reqLogin = reqLogin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ReqLogin$$Parcelable.write(this.reqLogin, parcel, flags, new IdentityCollection());
    }

    public static void write(ReqLogin reqLogin, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int identity = identityCollection.getKey(reqLogin);


        // A key other than -1 means this ReqLogin was already written, so only the key is emitted.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityCollection.put(reqLogin));


            // A null list is written as size -1 and an empty one as 0, and read turns a negative
            // size back into null; three entries give 3 followed by three BleList records.
            if (reqLogin.getBleList() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(reqLogin.getBleList().size());


                for (BleList bleList : reqLogin.getBleList()) {
                    BleList$$Parcelable.write(bleList, parcel, flags, identityCollection);
                }

            }


            // The four strings follow the list in this exact order, matching the setter order in
            // read.
            parcel.writeString(reqLogin.getUserPw());


            parcel.writeString(reqLogin.getUserId());


            parcel.writeString(reqLogin.getPushToken());


            parcel.writeString(reqLogin.getYearTerm());


        }
    }

    public static ReqLogin read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();

        // A known key returns the earlier instance; a key that is only reserved belongs to an
        // object still being read, so the method throws instead of returning it half-built.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            return (ReqLogin) identityCollection.get(identity);

        }

        int reservedIdentity = identityCollection.reserve();
        ReqLogin reqLogin;
        ArrayList<BleList> bleList;

        reqLogin = new ReqLogin();


        // Registering it under a reserved key before its fields are read lets nested reads refer
        // back to it; the final put also stores it under the parcel's key.
        identityCollection.put(reservedIdentity, reqLogin);


        int bleListSize = parcel.readInt();

        if (bleListSize < 0) {
            bleList = null;

        } else {
            bleList = new ArrayList<>(bleListSize);
            for (int i = 0; i < bleListSize; i++) {


                BleList value;

                value = BleList$$Parcelable.read(parcel, identityCollection);

                bleList.add(i, value);
            }


        }

        // setBleList accepts a List, so the ArrayList built here, or null, is stored as is.
        reqLogin.setBleList(bleList);


        reqLogin.setUserPw(parcel.readString());


        reqLogin.setUserId(parcel.readString());


        reqLogin.setPushToken(parcel.readString());


        reqLogin.setYearTerm(parcel.readString());


        identityCollection.put(identity, reqLogin);


        return reqLogin;


    }

    @Override
    public ReqLogin getParcel() {
        return reqLogin;
    }
}
