/*
 * Serializes one ResAttendCertificateForPro.LectureTodayList to and from an Android Parcel. It is
 * reached both directly through CREATOR and writeToParcel, and from
 * ResAttendCertificateForPro$$Parcelable for each list element. write emits an identity int, then
 * subjectNm, roomNm, the profList size and entries, week, dayOfWeek, subjectStatus, the periodList
 * size and entries, and lectureId. read consumes them in that exact order. The nested ProfList and
 * PeriodList wrappers receive the caller's identityMap, so the identity numbering stays consistent
 * across the whole tree.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevia.network.attend.vo.PeriodList;
import com.eltevia.network.attend.vo.PeriodList$$Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class ResAttendCertificateForPro$LectureTodayList$$Parcelable
    implements Parcelable, ParcelWrapper<ResAttendCertificateForPro.LectureTodayList>
{

  private ResAttendCertificateForPro.LectureTodayList lectureTodayList;

  public static final Parcelable.Creator<ResAttendCertificateForPro$LectureTodayList$$Parcelable> CREATOR = new Parcelable.Creator<ResAttendCertificateForPro$LectureTodayList$$Parcelable>() {


    public ResAttendCertificateForPro$LectureTodayList$$Parcelable createFromParcel(Parcel parcel)
    {
      return new ResAttendCertificateForPro$LectureTodayList$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public ResAttendCertificateForPro$LectureTodayList$$Parcelable[] newArray(int size) {
      return new ResAttendCertificateForPro$LectureTodayList$$Parcelable[size] ; }


  }
  ;

  public ResAttendCertificateForPro$LectureTodayList$$Parcelable(ResAttendCertificateForPro.LectureTodayList list) {
    lectureTodayList = list;
  }


  public ResAttendCertificateForPro.LectureTodayList getParcel() {
    return lectureTodayList; }


  public static ResAttendCertificateForPro.LectureTodayList read(Parcel parcel, IdentityCollection identityMap) {
    // An identity already in identityMap returns the same instance that was read before. A
    // reserved identity throws ParcelerRuntimeException because that object is still being built.
    int identity = parcel .readInt()

    ;
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
        ;
      }

      return identityMap.get(identity);
    }

    int reservation = identityMap .reserve();

    ResAttendCertificateForPro.LectureTodayList instance = new ResAttendCertificateForPro.LectureTodayList();
    // The instance is registered under its reservation before any nested ProfList or PeriodList
    // read, since those reads use the same identityMap.
    identityMap.put(reservation, instance);

    java.lang.String lectureId;
    java.util.ArrayList<PeriodList> periodList;
    java.util.ArrayList<ResAttendCertificateForPro.ProfList> profList;
    java.lang.String dayOfWeek;
    java.lang.String week;
    java.lang.String subjectNm;





    // The read sequence follows write's layout rather than the order the locals are declared.
    // subjectNm and roomNm are the first two strings after the identity.
    subjectNm = parcel .readString();
    instance. setSubjectNm(subjectNm);


    instance. setRoomNm(parcel .readString())

    ;

    // -1 means write saw a null profList, which is restored as null. Any other count reads that
    // many ProfList entries.
    int profListSize = parcel .readInt();

    if (profListSize < 0) {
      profList = null;
    } else {
      profList = new java.util.ArrayList<ResAttendCertificateForPro.ProfList>(profListSize) ;

      for (int i = 0 ; i < profListSize; i++) {
        ResAttendCertificateForPro.ProfList prof;

        // Each ProfList read takes its own identity int and two strings before the next entry
        // begins.
        prof = ResAttendCertificateForPro$ProfList$$Parcelable.read(parcel, identityMap);

        profList.add(prof);
      } }

    instance.setProfList(profList);

    // week, dayOfWeek and subjectStatus follow the profList entries as three consecutive strings.
    // Swapping any two would silently assign values to the wrong properties.
    week = parcel .readString();
    instance. setWeek(week);



    dayOfWeek = parcel .readString();
    instance. setDayOfWeek(dayOfWeek);



    instance. setSubjectStatus(parcel .readString())

    ;

    // Same null-or-count scheme as profList, with elements read through PeriodList$$Parcelable.
    int periodListSize = parcel .readInt();

    if (periodListSize < 0) {
      periodList = null;
    } else {
      periodList = new java.util.ArrayList<PeriodList>(periodListSize) ;

      for (int i = 0 ; i < periodListSize; i++) {
        PeriodList period;

        period = PeriodList$$Parcelable.read(parcel, identityMap);

        periodList.add(period);
      } }

    instance.setPeriodList(periodList);

    // lectureId is the final value, after the last PeriodList entry.
    lectureId = parcel .readString();
    instance. setLectureId(lectureId);


    // The instance is stored under its parcel identity only after all eight properties are set.
    identityMap.put(identity, instance);
    return instance;

  }

  public void writeToParcel(Parcel parcel, int flags) {
    write(lectureTodayList, parcel, flags, new IdentityCollection());
  }

  public static void write(ResAttendCertificateForPro.LectureTodayList list, Parcel parcel, int flags, IdentityCollection identityMap) {
    // -1 from getKey marks an object new to this identityMap, which gets a fresh identity and full
    // contents. A repeat writes only its identity.
    int identity = identityMap . getKey(list);



    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel .writeInt(identityMap . put(list));

      // These writes set the layout read depends on, so adding a property means inserting it at
      // the same position on both sides.
      parcel .writeString(list.getSubjectNm())

      ;

      parcel .writeString(list.getRoomNm())

      ;

      // -1 encodes a null profList. Otherwise the size precedes the entries, which share
      // identityMap with the caller.
      if (list .getProfList() == null) {
        parcel. writeInt(-1)
        ;
      } else {
        parcel .writeInt(list. getProfList(). size());

        for (ResAttendCertificateForPro.ProfList prof : list . getProfList())
        {
          ResAttendCertificateForPro$ProfList$$Parcelable.write(prof, parcel, flags, identityMap);

        }
      }

      parcel. writeString(list . getWeek())

      ;

      parcel. writeString(list . getDayOfWeek())

      ;

      parcel .writeString(list.getSubjectStatus())

      ;

      // periodList uses the same -1 for null, then the size and each PeriodList through
      // PeriodList$$Parcelable.
      if (list .getPeriodList() == null) {
        parcel. writeInt(-1)
        ;
      } else {
        parcel .writeInt(list. getPeriodList(). size());

        for (PeriodList period : list . getPeriodList())
        {
          PeriodList$$Parcelable.write(period, parcel, flags, identityMap);

        }
      }

      // lectureId closes the record, which matches read taking it last.
      parcel. writeString(list . getLectureId())

      ;
    }
  }

  public int describeContents() {
    return 0;
  }
}
