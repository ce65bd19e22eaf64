/*
 * Converts a ResAttendStatusRefresh to and from an Android Parcel by writing each bean property in
 * a fixed order and reading it back in that same order. writeToParcel and CREATOR.createFromParcel
 * each start a new IdentityCollection and pass it to the static write and read. Those pass it on
 * to the AuthNumList and LectureList wrappers, so an object met twice within one parcel is written
 * once and afterwards only referenced by its integer key. Every value is read from the position it
 * was written at, so write and read must always change together.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevia.network.attend.vo.LectureList;
import com.eltevia.network.attend.vo.LectureList$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResAttendStatusRefresh$$Parcelable implements Parcelable, ParcelWrapper<ResAttendStatusRefresh> {
    /**
     * The wrapped bean: it is set by the constructor when packing and by createFromParcel when
     * unpacking, and getParcel returns it unchanged.
     */
    private ResAttendStatusRefresh resAttendStatusRefresh$$0;

    public static final Parcelable.Creator<ResAttendStatusRefresh$$Parcelable> CREATOR = new Parcelable.Creator<ResAttendStatusRefresh$$Parcelable>() {
        public ResAttendStatusRefresh$$Parcelable createFromParcel(Parcel parcel) {
            return new ResAttendStatusRefresh$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public ResAttendStatusRefresh$$Parcelable[] newArray(int size) {
            return new ResAttendStatusRefresh$$Parcelable[size];
        }
    };

    public ResAttendStatusRefresh$$Parcelable(ResAttendStatusRefresh resAttendStatusRefresh$$2) {
        this.resAttendStatusRefresh$$0 = resAttendStatusRefresh$$2;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        write(this.resAttendStatusRefresh$$0, parcel, i, new IdentityCollection());
    }

    /**
     * The flag argument i is not used for this bean's own fields; it is only passed on to the
     * nested element writers.
     */
    public static void write(ResAttendStatusRefresh resAttendStatusRefresh, Parcel parcel, int i, IdentityCollection identityRepository) {
        // getKey returns -1 for an object not yet written with this collection. Otherwise only its
        // key is written, and read turns that key back into the instance it has already built.
        int identity = identityRepository.getKey(resAttendStatusRefresh);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        // put registers the object and returns a new key, which is written ahead of the fields so
        // read can index the instance it rebuilds.
        parcel.writeInt(identityRepository.put(resAttendStatusRefresh));
        parcel.writeString(resAttendStatusRefresh.getAttendStatusProf());
        parcel.writeString(resAttendStatusRefresh.getReAuthTime());
        parcel.writeString(resAttendStatusRefresh.getVerifyTime());
        parcel.writeString(resAttendStatusRefresh.getCampusNm());
        parcel.writeString(resAttendStatusRefresh.getCntEarly());
        parcel.writeString(resAttendStatusRefresh.getAttendTime());
        parcel.writeString(resAttendStatusRefresh.getBleAttendYN());
        parcel.writeString(resAttendStatusRefresh.getTerm());
        // A null list is written as count -1 and read back as null; an empty list writes 0 and
        // comes back as an empty list.
        if (resAttendStatusRefresh.getAuthNumList() == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(resAttendStatusRefresh.getAuthNumList().size());
            // Elements share this IdentityCollection, so an AuthNumList already written earlier in
            // the parcel is written as a key only.
            for (ResAttendStatusRefresh.AuthNumList authNumList : resAttendStatusRefresh.getAuthNumList()) {
                ResAttendStatusRefresh$AuthNumList$$Parcelable.write(authNumList, parcel, i, identityRepository);
            }
        }
        parcel.writeString(resAttendStatusRefresh.getDay());
        parcel.writeString(resAttendStatusRefresh.getClassSort());
        parcel.writeString(resAttendStatusRefresh.getCntAbsence());
        parcel.writeString(resAttendStatusRefresh.getNextLectureId());
        parcel.writeString(resAttendStatusRefresh.getProfNm());
        parcel.writeString(resAttendStatusRefresh.getCntLate());
        parcel.writeString(resAttendStatusRefresh.getCntAttend());
        parcel.writeString(resAttendStatusRefresh.getVerifyYN());
        parcel.writeString(resAttendStatusRefresh.getLectureId());
        parcel.writeString(resAttendStatusRefresh.getInCollegeStatus());
        parcel.writeString(resAttendStatusRefresh.getFireTrainingYN());
        parcel.writeString(resAttendStatusRefresh.getAttendTimeProf());
        parcel.writeString(resAttendStatusRefresh.getCntUnknown());
        parcel.writeString(resAttendStatusRefresh.getAttendStatus());
        if (resAttendStatusRefresh.getTodayLectureList() == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(resAttendStatusRefresh.getTodayLectureList().size());
            for (LectureList lectureList : resAttendStatusRefresh.getTodayLectureList()) {
                LectureList$$Parcelable.write(lectureList, parcel, i, identityRepository);
            }
        }
        parcel.writeString(resAttendStatusRefresh.getReAuthYN());
        parcel.writeString(resAttendStatusRefresh.getVerifyType());
    }

    /**
     * Reads a leading key. A known key returns the instance already built for it; an unknown key
     * builds a new bean and fills it field by field in the exact order write used.
     */
    public static ResAttendStatusRefresh read(Parcel parcel, IdentityCollection identityRepository) {
        ArrayList arrayList;
        int readInt = parcel.readInt();
        if (identityRepository.containsKey(readInt)) {
            // A key that is still only reserved belongs to an instance whose read has not
            // finished, which the exception message reports as an instance loop.
            if (identityRepository.isReserved(readInt)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ResAttendStatusRefresh) identityRepository.get(readInt);
        }
        // The new instance is stored under a reserved id before its fields are read, and stored
        // again under the parcel's key once all of them are set.
        int reserveId = identityRepository.reserve();
        ResAttendStatusRefresh resAttendStatusRefresh = new ResAttendStatusRefresh();
        identityRepository.put(reserveId, resAttendStatusRefresh);
        resAttendStatusRefresh.setAttendStatusProf(parcel.readString());
        resAttendStatusRefresh.setReAuthTime(parcel.readString());
        resAttendStatusRefresh.setVerifyTime(parcel.readString());
        resAttendStatusRefresh.setCampusNm(parcel.readString());
        resAttendStatusRefresh.setCntEarly(parcel.readString());
        resAttendStatusRefresh.setAttendTime(parcel.readString());
        resAttendStatusRefresh.setBleAttendYN(parcel.readString());
        resAttendStatusRefresh.setTerm(parcel.readString());
        // A negative count, written for a null list, restores null in place of the bean's default
        // empty list.
        int readInt2 = parcel.readInt();
        if (readInt2 < 0) {
            arrayList = null;
        } else {
            ArrayList arrayList2 = new ArrayList(readInt2);
            for (int i = 0; i < readInt2; i++) {
                arrayList2.add(ResAttendStatusRefresh$AuthNumList$$Parcelable.read(parcel, identityRepository));
            }
            arrayList = arrayList2;
        }
        resAttendStatusRefresh.setAuthNumList(arrayList);
        resAttendStatusRefresh.setDay(parcel.readString());
        resAttendStatusRefresh.setClassSort(parcel.readString());
        resAttendStatusRefresh.setCntAbsence(parcel.readString());
        resAttendStatusRefresh.setNextLectureId(parcel.readString());
        resAttendStatusRefresh.setProfNm(parcel.readString());
        resAttendStatusRefresh.setCntLate(parcel.readString());
        resAttendStatusRefresh.setCntAttend(parcel.readString());
        resAttendStatusRefresh.setVerifyYN(parcel.readString());
        resAttendStatusRefresh.setLectureId(parcel.readString());
        resAttendStatusRefresh.setInCollegeStatus(parcel.readString());
        resAttendStatusRefresh.setFireTrainingYN(parcel.readString());
        resAttendStatusRefresh.setAttendTimeProf(parcel.readString());
        resAttendStatusRefresh.setCntUnknown(parcel.readString());
        resAttendStatusRefresh.setAttendStatus(parcel.readString());
        ArrayList arrayList3 = null;
        int readInt3 = parcel.readInt();
        // Same count rule as authNumList: -1 gives null and 0 gives an empty list.
        if (readInt3 >= 0) {
            arrayList3 = new ArrayList(readInt3);
            for (int i2 = 0; i2 < readInt3; i2++) {
                arrayList3.add(LectureList$$Parcelable.read(parcel, identityRepository));
            }
        }
        resAttendStatusRefresh.setTodayLectureList(arrayList3);
        resAttendStatusRefresh.setReAuthYN(parcel.readString());
        resAttendStatusRefresh.setVerifyType(parcel.readString());
        // After this, a later key equal to readInt resolves to this same object.
        identityRepository.put(readInt, resAttendStatusRefresh);
        return resAttendStatusRefresh;
    }

    public ResAttendStatusRefresh getParcel() {
        return this.resAttendStatusRefresh$$0;
    }
}
