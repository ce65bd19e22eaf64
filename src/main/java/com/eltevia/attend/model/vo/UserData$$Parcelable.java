/*
 * Moves a UserData through an Android Parcel using Parceler's identity tracking. writeToParcel and
 * CREATOR each start a fresh IdentityCollection and call the static write and read. Those pass the
 * same map to the nested ResLogin, LectureList and ResAttendStatusRefresh wrappers, so an object
 * met again is sent as a reference number and restored as the same instance. read must consume
 * fields in exactly the order write emits them.
 */
package com.eltevia.attend.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevia.network.attend.response.ResAttendStatusRefresh$$Parcelable;
import com.eltevia.network.attend.response.ResLogin$$Parcelable;
import com.eltevia.network.attend.vo.LectureList$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UserData$$Parcelable implements Parcelable, ParcelWrapper<UserData> {
    private UserData userData;
    public static final Creator<UserData$$Parcelable> CREATOR = new Creator<UserData$$Parcelable>() {
        public UserData$$Parcelable createFromParcel(Parcel parcel) {
            return new UserData$$Parcelable(UserData$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public UserData$$Parcelable[] newArray(int size) {
            return new UserData$$Parcelable[size];
        }
    };

    public UserData$$Parcelable(UserData userData) {
        this.userData = userData;
    }

    public UserData getParcel() {
        return this.userData;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(this.userData, parcel, flags, new IdentityCollection());
    }

    public static void write(UserData userData, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an object not yet written; otherwise only its identity number goes
        // out, and read looks the existing instance up.
        int identity = identityMap.getKey(userData);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        // put assigns the new identity, written ahead of the fields so read can key on it; the
        // order of the lines below is the wire format.
        parcel.writeInt(identityMap.put(userData));
        parcel.writeString(userData.getTermDivision());
        ResLogin$$Parcelable.write(userData.getResLogin(), parcel, flags, identityMap);
        parcel.writeString(userData.getTodayLectureId());
        LectureList$$Parcelable.write(userData.getCurrentLecture(), parcel, flags, identityMap);
        parcel.writeString(userData.getSysTime());
        LectureList$$Parcelable.write(userData.getNextLecture(), parcel, flags, identityMap);
        parcel.writeString(userData.getClassSort());
        ResAttendStatusRefresh$$Parcelable.write(userData.getResData(), parcel, flags, identityMap);
    }

    public static UserData read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (!identityMap.containsKey(identity)) {
            // The empty instance is registered under a reserved key before its fields are read,
            // and stored under the parcel's identity only once fully built.
            int key = identityMap.reserve();
            UserData userData = new UserData();
            identityMap.put(key, userData);
            userData.setTermDivision(parcel.readString());
            userData.setResLogin(ResLogin$$Parcelable.read(parcel, identityMap));
            userData.setTodayLectureId(parcel.readString());
            userData.setCurrentLecture(LectureList$$Parcelable.read(parcel, identityMap));
            userData.setSysTime(parcel.readString());
            userData.setNextLecture(LectureList$$Parcelable.read(parcel, identityMap));
            userData.setClassSort(parcel.readString());
            userData.setResData(ResAttendStatusRefresh$$Parcelable.read(parcel, identityMap));
            identityMap.put(identity, userData);
            return userData;
        } else if (!identityMap.isReserved(identity)) {
            return (UserData) identityMap.get(identity);
        } else {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
    }

    public int describeContents() {
        return 0;
    }
}
