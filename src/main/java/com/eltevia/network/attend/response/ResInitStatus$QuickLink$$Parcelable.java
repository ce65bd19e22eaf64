/*
 * Writes a QuickLink as an identity int followed by its package name and title, and reads them
 * back in the same order into a new or previously seen instance. ResInitStatus hands each
 * quick-link entry here with its shared IdentityCollection, so a repeated QuickLink instance is
 * written once and restored as one object.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevia.network.attend.response.ResInitStatus.QuickLink;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResInitStatus$QuickLink$$Parcelable implements Parcelable,
		ParcelWrapper<QuickLink> {

	public static final Parcelable.Creator<ResInitStatus$QuickLink$$Parcelable> CREATOR = new Parcelable.Creator<ResInitStatus$QuickLink$$Parcelable>() {
		@Override
		public ResInitStatus$QuickLink$$Parcelable createFromParcel(
				Parcel parcel) {
			return new ResInitStatus$QuickLink$$Parcelable(read(parcel,
					new IdentityCollection()));
		}

		@Override
		public ResInitStatus$QuickLink$$Parcelable[] newArray(int size) {
			return new ResInitStatus$QuickLink$$Parcelable[size];
		}

	};
	private QuickLink quickLink$$0;

	public ResInitStatus$QuickLink$$Parcelable(QuickLink quickLink$$2) {
		this.quickLink$$0 = quickLink$$2;
	}

	public static QuickLink read(Parcel parcel, IdentityCollection identityMap) {
		
		int identity = parcel.readInt();
		// An identity seen before yields the stored QuickLink. If it is still reserved, the object
		// is still mid-construction, so an exception stops the read.
		if (identityMap.containsKey(identity)) {

			if (identityMap.isReserved(identity)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (QuickLink) identityMap.get(identity);
		}
		// The reserved key marks the instance as under construction until its fields are filled
		// in.
		int identity3 = identityMap.reserve();
		
		QuickLink quickLink = new QuickLink();
		identityMap.put(identity3, quickLink);
		
		// The package name precedes the title to mirror write. Either may be null, since Parcel
		// string reads and writes carry null.
		quickLink.setPackageName(parcel.readString());
		quickLink.setTitle(parcel.readString());
        
		identityMap.put(identity, quickLink);
		
		return quickLink;
	}

	public static void write(QuickLink quickLink, Parcel parcel, int i,
			IdentityCollection identityMap) {
		
		int identity = identityMap.getKey(quickLink);
		// A value of -1 from getKey means this QuickLink is new to the current pass, so its fields
		// follow.
		if(identity != -1){
			parcel.writeInt(identity);
			return;
		}
		identity = identityMap.put(quickLink);
		parcel.writeInt(identity);
		
		parcel.writeString(quickLink.getPackageName());
		
		parcel.writeString(quickLink.getTitle());
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Writing through the wrapper starts a fresh identity map, so this QuickLink is written in
		// full.
		write(quickLink$$0, parcel, flags, new IdentityCollection());
	}

	@Override
	public QuickLink getParcel() {
		return quickLink$$0;
	}

}
