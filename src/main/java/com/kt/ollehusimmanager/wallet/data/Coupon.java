/*
 * Holds one wallet coupon record as raw bytes plus separately stored coupon fields, and carries it
 * across a Parcel. Those fields are filled only through setters or the Parcel constructor. The
 * byte-array constructors store just the raw data and an optional name, leaving the rest at Java
 * defaults: null arrays and strings, zero numbers. writeToParcel and the Parcel constructor walk
 * the same seventeen fields in the same order, and that order is the only format linking them.
 */
package com.kt.ollehusimmanager.wallet.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Coupon implements Parcelable {

	private String couponAva;
	private byte[] couponAffiliateId;
	private byte couponCoId;
	private byte[] couponConfirm;
	private byte couponCount;
	/**
	 * Discount and payment are the only int-sized numbers; the other numeric fields are single
	 * bytes, so values above 127 read back negative.
	 */
	private int couponDiscount;
	private byte couponExt;
	private byte couponExtRecNum;
	private byte[] couponId;
	private byte[] couponInfo;
	private String couponName;
	private int couponPayment;
	private byte couponRecNum;
	private byte couponStatus;
	private byte couponSubCoId;
	private byte[] couponUseId;
	private byte[] rawData;

	/**
	 * Reads fields in writeToParcel's order, not the declaration order; createByteArray returns
	 * null when a null array was written, so array getters can return null after a round trip.
	 */
	public Coupon(Parcel in) {
		couponCoId = in.readByte();
		couponSubCoId = in.readByte();
		couponAffiliateId = in.createByteArray();
		couponId = in.createByteArray();
		couponInfo = in.createByteArray();
		couponAva = in.readString();
		couponName = in.readString();
		couponDiscount = in.readInt();
		couponUseId = in.createByteArray();
		couponPayment = in.readInt();
		couponStatus = in.readByte();
		couponCount = in.readByte();
		couponConfirm = in.createByteArray();
		couponExt = in.readByte();
		couponExtRecNum = in.readByte();
		couponRecNum = in.readByte();
		rawData = in.createByteArray();
	}
	
	/**
	 * The array is stored by reference and not copied, so later changes by the caller show through
	 * getRawData.
	 */
	public Coupon(String couponName, byte[] rawData) {
		this.couponName = couponName;
		setRawData(rawData);
	}
	
	public Coupon(byte[] rawData) {
		setRawData(rawData);
	}

	public int describeContents() {
		return 0;
	}

	public byte[] getCouponAffiliateId() {
		return couponAffiliateId;
	}

	public String getCouponAva() {
		return couponAva;
	}

	public byte getCouponCoId() {
		return couponCoId;
	}

	public byte[] getCouponConfirm() {
		return couponConfirm;
	}

	public byte getCouponCount() {
		return couponCount;
	}

	public int getCouponDiscount() {
		return couponDiscount;
	}
	
	public byte getCouponExt() {
		return couponExt;
	}
	
	public byte getCouponExtRecNum() {
		return couponExtRecNum;
	}

	public byte[] getCouponId() {
		return couponId;
	}

	public byte[] getCouponInfo() {
		return couponInfo;
	}

	public String getCouponName() {
		return couponName;
	}
	
	public int getCouponPayment() {
		return couponPayment;
	}
	
	public byte getCouponRecNum() {
		return couponRecNum;
	}

	public byte getCouponStatus() {
		return couponStatus;
	}

	public byte getCouponSubCoId() {
		return couponSubCoId;
	}
	
	public byte[] getCouponUseId() {
		return couponUseId;
	}
	
	public byte[] getRawData() {
		return rawData;
	}

	public void setCouponAffiliateId(byte[] couponAffiliateId) {
		this.couponAffiliateId = couponAffiliateId;
	}

	public void setCouponAva(String couponAva) {
		this.couponAva = couponAva;
	}

	public void setCouponCoId(byte couponCoId) {
		this.couponCoId = couponCoId;
	}

	public void setCouponConfirm(byte[] couponConfirm) {
		this.couponConfirm = couponConfirm;
	}

	public void setCouponCount(byte couponCount) {
		this.couponCount = couponCount;
	}

	public void setCouponDiscount(int couponDiscount) {
		this.couponDiscount = couponDiscount;
	}

	public void setCouponExt(byte couponExt) {
		this.couponExt = couponExt;
	}

	public void setCouponExtRecNum(byte couponExtRecNum) {
		this.couponExtRecNum = couponExtRecNum;
	}
	
	public void setCouponId(byte[] couponId) {
		this.couponId = couponId;
	}

	public void setCouponInfo(byte[] couponInfo) {
		this.couponInfo = couponInfo;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}
	
	public void setCouponPayment(int couponPayment) {
		this.couponPayment = couponPayment;
	}
	
	public void setCouponRecNum(byte couponRecNum) {
		this.couponRecNum = couponRecNum;
	}

	public void setCouponStatus(byte couponStatus) {
		this.couponStatus = couponStatus;
	}
	
	public void setCouponSubCoId(byte couponSubCoId) {
		this.couponSubCoId = couponSubCoId;
	}
	
	public void setCouponUseId(byte[] couponUseId) {
		this.couponUseId = couponUseId;
	}
	
	/**
	 * Stores the caller's array itself; none of the other coupon fields are derived from it here,
	 * so they must be set separately.
	 */
	public void setRawData(byte[] rawData) {
		this.rawData = rawData;
	}

	/**
	 * Each array is written with its length ahead of its bytes, and a null array is marked so
	 * createByteArray returns null. Moving any line here without the same change in the Parcel
	 * constructor shifts every later field.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(couponCoId);
		dest.writeByte(couponSubCoId);
		dest.writeByteArray(couponAffiliateId);
		dest.writeByteArray(couponId);
		dest.writeByteArray(couponInfo);
		dest.writeString(couponAva);
		dest.writeString(couponName);
		dest.writeInt(couponDiscount);
		dest.writeByteArray(couponUseId);
		dest.writeInt(couponPayment);
		dest.writeByte(couponStatus);
		dest.writeByte(couponCount);
		dest.writeByteArray(couponConfirm);
		dest.writeByte(couponExt);
		dest.writeByte(couponExtRecNum);
		dest.writeByte(couponRecNum);
		dest.writeByteArray(rawData);
	}
	
	/**
	 * Used by the framework to rebuild coupons, and arrays of them, from a Parcel.
	 */
	public static Parcelable.Creator<Coupon> CREATOR = new Parcelable.Creator<Coupon> () {
		public Coupon createFromParcel(Parcel source) {
			return new Coupon(source);
		}
		public Coupon[] newArray(int size) {
			return new Coupon[size];
		}
	};
}
