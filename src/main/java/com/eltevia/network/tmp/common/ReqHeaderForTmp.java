/*
 * Builds the common header attached to request messages. initialize fills the header fields except
 * enc from the device, the app and a fresh random id, then returns the same object so the call can
 * be chained. Lombok generates the getters, setters and toString for the fields, and getMsgCd is
 * written out to satisfy IHead.
 */
package com.eltevia.network.tmp.common;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.eltevia.sdk.network.protocol.IHead;
import com.eltevia.sdk.security.HexUtility;
import com.eltevia.sdk.utils.SystemUtils;
import com.eltevia.sdk.utils.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class ReqHeaderForTmp implements IHead {
    private String trVer; // 전문버전: 항상 1.0.0
    private String transactionId; //  전문거래 고유번호
    private String requestTime; // 요청시간: yyyy-MM-dd HH:mm:ss.SSS
    private String msgCd; // 메시지 코드
    private String osType; // OS 종류: A
    private String appVer; // 어플리케이션 버전
    private String deviceVer; // OS 버전
    private String deviceModel; // 모델명
    private String deviceUuid; // - 는 빼야함
    private String appKey;
    private String enc;

    /**
     * <pre>
     * initialize common request Header
     * @param context - context
     * @param appKey  - not used
     * @param msgCd   - message code
     * </pre>
     */
    public ReqHeaderForTmp initialize(@NonNull Context context, @NonNull String appKey, @NonNull String msgCd) {
        // With a null context nothing is set and the object comes back unchanged.
        if (context != null) {
            setTrVer("1.0.0");
            // Removing the dashes turns the 36-character UUID string into 32 hex characters.
            setTransactionId(UUID.randomUUID().toString().replace("-", ""));
            setMsgCd(msgCd);
            setOsType("A");
            setAppVer(SystemUtils.getAppVersionName(context));
            setDeviceVer(SystemUtils.getOsVersion());
            String uuid = SystemUtils.getDeviceUuid(context);
            // A null or empty device UUID leaves deviceUuid at its previous value.
            if (!TextUtils.isEmpty(uuid)) {
                uuid = uuid.replace("-", "");
                setDeviceUuid(uuid);
            }
            // A failure reading the device name or formatting the time is only logged, so
            // requestTime may stay unset while the remaining fields are still filled.
            try {
                setDeviceModel(SystemUtils.getDeviceName());

                Calendar calendar = Calendar.getInstance();
                // Millisecond precision, formatted in the device's default time zone and locale.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                setRequestTime(simpleDateFormat.format(calendar.getTime()));

                setDeviceModel(SystemUtils.getDeviceName());
            } catch (Exception ex) {
                Logger.e(" ++ err:", ex);
            }

            // Hex string of the app signature bytes; this call sits outside the try, so any
            // exception here reaches the caller.
            setAppKey(HexUtility.toHexString(SystemUtils.getAppSignatures(context)));
        }

        return this;
    }

    @Override
    public String getMsgCd() {
        return msgCd;
    }
}
