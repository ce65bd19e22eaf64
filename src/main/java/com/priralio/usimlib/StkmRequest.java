/*
 * Represents a request message whose kind is stored under the "reqType" key of the inherited
 * TsmMsg data, set at construction and read back by getType. Static helpers sort a type string
 * into common USIM operations or applet operations by matching it against the constants declared
 * here. Parceling is delegated entirely to TsmMsg, so isInnerRequest is not carried across a
 * Parcel and reads false after unparceling.
 */
package com.priralio.usimlib;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;

public class StkmRequest extends TsmMsg {
    public final static String S_status = "status";
    public final static String S_statusUsim = "statusUsim";
    public final static String S_resetUsim = "resetUsim";
    public final static String S_authControl = "authControl";

    public final static String S_installApplet = "installApplet";
    public final static String S_deleteApplet = "deleteApplet";
    public final static String S_lockApplet = "lockApplet";
    public final static String S_unlockApplet = "unlockApplet";
    public final static String S_triggerApplet = "triggerApplet";

    public boolean isInnerRequest;  // 내부적으로 사용된 request 인 경우

    /**
     * A JSONException from put is only logged, so construction never throws.
     */
    public StkmRequest(String type) {
        try {
            put("reqType",type);
        } catch (JSONException e) {
            TsmUtil.loge("StkmRequest","StkmRequest",e);
        }
    }

    /**
     * Calls equals on the argument, so a null type throws NullPointerException.
     */
    public static boolean isCommonApi(String type){
        return type.equals(S_status) || type.equals(S_statusUsim) || type.equals(S_resetUsim) || type.equals(S_authControl);
    }

    /**
     * This set shares no string with isCommonApi, so a type matches at most one of the two.
     */
    public static boolean isAppletsApi(String type){
        return type.equals(S_installApplet) || type.equals(S_deleteApplet) || type.equals(S_lockApplet)
                || type.equals(S_unlockApplet) || type.equals(S_triggerApplet);
    }

    /**
     * Returns null, after logging, when the key cannot be read.
     */
    public String getType(){
        try {
            return getString("reqType");
        } catch (JSONException e) {
            TsmUtil.loge("StkmRequest","getType",e);
        }
        return null;
    }

    StkmRequest(Parcel in) throws JSONException {
        super(in);
    }

    public static final Parcelable.Creator<StkmRequest> CREATOR = new Parcelable.Creator<StkmRequest>() {
        @Override
        public StkmRequest createFromParcel(Parcel in) {
            // Yields null rather than throwing when the parceled data cannot be parsed.
            try {
                return new StkmRequest(in);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public StkmRequest[] newArray(int size) {
            return new StkmRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
