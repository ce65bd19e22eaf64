package com.eltevia.network.attend.common;

import com.eltevia.sdk.network.protocol.IHead;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Response header of the attendance API; {@code enc} is the SHA-1 of the body (checked by AttendMessageConfig).
 */
@Getter
@Setter
@ToString
public class ResHeaderForAttend implements IHead {
    private String msgCd;
    private String resCd;
    private String resMsg;
    private String sysTime;
    private String enc;

    @Override
    public String getMsgCd() {
        return msgCd;
    }
}
