/*
 * Carries one untyped result value across an Android Parcel, and writeToParcel and the Parcel
 * constructor reached through CREATOR must stay symmetric.
 */
package com.kt.ollehusimmanager.rcvdata;

import android.os.Parcel;
import android.os.Parcelable;

public class OTAResultData implements Parcelable{
	
	private Object resultData;
	
	public OTAResultData() {
	}

	protected OTAResultData(Parcel in) {
		// readValue rebuilds whatever writeValue tagged, including null, and this class's loader
		// is passed so Parcelable or Serializable values from the app can be resolved.
		resultData = in.readValue(getClass().getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public Object getResultData() {
		return resultData;
	}
	
	public void setResultData( Object resultData ) {
		this.resultData = resultData;
	}
	
	
	@Override
	public void writeToParcel( Parcel dest, int flags ) {
		dest.writeValue( resultData );
	}
	
	public static final Creator<OTAResultData> CREATOR = new Creator<OTAResultData>() {
		@Override
		public OTAResultData createFromParcel( Parcel in ) {
			return new OTAResultData(in);
		}
		@Override
		public OTAResultData[] newArray(int size) {
			return new OTAResultData[size];
		}
	};

}
