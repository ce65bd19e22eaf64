/*
 * Bean with two string properties, currentDate and userId, that the BEAN-mode Parcel wrapper
 * copies through the getters and setters.
 */
package com.eltevia.network.attend.request;

import com.eltevia.sdk.network.protocol.IBody;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class ReqTimeTable implements IBody {

	private String currentDate;
	private String userId;

	// Override
	@Override
	public String toString() {
		// Prints userId before currentDate, the reverse of the parcel order.
		return "ReqTimeTable("
			+ "userId=" + getUserId() + ", "
			+ "currentDate=" + getCurrentDate() + ")";
	}

	// Getter Method
	public String getCurrentDate() {
		return currentDate;
	}

	public String getUserId() {
		return userId;
	}

	// Setter Method
	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
