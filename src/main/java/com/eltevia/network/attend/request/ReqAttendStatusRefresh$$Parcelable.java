/*
 * Writes a ReqAttendStatusRefresh into an Android Parcel and reads it back in the fixed order
 * test, bleList, userId, yearTerm, with the list going element by element through
 * BleList$$Parcelable. Parceler's IdentityCollection, fresh for each writeToParcel and
 * createFromParcel call, makes a repeated instance appear once and then only as its id.
 */
package com.eltevia.network.attend.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevia.network.attend.vo.BleList;
import com.eltevia.network.attend.vo.BleList$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ReqAttendStatusRefresh$$Parcelable
    implements Parcelable, ParcelWrapper<ReqAttendStatusRefresh> {

  private ReqAttendStatusRefresh reqAttendStatusRefresh$$0;

  public ReqAttendStatusRefresh$$Parcelable(ReqAttendStatusRefresh reqAttendStatusRefresh$$2) {
    reqAttendStatusRefresh$$0 = reqAttendStatusRefresh$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(reqAttendStatusRefresh$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(
      ReqAttendStatusRefresh reqAttendStatusRefresh$$1, Parcel parcel$$1, int flags$$0,
      IdentityCollection identityMap$$0) {
    // A result of -1 from getKey means this is the first sight of the instance in this collection.
    // Any other value is written alone, and read turns it back into the same instance.
    int identity$$0 = identityMap$$0.getKey(reqAttendStatusRefresh$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(reqAttendStatusRefresh$$1));
      parcel$$1.writeString(reqAttendStatusRefresh$$1.getTest());
      // Length -1 stands for a null list and 0 for an empty one. The default empty list of a new
      // request is written as 0 and read back as an empty ArrayList.
      if (reqAttendStatusRefresh$$1.getBleList() == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(reqAttendStatusRefresh$$1.getBleList().size());
        for (BleList bleList : reqAttendStatusRefresh$$1.getBleList()) {
          BleList$$Parcelable.write(bleList, parcel$$1, flags$$0, identityMap$$0);
        }
      }
      parcel$$1.writeString(reqAttendStatusRefresh$$1.getUserId());
      parcel$$1.writeString(reqAttendStatusRefresh$$1.getYearTerm());
    }
  }

  @Override
  public ReqAttendStatusRefresh getParcel() {
    return reqAttendStatusRefresh$$0;
  }

  public static ReqAttendStatusRefresh read(Parcel parcel$$3,
      IdentityCollection identityMap$$1) {
    int id$$0 = parcel$$3.readInt();
    if (identityMap$$1.containsKey(id$$0)) {
      // A reserved but unfinished instance cannot be returned, so a reference loop ends in
      // ParcelerRuntimeException.
      if (identityMap$$1.isReserved(id$$0)) {
        throw new ParcelerRuntimeException(
            "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (ReqAttendStatusRefresh) identityMap$$1.get(id$$0);
    }
    int id$$1 = identityMap$$1.reserve();
    ReqAttendStatusRefresh reqAttendStatusRefresh$$3 = new ReqAttendStatusRefresh();
    // The instance is registered before its fields are read, and again under the parcel's own id
    // at the end, so repeats of that id resolve to this object.
    identityMap$$1.put(id$$1, reqAttendStatusRefresh$$3);
    reqAttendStatusRefresh$$3.setTest(parcel$$3.readString());
    ArrayList<BleList> arrayList$$1;
    int length$$0 = parcel$$3.readInt();
    if (length$$0 < 0) {
      arrayList$$1 = null;
    } else {
      arrayList$$1 = new ArrayList<BleList>(length$$0);
      for (int i$$1 = 0; i$$1 < length$$0; i$$1++) {
        // Nested reads share identityMap$$1, so a BleList written once and referenced again comes
        // back as one shared instance.
        BleList bleList$$0 = BleList$$Parcelable.read(parcel$$3, identityMap$$1);
        arrayList$$1.add(bleList$$0);
      }
    }
    reqAttendStatusRefresh$$3.setBleList(arrayList$$1);
    reqAttendStatusRefresh$$3.setUserId(parcel$$3.readString());
    reqAttendStatusRefresh$$3.setYearTerm(parcel$$3.readString());
    identityMap$$1.put(id$$0, reqAttendStatusRefresh$$3);
    return reqAttendStatusRefresh$$3;
  }

  public static final Parcelable.Creator<ReqAttendStatusRefresh$$Parcelable> CREATOR =
      new Parcelable.Creator<ReqAttendStatusRefresh$$Parcelable>() {
        @Override
        public ReqAttendStatusRefresh$$Parcelable createFromParcel(Parcel parcel) {
          // A new collection per parcel keeps ids from one parcel out of another.
          return new ReqAttendStatusRefresh$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ReqAttendStatusRefresh$$Parcelable[] newArray(int size) {
          return new ReqAttendStatusRefresh$$Parcelable[size];
        }
      };
}
