package com.priralio.usimlib;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the LG U+ TSM client library (com.priralio, no public artifact): a JSON message to or from the TSM proxy app, parcelled as its text.
 */
public class TsmMsg extends JSONObject implements Parcelable {

	public TsmMsg() {
	}

	TsmMsg(Parcel in) throws JSONException {
		super(in.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(toString());
	}
}
