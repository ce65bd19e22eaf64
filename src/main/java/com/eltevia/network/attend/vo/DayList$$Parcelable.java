/*
 * Makes a DayList travel through an Android Parcel. write emits an identity key, the day string,
 * the period count (-1 for a null list) and then each PeriodList through PeriodList$$Parcelable,
 * all sharing one IdentityCollection, so an object already written in the same pass is stored as
 * its key alone. read must consume exactly that order, returning the earlier instance when a key
 * repeats.
 */
package com.eltevia.network.attend.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class DayList$$Parcelable
    implements Parcelable, ParcelWrapper<DayList>
{

    private DayList dayList;

    public static final android.os.Parcelable.Creator<DayList$$Parcelable> CREATOR = new android.os.Parcelable.Creator<DayList$$Parcelable>() {


        public DayList$$Parcelable createFromParcel(Parcel parcel)
        {
            // A fresh IdentityCollection per top-level read matches the fresh one used by
            // writeToParcel, so keys only refer to objects in the same parcel.
            return new DayList$$Parcelable(DayList$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public DayList$$Parcelable[] newArray(int i)
        {
            return new DayList$$Parcelable[i];
        }
    }
;

    public DayList getParcel()
    {
        return dayList;
    }

    public DayList$$Parcelable(DayList dayList1)
    {
        dayList = dayList1;
    }

    /**
     * The first int is the identity key written at 238 or 242: a key already known and complete
     * returns the same instance, and a key that is still only reserved means the object refers to
     * itself while being built, so reading stops with an exception.
     */
    public static DayList read(Parcel parcel, IdentityCollection identityMap)
    {
        int i = parcel.readInt();
        if (identityMap.containsKey(i))
        {
            if (identityMap.isReserved(i))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (DayList)identityMap.get(i);
            }
        }
        // The new instance is registered under a reserved key before its fields are read, so
        // nested reads that use the same map see it. It is stored under the parcel's key i only at
        // 229, once it is complete.
        int j = identityMap.reserve();
        DayList dayList1 = new DayList();
        identityMap.put(j, dayList1);
        dayList1.setDay(parcel.readString());
        // A count of -1 marks a null list (see 246), so the restored DayList gets null instead of
        // its default empty list; a count of 0 gives an empty ArrayList.
        int size = parcel.readInt();
        ArrayList<PeriodList> periods = null;
        if (size >= 0)
        {
            periods = new ArrayList<PeriodList>(size);
            for (int k = 0; k < size; k++)
            {
                periods.add(PeriodList$$Parcelable.read(parcel, identityMap));
            }
        }
        dayList1.setPeriodList(periods);
        identityMap.put(i, dayList1);
        return dayList1;
    }

    public static void write(DayList dayList1, Parcel parcel, int i, IdentityCollection identityMap)
    {
        // getKey returns -1 for an object not yet written in this pass. Otherwise only its key is
        // written, and read resolves that key to the earlier instance.
        int j = identityMap.getKey(dayList1);
        if (j != -1)
        {
            parcel.writeInt(j);
            return;
        } else
        {
            // put assigns the key, which is written first because read expects the key as the
            // first int.
            parcel.writeInt(identityMap.put(dayList1));
            parcel.writeString(dayList1.getDay());
            if (dayList1.getPeriodList() == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(dayList1.getPeriodList().size());
                for (PeriodList period : dayList1.getPeriodList())
                {
                    PeriodList$$Parcelable.write(period, parcel, i, identityMap);
                }
            }
            return;
        }
    }

    public int describeContents()
    {

        return 0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        write(dayList, parcel, i, new IdentityCollection());
    }


}
