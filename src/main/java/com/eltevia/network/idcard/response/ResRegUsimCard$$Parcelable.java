/*
 * Lets a ResRegUsimCard travel in an Android Parcel by writing and reading its fifteen string
 * properties in one fixed order. writeToParcel hands off to the static write, and CREATOR hands
 * off to the static read. Each call gets a fresh IdentityCollection that maps instances to integer
 * ids, so an instance already written is sent again only as its id. read must consume the strings
 * in exactly the order write emits them, because changing one list without the other shifts every
 * later field.
 */
package com.eltevia.network.idcard.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unused")
public class ResRegUsimCard$$Parcelable implements Parcelable, ParcelWrapper<ResRegUsimCard> {
    /**
     * The wrapped instance as given to the constructor; getParcel returns this same reference, and
     * writeToParcel serialises it.
     */
    private com.eltevia.network.idcard.response.ResRegUsimCard resRegUsimCard$$0;
    public static final Parcelable.Creator<ResRegUsimCard$$Parcelable> CREATOR = new Parcelable.Creator<ResRegUsimCard$$Parcelable>() {
        @Override
        public ResRegUsimCard$$Parcelable createFromParcel(Parcel parcel$$2) {
            // A new IdentityCollection per top-level read means ids only resolve within this one
            // parcel, never across parcels.
            return new ResRegUsimCard$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public ResRegUsimCard$$Parcelable[] newArray(int size) {
            return new ResRegUsimCard$$Parcelable[size];
        }


    };

    public ResRegUsimCard$$Parcelable(ResRegUsimCard resRegUsimCard$$1) {
        this.resRegUsimCard$$0 = resRegUsimCard$$1;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // A fresh identity map here mirrors the reader, so ids handed out during this write start
        // from the same empty state the reader expects.
        write(this.resRegUsimCard$$0, parcel$$0, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public com.eltevia.network.idcard.response.ResRegUsimCard getParcel() {
        return resRegUsimCard$$0;
    }

    public static ResRegUsimCard read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        // Every record begins with an identity id, written by write either alone or ahead of the
        // fields.
        int int$$0 = parcel$$3.readInt();
        if (identityMap$$1.containsKey(int$$0)) {
            // A reserved id belongs to an instance still being filled in, so meeting it again
            // means a reference cycle, and reading stops with an exception.
            if (identityMap$$1.isReserved(int$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                // The id names an instance already fully read, so the same object is returned and
                // shared references stay shared.
                return ((com.eltevia.network.idcard.response.ResRegUsimCard) identityMap$$1.get(int$$0));
            }
        } else {
            // The slot is reserved and filled before the fields are read, so a nested reference
            // back to this id can be detected as described above.
            int id$$0 = identityMap$$1.reserve();
            com.eltevia.network.idcard.response.ResRegUsimCard resRegUsimCard$$2 = new com.eltevia.network.idcard.response.ResRegUsimCard();
            identityMap$$1.put(id$$0, resRegUsimCard$$2);
            // These reads must follow the same order as the writes in write; a null written by
            // writeString comes back as null from readString.
            resRegUsimCard$$2.setDepartmentName(((String) parcel$$3.readString()));
            resRegUsimCard$$2.setRfu2(((String) parcel$$3.readString()));
            resRegUsimCard$$2.setCardKindCd(((String) parcel$$3.readString()));
            resRegUsimCard$$2.setRfu1(((String) parcel$$3.readString()));
            resRegUsimCard$$2.setCardIssueNo(((String) parcel$$3.readString()));
            resRegUsimCard$$2.setUserName(((String) parcel$$3.readString()));
            resRegUsimCard$$2.setUserId(((String) parcel$$3.readString()));
            resRegUsimCard$$2.setCollegeName(((String) parcel$$3.readString()));
            resRegUsimCard$$2.setCourseName(((String) parcel$$3.readString()));
            resRegUsimCard$$2.setCardTypeCd(((String) parcel$$3.readString()));
            resRegUsimCard$$2.setCardId(((String) parcel$$3.readString()));
            resRegUsimCard$$2.setCardStateCd(((String) parcel$$3.readString()));
            resRegUsimCard$$2.setPositionCd(((String) parcel$$3.readString()));
            resRegUsimCard$$2.setSsoToken(((String) parcel$$3.readString()));
            resRegUsimCard$$2.setMajorName(((String) parcel$$3.readString()));
            // The instance is also stored under the id taken from the parcel, which is the id
            // later back-references will carry.
            identityMap$$1.put(int$$0, resRegUsimCard$$2);
            return resRegUsimCard$$2;
        }
    }

    public static void write(ResRegUsimCard resRegUsimCard$$3, Parcel parcel$$4, int flags$$0, IdentityCollection identityMap$$2) {
        // getKey yields -1 for an instance not yet written in this pass.
        int id$$1 = identityMap$$2.getKey(resRegUsimCard$$3);
        if (id$$1 != -1) {
            // Only the id goes out, with no fields, and the reader resolves it to the earlier
            // instance.
            parcel$$4.writeInt(id$$1);
        } else {
            // put assigns and returns the new id, which must precede the fields because read takes
            // the int first.
            parcel$$4.writeInt(identityMap$$2.put(resRegUsimCard$$3));
            parcel$$4.writeString(resRegUsimCard$$3.getDepartmentName());
            parcel$$4.writeString(resRegUsimCard$$3.getRfu2());
            parcel$$4.writeString(resRegUsimCard$$3.getCardKindCd());
            parcel$$4.writeString(resRegUsimCard$$3.getRfu1());
            parcel$$4.writeString(resRegUsimCard$$3.getCardIssueNo());
            parcel$$4.writeString(resRegUsimCard$$3.getUserName());
            parcel$$4.writeString(resRegUsimCard$$3.getUserId());
            parcel$$4.writeString(resRegUsimCard$$3.getCollegeName());
            parcel$$4.writeString(resRegUsimCard$$3.getCourseName());
            parcel$$4.writeString(resRegUsimCard$$3.getCardTypeCd());
            parcel$$4.writeString(resRegUsimCard$$3.getCardId());
            parcel$$4.writeString(resRegUsimCard$$3.getCardStateCd());
            parcel$$4.writeString(resRegUsimCard$$3.getPositionCd());
            parcel$$4.writeString(resRegUsimCard$$3.getSsoToken());
            parcel$$4.writeString(resRegUsimCard$$3.getMajorName());
        }
    }
}
