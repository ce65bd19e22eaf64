/*
 * Writes a ReqChangeDevice, whose only parcelled field is userId, into an Android Parcel and reads
 * it back. Parceler's IdentityCollection, new for each writeToParcel and createFromParcel call,
 * tracks instances so that one seen again in the same parcel travels as its id alone.
 */
package com.eltevia.network.attend.request;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ReqChangeDevice$$Parcelable
    implements Parcelable, ParcelWrapper<ReqChangeDevice> {

  private ReqChangeDevice reqChangeDevice$$0;

  public ReqChangeDevice$$Parcelable(ReqChangeDevice reqChangeDevice$$2) {
    reqChangeDevice$$0 = reqChangeDevice$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(reqChangeDevice$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(
      ReqChangeDevice reqChangeDevice$$1, Parcel parcel$$1, int flags$$0,
      IdentityCollection identityMap$$0) {
    // A result of -1 means this is the first occurrence, so a new id from put is written followed
    // by userId. Otherwise just the known id is written.
    int identity$$0 = identityMap$$0.getKey(reqChangeDevice$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(reqChangeDevice$$1));
      parcel$$1.writeString(reqChangeDevice$$1.getUserId());
    }
  }

  @Override
  public ReqChangeDevice getParcel() {
    return reqChangeDevice$$0;
  }

  public static ReqChangeDevice read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int id$$0 = parcel$$3.readInt();
    if (identityMap$$1.containsKey(id$$0)) {
      // A known but still reserved id refers to an object that has not finished building, so
      // reading stops with ParcelerRuntimeException.
      if (identityMap$$1.isReserved(id$$0)) {
        throw new ParcelerRuntimeException(
            "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (ReqChangeDevice) identityMap$$1.get(id$$0);
    }
    int id$$1 = identityMap$$1.reserve();
    ReqChangeDevice reqChangeDevice$$3 = new ReqChangeDevice();
    // The instance is stored under a reserved id before userId is read and under the parcel's id
    // afterwards, so a repeated id later returns this instance.
    identityMap$$1.put(id$$1, reqChangeDevice$$3);
    reqChangeDevice$$3.setUserId(parcel$$3.readString());
    identityMap$$1.put(id$$0, reqChangeDevice$$3);
    return reqChangeDevice$$3;
  }

  public static final Parcelable.Creator<ReqChangeDevice$$Parcelable> CREATOR =
      new Parcelable.Creator<ReqChangeDevice$$Parcelable>() {
        @Override
        public ReqChangeDevice$$Parcelable createFromParcel(Parcel parcel) {
          // A fresh collection per parcel mirrors what writeToParcel does.
          return new ReqChangeDevice$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ReqChangeDevice$$Parcelable[] newArray(int size) {
          return new ReqChangeDevice$$Parcelable[size];
        }
      };
}
