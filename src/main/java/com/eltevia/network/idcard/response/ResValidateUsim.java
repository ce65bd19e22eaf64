package com.eltevia.network.idcard.response;

import com.eltevia.sdk.network.protocol.IBody;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <pre>
 * ResValidateUsim
 *  모바일 신분증 옹용유심 적합성체크 수신정보를 정의함.
 *
 */
@Getter
@Setter
@ToString
public class ResValidateUsim implements IBody {
    private String isAvailable;  // 사용가능여부(Y 또는 N)
    private String resCd;        // 결과코드(00 적합, 01 부적합, 02 기타)
    private String resMsg;       // 결과메시지
}
