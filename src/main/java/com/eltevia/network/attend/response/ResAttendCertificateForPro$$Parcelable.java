/*
 * Converts a ResAttendCertificateForPro to and from an Android Parcel. Its one property,
 * lectureTodayList, is written as a size followed by each element through
 * ResAttendCertificateForPro$LectureTodayList$$Parcelable. That call in turn writes ProfList and
 * PeriodList children. One IdentityCollection, created in writeToParcel or CREATOR, is threaded
 * through all of these calls, so an object reachable twice in the tree is written in full once and
 * referenced by identity afterwards.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class ResAttendCertificateForPro$$Parcelable
    implements Parcelable, ParcelWrapper<ResAttendCertificateForPro>
{

  private ResAttendCertificateForPro resAttendCertificateForPro;

  public static final Parcelable.Creator<ResAttendCertificateForPro$$Parcelable> CREATOR = new Parcelable.Creator<ResAttendCertificateForPro$$Parcelable>() {


    public ResAttendCertificateForPro$$Parcelable createFromParcel(Parcel parcel)
    {
      return new ResAttendCertificateForPro$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public ResAttendCertificateForPro$$Parcelable[] newArray(int size) {
      return new ResAttendCertificateForPro$$Parcelable[size] ; }


  }
  ;

  public ResAttendCertificateForPro$$Parcelable(ResAttendCertificateForPro pro) {
    resAttendCertificateForPro = pro;
  }


  public ResAttendCertificateForPro getParcel() {
    return resAttendCertificateForPro; }


  public static ResAttendCertificateForPro read(Parcel parcel, IdentityCollection identityMap) {
    // The leading int is the identity write assigned. A known one returns the cached instance, and
    // a reserved one means the object is still unfinished, so reading throws.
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

    ResAttendCertificateForPro instance = new ResAttendCertificateForPro();
    // Registering the new instance under the reservation before reading the elements keeps the
    // identity numbering in step with write.
    identityMap.put(reservation, instance);

    java.util.ArrayList<ResAttendCertificateForPro.LectureTodayList> list;

    int size = parcel .readInt();

    // Negative size marks a null list. For example, write sends -1 for null, 0 for an empty list,
    // and 3 followed by three elements for three entries.
    if (size < 0) {
      list = null;
    } else {
      list = new java.util.ArrayList<ResAttendCertificateForPro.LectureTodayList>(size) ;

      for (int i = 0 ; i < size; i++) {
        ResAttendCertificateForPro.LectureTodayList lecture;

        // Each element read consumes its own identity int and fields, so the loop must run exactly
        // size times to leave the parcel positioned correctly.
        lecture = ResAttendCertificateForPro$LectureTodayList$$Parcelable.read(parcel, identityMap);

        list.add(lecture);
      } }

    instance.setLectureTodayList(list);
    // The instance is keyed by its parcel identity only once lectureTodayList is set.
    identityMap.put(identity, instance);
    return instance;

  }

  public void writeToParcel(Parcel parcel, int flags) {
    write(resAttendCertificateForPro, parcel, flags, new IdentityCollection());
  }

  public static void write(ResAttendCertificateForPro pro, Parcel parcel, int flags, IdentityCollection identityMap) {
    // -1 means not yet written with this identityMap. Otherwise only the earlier identity is
    // emitted and no list data follows.
    int identity = identityMap . getKey(pro);



    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel .writeInt(identityMap . put(pro));

      // Null is encoded as -1 so read can restore null rather than an empty list.
      if (pro .getLectureTodayList() == null) {
        parcel. writeInt(-1)
        ;
      } else {
        parcel .writeInt(pro. getLectureTodayList(). size());

        for (ResAttendCertificateForPro.LectureTodayList lecture : pro . getLectureTodayList())
        {
          ResAttendCertificateForPro$LectureTodayList$$Parcelable.write(lecture, parcel, flags, identityMap);

        }
      }
    }
  }

  public int describeContents() {
    return 0;
  }
}
