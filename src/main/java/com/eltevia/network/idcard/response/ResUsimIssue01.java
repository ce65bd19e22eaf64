package com.eltevia.network.idcard.response;

import com.eltevia.sdk.network.protocol.IBody;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <pre>
 * ResUsimIssue01
 *  모바일신분증 1차 수신정보를 정의함.
 *
 */
@Getter
@Setter
@ToString
public class ResUsimIssue01 implements IBody {
    private String issueReqNo;  // 모바일신분증요청번호
}
