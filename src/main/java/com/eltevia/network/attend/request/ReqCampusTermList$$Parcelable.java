/*
 * Stores a ReqCampusTermList in an Android Parcel as authType then userId, and read restores them
 * in that same order through the setters. Parceler's IdentityCollection, new for each
 * writeToParcel and createFromParcel call, lets a repeated instance be written once and then
 * referenced by its id.
 */
package com.eltevia.network.attend.request;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ReqCampusTermList$$Parcelable
    implements Parcelable, ParcelWrapper<ReqCampusTermList> {

  private ReqCampusTermList reqCampusTermList$$0;

  public ReqCampusTermList$$Parcelable(ReqCampusTermList reqCampusTermList$$2) {
    reqCampusTermList$$0 = reqCampusTermList$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(reqCampusTermList$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(
      ReqCampusTermList reqCampusTermList$$1, Parcel parcel$$1, int flags$$0,
      IdentityCollection identityMap$$0) {
    // A result of -1 means the instance has not yet been written in this collection. Otherwise the
    // id alone is enough for read to return the earlier object.
    int identity$$0 = identityMap$$0.getKey(reqCampusTermList$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(reqCampusTermList$$1));
      // writeString accepts null, so a null field comes back as null even though the class starts
      // its fields as empty strings.
      parcel$$1.writeString(reqCampusTermList$$1.getAuthType());
      parcel$$1.writeString(reqCampusTermList$$1.getUserId());
    }
  }

  @Override
  public ReqCampusTermList getParcel() {
    return reqCampusTermList$$0;
  }

  public static ReqCampusTermList read(Parcel parcel$$3,
      IdentityCollection identityMap$$1) {
    int id$$0 = parcel$$3.readInt();
    if (identityMap$$1.containsKey(id$$0)) {
      // A reserved entry is an instance still being built, so reading throws instead of handing it
      // out.
      if (identityMap$$1.isReserved(id$$0)) {
        throw new ParcelerRuntimeException(
            "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (ReqCampusTermList) identityMap$$1.get(id$$0);
    }
    int id$$1 = identityMap$$1.reserve();
    ReqCampusTermList reqCampusTermList$$3 = new ReqCampusTermList();
    // The instance is registered before its fields are read, then again under the parcel's id at
    // the end so later back-references find it.
    identityMap$$1.put(id$$1, reqCampusTermList$$3);
    reqCampusTermList$$3.setAuthType(parcel$$3.readString());
    reqCampusTermList$$3.setUserId(parcel$$3.readString());
    identityMap$$1.put(id$$0, reqCampusTermList$$3);
    return reqCampusTermList$$3;
  }

  public static final Parcelable.Creator<ReqCampusTermList$$Parcelable> CREATOR =
      new Parcelable.Creator<ReqCampusTermList$$Parcelable>() {
        @Override
        public ReqCampusTermList$$Parcelable createFromParcel(Parcel parcel) {
          return new ReqCampusTermList$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ReqCampusTermList$$Parcelable[] newArray(int size) {
          return new ReqCampusTermList$$Parcelable[size];
        }
      };
}
