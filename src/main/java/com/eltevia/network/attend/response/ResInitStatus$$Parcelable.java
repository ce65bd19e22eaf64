/*
 * Flattens a ResInitStatus into an Android Parcel and rebuilds it from one. Each DomainList and
 * QuickLink entry is handed to that type's own static read or write, and all of them share one
 * IdentityCollection per pass. Every object is preceded by an int identity: on write, an object
 * already seen emits only that int; on read, a known identity returns the stored instance, so
 * shared entries come back shared. Read must take fields in exactly the order write puts them,
 * because the parcel carries no field names.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevia.network.attend.response.ResInitStatus.DomainList;
import com.eltevia.network.attend.response.ResInitStatus.QuickLink;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResInitStatus$$Parcelable implements Parcelable, ParcelWrapper<ResInitStatus> {

	public static final Parcelable.Creator<ResInitStatus$$Parcelable> CREATOR = new Parcelable.Creator<ResInitStatus$$Parcelable>() {
		@Override
		public ResInitStatus$$Parcelable createFromParcel(Parcel parcel) {
			// Each unparcel starts with a fresh identity map, so identities from one parcel never
			// resolve against objects from another.
			return new ResInitStatus$$Parcelable(read(parcel, new IdentityCollection()));
		}

		@Override
		public ResInitStatus$$Parcelable[] newArray(int size) {
			return new ResInitStatus$$Parcelable[size];
		}

	};
	private ResInitStatus resInitStatus$$0;

	public ResInitStatus$$Parcelable(ResInitStatus resInitStatus$$2) {
		this.resInitStatus$$0 = resInitStatus$$2;
	}

	public static ResInitStatus read(Parcel parcel,
			IdentityCollection identityMap) {
		
		int identity = parcel.readInt();
		// A repeated identity means the object was already read. If its key is still reserved, its
		// construction has not finished, so a loop is reported instead of returning a half-built
		// object.
		if (identityMap.containsKey(identity)) {

			if (identityMap.isReserved(identity)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (ResInitStatus) identityMap.get(identity);
		}
		// The new instance is registered before its fields are read, so nested reads that refer
		// back to it can find it.
		int identity3 = identityMap.reserve();
		
		ResInitStatus resInitStatus = new ResInitStatus();
		identityMap.put(identity3, resInitStatus);
		
		resInitStatus.setNoticeMsg(parcel.readString());

		int n = parcel.readInt();
		ArrayList<DomainList> l = null;
		// A count of -1 marks a list that write saw as null. A count of 0 builds an empty
		// ArrayList, so null and empty stay distinct after the round trip.
		if (n < 0) {
			l = null;
		}
		else {
			l = new ArrayList<DomainList>(n);
			for (int i = 0; i < n; i++) {
				l.add((DomainList) ResInitStatus$DomainList$$Parcelable.read(
						parcel, identityMap));
			}
		}
		resInitStatus.setDomainList(l);
		
		resInitStatus.setAppVer(parcel.readString());
		resInitStatus.setNoticTitle(parcel.readString());
		resInitStatus.setAppUrl(parcel.readString());
		resInitStatus.setBleScanPeriod(parcel.readString());
		resInitStatus.setPushAuthkey(parcel.readString());
		
		int n2 = parcel.readInt();
		ArrayList<QuickLink> l2 = null;
		if (n2 < 0) {
			l2 = null;
		}else{
			l2 = new ArrayList<QuickLink>(n2);
			for (int i = 0; i < n2; i++) {
				l2.add((QuickLink) ResInitStatus$QuickLink$$Parcelable.read(
						parcel, identityMap));
			}
		}
		resInitStatus.setQuickLinkList(l2);
		resInitStatus.setIsForceUpdate(parcel.readString());
		
		identityMap.put(identity, resInitStatus);
		
		return resInitStatus;
	}

	public static void write(ResInitStatus resInitStatus, Parcel parcel, int i,
			IdentityCollection identityMap) {
		
		int identity = identityMap.getKey(resInitStatus);
		// getKey returns -1 for an object not yet written in this pass. Otherwise only its
		// identity goes out: the same DomainList placed twice in the list costs a single int the
		// second time.
		if(identity != -1){
			parcel.writeInt(identity);
			return;
		}
		identity = identityMap.put(resInitStatus);
		parcel.writeInt(identity);
		
		parcel.writeString(resInitStatus.getNoticeMsg());
		
		if(resInitStatus.getDomainList() == null){
			// Here -1 encodes a null list, matching the n < 0 check in read. A list of 2 writes 2,
			// then two entries, each an identity int plus two strings.
			parcel.writeInt(-1);
		}else{
			parcel.writeInt(resInitStatus.getDomainList().size());
			for( DomainList mDomainList : resInitStatus.getDomainList() ){
				ResInitStatus$DomainList$$Parcelable.write(mDomainList,parcel,i,identityMap);
			}
		}
		
		parcel.writeString(resInitStatus.getAppVer());
		parcel.writeString(resInitStatus.getNoticTitle());
		parcel.writeString(resInitStatus.getAppUrl());
		parcel.writeString(resInitStatus.getBleScanPeriod());
		parcel.writeString(resInitStatus.getPushAuthkey());
		
		if(resInitStatus.getQuickLinkList() == null){
			parcel.writeInt(-1);
		}else{
			parcel.writeInt(resInitStatus.getQuickLinkList().size());
			for( QuickLink mQuickLink : resInitStatus.getQuickLinkList() ){
				ResInitStatus$QuickLink$$Parcelable.write(mQuickLink,parcel,i,identityMap);
			}
		}
		
		parcel.writeString(resInitStatus.getIsForceUpdate());
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// A new identity map per call means the wrapped object and everything under it is written
		// in full here.
		write(resInitStatus$$0, parcel, flags, new IdentityCollection());
	}

	@Override
	public ResInitStatus getParcel() {
		return resInitStatus$$0;
	}

}
