/*
 * Parcels one AttendList entry, its period and attendStatus strings, behind an identity integer,
 * so an instance written twice is read back as one object. The student-level parceler calls the
 * static read and write for each entry and passes its shared IdentityCollection. CREATOR and
 * writeToParcel use a new collection when an entry is parcelled on its own.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResModifyAttendStatusForPro$AttendList$$Parcelable
    implements Parcelable, ParcelWrapper<ResModifyAttendStatusForPro.AttendList>
{

    private ResModifyAttendStatusForPro.AttendList attendList;
    public final static Parcelable.Creator<ResModifyAttendStatusForPro$AttendList$$Parcelable> CREATOR = new Creator<ResModifyAttendStatusForPro$AttendList$$Parcelable>() {


        @Override
        public ResModifyAttendStatusForPro$AttendList$$Parcelable createFromParcel(Parcel parcel) {
            return new ResModifyAttendStatusForPro$AttendList$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ResModifyAttendStatusForPro$AttendList$$Parcelable[] newArray(int size) {
            return new ResModifyAttendStatusForPro$AttendList$$Parcelable[size] ;
        }

    }
    ;

    public ResModifyAttendStatusForPro$AttendList$$Parcelable(ResModifyAttendStatusForPro.AttendList attendList) {
        this.attendList = attendList;
    }

    @Override
    public ResModifyAttendStatusForPro.AttendList getParcel() {
        return attendList;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(attendList, parcel, flags, new IdentityCollection());
    }

    public static ResModifyAttendStatusForPro.AttendList read(Parcel parcel, IdentityCollection identityMap) {
        // A known identity returns the instance already built. An unknown one is followed by the
        // two strings.
        int identity = parcel.readInt();
        ResModifyAttendStatusForPro.AttendList attendList;
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            attendList = ((ResModifyAttendStatusForPro.AttendList) identityMap.get(identity));
        } else {
            // Reserving the slot first keeps the loop check in place for any object reached again
            // during construction.
            int reservation = identityMap.reserve();
            attendList = new ResModifyAttendStatusForPro.AttendList();
            identityMap.put(reservation, attendList);
            // Period is read before attendStatus because write emits them in that order. Swapping
            // either side would put each value into the wrong field.
            attendList.setPeriod(parcel.readString());
            attendList.setAttendStatus(parcel.readString());
            identityMap.put(identity, attendList);
        }
        return attendList;
    }

    public static void write(ResModifyAttendStatusForPro.AttendList attendList, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(attendList);
        // A repeat instance costs only its identity integer, and read resolves it through the map.
        if (identity!= (-1)) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(attendList));
            parcel.writeString(attendList.getPeriod());
            parcel.writeString(attendList.getAttendStatus());
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

}
