/*
 * Makes a PeriodList travel through an Android Parcel, both on its own and nested inside
 * DayList$$Parcelable. write emits an identity key and then the period, start time and end time
 * strings; read consumes them in that same order. A shared IdentityCollection turns a repeated
 * object into just its key.
 */
package com.eltevia.network.attend.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class PeriodList$$Parcelable
    implements Parcelable, ParcelWrapper<PeriodList>
{

    private PeriodList periodList;

    public static final android.os.Parcelable.Creator<PeriodList$$Parcelable> CREATOR = new android.os.Parcelable.Creator<PeriodList$$Parcelable>() {


        public PeriodList$$Parcelable createFromParcel(Parcel parcel)
        {
            return new PeriodList$$Parcelable(PeriodList$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public PeriodList$$Parcelable[] newArray(int i)
        {
            return new PeriodList$$Parcelable[i];
        }
    }
;

    public PeriodList getParcel()
    {
        return periodList;
    }

    public PeriodList$$Parcelable(PeriodList periodList1)
    {
        periodList = periodList1;
    }

    /**
     * A key seen before returns the instance already built; one still reserved signals a
     * self-reference during construction and throws.
     */
    public static PeriodList read(Parcel parcel, IdentityCollection identityMap)
    {
        int i = parcel.readInt();
        if (identityMap.containsKey(i))
        {
            if (identityMap.isReserved(i))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (PeriodList)identityMap.get(i);
            }
        }
        // Registered under a reserved key before its strings are read, then under the parcel's key
        // i at 356 once all three fields are set.
        int j = identityMap.reserve();
        PeriodList periodList1 = new PeriodList();
        identityMap.put(j, periodList1);
        // Must match the write order at 370-372; swapping two lines would silently swap start and
        // end times, since all three are plain strings.
        periodList1.setPeriod(parcel.readString());
        periodList1.setStartTime(parcel.readString());
        periodList1.setEndTime(parcel.readString());
        identityMap.put(i, periodList1);
        return periodList1;
    }

    public static void write(PeriodList periodList1, Parcel parcel, int i, IdentityCollection identityMap)
    {
        // -1 means not yet written in this pass; otherwise only the key is emitted.
        int j = identityMap.getKey(periodList1);
        if (j != -1)
        {
            parcel.writeInt(j);
            return;
        } else
        {
            parcel.writeInt(identityMap.put(periodList1));
            parcel.writeString(periodList1.getPeriod());
            parcel.writeString(periodList1.getStartTime());
            parcel.writeString(periodList1.getEndTime());
            return;
        }
    }

    public int describeContents()
    {

        return 0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        // Each top-level write starts a new IdentityCollection, so back-references never span two
        // parcels.
        write(periodList, parcel, i, new IdentityCollection());
    }


}
