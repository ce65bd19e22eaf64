/*
 * Copies a ResWeekList into an Android Parcel and rebuilds it, with each of its TermList entries
 * handed to ResWeekList$TermList$$Parcelable. The static write and read share one
 * IdentityCollection through the whole object graph, so an object met a second time is written as
 * its key alone and read back as the same instance. read must take values in exactly the order
 * write puts them: the identity key, then the list count, then each element. Null and empty lists
 * stay distinct across the round trip.
 */
package com.eltevia.network.attend.response;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class ResWeekList$$Parcelable
    implements Parcelable, ParcelWrapper<com.eltevia.network.attend.response.ResWeekList>
{

  /**
   * The wrapped instance, set by the constructor and returned by getParcel; writeToParcel
   * serialises it.
   */
  private com.eltevia.network.attend.response.ResWeekList resWeekList$$0;

  public ResWeekList$$Parcelable(com.eltevia.network.attend.response.ResWeekList resWeekList$$2) {
    resWeekList$$0 = resWeekList$$2;
  }

  @Override
  public int describeContents() {
    return  0;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    // A fresh IdentityCollection per call, so shared references are only collapsed within a single
    // parcel write.
    com.eltevia.network.attend.response.ResWeekList$$Parcelable.write(resWeekList$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  /**
   * Writes resWeekList$$1 with the key map shared with its nested TermList and PeriodList writes,
   * so every reference in one graph is tracked in one place.
   */
  public static void write(com.eltevia.network.attend.response.ResWeekList resWeekList$$1, android.os.Parcel parcel$$1, int flags$$0, org.parceler.IdentityCollection identityMap$$0) {
    int id$$0 = identityMap$$0.getKey(resWeekList$$1);
    // getKey gives -1 for an object not yet written; any other key means the full body is already
    // in the parcel, so only the key is written here.
    if (id$$0 != -1) {
      parcel$$1 .writeInt(id$$0);
    } else {
      parcel$$1 .writeInt(identityMap$$0.put(resWeekList$$1));
      // A null list is written as count -1 and an empty one as 0, so read can give back null or an
      // empty list as it was.
      if (resWeekList$$1 .getTermList() == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(resWeekList$$1 .getTermList().size());
        for (com.eltevia.network.attend.response.ResWeekList.TermList termList$$0 : resWeekList$$1 .getTermList()) {
          com.eltevia.network.attend.response.ResWeekList$TermList$$Parcelable.write(termList$$0, parcel$$1, flags$$0, identityMap$$0);
        }
      }
    }
  }

  @Override
  public com.eltevia.network.attend.response.ResWeekList getParcel() {
    return resWeekList$$0;
  }

  /**
   * The static CREATOR Android needs to rebuild the wrapper; each top-level read starts its own
   * IdentityCollection.
   */
  public static final android.os.Parcelable.Creator<com.eltevia.network.attend.response.ResWeekList$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.eltevia.network.attend.response.ResWeekList$$Parcelable>() {


    @Override
    public com.eltevia.network.attend.response.ResWeekList$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
      return new com.eltevia.network.attend.response.ResWeekList$$Parcelable(com.eltevia.network.attend.response.ResWeekList$$Parcelable.read(parcel$$2, new org.parceler.IdentityCollection()));
    }

    @Override
    public com.eltevia.network.attend.response.ResWeekList$$Parcelable[] newArray(int size) {
      return new com.eltevia.network.attend.response.ResWeekList$$Parcelable[size];
    }
  }
  ;

  /**
   * Reads back one ResWeekList in the order write produced, returning an instance already rebuilt
   * in this pass when the key is known.
   */
  public static com.eltevia.network.attend.response.ResWeekList read(android.os.Parcel parcel$$3, org.parceler.IdentityCollection identityMap$$1) {
    int id$$1 = parcel$$3.readInt();
    if (identityMap$$1 .containsKey(id$$1)) {
      // A key that is reserved but not yet filled means this object is still being read further
      // up, so no finished instance exists to return.
      if (identityMap$$1 .isReserved(id$$1)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.eltevia.network.attend.response.ResWeekList) identityMap$$1 .get(id$$1));
    } else {
      int id$$2 = identityMap$$1 .reserve();
      com.eltevia.network.attend.response.ResWeekList resWeekList$$3;
      java.util.ArrayList<com.eltevia.network.attend.response.ResWeekList.TermList> termLists;
      resWeekList$$3 = new com.eltevia.network.attend.response.ResWeekList();
      // Registered under the reserved key before the children are read, so the slot holds the
      // instance while the list is being read.
      identityMap$$1 .put(id$$2, resWeekList$$3);
      int count$$0 = parcel$$3.readInt();
      // Example: count -1 leaves termLists null and setTermList replaces the empty list the
      // constructor made; count 0 gives an empty ArrayList.
      if (count$$0 < 0) {
        termLists = null;
      } else {
        termLists = new java.util.ArrayList<com.eltevia.network.attend.response.ResWeekList.TermList>(count$$0);
        for (int i$$0 = 0; i$$0 < count$$0; i$$0++) {
          com.eltevia.network.attend.response.ResWeekList.TermList termList$$1;
          termList$$1 = com.eltevia.network.attend.response.ResWeekList$TermList$$Parcelable.read(parcel$$3, identityMap$$1);
          termLists .add(termList$$1);
        }
      }
      resWeekList$$3 .setTermList(termLists);
      // Stored under the key read from the parcel as well, so later references carrying that key
      // resolve to this instance.
      identityMap$$1 .put(id$$1, resWeekList$$3);
      return resWeekList$$3;
    }
  }

}
