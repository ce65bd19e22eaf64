/*
 * Parcels one MsgList entry as four strings behind an identity integer: title, id, lecture name,
 * then date. This order differs from the order of the field declarations and must be kept the same
 * in read and write. The list-level parceler calls these static methods with its shared
 * IdentityCollection, while CREATOR and writeToParcel start a new one.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResPushHistoryList$MsgList$$Parcelable
    implements Parcelable, ParcelWrapper<ResPushHistoryList.MsgList>
{

    private ResPushHistoryList.MsgList msgList;
    public final static Parcelable.Creator<ResPushHistoryList$MsgList$$Parcelable> CREATOR = new Creator<ResPushHistoryList$MsgList$$Parcelable>() {


        @Override
        public ResPushHistoryList$MsgList$$Parcelable createFromParcel(Parcel parcel) {
            return new ResPushHistoryList$MsgList$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ResPushHistoryList$MsgList$$Parcelable[] newArray(int size) {
            return new ResPushHistoryList$MsgList$$Parcelable[size] ;
        }

    }
    ;

    public ResPushHistoryList$MsgList$$Parcelable(ResPushHistoryList.MsgList msgList) {
        this.msgList = msgList;
    }

    @Override
    public ResPushHistoryList.MsgList getParcel() {
        return msgList;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(msgList, parcel, flags, new IdentityCollection());
    }

    public static ResPushHistoryList.MsgList read(Parcel parcel, IdentityCollection identityMap) {
        // A known identity returns the entry already built. An unknown one is followed by the four
        // strings.
        int identity = parcel.readInt();
        ResPushHistoryList.MsgList msgList;
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            msgList = ((ResPushHistoryList.MsgList) identityMap.get(identity));
        } else {
            // The reservation precedes the reads, so the loop check still applies.
            int reservation = identityMap.reserve();
            msgList = new ResPushHistoryList.MsgList();
            identityMap.put(reservation, msgList);
            // Title, id, lecture name, date: the exact order write uses. A mismatch would put each
            // value into the wrong field without any error.
            msgList.setMsgTitle(parcel.readString());
            msgList.setMsgId(parcel.readString());
            msgList.setLectureNm(parcel.readString());
            msgList.setMsgDate(parcel.readString());
            identityMap.put(identity, msgList);
        }
        return msgList;
    }

    public static void write(ResPushHistoryList.MsgList msgList, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(msgList);
        // A repeat instance is written as its identity alone.
        if (identity!= (-1)) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(msgList));
            parcel.writeString(msgList.getMsgTitle());
            parcel.writeString(msgList.getMsgId());
            parcel.writeString(msgList.getLectureNm());
            parcel.writeString(msgList.getMsgDate());
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

}
