/*
 * Writes a ResAttendCertificateForPro.ProfList to an Android Parcel and reads it back. It is used
 * on its own through CREATOR and writeToParcel, and for each profList element by the
 * LectureTodayList wrapper. The layout is an identity int followed by profNm and then profId. A
 * ProfList already written with the same IdentityCollection is emitted as its identity alone, and
 * on reading it resolves to the instance built earlier.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class ResAttendCertificateForPro$ProfList$$Parcelable
    implements Parcelable, ParcelWrapper<ResAttendCertificateForPro.ProfList>
{

  private ResAttendCertificateForPro.ProfList profList;

  public static final Parcelable.Creator<ResAttendCertificateForPro$ProfList$$Parcelable> CREATOR = new Parcelable.Creator<ResAttendCertificateForPro$ProfList$$Parcelable>() {


    public ResAttendCertificateForPro$ProfList$$Parcelable createFromParcel(Parcel parcel)
    {
      return new ResAttendCertificateForPro$ProfList$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public ResAttendCertificateForPro$ProfList$$Parcelable[] newArray(int size) {
      return new ResAttendCertificateForPro$ProfList$$Parcelable[size] ; }


  }
  ;

  public ResAttendCertificateForPro$ProfList$$Parcelable(ResAttendCertificateForPro.ProfList list) {
    profList = list;
  }


  public ResAttendCertificateForPro.ProfList getParcel() {
    return profList; }


  public static ResAttendCertificateForPro.ProfList read(Parcel parcel, IdentityCollection identityMap) {
    // A known identity returns the cached instance and a reserved one throws, so a ProfList listed
    // twice comes back as one shared object.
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

    ResAttendCertificateForPro.ProfList instance = new ResAttendCertificateForPro.ProfList();
    // The reservation entry is made before the strings are read, matching the identity write
    // assigned in the same position.
    identityMap.put(reservation, instance);

    java.lang.String profNm;
    java.lang.String profId;




    // profNm is read before profId because write emits them in that order. Reversing one side
    // would swap the two values.
    profNm = parcel .readString();
    instance. setProfNm(profNm);



    profId = parcel .readString();
    instance. setProfId(profId);


    // The instance is stored under its parcel identity only after both strings are set.
    identityMap.put(identity, instance);
    return instance;

  }

  public void writeToParcel(Parcel parcel, int flags) {
    write(profList, parcel, flags, new IdentityCollection());
  }

  public static void write(ResAttendCertificateForPro.ProfList list, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey returns -1 for an object not yet written with this identityMap, and only then are the
    // two strings written after a new identity.
    int identity = identityMap . getKey(list);



    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel .writeInt(identityMap . put(list));

      // profNm precedes profId, the order read relies on.
      parcel .writeString(list.getProfNm())

      ;

      parcel .writeString(list.getProfId())

      ;
    }
  }

  public int describeContents() {
    return 0;
  }
}
