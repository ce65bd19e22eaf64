/*
 * Wraps an AttendDetail so Android can pass it in a Parcel as its period and periodStatus strings.
 * writeToParcel and the CREATOR each start a fresh IdentityCollection and then call the static
 * write and read. Other wrappers can call those static methods with a shared collection. Every
 * record begins with an int id, so an object written twice under one collection is read back as
 * one instance.
 */
package com.eltevia.network.attend.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class AttendDetail$$Parcelable
    implements Parcelable, ParcelWrapper<AttendDetail>
{

    private AttendDetail attendDetail;

    public static final android.os.Parcelable.Creator<AttendDetail$$Parcelable> CREATOR = new android.os.Parcelable.Creator<AttendDetail$$Parcelable>() {


        public AttendDetail$$Parcelable createFromParcel(Parcel parcel)
        {
            return new AttendDetail$$Parcelable(AttendDetail$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public AttendDetail$$Parcelable[] newArray(int i)
        {
            return new AttendDetail$$Parcelable[i];
        }
    }
;

    public AttendDetail getParcel()
    {
        return attendDetail;
    }

    public AttendDetail$$Parcelable(AttendDetail attendDetail1)
    {
        attendDetail = attendDetail1;
    }

    public static AttendDetail read(Parcel parcel, IdentityCollection identityMap)
    {
        int i = parcel.readInt();
        // A known id returns the instance already read in this pass; an id that is only reserved
        // means a construction loop, and reading stops.
        if (identityMap.containsKey(i))
        {
            if (identityMap.isReserved(i))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (AttendDetail)identityMap.get(i);
            }
        }
        // The empty instance fills the reserved slot before its strings are read, and is also
        // stored under the parcel's id once they are set.
        int j = identityMap.reserve();
        AttendDetail attendDetail1 = new AttendDetail();
        identityMap.put(j, attendDetail1);
        // The read order must match write: period first, then periodStatus.
        attendDetail1.setPeriod(parcel.readString());
        attendDetail1.setPeriodStatus(parcel.readString());
        identityMap.put(i, attendDetail1);
        return attendDetail1;
    }

    public static void write(AttendDetail attendDetail1, Parcel parcel, int i, IdentityCollection identityMap)
    {
        // getKey gives -1 for an object not yet written with this collection; otherwise only its
        // id goes out, with no fields.
        int j = identityMap.getKey(attendDetail1);
        if (j != -1)
        {
            parcel.writeInt(j);
            return;
        } else
        {
            parcel.writeInt(identityMap.put(attendDetail1));
            parcel.writeString(attendDetail1.getPeriod());
            parcel.writeString(attendDetail1.getPeriodStatus());
            return;
        }
    }

    public int describeContents()
    {

        return 0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        write(attendDetail, parcel, i, new IdentityCollection());
    }


}
