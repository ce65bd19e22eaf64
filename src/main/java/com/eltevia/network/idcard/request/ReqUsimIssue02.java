package com.eltevia.network.idcard.request;

import com.eltevia.sdk.network.protocol.IBody;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <pre>
 * ReqUsimIssue02
 *  모바일 신분증 유심카드 2차 REST API를 정의함.
 *
 */
@Getter
@Setter
@ToString
public class ReqUsimIssue02 implements IBody {
    private String userId;                              // SSO User ID
    private String ssoToken;                            // SSO Token
    private String issueReqNo;                          // 모바일신분증요청번호
    private List<String> apdu = new ArrayList<String>();  // APDU
}
