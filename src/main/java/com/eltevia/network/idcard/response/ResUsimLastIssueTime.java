package com.eltevia.network.idcard.response;

import com.eltevia.sdk.network.protocol.IBody;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <pre>
 * ResUsimLastIssueTime
 *  최종 유심발급 일시 체크 수신정보를 정의함.
 *
 */
@Getter
@Setter
@ToString
public class ResUsimLastIssueTime implements IBody {
    private String userId;   // 사용자 아이디
    private String issueDt;  // 최종 유심발급 일시(YYYYMMDDHHMMSS)
    private String issueYn;  // 30일 발급제한일 경우 Y, 아닌 경우 N

}
