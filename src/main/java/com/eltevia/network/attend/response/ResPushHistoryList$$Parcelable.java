/*
 * Parcels a push message history response. It writes the message type and next page number
 * strings, then a length-prefixed list of messages. Each message goes through
 * ResPushHistoryList$MsgList$$Parcelable with the same IdentityCollection, so repeated entries are
 * written once and back-referenced after that. read consumes the values in exactly the order write
 * emits them.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResPushHistoryList$$Parcelable
    implements Parcelable, ParcelWrapper<ResPushHistoryList>
{

    private ResPushHistoryList resPushHistoryList;
    public final static Parcelable.Creator<ResPushHistoryList$$Parcelable> CREATOR = new Creator<ResPushHistoryList$$Parcelable>() {


        @Override
        public ResPushHistoryList$$Parcelable createFromParcel(Parcel parcel) {
            return new ResPushHistoryList$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ResPushHistoryList$$Parcelable[] newArray(int size) {
            return new ResPushHistoryList$$Parcelable[size] ;
        }

    }
    ;

    public ResPushHistoryList$$Parcelable(ResPushHistoryList resPushHistoryList) {
        this.resPushHistoryList = resPushHistoryList;
    }

    @Override
    public ResPushHistoryList getParcel() {
        return resPushHistoryList;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(resPushHistoryList, parcel, flags, new IdentityCollection());
    }

    public static ResPushHistoryList read(Parcel parcel, IdentityCollection identityMap) {
        // Either a back-reference to a response already rebuilt in this pass, or a new identity
        // followed by its fields.
        int identity = parcel.readInt();
        ResPushHistoryList resPushHistoryList;
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            resPushHistoryList = ((ResPushHistoryList) identityMap.get(identity));
        } else {
            // Reserving first means a message list that reaches this response again, while it is
            // still being built, triggers the loop exception.
            int reservation = identityMap.reserve();
            resPushHistoryList = new ResPushHistoryList();
            identityMap.put(reservation, resPushHistoryList);
            // pushMsgType, then nextPageNum, then the list: the same order as in write.
            resPushHistoryList.setPushMsgType(parcel.readString());
            resPushHistoryList.setNextPageNum(parcel.readString());
            // For example, -1 leaves msgList null, 0 gives an empty list, and 2 reads two MsgList
            // records one after the other.
            int length = parcel.readInt();
            ArrayList<ResPushHistoryList.MsgList> msgList = null;
            if (length >= 0) {
                msgList = new ArrayList<ResPushHistoryList.MsgList>(length);
                for (int i = (0); (i <length); i ++) {
                    // Each entry may itself be a back-reference if the same MsgList instance
                    // appears twice.
                    msgList .add(ResPushHistoryList$MsgList$$Parcelable.read(parcel, identityMap));
                }
            }
            resPushHistoryList.setMsgList(msgList);
            // The finished instance is registered under the written identity for later
            // back-references.
            identityMap.put(identity, resPushHistoryList);
        }
        return resPushHistoryList;
    }

    public static void write(ResPushHistoryList resPushHistoryList, Parcel parcel, int flags, IdentityCollection identityMap) {
        // The code treats -1 as not yet written in this pass. Any other value is written alone as
        // a back-reference.
        int identity = identityMap.getKey(resPushHistoryList);
        if (identity!= (-1)) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(resPushHistoryList));
            parcel.writeString(resPushHistoryList.getPushMsgType());
            parcel.writeString(resPushHistoryList.getNextPageNum());
            // A null list is written as -1 so read can restore null instead of an empty list.
            if (resPushHistoryList.getMsgList() == null) {
                parcel.writeInt((-1));
            } else {
                parcel.writeInt(resPushHistoryList.getMsgList().size());
                for (ResPushHistoryList.MsgList msgList : resPushHistoryList.getMsgList()) {
                    ResPushHistoryList$MsgList$$Parcelable.write(msgList, parcel, flags, identityMap);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

}
