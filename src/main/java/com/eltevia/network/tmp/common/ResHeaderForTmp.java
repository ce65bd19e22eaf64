/*
 * Holds a response header as a Lombok bean implementing IHead, with accessors and toString
 * generated and getMsgCd written out for the interface.
 */
package com.eltevia.network.tmp.common;

import android.text.TextUtils;

import com.eltevia.sdk.network.protocol.IHead;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class ResHeaderForTmp implements IHead{
    public String trVer; /* ver */
    private String transactionId; /* header id */
    private String responseTime; /* datetime */
    private String msgCd; /* message id */
    private String appKey; /* app key */
    private String enc; /* encryption */
    private String resultCd; /* result code */
    private String resultMsg; /* result message */

    @Override
    public String getMsgCd() {
        return msgCd;
    }

    /**
     * Returns false once transactionId or resultCd is null or empty (TextUtils.isEmpty); other
     * fields, msgCd included, go unchecked.
     */
    public boolean validate() {
        var isValid = true;
        var params = new String[]{
                transactionId /* header id */,
                resultCd /* result code */
        };

        for (var value : params) {
            if (TextUtils.isEmpty(value)) {
                isValid = false;
                break;
            }
        }
        return isValid;
    }
}
