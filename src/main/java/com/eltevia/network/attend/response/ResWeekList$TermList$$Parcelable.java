/*
 * Copies one ResWeekList.TermList into an Android Parcel and back: nine strings plus a list of
 * PeriodList items passed to PeriodList$$Parcelable. It is called by ResWeekList$$Parcelable for
 * each list entry with the caller's IdentityCollection, or by itself through writeToParcel and
 * CREATOR with a new one. The identity key comes first, then the fields in one fixed order that
 * read repeats exactly. A field added on one side only, or moved, makes read take every later
 * value from the wrong place.
 */
package com.eltevia.network.attend.response;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class ResWeekList$TermList$$Parcelable
    implements Parcelable, ParcelWrapper<com.eltevia.network.attend.response.ResWeekList.TermList>
{

  private com.eltevia.network.attend.response.ResWeekList.TermList termList$$0;

  public ResWeekList$TermList$$Parcelable(com.eltevia.network.attend.response.ResWeekList.TermList termList$$2) {
    termList$$0 = termList$$2;
  }

  @Override
  public int describeContents() {
    return  0;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    // A new IdentityCollection here means a TermList parcelled alone shares no keys with any
    // enclosing ResWeekList write.
    com.eltevia.network.attend.response.ResWeekList$TermList$$Parcelable.write(termList$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  /**
   * Writes the key, then, only for an object not yet in identityMap$$0, the body: six strings, the
   * period list, then three more strings.
   */
  public static void write(com.eltevia.network.attend.response.ResWeekList.TermList termList$$1, android.os.Parcel parcel$$1, int flags$$0, org.parceler.IdentityCollection identityMap$$0) {
    int id$$0 = identityMap$$0.getKey(termList$$1);
    // An already written TermList is sent as its key alone, which read maps back to the same
    // instance.
    if (id$$0 != -1) {
      parcel$$1 .writeInt(id$$0);
    } else {
      parcel$$1 .writeInt(identityMap$$0.put(termList$$1));
      // writeString accepts null, and readString gives null back, so unset string fields survive
      // as null.
      parcel$$1 .writeString(termList$$1 .getPracClass());
      parcel$$1 .writeString(termList$$1 .getCancelSeq());
      parcel$$1 .writeString(termList$$1 .getDayOfWeek());
      parcel$$1 .writeString(termList$$1 .getDisplayCurrentWeek());
      parcel$$1 .writeString(termList$$1 .getCurrentWeek());
      parcel$$1 .writeString(termList$$1 .getLectureStatus());
      // Count -1 marks a null list; otherwise the size comes before the items so read knows how
      // many PeriodList entries to take.
      if (termList$$1 .getPeriodList() == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(termList$$1 .getPeriodList().size());
        for (com.eltevia.network.attend.vo.PeriodList periodList$$0 : termList$$1 .getPeriodList()) {
          // Each period goes through PeriodList$$Parcelable.write with the same flags and key map,
          // so repeated PeriodList objects are also collapsed.
          com.eltevia.network.attend.vo.PeriodList$$Parcelable.write(periodList$$0, parcel$$1, flags$$0, identityMap$$0);
        }
      }
      // These three strings come after the list, so read must also take them only once the periods
      // are done.
      parcel$$1 .writeString(termList$$1 .getDay());
      parcel$$1 .writeString(termList$$1 .getClassSort());
      parcel$$1 .writeString(termList$$1 .getYearTerm());
    }
  }

  @Override
  public com.eltevia.network.attend.response.ResWeekList.TermList getParcel() {
    return termList$$0;
  }

  /**
   * The static CREATOR Android needs; createFromParcel rebuilds the TermList with a new
   * IdentityCollection and wraps it.
   */
  public static final android.os.Parcelable.Creator<com.eltevia.network.attend.response.ResWeekList$TermList$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.eltevia.network.attend.response.ResWeekList$TermList$$Parcelable>() {


    @Override
    public com.eltevia.network.attend.response.ResWeekList$TermList$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
      return new com.eltevia.network.attend.response.ResWeekList$TermList$$Parcelable(com.eltevia.network.attend.response.ResWeekList$TermList$$Parcelable.read(parcel$$2, new org.parceler.IdentityCollection()));
    }

    @Override
    public com.eltevia.network.attend.response.ResWeekList$TermList$$Parcelable[] newArray(int size) {
      return new com.eltevia.network.attend.response.ResWeekList$TermList$$Parcelable[size];
    }
  }
  ;

  /**
   * Rebuilds a TermList, taking values in exactly the order write placed them.
   */
  public static com.eltevia.network.attend.response.ResWeekList.TermList read(android.os.Parcel parcel$$3, org.parceler.IdentityCollection identityMap$$1) {
    int id$$1 = parcel$$3.readInt();
    if (identityMap$$1 .containsKey(id$$1)) {
      // A reserved but unfilled key is an object still under construction further up the read, so
      // no finished instance can be returned.
      if (identityMap$$1 .isReserved(id$$1)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.eltevia.network.attend.response.ResWeekList.TermList) identityMap$$1 .get(id$$1));
    } else {
      int id$$2 = identityMap$$1 .reserve();
      com.eltevia.network.attend.response.ResWeekList.TermList termList$$3;
      java.util.ArrayList<com.eltevia.network.attend.vo.PeriodList> periodLists;
      termList$$3 = new com.eltevia.network.attend.response.ResWeekList.TermList();
      // Registered under the reserved key first, so nested PeriodList reads that refer back to
      // this TermList find the slot filled.
      identityMap$$1 .put(id$$2, termList$$3);
      termList$$3 .setPracClass(parcel$$3.readString());
      termList$$3 .setCancelSeq(parcel$$3.readString());
      termList$$3 .setDayOfWeek(parcel$$3.readString());
      termList$$3 .setDisplayCurrentWeek(parcel$$3.readString());
      termList$$3 .setCurrentWeek(parcel$$3.readString());
      termList$$3 .setLectureStatus(parcel$$3.readString());
      int count$$0 = parcel$$3.readInt();
      // Example: count 3 reads three PeriodList items in order; count -1 sets null, replacing the
      // empty list the constructor made.
      if (count$$0 < 0) {
        periodLists = null;
      } else {
        periodLists = new java.util.ArrayList<com.eltevia.network.attend.vo.PeriodList>(count$$0);
        for (int i$$0 = 0; i$$0 < count$$0; i$$0++) {
          com.eltevia.network.attend.vo.PeriodList periodList$$1;
          periodList$$1 = com.eltevia.network.attend.vo.PeriodList$$Parcelable.read(parcel$$3, identityMap$$1);
          periodLists .add(periodList$$1);
        }
      }
      termList$$3 .setPeriodList(periodLists);
      termList$$3 .setDay(parcel$$3.readString());
      termList$$3 .setClassSort(parcel$$3.readString());
      termList$$3 .setYearTerm(parcel$$3.readString());
      // Recorded under the parcel's own key so later references to the same TermList resolve to
      // this object.
      identityMap$$1 .put(id$$1, termList$$3);
      return termList$$3;
    }
  }

}
