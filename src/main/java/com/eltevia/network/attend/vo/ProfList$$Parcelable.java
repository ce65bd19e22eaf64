/*
 * Carries a ProfList through an Android Parcel as an int id followed by profNm, phoneNum and
 * profId. LectureList's wrapper calls the static read and write for each list element with its own
 * IdentityCollection, so a professor shared between positions is written once. writeToParcel and
 * the CREATOR start a fresh collection for a standalone ProfList.
 */
package com.eltevia.network.attend.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class ProfList$$Parcelable
    implements Parcelable, ParcelWrapper<ProfList>
{

    private ProfList profList;

    public static final android.os.Parcelable.Creator<ProfList$$Parcelable> CREATOR = new android.os.Parcelable.Creator<ProfList$$Parcelable>() {


        public ProfList$$Parcelable createFromParcel(Parcel parcel)
        {
            return new ProfList$$Parcelable(ProfList$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public ProfList$$Parcelable[] newArray(int i)
        {
            return new ProfList$$Parcelable[i];
        }
    }
;

    public ProfList getParcel()
    {
        return profList;
    }

    public ProfList$$Parcelable(ProfList profList1)
    {
        profList = profList1;
    }

    public static ProfList read(Parcel parcel, IdentityCollection identityMap)
    {
        int i = parcel.readInt();
        // A known id returns the professor already read; an id that is still only reserved means a
        // cycle and throws.
        if (identityMap.containsKey(i))
        {
            if (identityMap.isReserved(i))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (ProfList)identityMap.get(i);
            }
        }
        int j = identityMap.reserve();
        ProfList proflist = new ProfList();
        identityMap.put(j, proflist);
        // The read order must mirror write: name, phone number, then id.
        proflist.setProfNm(parcel.readString());
        proflist.setPhoneNum(parcel.readString());
        proflist.setProfId(parcel.readString());
        identityMap.put(i, proflist);
        return proflist;
    }

    public static void write(ProfList proflist, Parcel parcel, int i, IdentityCollection identityMap)
    {
        // -1 marks a professor new to this collection; any other key is written alone as a
        // back-reference.
        int j = identityMap.getKey(proflist);
        if (j != -1)
        {
            parcel.writeInt(j);
            return;
        } else
        {
            parcel.writeInt(identityMap.put(proflist));
            parcel.writeString(proflist.getProfNm());
            parcel.writeString(proflist.getPhoneNum());
            parcel.writeString(proflist.getProfId());
            return;
        }
    }

    public int describeContents()
    {

        return 0;
    }

    /**
     * A new collection is used here, so ids start afresh for each standalone write.
     */
    public void writeToParcel(Parcel parcel, int i)
    {
        write(profList, parcel, i, new IdentityCollection());
    }


}
