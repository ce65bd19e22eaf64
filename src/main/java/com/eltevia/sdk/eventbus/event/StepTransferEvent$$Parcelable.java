/*
 * Wraps a StepTransferEvent so it can travel through an Android Parcel, writing and reading its
 * owner, view, intent flag, action and bundle in a fixed order. An IdentityCollection tracks the
 * instances already handled in one pass. write emits an integer identity first, and only a new
 * instance is followed by its fields. read reverses this and returns the cached instance for a
 * known identity. CREATOR rebuilds the wrapper through read, and writeToParcel delegates to write,
 * each starting with a fresh IdentityCollection.
 */
package com.eltevia.sdk.eventbus.event;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class StepTransferEvent$$Parcelable
        implements Parcelable, ParcelWrapper<com.eltevia.sdk.eventbus.event.StepTransferEvent> {

    private com.eltevia.sdk.eventbus.event.StepTransferEvent stepTransferEvent;

    public StepTransferEvent$$Parcelable(com.eltevia.sdk.eventbus.event.StepTransferEvent stepTransferEvent) {
        this.stepTransferEvent = stepTransferEvent;
    }
    
    @Override
    public com.eltevia.sdk.eventbus.event.StepTransferEvent getParcel() {
        return stepTransferEvent;
    }

    public static final Parcelable.Creator<com.eltevia.sdk.eventbus.event.StepTransferEvent$$Parcelable> CREATOR = new Parcelable.Creator<com.eltevia.sdk.eventbus.event.StepTransferEvent$$Parcelable>() {
        @Override public com.eltevia.sdk.eventbus.event.StepTransferEvent$$Parcelable createFromParcel(Parcel parcel) {
            return new com.eltevia.sdk.eventbus.event.StepTransferEvent$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override public com.eltevia.sdk.eventbus.event.StepTransferEvent$$Parcelable[] newArray(int size) {
            return new StepTransferEvent$$Parcelable[size];
        }
    };

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel parcel, int flags) {
        write(stepTransferEvent, parcel, flags, new IdentityCollection());
    }

    public static void write(com.eltevia.sdk.eventbus.event.StepTransferEvent event,
            Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 for an instance not yet written, and a known instance is written as
        // its identity alone so repeated references don't duplicate its fields.
        int identity = identityMap.getKey(event);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(event));
            // This field order must match the order in read; changing one side without the other
            // misaligns every later value.
            parcel.writeString(event.getOwner());
            parcel.writeString(event.getView());
            parcel.writeInt(event.getIntentFlag());
            parcel.writeString(event.getAction());
            parcel.writeBundle(event.getBundle());
        }
    }

    public static com.eltevia.sdk.eventbus.event.StepTransferEvent read(Parcel parcel,
            IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.eltevia.sdk.eventbus.event.StepTransferEvent) identityMap.get(identity);
        }

        // Reserving a slot before the object exists lets a nested read that reaches this
        // reservation detect an instance loop and throw.
        int reservation = identityMap.reserve();

        com.eltevia.sdk.eventbus.event.StepTransferEvent event = new com.eltevia.sdk.eventbus.event.StepTransferEvent();
        identityMap.put(reservation, event);

        event.setOwner(parcel.readString());
        event.setView(parcel.readString());
        event.setIntentFlag(parcel.readInt());
        event.setAction(parcel.readString());

        // The bundle is read with this class's class loader so its contents can be resolved.
        event.setBundle(parcel.readBundle(com.eltevia.sdk.eventbus.event.StepTransferEvent$$Parcelable.class.getClassLoader()));

        // Registers the event under the identity the writer emitted, so later references in the
        // same parcel resolve to this instance.
        identityMap.put(identity, event);
        return event;
    }

}
