/*
 * Describes a component by version name, version code and API level, and carries these across a
 * Parcel. The Parcel constructor and any caller of readFromParcel fill an existing object using
 * the same field order that writeToParcel uses.
 */
package com.kt.ollehusimmanager.wallet.data;

import android.os.Parcel;
import android.os.Parcelable;

public class UFinInfo implements Parcelable {
	private String ufinVerName = "";
	private int ufinVerCode = 0;
	private int ufinApiLevel = 0;
	
	public UFinInfo(){}
	
	protected UFinInfo( Parcel in ) {
		readFromParcel(in);
	}

	public UFinInfo( String ufinVerName, int ufinVerCode, int ufinApiLevel ) {
		this.ufinVerName = ufinVerName;
		this.ufinVerCode = ufinVerCode;
		this.ufinApiLevel = ufinApiLevel;
	}
	
	/**
	 * Returns the int field widened to long, so the value always stays within int range.
	 */
	public long getUfinApiLevel() {
		return ufinApiLevel;
	}
	
	public long getUfinVerCode() {
		return ufinVerCode;
	}
	
	public String getUfinVerName() {
		return ufinVerName;
	}
	
	/**
	 * Overwrites all three fields. The Parcel must be positioned at data written by writeToParcel:
	 * the string first, then the two ints.
	 */
	public void readFromParcel(Parcel in){
		ufinVerName = in.readString();
		ufinVerCode = in.readInt();
		ufinApiLevel = in.readInt();
	}
	
	public void setUfinApiLevel(int ufinApiLevel) {
		this.ufinApiLevel = ufinApiLevel;
	}

	public void setUfinVerCode(int ufinVerCode) {
		this.ufinVerCode = ufinVerCode;
	}
	
	public void setUfinVerName(String ufinVerName) {
		this.ufinVerName = ufinVerName;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel( Parcel dest, int flags ) {
		dest.writeString( ufinVerName );
		dest.writeInt( ufinVerCode );
		dest.writeInt( ufinApiLevel );
	}
	
	public static final Creator<UFinInfo> CREATOR = new Creator<UFinInfo>() {
		@Override
		public UFinInfo createFromParcel( Parcel in ) {
			return new UFinInfo(in);
		}
		@Override
		public UFinInfo[] newArray(int size) {
			return new UFinInfo[size];
		}
	};
}
