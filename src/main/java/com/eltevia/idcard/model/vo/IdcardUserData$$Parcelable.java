/*
 * Wraps an IdcardUserData so it can be passed through an Android Parcel, copying login id, SSO
 * token and user id in a fixed order. The static write records each instance in an
 * IdentityCollection. An instance seen again is written only as its integer key, and read uses the
 * same collection to hand back the object it already built. writeToParcel and CREATOR each start a
 * fresh collection, so this sharing spans only one write or one read. Birth and finalGender are
 * never written, so they come back null after a round trip.
 */
package com.eltevia.idcard.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class IdcardUserData$$Parcelable
    implements Parcelable, ParcelWrapper<IdcardUserData>
{

    /**
     * The wrapped instance, handed out again by getParcel.
     */
    private IdcardUserData idcardUserData$$0;
    public static final Parcelable.Creator<IdcardUserData$$Parcelable> CREATOR = new Parcelable.Creator<IdcardUserData$$Parcelable>() {


        public IdcardUserData$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new IdcardUserData$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        public IdcardUserData$$Parcelable[] newArray(int size) {
            return new IdcardUserData$$Parcelable[size] ;
        }

    }
    ;

    public IdcardUserData$$Parcelable(IdcardUserData idcardUserData$$2) {
        idcardUserData$$0 = idcardUserData$$2;
    }

    public int describeContents() {
        return  0;
    }

    public void writeToParcel(Parcel parcel$$3, int flags) {
        write(idcardUserData$$0, parcel$$3, flags, new IdentityCollection());
    }

    public static void write(IdcardUserData idcardUserData$$1, Parcel parcel$$4, int flags, IdentityCollection identityMap$$1) {
        // A key of -1 means this instance has not been written yet in this pass, so its fields
        // follow; any other key is a back-reference with no field data.
        int identity$$1 = identityMap$$1 .getKey(idcardUserData$$1);
        if ((identity$$1 != -1)) {
            parcel$$4 .writeInt(identity$$1);
        } else {
            identity$$1 = identityMap$$1 .put(idcardUserData$$1);
            // The key always goes before the fields, because read takes the first int to decide
            // whether fields follow.
            parcel$$4 .writeInt(identity$$1);
            // These three strings must stay in the same order as the readString calls in read, or
            // values land in the wrong fields.
            parcel$$4 .writeString(idcardUserData$$1 .getLoginId());
            parcel$$4 .writeString(idcardUserData$$1 .getSsoToken());
            parcel$$4 .writeString(idcardUserData$$1 .getUserId());
        }
    }

    public IdcardUserData getParcel() {
        return idcardUserData$$0;
    }

    public static IdcardUserData read(Parcel parcel$$5, IdentityCollection identityMap$$2) {
        int identity$$2 = parcel$$5 .readInt();
        if (identityMap$$2 .containsKey(identity$$2)) {
            // A reserved key means the object with that key is still being built, so a reference
            // to it cannot be resolved.
            if (identityMap$$2 .isReserved(identity$$2)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return ((IdcardUserData) identityMap$$2 .get(identity$$2));
            }
        } else {
            // The slot is reserved before the fields are read, so a loop back to this object is
            // caught by isReserved instead of recursing without end.
            int reservation$$0 = identityMap$$2 .reserve();
            IdcardUserData idcardUserData$$0 = new IdcardUserData();
            identityMap$$2 .put(reservation$$0, idcardUserData$$0);
            idcardUserData$$0 .setLoginId(parcel$$5 .readString());
            idcardUserData$$0 .setSsoToken(parcel$$5 .readString());
            idcardUserData$$0 .setUserId(parcel$$5 .readString());
            // Storing under the key read from the parcel lets later back-references to that key
            // return this same object.
            identityMap$$2 .put((identity$$2), idcardUserData$$0);
            return idcardUserData$$0;
        }
    }

}
