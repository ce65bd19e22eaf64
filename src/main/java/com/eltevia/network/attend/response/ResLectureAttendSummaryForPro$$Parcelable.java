/*
 * Carries a ResLectureAttendSummaryForPro across an Android Parcel as an identity number followed
 * by six strings, and rebuilds a new object from them. writeToParcel and CREATOR each start a
 * fresh IdentityCollection for the static write and read, which are public so a caller can pass a
 * shared map instead.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class ResLectureAttendSummaryForPro$$Parcelable implements Parcelable, ParcelWrapper<ResLectureAttendSummaryForPro> {

    private ResLectureAttendSummaryForPro resLectureAttendSummaryForPro;

    public ResLectureAttendSummaryForPro$$Parcelable(ResLectureAttendSummaryForPro value) {
        resLectureAttendSummaryForPro = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(resLectureAttendSummaryForPro, parcel, flags, new IdentityCollection());
    }

    public static void write(ResLectureAttendSummaryForPro value, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(value);
        // -1 from getKey means the object is new to this map; otherwise only its earlier number is
        // written, and read returns the same instance for it.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            identity = identityMap.put(value);
            parcel.writeInt(identity);
            // The six strings are written in a fixed order that read repeats setter by setter;
            // changing one side alone shifts values into the wrong fields.
            parcel.writeString(value.getFinishStanWord());
            parcel.writeString(value.getTotalAttendee());
            parcel.writeString(value.getCntNormal());
            parcel.writeString(value.getCntFail());
            parcel.writeString(value.getCntCounseling());
            parcel.writeString(value.getCntBreak());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ResLectureAttendSummaryForPro getParcel() {
        return resLectureAttendSummaryForPro;
    }

    public static final Parcelable.Creator<ResLectureAttendSummaryForPro$$Parcelable> CREATOR = new Parcelable.Creator<ResLectureAttendSummaryForPro$$Parcelable>() {

        @Override
        public ResLectureAttendSummaryForPro$$Parcelable createFromParcel(Parcel parcel) {
            return new ResLectureAttendSummaryForPro$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ResLectureAttendSummaryForPro$$Parcelable[] newArray(int size) {
            return new ResLectureAttendSummaryForPro$$Parcelable[size];
        }
    };

    public static ResLectureAttendSummaryForPro read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known number returns the instance built earlier from this parcel without reading any
        // strings.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue." + "  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ResLectureAttendSummaryForPro) identityMap.get(identity);
        } else {
            // The empty summary is placed in a reserved slot before the strings are read, then
            // stored again under the parcel's number at the end.
            int reservation = identityMap.reserve();
            ResLectureAttendSummaryForPro value = new ResLectureAttendSummaryForPro();
            identityMap.put(reservation, value);
            value.setFinishStanWord(parcel.readString());
            value.setTotalAttendee(parcel.readString());
            value.setCntNormal(parcel.readString());
            value.setCntFail(parcel.readString());
            value.setCntCounseling(parcel.readString());
            value.setCntBreak(parcel.readString());
            identityMap.put(identity, value);
            return value;
        }
    }
}
