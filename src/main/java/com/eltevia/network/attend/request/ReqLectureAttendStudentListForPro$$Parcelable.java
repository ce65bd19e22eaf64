/*
 * Carries a ReqLectureAttendStudentListForPro across an Android Parcel. writeToParcel delegates to
 * write, which emits an identity number and then fourteen string fields. CREATOR delegates to
 * read, which consumes the same sequence and sets the fields back through the setters. An
 * IdentityCollection created per pass maps each instance to its number, so a second occurrence is
 * written as that number alone and read back as the same object. read and write share nothing but
 * the wire order, so their field lists must change together.
 */
package com.eltevia.network.attend.request;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ReqLectureAttendStudentListForPro$$Parcelable implements Parcelable, ParcelWrapper<ReqLectureAttendStudentListForPro> {
    /**
     * The wrapped request; getParcel returns this same reference.
     */
    private ReqLectureAttendStudentListForPro reqLectureAttendStudentListForPro;

    public static final Creator<ReqLectureAttendStudentListForPro$$Parcelable> CREATOR = new Creator<ReqLectureAttendStudentListForPro$$Parcelable>() {
        public ReqLectureAttendStudentListForPro$$Parcelable createFromParcel(Parcel parcel) {
            // A new IdentityCollection per createFromParcel means back-references only resolve
            // within this one read.
            return new ReqLectureAttendStudentListForPro$$Parcelable(ReqLectureAttendStudentListForPro$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public ReqLectureAttendStudentListForPro$$Parcelable[] newArray(int i) {
            return new ReqLectureAttendStudentListForPro$$Parcelable[i];
        }
    };

    @Override
    public ReqLectureAttendStudentListForPro getParcel() {
        return reqLectureAttendStudentListForPro;
    }

    public ReqLectureAttendStudentListForPro$$Parcelable(ReqLectureAttendStudentListForPro reqLectureAttendStudentListForPro) {
        this.reqLectureAttendStudentListForPro = reqLectureAttendStudentListForPro;
    }

    public static ReqLectureAttendStudentListForPro read(Parcel parcel, IdentityCollection identityCollection) {
        // Identity number written first by write; if it refers to an instance already restored in
        // this pass, nothing else is read.
        int i = parcel.readInt();
        if (identityCollection.containsKey(i)) {
            if (identityCollection.isReserved(i)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ReqLectureAttendStudentListForPro) identityCollection.get(i);
        }
        // Storing the object under the reserved nextId before its fields are filled lets the
        // isReserved check above detect a reference back into an unfinished instance.
        int nextId = identityCollection.reserve();
        ReqLectureAttendStudentListForPro reqLectureAttendStudentListForPro = new ReqLectureAttendStudentListForPro();
        identityCollection.put(nextId, reqLectureAttendStudentListForPro);
        // Fourteen strings follow in this fixed order, cancelSeq through classSort, matching write
        // one for one. For example, dropping week from write alone would make this read set week
        // to the searchType value and shift every later field by one.
        reqLectureAttendStudentListForPro.setCancelSeq(parcel.readString());
        reqLectureAttendStudentListForPro.setWeek(parcel.readString());
        reqLectureAttendStudentListForPro.setSearchType(parcel.readString());
        reqLectureAttendStudentListForPro.setClasses(parcel.readString());
        reqLectureAttendStudentListForPro.setPageNum(parcel.readString());
        reqLectureAttendStudentListForPro.setLectureId(parcel.readString());
        reqLectureAttendStudentListForPro.setPracClass(parcel.readString());
        reqLectureAttendStudentListForPro.setStdInfo(parcel.readString());
        reqLectureAttendStudentListForPro.setDayOfWeek(parcel.readString());
        reqLectureAttendStudentListForPro.setDomainCd(parcel.readString());
        reqLectureAttendStudentListForPro.setSubjectNum(parcel.readString());
        reqLectureAttendStudentListForPro.setTerm(parcel.readString());
        reqLectureAttendStudentListForPro.setDay(parcel.readString());
        reqLectureAttendStudentListForPro.setClassSort(parcel.readString());
        // Also keyed by the number from the parcel, which is what containsKey checks on later
        // references.
        identityCollection.put(i, reqLectureAttendStudentListForPro);
        return reqLectureAttendStudentListForPro;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        write(this.reqLectureAttendStudentListForPro, parcel, i, new IdentityCollection());
    }

    public static void write(ReqLectureAttendStudentListForPro reqLectureAttendStudentListForPro, Parcel parcel, int i, IdentityCollection identityCollection) {
        // A result other than -1 means this instance already went into the parcel during this
        // pass, so only its number is written.
        int id = identityCollection.getKey(reqLectureAttendStudentListForPro);
        if (id != -1) {
            parcel.writeInt(id);
            return;
        }
        // Registers the instance and writes the number put returns; the reader uses that number to
        // key its own collection.
        parcel.writeInt(identityCollection.put(reqLectureAttendStudentListForPro));
        parcel.writeString(reqLectureAttendStudentListForPro.getCancelSeq());
        parcel.writeString(reqLectureAttendStudentListForPro.getWeek());
        parcel.writeString(reqLectureAttendStudentListForPro.getSearchType());
        parcel.writeString(reqLectureAttendStudentListForPro.getClasses());
        parcel.writeString(reqLectureAttendStudentListForPro.getPageNum());
        parcel.writeString(reqLectureAttendStudentListForPro.getLectureId());
        parcel.writeString(reqLectureAttendStudentListForPro.getPracClass());
        parcel.writeString(reqLectureAttendStudentListForPro.getStdInfo());
        parcel.writeString(reqLectureAttendStudentListForPro.getDayOfWeek());
        parcel.writeString(reqLectureAttendStudentListForPro.getDomainCd());
        parcel.writeString(reqLectureAttendStudentListForPro.getSubjectNum());
        parcel.writeString(reqLectureAttendStudentListForPro.getTerm());
        parcel.writeString(reqLectureAttendStudentListForPro.getDay());
        parcel.writeString(reqLectureAttendStudentListForPro.getClassSort());
    }
}
