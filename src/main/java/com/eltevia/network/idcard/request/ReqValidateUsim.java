package com.eltevia.network.idcard.request;

import com.eltevia.sdk.network.protocol.IBody;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <pre>
 * ReqValidateUsim
 *  모바일 신분증 옹용유심 적합성체크 REST API를 정의함.
 *
 */
@Getter
@Setter
@ToString
public class ReqValidateUsim implements IBody {
    private String ssoToken;    // SSO Token
    private String uiccId;      // USIM CARD ID
    private String userId;      // SSO User ID
    private String mno;         // 이통사 번호
    private String phoneMobile; // 이동전화 번호
}
