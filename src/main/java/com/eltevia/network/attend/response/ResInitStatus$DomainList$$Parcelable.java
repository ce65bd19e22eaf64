/*
 * Writes a DomainList as an identity int followed by its name and code strings, and reads them
 * back in that same order. On read it reuses any instance already recorded in the
 * IdentityCollection. ResInitStatus's read and write call these static methods for each list
 * entry, passing their own identity map along.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevia.network.attend.response.ResInitStatus.DomainList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResInitStatus$DomainList$$Parcelable implements Parcelable,
		ParcelWrapper<DomainList> {

	public static final Parcelable.Creator<ResInitStatus$DomainList$$Parcelable> CREATOR = new Parcelable.Creator<ResInitStatus$DomainList$$Parcelable>() {
		@Override
		public ResInitStatus$DomainList$$Parcelable createFromParcel(
				Parcel parcel) {
			return new ResInitStatus$DomainList$$Parcelable(read(parcel,
					new IdentityCollection()));
		}

		@Override
		public ResInitStatus$DomainList$$Parcelable[] newArray(int size) {
			return new ResInitStatus$DomainList$$Parcelable[size];
		}

	};
	private DomainList domainList$$0;

	public ResInitStatus$DomainList$$Parcelable(DomainList domainList$$2) {
		this.domainList$$0 = domainList$$2;
	}

	public static DomainList read(Parcel parcel, IdentityCollection identityMap) {
		
		int identity = parcel.readInt();
		// A known identity returns the existing DomainList. A still-reserved identity means the
		// object is referenced while it is being built, which is reported as a loop.
		if (identityMap.containsKey(identity)) {

			if (identityMap.isReserved(identity)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (DomainList) identityMap.get(identity);
		}
		int identity3 = identityMap.reserve();
		
		DomainList domainList = new DomainList();
		identityMap.put(identity3, domainList);
		
		// The name is read before the code because write emits them in that order; changing only
		// one side would swap the two values.
		domainList.setDomainNm(parcel.readString());
		domainList.setDomainCd(parcel.readString());
        
		identityMap.put(identity, domainList);
		
		return domainList;
	}

	public static void write(DomainList domainList, Parcel parcel, int i,
			IdentityCollection identityMap) {
		
		int identity = identityMap.getKey(domainList);
		// A value of -1 from getKey means this instance has not yet been written in the current
		// pass.
		if(identity != -1){
			parcel.writeInt(identity);
			return;
		}
		identity = identityMap.put(domainList);
		parcel.writeInt(identity);
		
		parcel.writeString(domainList.getDomainNm());
		
		parcel.writeString(domainList.getDomainCd());
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Writing through the wrapper starts a fresh identity map, so this DomainList is written
		// in full.
		write(domainList$$0, parcel, flags, new IdentityCollection());
	}

	@Override
	public DomainList getParcel() {
		return domainList$$0;
	}

}
