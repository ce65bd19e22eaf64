/*
 * Flattens a ReqUpdateBleData into an Android Parcel and rebuilds it, so the request can be passed
 * wherever a Parcelable is accepted. writeToParcel and CREATOR each start a fresh
 * IdentityCollection and hand it to the static write and read. Those pass the same collection down
 * into BleList$$Parcelable, so every nested object shares one identity numbering. read must take
 * values in exactly the order write emits them: an identity int, then the list size, then each
 * element.
 */
package com.eltevia.network.attend.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevia.network.attend.vo.BleList;
import com.eltevia.network.attend.vo.BleList$$Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class ReqUpdateBleData$$Parcelable
    implements Parcelable, ParcelWrapper<ReqUpdateBleData>
{

  private ReqUpdateBleData reqUpdateBleData;

  public static final Parcelable.Creator<ReqUpdateBleData$$Parcelable> CREATOR = new Parcelable.Creator<ReqUpdateBleData$$Parcelable>() {


    public ReqUpdateBleData$$Parcelable createFromParcel(Parcel parcel)
    {
      return new ReqUpdateBleData$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public ReqUpdateBleData$$Parcelable[] newArray(int size) {
      return new ReqUpdateBleData$$Parcelable[size] ; }


  }
  ;

  public ReqUpdateBleData$$Parcelable(ReqUpdateBleData data) {
    reqUpdateBleData = data;
  }


  public ReqUpdateBleData getParcel() {
    return reqUpdateBleData; }


  public static ReqUpdateBleData read(Parcel parcel, IdentityCollection identityMap) {
    // The identity comes first. If identityMap already holds it, the object appeared earlier in
    // this parcel, so the stored instance is returned instead of a duplicate. An entry that is
    // only reserved aborts with ParcelerRuntimeException.
    int identity = parcel .readInt()

    ;
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
        ;
      }

      return identityMap.get(identity);
    }

    int reservation = identityMap .reserve();

    ReqUpdateBleData instance = new ReqUpdateBleData();
    // The empty instance is registered under the reservation before any BleList is read. It is
    // stored under its parcel identity only after its list is set.
    identityMap.put(reservation, instance);

    java.util.ArrayList<BleList> list;

    int size = parcel .readInt();

    // A size of -1 is the null marker from write, so a null list comes back null. A size of 0
    // comes back as an empty ArrayList.
    if (size < 0) {
      list = null;
    } else {
      list = new java.util.ArrayList<BleList>(size) ;

      for (int i = 0 ; i < size; i++) {
        BleList bleList;

        bleList = BleList$$Parcelable.read(parcel, identityMap);

        list.add(bleList);
      } }

    instance.setBleList(list);
    identityMap.put(identity, instance);
    return instance;

  }

  public void writeToParcel(Parcel parcel, int flags) {
    write(reqUpdateBleData, parcel, flags, new IdentityCollection());
  }

  public static void write(ReqUpdateBleData data, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey yields -1 for an object this identityMap has not written yet. Otherwise only the
    // existing identity int is written; for example, the same request written twice in one pass
    // costs a single int the second time.
    int identity = identityMap . getKey(data);



    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel .writeInt(identityMap . put(data));

      // Writing -1 for a null list lets read tell null from empty. Otherwise the size goes first,
      // then each element through BleList$$Parcelable using the same identityMap.
      if (data .getBleList() == null) {
        parcel. writeInt(-1)
        ;
      } else {
        parcel .writeInt(data. getBleList(). size());

        for (BleList bleList : data . getBleList())
        {
          BleList$$Parcelable.write(bleList, parcel, flags, identityMap);

        }
      }
    }
  }

  public int describeContents() {
    return 0;
  }
}
