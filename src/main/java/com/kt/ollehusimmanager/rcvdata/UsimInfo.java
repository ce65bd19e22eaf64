/*
 * Holds four USIM description strings and moves them through a Parcel. The Parcel constructor
 * reads the strings in exactly the order writeToParcel writes them, so any new field must be added
 * at the same position in both.
 */
package com.kt.ollehusimmanager.rcvdata;

import android.os.Parcel;
import android.os.Parcelable;

public class UsimInfo implements Parcelable {
	
	/**
	 * usimModel - USIM Model
	 * usimSupplier - USIM Supplier
	 * usimSEPlatform - 접촉식 플랫폼명
	 * usimSEPlatformVer - 접촉식 플랫폼 Version
	 */
	private String usimModel;
	private String usimSupplier;
	/**
	 * The two platform fields default to empty strings, so instances built with the two-argument
	 * constructor return empty rather than null values; a Parcel read overwrites them with
	 * whatever was written.
	 */
	private String usimSEPlatform = "";
	private String usimSEPlatformVer = "";
	
	public UsimInfo(){}
	
	protected UsimInfo( Parcel in ) {
		usimModel = in.readString();
		usimSupplier = in.readString();
		usimSEPlatform = in.readString();
		usimSEPlatformVer = in.readString();
	}
	
	/**
	 * Leaves the platform name and version at their empty defaults.
	 */
	public UsimInfo( String usimModel, String usimSupplier ) {
		this.usimModel = usimModel;
		this.usimSupplier = usimSupplier;
	}
	

	public UsimInfo( String usimModel, String usimSupplier, String usimSEPlatform, String usimSEPlatformVer ) {
		this.usimModel = usimModel;
		this.usimSupplier = usimSupplier;
		this.usimSEPlatform = usimSEPlatform;
		this.usimSEPlatformVer = usimSEPlatformVer;
	}
	
	public String getUsimModel() {
		return usimModel;
	}
	
	public String getUsimSEPlatform() {
		return usimSEPlatform;
	}
	
	public String getUsimSEPlatformVer() {
		return usimSEPlatformVer;
	}
	
	public String getUsimSupplier() {
		return usimSupplier;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel( Parcel dest, int flags ) {
		dest.writeString( usimModel );
		dest.writeString( usimSupplier );
		dest.writeString( usimSEPlatform );
		dest.writeString( usimSEPlatformVer );
	}
	
	public static final Creator<UsimInfo> CREATOR = new Creator<UsimInfo>() {
		@Override
		public UsimInfo createFromParcel( Parcel in ) {
			return new UsimInfo(in);
		}
		@Override
		public UsimInfo[] newArray(int size) {
			return new UsimInfo[size];
		}
	};

}
