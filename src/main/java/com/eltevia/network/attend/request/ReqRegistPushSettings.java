/*
 * Bean with one string property, setPushYN, that the BEAN-mode Parcel wrapper copies through its
 * getter and setter; toString shows the current value, or null if it was never set.
 */
package com.eltevia.network.attend.request;

import com.eltevia.sdk.network.protocol.IBody;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class ReqRegistPushSettings implements IBody {

    private String setPushYN;

    // Override
    @Override
    public String toString() {
        return "ReqRegistPushSettings("
                + "setPushYN=" + getSetPushYN() + ")";
    }

    // Getter Method
    public String getSetPushYN() {
        return setPushYN;
    }

    // Setter Method
    public void setSetPushYN(String setPushYN) {
        this.setPushYN = setPushYN;
    }
}
