/*
 * Holds a login request body as an IBody: user id, password, year-term, push token and a list of
 * BleList entries, exposed as bean getters and setters that the BEAN mode of @Parcel and
 * ReqLogin$$Parcelable use to parcel it.
 */
package com.eltevia.network.attend.request;

import com.eltevia.network.attend.vo.BleList;
import com.eltevia.sdk.network.protocol.IBody;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class ReqLogin implements IBody {
    private String userId;
    private String userPw;
    private String yearTerm;
    private String pushToken;
    /**
     * Starts as an empty ArrayList, but setBleList or a parcel round trip can leave it null.
     */
    private List<BleList> bleList = new ArrayList<>();

    /**
     * Returns the stored list itself, so callers that add to it change this request.
     */
    public List<BleList> getBleList() {
        return bleList;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPw() {
        return userPw;
    }

    public String getYearTerm() {
        return yearTerm;
    }

    public void setBleList(List<BleList> bleList) {
        this.bleList = bleList;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserPw(String userPw) {
        this.userPw = userPw;
    }

    public void setYearTerm(String yearTerm) {
        this.yearTerm = yearTerm;
    }

    @Override
    public String toString() {
        return "ReqLogin(userId=" + this.getUserId() + ", userPw=" + this.getUserPw() + ", yearTerm=" + this.getYearTerm() + ", pushToken=" + this.getPushToken() + ", bleList=" + this.getBleList() + ")";
    }
}
