/*
 * A request body with an SSO token and a user ID; Lombok supplies its accessors and toString.
 */
package com.eltevia.network.idcard.request;

import com.eltevia.sdk.network.protocol.IBody;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class ReqCreateJWT implements IBody {

    private String ssoToken;        // SSO토큰
    private String userId;          // 사용자 ID
}
