package com.eltevia.network.attend.common;

import com.eltevia.sdk.network.protocol.IHead;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 출결 API 응답 헤더. sysTime: yyyyMMddHHmmss, enc: body 의 SHA-1 값.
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
}
