/*
 * Request body for registering a mobile card, holding the SSO token, user and account IDs, phone
 * number and USIM module number.
 */
package com.eltevia.network.idcard.request;

import com.eltevia.sdk.network.protocol.IBody;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
public class ReqRegMobileCard implements IBody {

    private String ssoToken;            // SSO토큰
    private String userId;              // 사용자 ID
    private String userAccount;         // 학번, 교번
    private String phoneNumber;         // 전화번호
    private String uiccId;             // 유심모듈번호
}
