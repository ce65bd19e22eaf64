/*
 * Bean-style request body carrying userId, userPwd and a list of BleList entries, serialized by
 * Parceler's BEAN mode through its getters and setters. userId and userPwd start null, while
 * bleList starts as an empty ArrayList. toString prints all three values through the getters.
 */
package com.eltevia.network.attend.request;

import com.eltevia.network.attend.vo.BleList;
import com.eltevia.sdk.network.protocol.IBody;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class ReqWidgetAttendStatusRefresh implements IBody {

    private String userId;
    private String userPwd;
    private List<BleList> bleList = new ArrayList<>();

    public List<BleList> getBleList() {
        return bleList;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setBleList(List<BleList> bleList) {
        this.bleList = bleList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    @Override
    public String toString() {
        return "ReqWidgetAttendStatusRefresh(" +
                "userId=" + getUserId() +
                ", userPwd=" + getUserPwd() +
                ", bleList=" + getBleList() +
                ")";
    }
}
