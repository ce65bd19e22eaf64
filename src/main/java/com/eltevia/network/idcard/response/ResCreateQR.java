/*
 * Response body of the QR creation call, where the code, issue time and validity period are all
 * kept as strings.
 */
package com.eltevia.network.idcard.response;

import com.eltevia.sdk.network.protocol.IBody;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class ResCreateQR implements IBody {

    private String qrCd;        // QR코드값
    private String issueDt;     // 토큰 QR생성일시
    private String expiresIn;   // 유효시간
}
