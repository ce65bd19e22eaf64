/*
 * Parcels a ResSettings.AuthType as an identity number followed, the first time that instance is
 * seen, by its checked flag and its authType string. read mirrors write field by field, creating
 * an empty AuthType and filling it through setters. The static methods take the caller's
 * IdentityCollection, which lets ResSettings$$Parcelable share one collection across all list
 * entries. The CREATOR and writeToParcel start a new collection for a standalone AuthType.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResSettings$AuthType$$Parcelable
    implements Parcelable, ParcelWrapper<ResSettings.AuthType>
{
    public static final Parcelable.Creator<ResSettings$AuthType$$Parcelable> CREATOR = new Parcelable.Creator<ResSettings$AuthType$$Parcelable>()
    {
        public ResSettings$AuthType$$Parcelable createFromParcel(Parcel parcel$$1)
        {
            return new ResSettings$AuthType$$Parcelable(read(parcel$$1, new IdentityCollection()));
        }

        public ResSettings$AuthType$$Parcelable[] newArray(int size)
        {
            return new ResSettings$AuthType$$Parcelable[size];
        }

    };
    private ResSettings.AuthType authType$$0;

    public ResSettings$AuthType$$Parcelable(ResSettings.AuthType authType$$2)
    {
        authType$$0 = authType$$2;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel$$0, int flags)
    {
        write(authType$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * Returns the object already built when the id has been seen in this collection, and throws
     * when that id is only reserved, because the object is still mid-build.
     */
    public static ResSettings.AuthType read(Parcel parcel$$1, IdentityCollection identityMap$$0)
    {
        int id$$0 = parcel$$1.readInt();
        if(identityMap$$0.containsKey(id$$0))
        {
            if(identityMap$$0.isReserved(id$$0))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."); }
            return (ResSettings.AuthType)identityMap$$0.get(id$$0);
        }
        int id$$1 = identityMap$$0.reserve();
        ResSettings.AuthType authType$$1 = new ResSettings.AuthType();
        identityMap$$0.put(id$$1, authType$$1);

        // The flag travels as an int and only 1 reads back as true, so 0 or any other value gives
        // false; the string follows the flag, as in write.
        authType$$1.setChecked(parcel$$1.readInt() == 1);
        authType$$1.setAuthType(parcel$$1.readString());
        identityMap$$0.put(id$$0, authType$$1);
        return authType$$1;
    }

    public static void write(ResSettings.AuthType authType$$3, Parcel parcel$$3, int flags$$0, IdentityCollection identityMap$$1)
    {
        int id$$2 = identityMap$$1.getKey(authType$$3);
        // A second reference to the same instance writes just its id, and read then returns the
        // earlier object instead of reading fields.
        if(id$$2 != -1)
        {
            parcel$$3.writeInt(id$$2);
        }
        else
        {
            parcel$$3.writeInt(identityMap$$1.put(authType$$3));
            parcel$$3.writeInt(authType$$3.isChecked() ? 1 : 0);
            parcel$$3.writeString(authType$$3.getAuthType());
        }
    }

    public ResSettings.AuthType getParcel()
    {
        return authType$$0;
    }

}
