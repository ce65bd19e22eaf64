/*
 * Writes a ResCampusTermList.TermList into a Parcel and reads it back. This happens either on its
 * own through CREATOR or nested in the term-list wrapper, which passes in its own
 * IdentityCollection. After the identity int, the only payload is the yearTerm string.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResCampusTermList$TermList$$Parcelable
  implements Parcelable, ParcelWrapper<ResCampusTermList.TermList> {
  private ResCampusTermList.TermList termList;

  @SuppressWarnings("unused")
  public ResCampusTermList$TermList$$Parcelable(ResCampusTermList.TermList termList) {
    this.termList = termList;
  }

  @Override
  public ResCampusTermList.TermList getParcel() {
    return termList;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(termList, parcel, flags, new IdentityCollection());
  }

  public static void write(ResCampusTermList.TermList termList, Parcel parcel, int flags, IdentityCollection identityMap) {
    // A TermList already written with this map goes out as its key alone, so a repeated instance
    // costs one int.
    int identity = identityMap.getKey(termList);
    if (identity != -1) {
      parcel.writeInt(identity);
      return;
    }
    parcel.writeInt(identityMap.put(termList));
            parcel.writeString(termList.getYearTerm());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  
  public static final Parcelable.Creator<ResCampusTermList$TermList$$Parcelable> CREATOR = new Parcelable.Creator<ResCampusTermList$TermList$$Parcelable>() {

    @Override
    public ResCampusTermList$TermList$$Parcelable createFromParcel(Parcel parcel) {
      return new ResCampusTermList$TermList$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public ResCampusTermList$TermList$$Parcelable[] newArray(int size) {
      return new ResCampusTermList$TermList$$Parcelable[size];
    }

  };

  public static ResCampusTermList.TermList read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A key already seen returns that instance, so a repeated entry comes back as the same object.
    // A key that is still reserved means the object is unfinished, so the method throws.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (ResCampusTermList.TermList) identityMap.get(identity);
    }
    ResCampusTermList.TermList termList;

    // The instance is filed under the reservation before yearTerm is read, and under the written
    // identity afterwards.
    int reservation = identityMap.reserve();
            termList = new ResCampusTermList.TermList();
    identityMap.put(reservation, termList);
    termList.setYearTerm(parcel.readString()); 
    identityMap.put(identity, termList);
    return termList;
  }

}
