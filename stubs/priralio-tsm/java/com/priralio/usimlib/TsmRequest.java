package com.priralio.usimlib;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;

/**
 * Stand-in for the LG U+ TSM client library (com.priralio, no public artifact): a request to the TSM (its type in "reqType").
 */
public class TsmRequest extends TsmMsg {

	public TsmRequest(String type) {
		try {
			put("reqType", type);
		} catch (JSONException e) {
			TsmUtil.loge("TsmRequest", "TsmRequest", e);
		}
	}

	TsmRequest(Parcel in) throws JSONException {
		super(in);
	}

	public static final Parcelable.Creator<TsmRequest> CREATOR = new Parcelable.Creator<TsmRequest>() {
		@Override
		public TsmRequest createFromParcel(Parcel in) {
			try {
				return new TsmRequest(in);
			} catch (JSONException e) {
				return null;
			}
		}

		@Override
		public TsmRequest[] newArray(int size) {
			return new TsmRequest[size];
		}
	};
}
