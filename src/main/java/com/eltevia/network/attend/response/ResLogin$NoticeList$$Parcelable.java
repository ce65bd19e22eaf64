/*
 * Flattens a ResLogin.NoticeList into a Parcel and rebuilds it, both alone through the CREATOR and
 * as a list element called from the ResLogin reader and writer. Both directions share one
 * IdentityCollection, so a notice already handled in the same parcel travels as its key only. The
 * three strings must be read back in the order they were written.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResLogin$NoticeList$$Parcelable
    implements Parcelable, ParcelWrapper<ResLogin.NoticeList>
{

    private ResLogin.NoticeList noticeList;
    public static final android.os.Parcelable.Creator<ResLogin$NoticeList$$Parcelable> CREATOR = new Creator<ResLogin$NoticeList$$Parcelable>() {


            public ResLogin$NoticeList$$Parcelable createFromParcel(Parcel parcel)
            {
                // Unmarshalling a notice on its own starts an empty identity map, so keys from
                // another parcel are never reused.
                return new ResLogin$NoticeList$$Parcelable(ResLogin$NoticeList$$Parcelable.read(parcel, new IdentityCollection()));
            }

            public ResLogin$NoticeList$$Parcelable[] newArray(int size)
            {
                return new ResLogin$NoticeList$$Parcelable[size];
            }

    }
;

    public ResLogin$NoticeList$$Parcelable(ResLogin.NoticeList noticeList)
    {
        this.noticeList = noticeList;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        write(noticeList, parcel, flags, new IdentityCollection());
    }

    public ResLogin.NoticeList getParcel()
    {
        return noticeList;
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * Returns the instance already rebuilt under the key read first, or builds a new one from the
     * next three strings.
     */
    public static ResLogin.NoticeList read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        if(identityMap.containsKey(identity))
        {
            // A reserved but unfilled key means this notice is still being built, so the read
            // stops with an exception.
            if(identityMap.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (ResLogin.NoticeList)identityMap.get(identity);
            }
        }
        int reservation = identityMap.reserve();
        ResLogin.NoticeList noticeList = new ResLogin.NoticeList();
        // The new object is held under a reserved key while its strings are read, then stored
        // under the stream's identity for later back-references.
        identityMap.put(reservation, noticeList);
        // Date, id, title: the same order as write, which is required because Parcel strings carry
        // no field names.
        noticeList.setNoticeDate(parcel.readString());
        noticeList.setNoticeId(parcel.readString());
        noticeList.setNoticeTitle(parcel.readString());
        ResLogin.NoticeList result = noticeList;
        identityMap.put(identity, result);
        return result;
    }

    public static void write(ResLogin.NoticeList noticeList, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        int identity = identityMap.getKey(noticeList);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // A notice not yet in the map gets a new key written ahead of its fields; a repeated
            // one is written as its existing key alone.
            parcel.writeInt(identityMap.put(noticeList));
            parcel.writeString(noticeList.getNoticeDate());
            parcel.writeString(noticeList.getNoticeId());
            parcel.writeString(noticeList.getNoticeTitle());
        }
    }

}
