/*
 * Process-wide singleton that records whether registration succeeded by writing the boolean
 * "regStatus" through PreferenceManager; no method in this class reads it back.
 */
package com.cyridex.ipnsfcmlib.manager;

import android.content.Context;

import com.cyridex.ipnsfcmlib.util.Log;

public class IpnsControllerManager
{
    private static final String logTag = "IpnsControllerManager";
    private static final IpnsControllerManager instance = new IpnsControllerManager();

    private IpnsControllerManager()
    {
    }

    public static IpnsControllerManager getInstance()
    {
        return instance;
    }

    /*
    * regStatus 정보를 설정한다.
    */
    public void setRegistrationStatus(Context context, boolean isRegistered)
    {
        // A null context skips the write and only logs a warning, so the stored flag keeps its
        // previous value, or reads as false if never set.
        if (context != null)
        {
            PreferenceManager.getInstance().setBooleanData(context, "regStatus", isRegistered);
        }
        else
        {
            Log.warn(logTag, Log.getCallerInfo() + ", context should not be null...");
        }
    }
}
