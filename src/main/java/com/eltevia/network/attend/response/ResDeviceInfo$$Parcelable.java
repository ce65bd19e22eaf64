/*
 * Carries a ResDeviceInfo across an Android Parcel through Parceler's wrapper. write emits the
 * identity key from the IdentityCollection, then fourteen strings taken from the getters. read
 * takes the key, builds a new instance and passes the strings to the setters. Parcel strings carry
 * no names, so the two lists are matched only by position.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResDeviceInfo$$Parcelable
  implements Parcelable, ParcelWrapper<ResDeviceInfo> {
  private ResDeviceInfo resDeviceInfo;

  @SuppressWarnings("unused")
  public ResDeviceInfo$$Parcelable(ResDeviceInfo resDeviceInfo) {
    this.resDeviceInfo = resDeviceInfo;
  }

  @Override
  public ResDeviceInfo getParcel() {
    return resDeviceInfo;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(resDeviceInfo, parcel, flags, new IdentityCollection());
  }

  public static void write(ResDeviceInfo resDeviceInfo, Parcel parcel, int flags, IdentityCollection identityMap) {
    // An instance already in the map is written as its key alone, with no strings after it; read
    // mirrors this by returning the stored instance.
    int identity = identityMap.getKey(resDeviceInfo);
    if (identity != -1) {
      parcel.writeInt(identity);
      return;
    }
    parcel.writeInt(identityMap.put(resDeviceInfo));
            // These fourteen strings follow a fixed order that differs from the field declaration
            // order. read calls the setters in this same sequence, so adding, removing or moving
            // one here without the same change there shifts every later value into the wrong
            // field.
            parcel.writeString(resDeviceInfo.getDeviceType());
            parcel.writeString(resDeviceInfo.getDeviceIp());
            parcel.writeString(resDeviceInfo.getBleWorkStartTime());
            parcel.writeString(resDeviceInfo.getBleWorkEndTime());
            parcel.writeString(resDeviceInfo.getDeviceCampus());
            parcel.writeString(resDeviceInfo.getBleMajor());
            parcel.writeString(resDeviceInfo.getBleMinor());
            parcel.writeString(resDeviceInfo.getDeviceDate());
            parcel.writeString(resDeviceInfo.getDeviceId());
          parcel.writeString(resDeviceInfo.getDevciePlace());
        parcel.writeString(resDeviceInfo.getBleSignalPeriod());
            parcel.writeString(resDeviceInfo.getBleRssi());
            parcel.writeString(resDeviceInfo.getBleTxPower());
            parcel.writeString(resDeviceInfo.getBleBattery());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  
  public static final Parcelable.Creator<ResDeviceInfo$$Parcelable> CREATOR = new Parcelable.Creator<ResDeviceInfo$$Parcelable>() {

    @Override
    public ResDeviceInfo$$Parcelable createFromParcel(Parcel parcel) {
      return new ResDeviceInfo$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public ResDeviceInfo$$Parcelable[] newArray(int size) {
      return new ResDeviceInfo$$Parcelable[size];
    }

  };

  public static ResDeviceInfo read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A key seen earlier returns its stored instance. A key that is only reserved belongs to an
    // object still being built, so the method throws.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (ResDeviceInfo) identityMap.get(identity);
    }
    ResDeviceInfo resDeviceInfo;

    // The instance is filed under the reservation before the strings are read, and under the
    // written identity after them.
    int reservation = identityMap.reserve();
            resDeviceInfo = new ResDeviceInfo();
    identityMap.put(reservation, resDeviceInfo);
          // Each readString returns the next string in the stream, so these setters must run in
          // write's order. A field written as null comes back as null.
          resDeviceInfo.setDeviceType(parcel.readString()); 
          resDeviceInfo.setDeviceIp(parcel.readString()); 
          resDeviceInfo.setBleWorkStartTime(parcel.readString()); 
          resDeviceInfo.setBleWorkEndTime(parcel.readString()); 
          resDeviceInfo.setDeviceCampus(parcel.readString()); 
          resDeviceInfo.setBleMajor(parcel.readString()); 
          resDeviceInfo.setBleMinor(parcel.readString()); 
          resDeviceInfo.setDeviceDate(parcel.readString()); 
          resDeviceInfo.setDeviceId(parcel.readString()); 
          resDeviceInfo.setDevciePlace(parcel.readString()); 
          resDeviceInfo.setBleSignalPeriod(parcel.readString()); 
          resDeviceInfo.setBleRssi(parcel.readString()); 
          resDeviceInfo.setBleTxPower(parcel.readString()); 
          resDeviceInfo.setBleBattery(parcel.readString()); 
    identityMap.put(identity, resDeviceInfo);
    return resDeviceInfo;
  }

}
