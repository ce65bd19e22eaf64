/*
 * Wraps a ResRegistAttendReasonForPro so it can travel in an Android Parcel. The class has no
 * fields to carry, so the parcel holds one int per instance: an identity number from an
 * IdentityCollection. writeToParcel and the CREATOR each start a fresh collection and then call
 * the static write and read. Other wrappers can call those static methods with a shared
 * collection, so repeated references to one instance come back as a single object.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResRegistAttendReasonForPro$$Parcelable
    implements Parcelable, ParcelWrapper<ResRegistAttendReasonForPro>
{
    /**
     * Android finds this static field by name to rebuild the wrapper; createFromParcel delegates
     * the real work to read.
     */
    public static final Parcelable.Creator<ResRegistAttendReasonForPro$$Parcelable> CREATOR = new Parcelable.Creator<ResRegistAttendReasonForPro$$Parcelable>()
    {
        public ResRegistAttendReasonForPro$$Parcelable createFromParcel(Parcel parcel$$1)
        {
            return new ResRegistAttendReasonForPro$$Parcelable(read(parcel$$1, new IdentityCollection()));
        }

        public ResRegistAttendReasonForPro$$Parcelable[] newArray(int size)
        {
            return new ResRegistAttendReasonForPro$$Parcelable[size];
        }

    };
    private ResRegistAttendReasonForPro resRegistAttendReasonForPro$$0;

    public ResRegistAttendReasonForPro$$Parcelable(ResRegistAttendReasonForPro resRegistAttendReasonForPro$$2)
    {
        resRegistAttendReasonForPro$$0 = resRegistAttendReasonForPro$$2;
    }

    /**
     * No file descriptors are written, so the Parcelable contract's flag value is 0.
     */
    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel$$0, int flags)
    {
        write(resRegistAttendReasonForPro$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * If the id from the parcel is already known, the earlier object is returned. A still-reserved
     * id means that same object is in the middle of being read, which is treated as a loop and
     * fails. Otherwise a new empty instance is stored under both the reserved slot and the parcel
     * id.
     */
    public static ResRegistAttendReasonForPro read(Parcel parcel$$1, IdentityCollection identityMap$$0)
    {
        int id$$0 = parcel$$1.readInt();
        if(identityMap$$0.containsKey(id$$0))
        {
            if(identityMap$$0.isReserved(id$$0))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."); }
            return (ResRegistAttendReasonForPro)identityMap$$0.get(id$$0);
        }
        int id$$1 = identityMap$$0.reserve();
        ResRegistAttendReasonForPro resRegistAttendReasonForPro$$1 = new ResRegistAttendReasonForPro();
        identityMap$$0.put(id$$1, resRegistAttendReasonForPro$$1);

        identityMap$$0.put(id$$0, resRegistAttendReasonForPro$$1);
        return resRegistAttendReasonForPro$$1;
    }

    /**
     * getKey gives -1 for an instance not yet seen in this collection; in that case put registers
     * it and its new id is written. No other data follows either way, which matches read.
     */
    public static void write(ResRegistAttendReasonForPro resRegistAttendReasonForPro$$3, Parcel parcel$$3, int flags$$0, IdentityCollection identityMap$$1)
    {
        int id$$2 = identityMap$$1.getKey(resRegistAttendReasonForPro$$3);
        if(id$$2 != -1)
        {
            parcel$$3.writeInt(id$$2);
        }
        else
        {
            parcel$$3.writeInt(identityMap$$1.put(resRegistAttendReasonForPro$$3));
        }
    }

    public ResRegistAttendReasonForPro getParcel()
    {
        return resRegistAttendReasonForPro$$0;
    }

}
