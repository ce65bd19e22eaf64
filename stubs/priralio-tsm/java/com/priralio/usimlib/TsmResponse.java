package com.priralio.usimlib;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;

/**
 * Stand-in for the LG U+ TSM client library (com.priralio, no public artifact): the TSM's answer to a request ("resultCode", "resultMsg" and the data).
 */
public class TsmResponse extends TsmMsg {

	public TsmResponse() {
	}

	TsmResponse(Parcel in) throws JSONException {
		super(in);
	}

	public static final Parcelable.Creator<TsmResponse> CREATOR = new Parcelable.Creator<TsmResponse>() {
		@Override
		public TsmResponse createFromParcel(Parcel in) {
			try {
				return new TsmResponse(in);
			} catch (JSONException e) {
				return null;
			}
		}

		@Override
		public TsmResponse[] newArray(int size) {
			return new TsmResponse[size];
		}
	};
}
