/*
 * Converts a ReqBleMappingRoom to and from an Android Parcel in the order bleList, userId,
 * yearTerm, with list elements handled by BleList$$Parcelable. Parceler's IdentityCollection,
 * created empty by writeToParcel and by CREATOR, records each instance already written or read. A
 * second appearance is therefore stored as its id alone and restored as the same object. Changing
 * the order in write without changing read, or the reverse, shifts every later value.
 */
package com.eltevia.network.attend.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ReqBleMappingRoom$$Parcelable
    implements Parcelable, ParcelWrapper<com.eltevia.network.attend.request.ReqBleMappingRoom> {

  private com.eltevia.network.attend.request.ReqBleMappingRoom reqBleMappingRoom$$0;

  public ReqBleMappingRoom$$Parcelable(
      com.eltevia.network.attend.request.ReqBleMappingRoom reqBleMappingRoom$$2) {
    reqBleMappingRoom$$0 = reqBleMappingRoom$$2;
  }

  @Override
  public int describeContents() {
    // Zero means the parcel carries no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(reqBleMappingRoom$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(
      com.eltevia.network.attend.request.ReqBleMappingRoom reqBleMappingRoom$$1,
      Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // A result other than -1 means this request was already written in the same collection, so
    // only its id follows.
    int identity$$0 = identityMap$$0.getKey(reqBleMappingRoom$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // The new id comes first so read can tell a fresh record from a back-reference.
      parcel$$1.writeInt(identityMap$$0.put(reqBleMappingRoom$$1));
      // The list length is written before the elements, and -1 marks null. With three entries the
      // parcel holds 3 and then three BleList records; an empty list holds just 0.
      if (reqBleMappingRoom$$1.getBleList() == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(reqBleMappingRoom$$1.getBleList().size());
        for (com.eltevia.network.attend.vo.BleList bleList : reqBleMappingRoom$$1.getBleList()) {
          com.eltevia.network.attend.vo.BleList$$Parcelable.write(bleList, parcel$$1, flags$$0,
              identityMap$$0);
        }
      }
      parcel$$1.writeString(reqBleMappingRoom$$1.getUserId());
      parcel$$1.writeString(reqBleMappingRoom$$1.getYearTerm());
    }
  }

  @Override
  public com.eltevia.network.attend.request.ReqBleMappingRoom getParcel() {
    return reqBleMappingRoom$$0;
  }

  public static com.eltevia.network.attend.request.ReqBleMappingRoom read(Parcel parcel$$3,
      IdentityCollection identityMap$$1) {
    int id$$0 = parcel$$3.readInt();
    if (identityMap$$1.containsKey(id$$0)) {
      // An id that is known but still reserved points at an instance that is not yet complete,
      // which read refuses with ParcelerRuntimeException.
      if (identityMap$$1.isReserved(id$$0)) {
        throw new ParcelerRuntimeException(
            "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.eltevia.network.attend.request.ReqBleMappingRoom) identityMap$$1
          .get(id$$0);
    }
    int id$$1 = identityMap$$1.reserve();
    com.eltevia.network.attend.request.ReqBleMappingRoom reqBleMappingRoom$$3 =
        new com.eltevia.network.attend.request.ReqBleMappingRoom();
    // The instance is registered before the list is read, since the nested BleList reads use the
    // same collection.
    identityMap$$1.put(id$$1, reqBleMappingRoom$$3);
    ArrayList<com.eltevia.network.attend.vo.BleList> arrayList$$1;
    int length$$0 = parcel$$3.readInt();
    if (length$$0 < 0) {
      arrayList$$1 = null;
    } else {
      arrayList$$1 = new ArrayList<com.eltevia.network.attend.vo.BleList>(length$$0);
      for (int i$$1 = 0; i$$1 < length$$0; i$$1++) {
        com.eltevia.network.attend.vo.BleList bleList$$0 = com.eltevia.network.attend.vo.BleList$$Parcelable
            .read(parcel$$3, identityMap$$1);
        arrayList$$1.add(bleList$$0);
      }
    }
    reqBleMappingRoom$$3.setBleList(arrayList$$1);
    reqBleMappingRoom$$3.setUserId(parcel$$3.readString());
    reqBleMappingRoom$$3.setYearTerm(parcel$$3.readString());
    // Storing the instance under the id from the parcel means a later repeat of that id returns
    // this object.
    identityMap$$1.put(id$$0, reqBleMappingRoom$$3);
    return reqBleMappingRoom$$3;
  }

  public static final Parcelable.Creator<
      com.eltevia.network.attend.request.ReqBleMappingRoom$$Parcelable> CREATOR =
          new Parcelable.Creator<
              com.eltevia.network.attend.request.ReqBleMappingRoom$$Parcelable>() {
            @Override
            public com.eltevia.network.attend.request.ReqBleMappingRoom$$Parcelable createFromParcel(
                Parcel parcel$$2) {
              return new com.eltevia.network.attend.request.ReqBleMappingRoom$$Parcelable(
                  read(parcel$$2, new IdentityCollection()));
            }

            @Override
            public com.eltevia.network.attend.request.ReqBleMappingRoom$$Parcelable[] newArray(
                int size) {
              return new com.eltevia.network.attend.request.ReqBleMappingRoom$$Parcelable[size];
            }
          };
}
