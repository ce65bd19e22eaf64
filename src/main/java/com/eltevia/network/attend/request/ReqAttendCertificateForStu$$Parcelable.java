/*
 * Turns a ReqAttendCertificateForStu into an Android Parcel and back, using Parceler's
 * IdentityCollection so that an instance seen twice in one parcel is written once and afterwards
 * only by its id. writeToParcel and CREATOR each start an empty collection and call the static
 * write and read. BleList entries go through BleList$$Parcelable with that same collection. write
 * and read must visit the fields in the same order, because the parcel stores no field names.
 */
package com.eltevia.network.attend.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ReqAttendCertificateForStu$$Parcelable
    implements Parcelable, ParcelWrapper<com.eltevia.network.attend.request.ReqAttendCertificateForStu> {

  private com.eltevia.network.attend.request.ReqAttendCertificateForStu reqAttendCertificateForStu$$0;

  public ReqAttendCertificateForStu$$Parcelable(
      com.eltevia.network.attend.request.ReqAttendCertificateForStu reqAttendCertificateForStu$$2) {
    reqAttendCertificateForStu$$0 = reqAttendCertificateForStu$$2;
  }

  @Override
  public int describeContents() {
    // Zero tells Android that the parcel holds no special objects such as file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(reqAttendCertificateForStu$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(
      com.eltevia.network.attend.request.ReqAttendCertificateForStu reqAttendCertificateForStu$$1,
      Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // getKey yields -1 when this instance has not yet been written in the current collection.
    // Otherwise only its id goes into the parcel, and read returns the instance it already built.
    int identity$$0 = identityMap$$0.getKey(reqAttendCertificateForStu$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // put registers the instance and returns its new id, which is written first so read can tell
      // a first occurrence from a back-reference. The field order from here is verifyNum,
      // bleListEx, list length, each BleList, userId, classSort, yearTerm, verifyType, lectureId.
      parcel$$1.writeInt(identityMap$$0.put(reqAttendCertificateForStu$$1));
      parcel$$1.writeString(reqAttendCertificateForStu$$1.getVerifyNum());
      parcel$$1.writeString(reqAttendCertificateForStu$$1.getBleListEx());
      // A null list is written as length -1 and an empty one as 0, so read can tell null and empty
      // apart. For two entries, the parcel gets 2 followed by two BleList records.
      if (reqAttendCertificateForStu$$1.getBleList() == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(reqAttendCertificateForStu$$1.getBleList().size());
        for (com.eltevia.network.attend.vo.BleList bleList : reqAttendCertificateForStu$$1
            .getBleList()) {
          com.eltevia.network.attend.vo.BleList$$Parcelable.write(bleList, parcel$$1, flags$$0,
              identityMap$$0);
        }
      }
      parcel$$1.writeString(reqAttendCertificateForStu$$1.getUserId());
      parcel$$1.writeString(reqAttendCertificateForStu$$1.getClassSort());
      parcel$$1.writeString(reqAttendCertificateForStu$$1.getYearTerm());
      parcel$$1.writeString(reqAttendCertificateForStu$$1.getVerifyType());
      parcel$$1.writeString(reqAttendCertificateForStu$$1.getLectureId());
    }
  }

  @Override
  public com.eltevia.network.attend.request.ReqAttendCertificateForStu getParcel() {
    return reqAttendCertificateForStu$$0;
  }

  public static com.eltevia.network.attend.request.ReqAttendCertificateForStu read(
      Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int id$$0 = parcel$$3.readInt();
    if (identityMap$$1.containsKey(id$$0)) {
      // A known id that is still only reserved points at an instance that has not finished
      // building, so reading stops rather than return it half filled.
      if (identityMap$$1.isReserved(id$$0)) {
        throw new ParcelerRuntimeException(
            "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.eltevia.network.attend.request.ReqAttendCertificateForStu) identityMap$$1
          .get(id$$0);
    }
    // The new instance is registered under a freshly reserved id before any field is read, ahead
    // of the nested BleList reads that share this collection.
    int id$$1 = identityMap$$1.reserve();
    com.eltevia.network.attend.request.ReqAttendCertificateForStu reqAttendCertificateForStu$$3 =
        new com.eltevia.network.attend.request.ReqAttendCertificateForStu();
    identityMap$$1.put(id$$1, reqAttendCertificateForStu$$3);
    reqAttendCertificateForStu$$3.setVerifyNum(parcel$$3.readString());
    reqAttendCertificateForStu$$3.setBleListEx(parcel$$3.readString());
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
    reqAttendCertificateForStu$$3.setBleList(arrayList$$1);
    reqAttendCertificateForStu$$3.setUserId(parcel$$3.readString());
    reqAttendCertificateForStu$$3.setClassSort(parcel$$3.readString());
    reqAttendCertificateForStu$$3.setYearTerm(parcel$$3.readString());
    reqAttendCertificateForStu$$3.setVerifyType(parcel$$3.readString());
    reqAttendCertificateForStu$$3.setLectureId(parcel$$3.readString());
    // Registering under the id read from the parcel means a later occurrence of that id in the
    // same parcel returns this instance instead of a copy.
    identityMap$$1.put(id$$0, reqAttendCertificateForStu$$3);
    return reqAttendCertificateForStu$$3;
  }

  public static final Parcelable.Creator<
      com.eltevia.network.attend.request.ReqAttendCertificateForStu$$Parcelable> CREATOR =
          new Parcelable.Creator<
              com.eltevia.network.attend.request.ReqAttendCertificateForStu$$Parcelable>() {
            @Override
            public com.eltevia.network.attend.request.ReqAttendCertificateForStu$$Parcelable createFromParcel(
                Parcel parcel$$2) {
              return new com.eltevia.network.attend.request.ReqAttendCertificateForStu$$Parcelable(
                  read(parcel$$2, new IdentityCollection()));
            }

            @Override
            public com.eltevia.network.attend.request.ReqAttendCertificateForStu$$Parcelable[] newArray(
                int size) {
              return new com.eltevia.network.attend.request.ReqAttendCertificateForStu$$Parcelable[size];
            }
          };
}
