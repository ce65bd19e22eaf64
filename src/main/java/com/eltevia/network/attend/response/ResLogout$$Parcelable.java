/*
 * Wraps a ResLogout as a Parcelable. ResLogout holds no fields, so write emits only an identity
 * key and read returns either the instance already rebuilt under that key or a new empty
 * ResLogout.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResLogout$$Parcelable
    implements Parcelable, ParcelWrapper<ResLogout>
{

    private ResLogout resLogout;
    public static final android.os.Parcelable.Creator<ResLogout$$Parcelable> CREATOR = new Creator<ResLogout$$Parcelable>() {


            public ResLogout$$Parcelable createFromParcel(Parcel parcel)
            {
                return new ResLogout$$Parcelable(ResLogout$$Parcelable.read(parcel, new IdentityCollection()));
            }

            public ResLogout$$Parcelable[] newArray(int size)
            {
                return new ResLogout$$Parcelable[size];
            }

    }
;

    public ResLogout$$Parcelable(ResLogout resLogout)
    {
        this.resLogout = resLogout;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        // Each marshal starts with an empty identity map, so the key written is always a new one.
        write(resLogout, parcel, flags, new IdentityCollection());
    }

    public ResLogout getParcel()
    {
        return resLogout;
    }

    public int describeContents()
    {
        return 0;
    }

    public static ResLogout read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        // A reserved key aborts as a loop; a filled one returns the earlier ResLogout, since no
        // fields ever follow the key.
        if(identityMap.containsKey(identity))
        {
            if(identityMap.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (ResLogout)identityMap.get(identity);
            }
        }
        int reservation = identityMap.reserve();
        ResLogout resLogout = new ResLogout();
        // There are no fields to read between reserving and storing, so the object is stored under
        // the stream's identity right away.
        identityMap.put(reservation, resLogout);
        ResLogout result = resLogout;
        identityMap.put(identity, result);
        return result;
    }

    public static void write(ResLogout resLogout, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        int identity = identityMap.getKey(resLogout);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // The key from put is the whole record for this type.
            parcel.writeInt(identityMap.put(resLogout));
        }
    }

}
