/*
 * Carries one AuthNumList, the single-string element of the refresh response's authNumList,
 * through an Android Parcel. It follows the outer response wrapper's scheme. write emits an
 * identity key and then the authNum string. read turns a known key back into the existing instance
 * or builds a new one. When called for list elements, both methods share the caller's
 * IdentityCollection.
 */
package com.eltevia.network.attend.response;

import android.os.Parcelable;

public class ResWidgetAttendStatusRefresh$AuthNumList$$Parcelable
    implements Parcelable, org.parceler.ParcelWrapper<com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh.AuthNumList>
{

    /**
     * Wrapped element, set by the constructor and returned as-is by getParcel.
     */
    private com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh.AuthNumList authNumList;

    public ResWidgetAttendStatusRefresh$AuthNumList$$Parcelable(com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh.AuthNumList list) {
        authNumList = list;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are flagged among the contents.
        return  0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        // When the element is parcelled by itself it gets its own identity map; inside the outer
        // response, write is called directly with the outer map instead.
        write(authNumList, parcel, flags, new org.parceler.IdentityCollection());
    }

    public static void write(com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh.AuthNumList authNumList, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        int id = identityMap .getKey(authNumList);
        // -1 from getKey means the element has not been written in this pass. For example, if two
        // list entries hold the same object, the first writes key plus string and the second
        // writes just the key.
        if (id == -1) {
            parcel .writeInt(identityMap .put(authNumList));
            parcel .writeString(authNumList.getAuthNum());
        } else {
            // already written once: only its identity key goes into the parcel
            parcel .writeInt(id);
        }
    }

    @Override
    public com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh.AuthNumList getParcel() {
        return authNumList;
    }

    public final static Parcelable.Creator<com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh$AuthNumList$$Parcelable > CREATOR = new Parcelable.Creator<com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh$AuthNumList$$Parcelable>(){


        @Override
        public com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh$AuthNumList$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh$AuthNumList$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh$AuthNumList$$Parcelable[] newArray(int size) {
            return new com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh$AuthNumList$$Parcelable[size];
        }
    }
    ;

    public static com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh.AuthNumList read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
        int id = parcel .readInt();
        // A key seen before returns the existing instance, so a duplicate entry reads back as the
        // same object, not an equal copy.
        if (identityMap .containsKey(id)) {
            // A reserved key means the instance is still under construction, so returning it would
            // hand out an unfinished object.
            if (identityMap .isReserved(id)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh.AuthNumList) identityMap .get(id));
        }
        // register the instance before reading its fields so nested references resolve to it
        int reservation = identityMap .reserve();
        com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh.AuthNumList authNumList = new com.eltevia.network.attend.response.ResWidgetAttendStatusRefresh.AuthNumList();
        identityMap .put(reservation, authNumList);
        // authNum is the only field, read right after the key in the order write put it.
        authNumList .setAuthNum(parcel .readString());
        // Maps the writer's key to this instance so any later repeat of that key in the same
        // parcel resolves here.
        identityMap .put(id, authNumList);
        return authNumList;
    }

}
