/*
 * Flattens a ResCampusTermList into an Android Parcel and rebuilds it through Parceler's wrapper
 * contract. write records the object in an IdentityCollection. It then emits the term list as a
 * count followed by each entry, written through the TermList wrapper with the same map. read
 * consumes the ints and strings in exactly that order, so the two methods must change together.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResCampusTermList$$Parcelable
  implements Parcelable, ParcelWrapper<ResCampusTermList> {
  private ResCampusTermList resCampusTermList;

  @SuppressWarnings("unused")
  public ResCampusTermList$$Parcelable(ResCampusTermList resCampusTermList) {
    this.resCampusTermList = resCampusTermList;
  }

  @Override
  public ResCampusTermList getParcel() {
    return resCampusTermList;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(resCampusTermList, parcel, flags, new IdentityCollection());
  }

  public static void write(ResCampusTermList resCampusTermList, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey gives -1 for an object not yet written. Any other value means this instance already
    // went out in this parcel, so only its key is written.
    int identity = identityMap.getKey(resCampusTermList);
    if (identity != -1) {
      parcel.writeInt(identity);
      return;
    }
    parcel.writeInt(identityMap.put(resCampusTermList));
          // A null list is written as -1 so that read restores null. With two entries, the stream
          // after the identity is 2, then each entry's own identity and yearTerm.
          if (resCampusTermList.getTermList() == null) {
            parcel.writeInt(-1);
          } else {
            parcel.writeInt(resCampusTermList.getTermList().size());
            for (ResCampusTermList.TermList termList : resCampusTermList.getTermList()) {
              ResCampusTermList$TermList$$Parcelable.write(termList, parcel, flags, identityMap);
            }
          }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  
  public static final Parcelable.Creator<ResCampusTermList$$Parcelable> CREATOR = new Parcelable.Creator<ResCampusTermList$$Parcelable>() {

    @Override
    public ResCampusTermList$$Parcelable createFromParcel(Parcel parcel) {
      return new ResCampusTermList$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public ResCampusTermList$$Parcelable[] newArray(int size) {
      return new ResCampusTermList$$Parcelable[size];
    }

  };

  public static ResCampusTermList read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A known key returns the instance already rebuilt for it. A key that is still only reserved
    // belongs to an object being built further up this read, so the method throws.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (ResCampusTermList) identityMap.get(identity);
    }
    ResCampusTermList resCampusTermList;

    int reservation = identityMap.reserve();
      resCampusTermList = new ResCampusTermList();
    identityMap.put(reservation, resCampusTermList);
    int size = parcel.readInt();
      ArrayList<ResCampusTermList.TermList> list;
      if (size < 0) {
        list = null;
              } else  {
                  list = new ArrayList<ResCampusTermList.TermList>(size);
                  for (int i = 0; i < size; i++) {
                    ResCampusTermList.TermList termList = ResCampusTermList$TermList$$Parcelable.read(parcel, identityMap);
                    list.add(termList);
                  }
              }
    // A negative size sets null here, replacing the field's empty default.
    resCampusTermList.setTermList(list); 
    identityMap.put(identity, resCampusTermList);
    return resCampusTermList;
  }

}
