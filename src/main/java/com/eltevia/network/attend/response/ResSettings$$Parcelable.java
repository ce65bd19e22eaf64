/*
 * Moves a ResSettings into and out of an Android Parcel using Parceler's identity scheme. write
 * emits an identity number and, for an object not seen before, the three strings and the AuthType
 * list. read consumes the same fields in the same order and rebuilds the object through its
 * setters. Both directions pass one IdentityCollection down to ResSettings$AuthType$$Parcelable,
 * so a single AuthType instance listed twice is written in full once and read back as one shared
 * object.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResSettings$$Parcelable
    implements Parcelable, ParcelWrapper<ResSettings>
{
    public static final Parcelable.Creator<ResSettings$$Parcelable> CREATOR = new Parcelable.Creator<ResSettings$$Parcelable>()
    {
        public ResSettings$$Parcelable createFromParcel(Parcel parcel$$1)
        {
            return new ResSettings$$Parcelable(read(parcel$$1, new IdentityCollection()));
        }

        public ResSettings$$Parcelable[] newArray(int size)
        {
            return new ResSettings$$Parcelable[size];
        }

    };
    private ResSettings resSettings$$0;

    public ResSettings$$Parcelable(ResSettings resSettings$$2)
    {
        resSettings$$0 = resSettings$$2;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel$$0, int flags)
    {
        write(resSettings$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * A known id returns the earlier object without reading anything more. A reserved id means
     * that object is still being built, so it fails as a loop.
     */
    public static ResSettings read(Parcel parcel$$1, IdentityCollection identityMap$$0)
    {
        ArrayList<ResSettings.AuthType> list$$0;
        int id$$0 = parcel$$1.readInt();
        if(identityMap$$0.containsKey(id$$0))
        {
            if(identityMap$$0.isReserved(id$$0))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."); }
            return (ResSettings)identityMap$$0.get(id$$0);
        }
        int id$$1 = identityMap$$0.reserve();
        ResSettings resSettings$$1 = new ResSettings();
        identityMap$$0.put(id$$1, resSettings$$1);

        // These three reads must stay in the same order as the writes of appVer, pushYN and appUrl
        // in write, because Parcel data carries no field names.
        resSettings$$1.setAppVer(parcel$$1.readString());
        resSettings$$1.setPushYN(parcel$$1.readString());
        resSettings$$1.setAppUrl(parcel$$1.readString());
        {
            int count$$0 = parcel$$1.readInt();
            // A count of -1 stands for a null list and yields null, while 0 gives an empty list;
            // for a count of 2 the loop reads two AuthType records in a row.
            list$$0 = count$$0 < 0 ? null : new ArrayList<ResSettings.AuthType>(count$$0);
            if(list$$0 != null)
                {
                    for(int i$$0 = count$$0; i$$0 > 0; i$$0--)
                        {
                            list$$0.add(ResSettings$AuthType$$Parcelable.read(parcel$$1, identityMap$$0));
                        }
                }
        }
        // setAuthList runs even when the list is null, which replaces the empty list ResSettings
        // starts with.
        resSettings$$1.setAuthList(list$$0);
        // The parcel id is mapped only after every field has been read, while the reserved slot
        // already points at the same object.
        identityMap$$0.put(id$$0, resSettings$$1);
        return resSettings$$1;
    }

    public static void write(ResSettings resSettings$$3, Parcel parcel$$3, int flags$$0, IdentityCollection identityMap$$1)
    {
        int id$$2 = identityMap$$1.getKey(resSettings$$3);
        if(id$$2 != -1)
        {
            parcel$$3.writeInt(id$$2);
        }
        else
        {
            parcel$$3.writeInt(identityMap$$1.put(resSettings$$3));
            parcel$$3.writeString(resSettings$$3.getAppVer());
            parcel$$3.writeString(resSettings$$3.getPushYN());
            parcel$$3.writeString(resSettings$$3.getAppUrl());
            // The list is written as its size, or -1 for null, followed by one AuthType record per
            // element.
            if(resSettings$$3.getAuthList() == null)
                {
                    parcel$$3.writeInt(-1);
                }
            else
                {
                    parcel$$3.writeInt(resSettings$$3.getAuthList().size());
                    for(ResSettings.AuthType authType$$1 : resSettings$$3.getAuthList())
                        {
                            ResSettings$AuthType$$Parcelable.write(authType$$1, parcel$$3, flags$$0, identityMap$$1);
                        }
                }
        }
    }

    public ResSettings getParcel()
    {
        return resSettings$$0;
    }

}
