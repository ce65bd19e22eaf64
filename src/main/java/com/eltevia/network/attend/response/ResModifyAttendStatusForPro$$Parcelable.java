/*
 * Wraps a ResModifyAttendStatusForPro so it can cross an Android Parcel, carrying its student list
 * and its totalAttendYN string. The static write emits an identity integer and then, only for an
 * object not yet written in this pass, its fields. The static read consumes the same sequence. It
 * rebuilds each StudentList through ResModifyAttendStatusForPro$StudentList$$Parcelable, which
 * shares the same IdentityCollection so nested objects are tracked together. The order of fields
 * in write and read must match exactly, because the Parcel holds no field names.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResModifyAttendStatusForPro$$Parcelable
    implements Parcelable, ParcelWrapper<ResModifyAttendStatusForPro>
{

    private ResModifyAttendStatusForPro resModifyAttendStatusForPro;
    /**
     * Android's entry point for unparcelling. Each call starts a new IdentityCollection, so
     * identity numbers only mean something within one top-level read.
     */
    public final static Parcelable.Creator<ResModifyAttendStatusForPro$$Parcelable> CREATOR = new Creator<ResModifyAttendStatusForPro$$Parcelable>() {


        @Override
        public ResModifyAttendStatusForPro$$Parcelable createFromParcel(Parcel parcel) {
            return new ResModifyAttendStatusForPro$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ResModifyAttendStatusForPro$$Parcelable[] newArray(int size) {
            return new ResModifyAttendStatusForPro$$Parcelable[size] ;
        }

    }
    ;

    public ResModifyAttendStatusForPro$$Parcelable(ResModifyAttendStatusForPro resModifyAttendStatusForPro) {
        this.resModifyAttendStatusForPro = resModifyAttendStatusForPro;
    }

    @Override
    public ResModifyAttendStatusForPro getParcel() {
        return resModifyAttendStatusForPro;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(resModifyAttendStatusForPro, parcel, flags, new IdentityCollection());
    }

    public static ResModifyAttendStatusForPro read(Parcel parcel, IdentityCollection identityMap) {
        // The leading integer is either a new identity followed by field data, or a back-reference
        // to an object already rebuilt in this pass, with no data after it.
        int identity = parcel.readInt();
        ResModifyAttendStatusForPro resModifyAttendStatusForPro;
        if (identityMap.containsKey(identity)) {
            // A reserved identity whose object is not finished means the object is reached again
            // while still being built, so read throws instead of returning a half-filled instance.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            resModifyAttendStatusForPro = ((ResModifyAttendStatusForPro) identityMap.get(identity));
        } else {
            // The slot is reserved before nested fields are read, so a child that points back to
            // this object hits the reserved check above.
            int reservation = identityMap.reserve();
            resModifyAttendStatusForPro = new ResModifyAttendStatusForPro();
            identityMap.put(reservation, resModifyAttendStatusForPro);
            // A length of -1 stands for a null list, so null and empty stay distinct across the
            // round trip: -1 gives null and 0 gives an empty ArrayList.
            int length = parcel.readInt();
            ArrayList<ResModifyAttendStatusForPro.StudentList> studentList = null;
            if (length >= 0) {
                studentList = new ArrayList<ResModifyAttendStatusForPro.StudentList>(length);
                for (int i = (0); (i <length); i ++) {
                    studentList .add(ResModifyAttendStatusForPro$StudentList$$Parcelable.read(parcel, identityMap));
                }
            }
            resModifyAttendStatusForPro.setStudentList(studentList);
            // This string comes after all the list entries, matching the order in which write
            // emitted them.
            resModifyAttendStatusForPro.setTotalAttendYN(parcel.readString());
            // Registering the instance under the identity that was written lets later
            // back-references in the same Parcel return this same instance.
            identityMap.put(identity, resModifyAttendStatusForPro);
        }
        return resModifyAttendStatusForPro;
    }

    public static void write(ResModifyAttendStatusForPro resModifyAttendStatusForPro, Parcel parcel, int flags, IdentityCollection identityMap) {
        // The code treats -1 as meaning that this object has not yet been written with this
        // IdentityCollection.
        int identity = identityMap.getKey(resModifyAttendStatusForPro);
        if (identity!= (-1)) {
            parcel.writeInt(identity);
        } else {
            // The identity that put returns is written first, and read uses it as the key for this
            // instance.
            parcel.writeInt(identityMap.put(resModifyAttendStatusForPro));
            if (resModifyAttendStatusForPro.getStudentList() == null) {
                // A null list is marked with -1 instead of a size.
                parcel.writeInt((-1));
            } else {
                parcel.writeInt(resModifyAttendStatusForPro.getStudentList().size());
                for (ResModifyAttendStatusForPro.StudentList studentList : resModifyAttendStatusForPro.getStudentList()) {
                    ResModifyAttendStatusForPro$StudentList$$Parcelable.write(studentList, parcel, flags, identityMap);
                }
            }
            parcel.writeString(resModifyAttendStatusForPro.getTotalAttendYN());
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

}
