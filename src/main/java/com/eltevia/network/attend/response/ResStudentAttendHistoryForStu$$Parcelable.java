/*
 * Carries a ResStudentAttendHistoryForStu across an Android Parcel by writing its string fields
 * and its attend list in one fixed order and reading them back in that same order. writeToParcel
 * and CREATOR each start a new IdentityCollection and pass it to the static write and read
 * methods. Those methods hand the same collection to the AttendList wrapper for every list entry.
 * Through that shared map, an instance met again within one parcel is written only as its key and
 * read back as the very same object.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResStudentAttendHistoryForStu$$Parcelable implements Parcelable, ParcelWrapper<ResStudentAttendHistoryForStu> {

    /**
     * Android calls this to rebuild the wrapper; each call reads with a new identity map, so keys
     * from one parcel never resolve objects from another.
     */
    public static final Parcelable.Creator<ResStudentAttendHistoryForStu$$Parcelable> CREATOR = new Parcelable.Creator<ResStudentAttendHistoryForStu$$Parcelable>() {
        @Override
        public ResStudentAttendHistoryForStu$$Parcelable createFromParcel(Parcel parcel) {
            return new ResStudentAttendHistoryForStu$$Parcelable(ResStudentAttendHistoryForStu$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public ResStudentAttendHistoryForStu$$Parcelable[] newArray(int size) {
            return new ResStudentAttendHistoryForStu$$Parcelable[size];
        }
    };
    /**
     * The wrapped instance, as given to the constructor or produced by read; getParcel returns it
     * unchanged.
     */
    private ResStudentAttendHistoryForStu resStudentAttendHistoryForStu;

    public ResStudentAttendHistoryForStu$$Parcelable(ResStudentAttendHistoryForStu instance) {
        resStudentAttendHistoryForStu = instance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A new map per top-level write mirrors createFromParcel, so the keys written here match
        // the keys read there.
        write(resStudentAttendHistoryForStu, parcel, flags, new IdentityCollection());
    }

    /**
     * The first int written is always a key: a key already in the map means this instance was
     * written earlier in the parcel, and nothing more follows; a new key is followed by every
     * field. For example, one instance written twice takes its full fields the first time and a
     * single int the second.
     */
    public static void write(ResStudentAttendHistoryForStu resStudentAttendHistoryForStu, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(resStudentAttendHistoryForStu);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(resStudentAttendHistoryForStu));
            parcel.writeString(resStudentAttendHistoryForStu.getStudentId());
            parcel.writeString(resStudentAttendHistoryForStu.getDisplayCurrentPeriod());
            parcel.writeString(resStudentAttendHistoryForStu.getCurrentPeriodStart());
            parcel.writeString(resStudentAttendHistoryForStu.getTotalPeriod());
            // A null list is written as size -1 so read can restore null, unlike an empty list,
            // which is written as size 0 and read back as an empty ArrayList.
            if (resStudentAttendHistoryForStu.getAttendList() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(resStudentAttendHistoryForStu.getAttendList().size());
                // Entries share this identityMap, so one AttendList appearing at two positions is
                // written in full only once.
                for (ResStudentAttendHistoryForStu.AttendList attendList : resStudentAttendHistoryForStu.getAttendList()) {
                    ResStudentAttendHistoryForStu$AttendList$$Parcelable.write(attendList, parcel, flags, identityMap);
                }
            }
            // These four fields follow the list; read expects them in this exact position and
            // order.
            parcel.writeString(resStudentAttendHistoryForStu.getDisplayTotalPeriod());
            parcel.writeString(resStudentAttendHistoryForStu.getNextPageNum());
            parcel.writeString(resStudentAttendHistoryForStu.getClassSort());
            parcel.writeString(resStudentAttendHistoryForStu.getCurrentPeriod());
        }
    }

    /**
     * Reads the key first; a known key returns the object already built for it, unless that key is
     * still only reserved, which means the object is still being built and the parcel refers back
     * into it.
     */
    public static ResStudentAttendHistoryForStu read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (ResStudentAttendHistoryForStu) identityMap.get(identity);
        }
        // The new object is placed in the map under a reserved slot before any field is read. It
        // is stored under the key from the parcel only after every field is set, so later
        // references to that key return the finished object.
        int reservation = identityMap.reserve();
        ResStudentAttendHistoryForStu resStudentAttendHistoryForStu = new ResStudentAttendHistoryForStu();
        identityMap.put(reservation, resStudentAttendHistoryForStu);
        resStudentAttendHistoryForStu.setStudentId(parcel.readString());
        resStudentAttendHistoryForStu.setDisplayCurrentPeriod(parcel.readString());
        resStudentAttendHistoryForStu.setCurrentPeriodStart(parcel.readString());
        resStudentAttendHistoryForStu.setTotalPeriod(parcel.readString());
        int size = parcel.readInt();
        ArrayList<ResStudentAttendHistoryForStu.AttendList> list;
        // Any negative size, not only -1, yields a null list.
        if (size < 0) {
            list = null;
        } else {
            list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                // Entries are read with the shared map, so repeated keys resolve to the same
                // AttendList object.
                ResStudentAttendHistoryForStu.AttendList attendList = ResStudentAttendHistoryForStu$AttendList$$Parcelable.read(parcel, identityMap);
                list.add(attendList);
            }
        }
        resStudentAttendHistoryForStu.setAttendList(list);
        resStudentAttendHistoryForStu.setDisplayTotalPeriod(parcel.readString());
        resStudentAttendHistoryForStu.setNextPageNum(parcel.readString());
        resStudentAttendHistoryForStu.setClassSort(parcel.readString());
        resStudentAttendHistoryForStu.setCurrentPeriod(parcel.readString());
        identityMap.put(identity, resStudentAttendHistoryForStu);
        return resStudentAttendHistoryForStu;
    }

    @Override
    public ResStudentAttendHistoryForStu getParcel() {
        return resStudentAttendHistoryForStu;
    }
}
