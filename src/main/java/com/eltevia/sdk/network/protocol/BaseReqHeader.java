/*
 * Holds the common header fields of a request message and fills them from the device and app in
 * one initialize call, which returns the same object for chaining. Until initialize runs, only the
 * protocol version is set, to its default, and every other field is null. toString lists all nine
 * fields for logging.
 */
package com.eltevia.sdk.network.protocol;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.eltevia.sdk.utils.SystemUtils;
import com.eltevia.sdk.utils.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

public class BaseReqHeader implements IHead
{
    private String trVer;
    private String transactionId;
    private String msgCd;
    private String osType;
    private String appVer;
    private String deviceVer;
    private String deviceModel;
    private String requestTime;
    private String deviceUuid;

    public BaseReqHeader()
    {
        // Default protocol version, replaced by the value passed to initialize.
        this.trVer = "0.0.1";
    }

    @Override
    public String getMsgCd()
    {
        return msgCd;
    }

    public String getAppVer()
    {
        return appVer;
    }

    public String getDeviceModel()
    {
        return deviceModel;
    }

    public String getDeviceUuid()
    {
        return deviceUuid;
    }

    public String getDeviceVer()
    {
        return deviceVer;
    }

    public String getOsType()
    {
        return osType;
    }

    public String getRequestTime()
    {
        return requestTime;
    }

    public String getTrVer()
    {
        return trVer;
    }

    public String getTransactionId()
    {
        return transactionId;
    }

    /**
     * init common elements of req message.
     *
     * @param trVer    Tr version
     * @param msgCode  Message code
     */
    public BaseReqHeader initialize(@NonNull Context context, @NonNull String trVer, @NonNull String msgCode)
    {
        // With a null context nothing is filled in, and the header is returned as constructed.
        if (null != context)
        {
            setTrVer(trVer);
            // A random UUID is 36 characters with four dashes, so the id is 32 hex characters.
            // Each call yields a new one.
            setTransactionId(UUID.randomUUID().toString().replace("-", ""));
            setMsgCd(msgCode);
            setOsType("A"); // 'A': Android

            setAppVer(SystemUtils.getAppVersionName(context));
            setDeviceVer(SystemUtils.getOsVersion());

            String devUuid = SystemUtils.getDeviceUuid(context);
            // An empty or null device UUID leaves deviceUuid null rather than setting an empty
            // string.
            if (!TextUtils.isEmpty(devUuid))
            {
                setDeviceUuid(devUuid.replace("-", ""));
            }

            // Model and time are set inside a try so that a failure there is only logged. Fields
            // set above remain, and whatever this block had not yet set stays null.
            try
            {
                setDeviceModel(SystemUtils.getDeviceName());

                Calendar currentTime = Calendar.getInstance();
                // Uses the default time zone and millisecond precision. The pattern gives 23
                // characters: a 4-digit year, then 2-digit month, day, hour, minute and second,
                // then 3-digit milliseconds, with separators.
                String remoteReqReserveTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(currentTime.getTime());
                setRequestTime(remoteReqReserveTime);
            }
            catch (Exception e)
            {
                Logger.e(" ++ err:", e);
            }
        }

        return this;
    }

    public void setAppVer(String appVer)
    {
        this.appVer = appVer;
    }

    public void setDeviceModel(String deviceModel)
    {
        this.deviceModel = deviceModel;
    }

    public void setDeviceUuid(String deviceUuid)
    {
        this.deviceUuid = deviceUuid;
    }

    public void setDeviceVer(String deviceVer)
    {
        this.deviceVer = deviceVer;
    }

    public void setMsgCd(String msgCd)
    {
        this.msgCd = msgCd;
    }

    public void setOsType(String osType)
    {
        this.osType = osType;
    }

    public void setRequestTime(String requestTime)
    {
        this.requestTime = requestTime;
    }

    public void setTrVer(String trVer)
    {
        this.trVer = trVer;
    }

    public void setTransactionId(String transactionId)
    {
        this.transactionId = transactionId;
    }

    @Override
    public String toString()
    {
        return "BaseReqHeader(trVer=" + this.getTrVer() + ", transactionId=" + this.getTransactionId() + ", msgCd=" + this.getMsgCd() + ", osType=" + this.getOsType() + ", appVer=" + this.getAppVer() + ", deviceVer=" + this.getDeviceVer() + ", deviceModel=" + this.getDeviceModel() + ", requestTime=" + this.getRequestTime() + ", deviceUuid=" + this.getDeviceUuid() + ")";
    }
}
