/*
 * Lets a BleList travel through an Android Parcel as ten strings: its own work start and end
 * times, then the beacon fields it inherits. The CREATOR and writeToParcel begin a fresh
 * IdentityCollection for each top-level call. The static read and write accept a collection, so a
 * wrapper for a containing object can share one. Each record opens with an int id, and an object
 * already written under the same collection is sent as that id alone and restored as the same
 * instance.
 */
package com.eltevia.network.attend.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class BleList$$Parcelable
    implements Parcelable, ParcelWrapper<BleList>
{

    private BleList bleList;

    /**
     * Android uses this static CREATOR to rebuild the wrapper; newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Parcelable.Creator<BleList$$Parcelable> CREATOR = new Parcelable.Creator<BleList$$Parcelable>() {


        public BleList$$Parcelable createFromParcel(Parcel parcel)
        {
            return new BleList$$Parcelable(BleList$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public BleList$$Parcelable[] newArray(int i)
        {
            return new BleList$$Parcelable[i];
        }
    }
;

    public BleList getParcel()
    {
        return bleList;
    }

    public BleList$$Parcelable(BleList bleList1)
    {
        bleList = bleList1;
    }

    public static BleList read(Parcel parcel, IdentityCollection identityMap)
    {
        int i = parcel.readInt();
        // An id already in the map returns the earlier instance, unless it is still only reserved,
        // which signals a construction loop and throws.
        if (identityMap.containsKey(i))
        {
            if (identityMap.isReserved(i))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (BleList)identityMap.get(i);
            }
        }
        int j = identityMap.reserve();
        BleList bleList1 = new BleList();
        identityMap.put(j, bleList1);
        // Strings carry no names, so this order must match write exactly; swapping two lines would
        // shift every later value into the wrong setter.
        bleList1.setBleWorkStartTime(parcel.readString());
        bleList1.setBleWorkEndTime(parcel.readString());
        bleList1.setBleSignalPeriod(parcel.readString());
        bleList1.setBleUuid(parcel.readString());
        bleList1.setBleMajor(parcel.readString());
        bleList1.setBleMinor(parcel.readString());
        bleList1.setBleRssi(parcel.readString());
        bleList1.setBleTxPower(parcel.readString());
        bleList1.setBleMacAddress(parcel.readString());
        bleList1.setBleBattery(parcel.readString());
        identityMap.put(i, bleList1);
        return bleList1;
    }

    public static void write(BleList bleList1, Parcel parcel, int i, IdentityCollection identityMap)
    {
        // -1 means this instance has not been written with this collection, so put assigns it a
        // new id before its fields follow.
        int j = identityMap.getKey(bleList1);
        if (j != -1)
        {
            parcel.writeInt(j);
            return;
        } else
        {
            parcel.writeInt(identityMap.put(bleList1));
            parcel.writeString(bleList1.getBleWorkStartTime());
            parcel.writeString(bleList1.getBleWorkEndTime());
            parcel.writeString(bleList1.getBleSignalPeriod());
            parcel.writeString(bleList1.getBleUuid());
            parcel.writeString(bleList1.getBleMajor());
            parcel.writeString(bleList1.getBleMinor());
            parcel.writeString(bleList1.getBleRssi());
            parcel.writeString(bleList1.getBleTxPower());
            parcel.writeString(bleList1.getBleMacAddress());
            parcel.writeString(bleList1.getBleBattery());
            return;
        }
    }

    public int describeContents()
    {

        return 0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        write(bleList, parcel, i, new IdentityCollection());
    }


}
