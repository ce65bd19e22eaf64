/*
 * Serializes a ReqWidgetAttendStatusRefresh to an Android Parcel and back, exposing it through the
 * Parcelable CREATOR and ParcelWrapper.getParcel. The instance entry points open a new
 * IdentityCollection and defer to the static read and write, which pass it on to
 * BleList$$Parcelable for each list element. write fixes the layout as identity int, userPwd,
 * bleList size and elements, then userId. read takes them back in that same sequence, so changing
 * either side means changing the other.
 */
package com.eltevia.network.attend.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevia.network.attend.vo.BleList;
import com.eltevia.network.attend.vo.BleList$$Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class ReqWidgetAttendStatusRefresh$$Parcelable
    implements Parcelable, ParcelWrapper<ReqWidgetAttendStatusRefresh>
{

  private ReqWidgetAttendStatusRefresh reqWidgetAttendStatusRefresh;

  public static final Parcelable.Creator<ReqWidgetAttendStatusRefresh$$Parcelable> CREATOR = new Parcelable.Creator<ReqWidgetAttendStatusRefresh$$Parcelable>() {


    public ReqWidgetAttendStatusRefresh$$Parcelable createFromParcel(Parcel parcel)
    {
      return new ReqWidgetAttendStatusRefresh$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public ReqWidgetAttendStatusRefresh$$Parcelable[] newArray(int size) {
      return new ReqWidgetAttendStatusRefresh$$Parcelable[size] ; }


  }
  ;

  public ReqWidgetAttendStatusRefresh$$Parcelable(ReqWidgetAttendStatusRefresh refresh) {
    reqWidgetAttendStatusRefresh = refresh;
  }


  public ReqWidgetAttendStatusRefresh getParcel() {
    return reqWidgetAttendStatusRefresh; }


  public static ReqWidgetAttendStatusRefresh read(Parcel parcel, IdentityCollection identityMap) {
    // An identity already in identityMap returns that same instance, so shared references survive
    // the round trip. One that is only reserved throws ParcelerRuntimeException.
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

    ReqWidgetAttendStatusRefresh instance = new ReqWidgetAttendStatusRefresh();
    identityMap.put(reservation, instance);

    java.lang.String userId;
    java.util.ArrayList<BleList> list;



    // userPwd is read right after the identity because write emits it before the list. Reading
    // userId here instead would assign the password string to it.
    instance. setUserPwd(parcel .readString())
    ;

    int size = parcel .readInt();

    // -1 stands for a null list; 0 yields an empty ArrayList.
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

    // userId comes last, after every BleList element has been consumed from the parcel.
    userId = parcel .readString();
    instance. setUserId(userId);


    // Only now, with all three properties set, is the instance stored under its parcel identity.
    identityMap.put(identity, instance);
    return instance;

  }

  public void writeToParcel(Parcel parcel, int flags) {
    write(reqWidgetAttendStatusRefresh, parcel, flags, new IdentityCollection());
  }

  public static void write(ReqWidgetAttendStatusRefresh refresh, Parcel parcel, int flags, IdentityCollection identityMap) {
    // A -1 from getKey means this object is new to identityMap, so its fields follow its freshly
    // assigned identity. A known object writes just its identity.
    int identity = identityMap . getKey(refresh);



    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel .writeInt(identityMap . put(refresh));

      // The order of these writes defines the wire layout that read mirrors step by step.
      parcel .writeString(refresh.getUserPwd())

      ;

      if (refresh .getBleList() == null) {
        parcel. writeInt(-1)
        ;
      } else {
        parcel .writeInt(refresh. getBleList(). size());

        for (BleList bleList : refresh . getBleList())
        {
          BleList$$Parcelable.write(bleList, parcel, flags, identityMap);

        }
      }

      parcel. writeString(refresh . getUserId())

      ;
    }
  }

  public int describeContents() {
    return 0;
  }
}
