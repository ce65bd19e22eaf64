/*
 * Wraps a ReqInitStatus for Android Parcel transfer. The type holds no fields, so write emits only
 * an identity number and read rebuilds an empty instance from it. An IdentityCollection per pass
 * lets a repeated instance come back as the same object.
 */
package com.eltevia.network.attend.request;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ReqInitStatus$$Parcelable implements Parcelable, ParcelWrapper<ReqInitStatus> {
    private ReqInitStatus reqInitStatus;

    public static final Creator<ReqInitStatus$$Parcelable> CREATOR = new Creator<ReqInitStatus$$Parcelable>() {
        public ReqInitStatus$$Parcelable createFromParcel(Parcel parcel) {
            return new ReqInitStatus$$Parcelable(ReqInitStatus$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public ReqInitStatus$$Parcelable[] newArray(int i) {
            return new ReqInitStatus$$Parcelable[i];
        }
    };

    @Override
    public ReqInitStatus getParcel() {
        return reqInitStatus;
    }

    public ReqInitStatus$$Parcelable(ReqInitStatus reqInitStatus) {
        this.reqInitStatus = reqInitStatus;
    }

    public static ReqInitStatus read(Parcel parcel, IdentityCollection identityCollection) {
        int i = parcel.readInt();
        // A number already seen in this pass is a back-reference. If that entry is still reserved,
        // the instance is under construction and the read is reported as a loop.
        if (identityCollection.containsKey(i)) {
            if (identityCollection.isReserved(i)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ReqInitStatus) identityCollection.get(i);
        }
        // Reserves a slot and stores the new object under it, then also under the number read from
        // the parcel, so later references by that number return this instance.
        int nextId = identityCollection.reserve();
        ReqInitStatus reqInitStatus = new ReqInitStatus();
        identityCollection.put(nextId, reqInitStatus);
        identityCollection.put(i, reqInitStatus);
        return reqInitStatus;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        write(this.reqInitStatus, parcel, i, new IdentityCollection());
    }

    public static void write(ReqInitStatus reqInitStatus, Parcel parcel, int i, IdentityCollection identityCollection) {
        int id = identityCollection.getKey(reqInitStatus);
        // getKey gives -1 for an object not yet written in this pass.
        if (id != -1) {
            parcel.writeInt(id);
            return;
        }
        parcel.writeInt(identityCollection.put(reqInitStatus));
    }
}
