/*
 * Response body of the JWT creation call, holding the token as a string.
 */
package com.eltevia.network.idcard.response;

import com.eltevia.sdk.network.protocol.IBody;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class ResCreateJWT implements IBody {

    private String jwtData;
}
