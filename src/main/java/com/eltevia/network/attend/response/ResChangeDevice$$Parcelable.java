/*
 * Wraps a ResChangeDevice so it can travel in an Android Parcel. write stores only the identity
 * key from the IdentityCollection and no field values. read therefore recovers either a fresh
 * object from the no-argument constructor or the instance already registered under that key.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResChangeDevice$$Parcelable
  implements Parcelable, ParcelWrapper<ResChangeDevice> {
  private ResChangeDevice resChangeDevice;

  @SuppressWarnings("unused")
  public ResChangeDevice$$Parcelable(ResChangeDevice resChangeDevice) {
    this.resChangeDevice = resChangeDevice;
  }

  @Override
  public ResChangeDevice getParcel() {
    return resChangeDevice;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(resChangeDevice, parcel, flags, new IdentityCollection());
  }

  public static void write(ResChangeDevice resChangeDevice, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey returns -1 for an unseen object. Otherwise the earlier key is written as a
    // back-reference, and nothing else follows.
    int identity = identityMap.getKey(resChangeDevice);
    if (identity != -1) {
      parcel.writeInt(identity);
      return;
    }
    parcel.writeInt(identityMap.put(resChangeDevice));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  
  public static final Parcelable.Creator<ResChangeDevice$$Parcelable> CREATOR = new Parcelable.Creator<ResChangeDevice$$Parcelable>() {

    @Override
    public ResChangeDevice$$Parcelable createFromParcel(Parcel parcel) {
      return new ResChangeDevice$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public ResChangeDevice$$Parcelable[] newArray(int size) {
      return new ResChangeDevice$$Parcelable[size];
    }

  };

  public static ResChangeDevice read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A key already present returns its stored instance. A key that is still only reserved is
    // being built by an outer read, so the method throws.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (ResChangeDevice) identityMap.get(identity);
    }
    ResChangeDevice resChangeDevice;

    // The fresh instance is tied to a reserved slot first, then filed under the identity that
    // write emitted.
    int reservation = identityMap.reserve();
            resChangeDevice = new ResChangeDevice();
    identityMap.put(reservation, resChangeDevice);
        identityMap.put(identity, resChangeDevice);
    return resChangeDevice;
  }

}
