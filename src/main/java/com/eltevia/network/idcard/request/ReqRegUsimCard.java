package com.eltevia.network.idcard.request;

import com.eltevia.sdk.network.protocol.IBody;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <pre>
 * ReqRegUsimCard
 *  모바일신분증 발급 요청 REST API를 정의함.
 *
 */
@Getter
@Setter
@ToString
public class ReqRegUsimCard implements IBody {
    private String userId;
    private String ssoToken;
    private String issueReqNo;
}
