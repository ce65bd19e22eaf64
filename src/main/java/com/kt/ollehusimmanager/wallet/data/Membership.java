/*
 * Holds a wallet membership card in two independent forms: private fields with raw bytes that
 * travel through a Parcel, and four public strings set by the string constructor. The two forms
 * share no data. Neither constructor fills the other's fields, and writeToParcel never writes the
 * public strings.
 */
package com.kt.ollehusimmanager.wallet.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Membership implements Parcelable {
	private byte membershipCoId;
	private byte membershipSubCoId;
	
	private byte[] rawData;
	
	private String membershipCardNum;
	private String membershipName;
	
	/**
	 * These public strings are outside the Parcel format, so a Membership rebuilt by CREATOR has
	 * all of them null.
	 */
	public String recNum;		// 레코드정보
	public String subCoNum;
	public String name;			// 카드명
	public String num;			// 카드번호

	/**
	 * Private, so only CREATOR builds from a Parcel; it reads in the same order as writeToParcel.
	 */
	private Membership(Parcel in) {
		membershipCoId = in.readByte();
		membershipSubCoId = in.readByte();
		membershipCardNum = in.readString();
		membershipName = in.readString();
		
		rawData = in.createByteArray();
	}
	
	/**
	 * Leaves the two id bytes at zero and the card number, name and raw data null until their
	 * setters are called.
	 */
	public Membership(String recNum, String subCoNum, String name, String num) {
		this.recNum = recNum;
		this.subCoNum = subCoNum;
		this.name = name;
		this.num = num;
	}

	public int describeContents() {
		return 0;
	}

	public String getMembershipCardNum() {
		return membershipCardNum;
	}

	public byte getMembershipCoId() {
		return membershipCoId;
	}

	public String getMembershipName() {
		return membershipName;
	}

	public byte getMembershipSubCoId() {
		return membershipSubCoId;
	}

	public byte[] getRawData() {
		return rawData;
	}
	public void setMembershipCardNum(String membershipCardNum) {
		this.membershipCardNum = membershipCardNum;
	}

	public void setMembershipCoId(byte membershipCoId) {
		this.membershipCoId = membershipCoId;
	}

	public void setMembershipName(String membershipName) {
		this.membershipName = membershipName;
	}

	public void setMembershipSubCoId(byte membershipSubCoId) {
		this.membershipSubCoId = membershipSubCoId;
	}

	public void setRawData(byte[] rawData) {
		this.rawData = rawData;
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(membershipCoId);
		dest.writeByte(membershipSubCoId);
		dest.writeString(membershipCardNum);
		dest.writeString(membershipName);
		dest.writeByteArray(rawData);
	}
	
	public static Parcelable.Creator<Membership> CREATOR = new Parcelable.Creator<Membership> () {
		public Membership createFromParcel(Parcel source) {
			return new Membership(source);
		}
		public Membership[] newArray(int size) {
			return new Membership[size];
		}
	};
}
