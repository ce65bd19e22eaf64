/*
 * Flattens a ReqLectureList into an Android Parcel and rebuilds it from one, so the request can be
 * passed wherever Android expects a Parcelable. The static write and read share an
 * IdentityCollection that gives each object an int key, so an instance met again is written as its
 * key alone. write emits the term list, the BLE list, userId and pageNum in that order, and read
 * consumes them in the same order, so the two must change together. Each TermList and BleList
 * entry is handed to its own wrapper's write or read with the same collection.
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

public class ReqLectureList$$Parcelable implements Parcelable, ParcelWrapper<ReqLectureList> {
    private ReqLectureList reqLectureList;

    /**
     * Each rebuild starts a new IdentityCollection, so keys from one parcel are never looked up in
     * another.
     */
    public static final Parcelable.Creator<ReqLectureList$$Parcelable> CREATOR = new Parcelable.Creator<ReqLectureList$$Parcelable>() {
        public ReqLectureList$$Parcelable createFromParcel(Parcel parcel) {
            return new ReqLectureList$$Parcelable(ReqLectureList$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public ReqLectureList$$Parcelable[] newArray(int size) {
            return new ReqLectureList$$Parcelable[size];
        }
    };


    public ReqLectureList$$Parcelable(ReqLectureList reqLectureList) {
        this.reqLectureList = reqLectureList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A top-level write also gets a new collection, and nested writes share it through the
        // static method.
        ReqLectureList$$Parcelable.write(this.reqLectureList, parcel, flags, new IdentityCollection());
    }

    public static void write(ReqLectureList reqLectureList, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int identity = identityCollection.getKey(reqLectureList);


        // A key other than -1 marks an instance already written into this parcel, so only that key
        // is emitted and read returns the earlier object.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // A new instance is registered and its key is written first, so read can tell a full
            // record from a back-reference.
            parcel.writeInt(identityCollection.put(reqLectureList));


            // A null list is written as size -1 and an empty one as 0, so read can restore each
            // distinctly; two terms write 2 followed by two TermList records.
            if (reqLectureList.getTermList() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(reqLectureList.getTermList().size());


                for (ReqLectureList.TermList termList : reqLectureList.getTermList()) {
                    ReqLectureList$TermList$$Parcelable.write(termList, parcel, flags, identityCollection);
                }

            }


            if (reqLectureList.getBleList() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(reqLectureList.getBleList().size());


                for (BleList bleList : reqLectureList.getBleList()) {
                    BleList$$Parcelable.write(bleList, parcel, flags, identityCollection);
                }

            }


            // The strings come after both lists, and this order must match the setter order in
            // read.
            parcel.writeString(reqLectureList.getUserId());


            parcel.writeString(reqLectureList.getPageNum());


        }
    }

    public static ReqLectureList read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();

        // A known key is a back-reference; if that key is still only reserved, its object is
        // mid-build, so the loop cannot be resolved and an exception is thrown.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            return (ReqLectureList) identityCollection.get(identity);

        }

        // The new object is registered under a reserved key before any field is read, so nested
        // reads that point back to it find it.
        int reservedIdentity = identityCollection.reserve();
        ReqLectureList reqLectureList;
        ArrayList<ReqLectureList.TermList> termList;

        ArrayList<BleList> bleList;

        reqLectureList = new ReqLectureList();


        identityCollection.put(reservedIdentity, reqLectureList);


        int termListSize = parcel.readInt();

        // Any negative size, which write emits as -1, restores null rather than an empty list.
        if (termListSize < 0) {
            termList = null;

        } else {
            termList = new ArrayList<>(termListSize);
            for (int i = 0; i < termListSize; i++) {


                ReqLectureList.TermList value;

                value = ReqLectureList$TermList$$Parcelable.read(parcel, identityCollection);

                termList.add(i, value);
            }


        }

        reqLectureList.setTermList(termList);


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

        reqLectureList.setBleList(bleList);


        reqLectureList.setUserId(parcel.readString());


        reqLectureList.setPageNum(parcel.readString());


        // Once every field is set, the object is also stored under the key read from the parcel,
        // so later records carrying that key resolve to it.
        identityCollection.put(identity, reqLectureList);


        return reqLectureList;


    }

    @Override
    public ReqLectureList getParcel() {
        return reqLectureList;
    }
}
