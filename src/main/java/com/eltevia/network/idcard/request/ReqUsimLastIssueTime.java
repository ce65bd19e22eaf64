package com.eltevia.network.idcard.request;

import com.eltevia.sdk.network.protocol.IBody;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <pre>
 * ReqUsimLastIssueTime
 *  최종 유심발급 일시 체크 REST API를 정의함.
 *
 */
@Getter
@Setter
@ToString
public class ReqUsimLastIssueTime implements IBody {
    private String userId;    // SSO User ID
    private String ssoToken;  // SSO Token
}
