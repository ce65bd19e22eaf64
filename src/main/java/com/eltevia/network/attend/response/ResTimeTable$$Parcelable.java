/*
 * Flattens a ResTimeTable into an Android Parcel and rebuilds it. Each lecture entry goes through
 * the LectureList wrapper, which receives the same identity map, so the map covers the whole tree.
 * write and read must handle fields in exactly the same order: the key, yearTermStart,
 * nextDayStart, the lecture count and its entries, yearTermEnd, then yearTerm. An object already
 * seen in the current pass is written as its key alone and is read back as that same instance.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class ResTimeTable$$Parcelable
    implements Parcelable, ParcelWrapper<ResTimeTable>
{

    private ResTimeTable resTimeTable;

    public ResTimeTable$$Parcelable(ResTimeTable resTimeTable) {
        this.resTimeTable = resTimeTable;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each call creates a new identity map, so repeated-object detection spans only this one
        // top-level write.
        write(resTimeTable, parcel, flags, new IdentityCollection());
    }

    public static void write(ResTimeTable resTimeTable, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 for an object not yet written in this pass; any other value means only
        // its key is emitted.
        int id = identityMap.getKey(resTimeTable);
        if (id != -1) {
            parcel.writeInt(id);
            return ;
        }
        parcel.writeInt(identityMap.put(resTimeTable));
        parcel.writeString(resTimeTable.getYearTermStart());
        parcel.writeString(resTimeTable.getNextDayStart());
        // A null list is encoded as count -1 so read can restore null rather than an empty list;
        // an empty list writes 0 and comes back empty.
        if (resTimeTable.getLectureList() == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(resTimeTable.getLectureList().size());
            for (ResTimeTable.LectureList lecture : resTimeTable.getLectureList()) {
                ResTimeTable$LectureList$$Parcelable.write(lecture, parcel, flags, identityMap);
            }
        }
        parcel.writeString(resTimeTable.getYearTermEnd());
        parcel.writeString(resTimeTable.getYearTerm());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ResTimeTable getParcel() {
        return resTimeTable;
    }

    public static final Parcelable.Creator<ResTimeTable$$Parcelable> CREATOR = new Parcelable.Creator<ResTimeTable$$Parcelable>() {


        @Override
        public ResTimeTable$$Parcelable createFromParcel(Parcel parcel) {
            return new ResTimeTable$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ResTimeTable$$Parcelable[] newArray(int size) {
            return new ResTimeTable$$Parcelable[size];
        }
    };

    public static ResTimeTable read(Parcel parcel, IdentityCollection identityMap) {
        ResTimeTable resTimeTable;
        int id = parcel.readInt();
        // A key already in the map is either a finished object, returned as the shared instance,
        // or one still reserved, which signals a loop that cannot be resolved.
        if (identityMap.containsKey(id)) {
            if (identityMap.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ResTimeTable) identityMap.get(id);
        }
        int id1 = identityMap.reserve();
        resTimeTable = new ResTimeTable();
        // Registering the empty instance before its fields are read lets nested entries that point
        // back to it resolve to this same object.
        identityMap.put(id1, resTimeTable);
        resTimeTable.setYearTermStart(parcel.readString());
        resTimeTable.setNextDayStart(parcel.readString());
        ArrayList<ResTimeTable.LectureList> arrayList;
        int size = parcel.readInt();
        // A negative count mirrors the -1 null marker from write; a count of 2 reads exactly two
        // LectureList records before yearTermEnd.
        if (size < 0) {
            arrayList = null;
        } else {
            arrayList = new ArrayList<ResTimeTable.LectureList>(size);
            for (int i1 = 0; i1 < size; i1++) {
                arrayList.add(ResTimeTable$LectureList$$Parcelable.read(parcel, identityMap));
            }
        }
        resTimeTable.setLectureList(arrayList);
        resTimeTable.setYearTermEnd(parcel.readString());
        resTimeTable.setYearTerm(parcel.readString());
        identityMap.put(id, resTimeTable);
        return resTimeTable;
    }

}
