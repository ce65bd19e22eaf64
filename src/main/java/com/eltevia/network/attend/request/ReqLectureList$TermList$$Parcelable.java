/*
 * Writes a ReqLectureList.TermList to an Android Parcel as an identity key followed by four
 * strings, and reads it back using Parceler's IdentityCollection. ReqLectureList$$Parcelable calls
 * the static write and read for each list entry with its own collection, while CREATOR and
 * writeToParcel start a new collection when a TermList is parcelled alone. The strings are written
 * as week, domainCd, domain, yearTerm and read back in that same order.
 */
package com.eltevia.network.attend.request;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class ReqLectureList$TermList$$Parcelable implements Parcelable, ParcelWrapper<ReqLectureList.TermList> {
    private ReqLectureList.TermList termList;

    public static final Parcelable.Creator<ReqLectureList$TermList$$Parcelable> CREATOR = new Parcelable.Creator<ReqLectureList$TermList$$Parcelable>() {
        public ReqLectureList$TermList$$Parcelable createFromParcel(Parcel parcel) {
            return new ReqLectureList$TermList$$Parcelable(ReqLectureList$TermList$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public ReqLectureList$TermList$$Parcelable[] newArray(int size) {
            return new ReqLectureList$TermList$$Parcelable[size];
        }
    };


    public ReqLectureList$TermList$$Parcelable(ReqLectureList.TermList termList) {
        this.termList = termList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ReqLectureList$TermList$$Parcelable.write(this.termList, parcel, flags, new IdentityCollection());
    }

    public static void write(ReqLectureList.TermList termList, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int identity = identityCollection.getKey(termList);


        // A key other than -1 means this entry already appears earlier in the parcel, so only its
        // key is written and none of its strings.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityCollection.put(termList));


            // This field order is the parcel layout: read must call the setters in exactly this
            // order, or the strings land in the wrong fields.
            parcel.writeString(termList.getWeek());


            parcel.writeString(termList.getDomainCd());


            parcel.writeString(termList.getDomain());


            parcel.writeString(termList.getYearTerm());


        }
    }

    public static ReqLectureList.TermList read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();

        // A known key returns the shared instance; a key still only reserved names an object under
        // construction, which is reported as an instance loop.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            return (ReqLectureList.TermList) identityCollection.get(identity);

        }

        // The entry is registered under a reserved key before its strings are read.
        int reservedIdentity = identityCollection.reserve();
        ReqLectureList.TermList termList;

        termList = new ReqLectureList.TermList();


        identityCollection.put(reservedIdentity, termList);


        termList.setWeek(parcel.readString());


        termList.setDomainCd(parcel.readString());


        termList.setDomain(parcel.readString());


        termList.setYearTerm(parcel.readString());


        // Storing it under the parcel's key too lets later back-references to this entry resolve.
        identityCollection.put(identity, termList);


        return termList;


    }

    @Override
    public ReqLectureList.TermList getParcel() {
        return termList;
    }
}
