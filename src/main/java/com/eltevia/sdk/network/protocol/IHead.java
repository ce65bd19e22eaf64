/*
 * Minimal header contract: every header must report its message code.
 */
package com.eltevia.sdk.network.protocol;

public interface IHead
{
    public String getMsgCd();
}
