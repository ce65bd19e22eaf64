/*
 * Response body holding three settings strings and a list of AuthType entries, each with a string
 * type and a boolean checked flag. Both classes use Parceler's BEAN mode, so the generated
 * wrappers read and write them only through these getters and setters.
 */
package com.eltevia.network.attend.response;

import com.eltevia.sdk.helper.GsonHelper;
import com.eltevia.sdk.network.protocol.IBody;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class ResSettings implements IBody
{
    private String pushYN;
    private String appVer;
    private String appUrl;
    /**
     * Starts as an empty list, but setAuthList accepts null, and a parcel read sets null when the
     * stored count is -1.
     */
    private List<AuthType> authList = new ArrayList<>();

    @Parcel(Parcel.Serialization.BEAN)
    public static class AuthType
    {
        /**
         * ResSettings$AuthType$$Parcelable still writes this flag into parcels.
         */
        @GsonHelper.Exclude
        private boolean isChecked;
        private String authType;

        public boolean isChecked()
        {
            return isChecked;
        }

        public void setChecked(boolean checked)
        {
            isChecked = checked;
        }

        public String getAuthType()
        {
            return authType;
        }

        public void setAuthType(String authType)
        {
            this.authType = authType;
        }

        @Override
        public String toString()
        {
            return "ResSettings.AuthType(" + "isChecked=" + isChecked() + ", authType=" + getAuthType() + ")";
        }
    }


    public List<AuthType> getAuthList()
    {
        return authList;
    }

    public String getPushYN()
    {
        return pushYN;
    }

    public String getAppVer()
    {
        return appVer;
    }

    public String getAppUrl()
    {
        return appUrl;
    }

    public void setAppUrl(String appUrl)
    {
        this.appUrl = appUrl;
    }

    public void setAppVer(String appVer)
    {
        this.appVer = appVer;
    }

    public void setAuthList(List<AuthType> authList)
    {
        this.authList = authList;
    }

    public void setPushYN(String pushYN)
    {
        this.pushYN = pushYN;
    }

    @Override
    public String toString()
    {
        // authList prints through List.toString, which calls AuthType.toString for each entry, or
        // prints null for a null list.
        return "ResSettings(" + "pushYN=" + getPushYN() + ", appVer=" + getAppVer() + ", appUrl=" + getAppUrl()
            + ", authList=" + getAuthList() + ")";
    }
}
