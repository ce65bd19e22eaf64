/*
 * Carries a transit card's type code and balance text across a Parcel; the balance stays a string
 * and is never parsed here.
 */
package com.kt.ollehusimmanager.wallet.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TransportCard implements Parcelable {

	public static final int TYPE_TMONEY = 1;
	public static final int TYPE_CASHBEE = 2;
	
	/**
	 * Meant to hold TYPE_TMONEY or TYPE_CASHBEE, but setType accepts any int and a new card starts
	 * at 0.
	 */
	private int type;
	private String balance;

	public TransportCard() {
	}
	/**
	 * Reads balance before type, matching writeToParcel.
	 */
	public TransportCard(Parcel in) {
		balance = in.readString();
		type = in.readInt();
	}
	
	public int describeContents() {
		return 0;
	}
	 
	public String getBalance() {
		return balance;
	}
	
	public int getType() {
		return type;
	}
	
	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(balance);
		dest.writeInt(type);
	}

	public static Parcelable.Creator<TransportCard> CREATOR = new Parcelable.Creator<TransportCard> () {
		public TransportCard createFromParcel(Parcel source) {
			return new TransportCard(source);
		}
		public TransportCard[] newArray(int size) {
			return new TransportCard[size];
		}
	};
}
