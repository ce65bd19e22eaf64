/*
 * Builds the request header for ID card server messages from the device's state. initialize runs
 * the base setup first and then sets the version, the phone number, the device UUID from the HCE
 * SDK and the app key. It returns the same object so it can go straight into a ReqMessage.
 */
package com.eltevia.network.idcard.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.eltevia.sdk.helper.GsonHelper;
import com.eltevia.sdk.network.protocol.BaseReqHeader;
import com.eltevia.sdk.security.HexUtility;
import com.eltevia.sdk.utils.StringUtils;
import com.eltevia.sdk.utils.SystemUtils;

import hce.HceSdkWrapper;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@ToString(callSuper = true)
public class ReqHeaderForMss extends BaseReqHeader {

    @SuppressLint ("MissingPermission")
    @Override
    public ReqHeaderForMss initialize(@NonNull Context context, @NonNull String trCd, @NonNull String ifTrxName) {
        super.initialize(context, trCd, ifTrxName);

        setTrVer("1.0.0");

        // 전화번호
        String mdn = SystemUtils.getPhoneNumber(context);
        if (TextUtils.isEmpty(mdn)) {
            // If the phone number cannot be read, eleven zeros are used instead, so phoneNumber is
            // never empty.
            mdn = "00000000000";
        }

        // 단말 식별번호 생성
        String deviceUuId = HceSdkWrapper.getInstance(context).getDeviceUuid();
        // If the SDK returns no UUID, the value set by the base initialize stays in place.
        if (!StringUtils.isNull(deviceUuId)) {
            setDeviceUuid(deviceUuId);
        }

        this.phoneNumber = mdn;

        // The app key is the hex string of the app's signature bytes.
        setAppKey( HexUtility.toHexString(SystemUtils.getAppSignatures(context) ));

        return this;
    }

    @GsonHelper.Exclude
    private String phoneNumber = "";
    @Setter
    private String appKey;
}
