/*
 * Wraps a TermsVO so it can be passed through an Android Parcel, copying all twelve of its fields
 * in a fixed order. The static write gives each instance a key in an IdentityCollection, and
 * writes only that key when the same instance appears again. read relies on the same collection to
 * return the object it has already built. writeToParcel and CREATOR each start a new collection,
 * so shared references are kept only within a single parcel.
 */
package com.eltevia.idcard.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class TermsVO$$Parcelable
    implements Parcelable, ParcelWrapper<TermsVO>
{

    /**
     * The wrapped instance, returned by getParcel.
     */
    private TermsVO termsVO$$0;
    public static final Parcelable.Creator<TermsVO$$Parcelable> CREATOR = new Parcelable.Creator<TermsVO$$Parcelable>() {


        public TermsVO$$Parcelable createFromParcel(Parcel parcel$$5) {
            return new TermsVO$$Parcelable(read(parcel$$5, new IdentityCollection()));
        }

        public TermsVO$$Parcelable[] newArray(int size) {
            return new TermsVO$$Parcelable[size] ;
        }

    }
    ;

    public TermsVO$$Parcelable(TermsVO termsVO$$2) {
        termsVO$$0 = termsVO$$2;
    }

    public int describeContents() {
        return  0;
    }

    public void writeToParcel(Parcel parcel$$6, int flags) {
        write(termsVO$$0, parcel$$6, flags, new IdentityCollection());
    }

    public static void write(TermsVO termsVO$$1, Parcel parcel$$7, int flags, org.parceler.IdentityCollection identityMap$$1) {
        // getKey returns -1 for an instance not yet written in this pass; only then are the fields
        // written after the key.
        int identity$$1 = identityMap$$1 .getKey(termsVO$$1);
        if ((identity$$1 != -1)) {
            parcel$$7 .writeInt(identity$$1);
        } else {
            identity$$1 = identityMap$$1 .put(termsVO$$1);
            // The key leads so that read can tell from the first int whether field data follows.
            parcel$$7 .writeInt(identity$$1);
            // The order here must match the reads in read one for one: eleven strings, plus verCd
            // as the seventh value, written as an int.
            parcel$$7 .writeString(termsVO$$1 .getContentEng());
            parcel$$7 .writeString(termsVO$$1 .getIsAccept());
            parcel$$7 .writeString(termsVO$$1 .getAcceptedLoginId());
            parcel$$7 .writeString(termsVO$$1 .getRegDate());
            parcel$$7 .writeString(termsVO$$1 .getDescription());
            parcel$$7 .writeString(termsVO$$1 .getDescriptionEng());
            // verCd is the only primitive field, so writeInt and readInt must stay paired at this
            // position or every later string is read out of step.
            parcel$$7 .writeInt(termsVO$$1 .getVerCd());
            parcel$$7 .writeString(termsVO$$1 .getId());
            parcel$$7 .writeString(termsVO$$1 .getTitle());
            parcel$$7 .writeString(termsVO$$1 .getIsMandatory());
            parcel$$7 .writeString(termsVO$$1 .getContent());
            parcel$$7 .writeString(termsVO$$1 .getTitleEng());
        }
    }

    public TermsVO getParcel() {
        return termsVO$$0;
    }

    public static TermsVO read(Parcel parcel$$8, org.parceler.IdentityCollection identityMap$$2) {
        int identity$$2 = parcel$$8 .readInt();
        if (identityMap$$2 .containsKey(identity$$2)) {
            // A reserved key belongs to an object still under construction, so a reference to it
            // is treated as a loop and reading stops.
            if (identityMap$$2 .isReserved(identity$$2)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return ((TermsVO) identityMap$$2 .get(identity$$2));
            }
        } else {
            // Reserving the slot before setting fields lets any reference back to this object be
            // found as reserved.
            int reservation$$0 = identityMap$$2 .reserve();
            TermsVO termsVO$$0 = new TermsVO();
            identityMap$$2 .put(reservation$$0, termsVO$$0);
            termsVO$$0 .setContentEng(parcel$$8 .readString());
            termsVO$$0 .setIsAccept(parcel$$8 .readString());
            termsVO$$0 .setAcceptedLoginId(parcel$$8 .readString());
            termsVO$$0 .setRegDate(parcel$$8 .readString());
            termsVO$$0 .setDescription(parcel$$8 .readString());
            termsVO$$0 .setDescriptionEng(parcel$$8 .readString());
            // The int read here matches the writeInt for verCd in write.
            termsVO$$0 .setVerCd(parcel$$8 .readInt());
            termsVO$$0 .setId(parcel$$8 .readString());
            termsVO$$0 .setTitle(parcel$$8 .readString());
            termsVO$$0 .setIsMandatory(parcel$$8 .readString());
            termsVO$$0 .setContent(parcel$$8 .readString());
            termsVO$$0 .setTitleEng(parcel$$8 .readString());
            // Registering under the parcel's key lets later back-references with that key return
            // this instance.
            identityMap$$2 .put((identity$$2), termsVO$$0);
            return termsVO$$0;
        }
    }

}
