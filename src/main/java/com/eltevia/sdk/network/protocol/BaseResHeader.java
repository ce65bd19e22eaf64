/*
 * Holds the header fields of a response message as plain strings, filled by setters or by
 * reflection, and exposes the message code through IHead.
 */
package com.eltevia.sdk.network.protocol;

public class BaseResHeader implements IHead
{
    /**
     * All six fields stay null until set, and toString prints null for any unset one.
     */
    private String trVer;
    private String transactionId;
    private String responseTime;
    private String msgCd;
    private String resultCd;
    private String resultMsg;

    /**
     * Satisfies IHead, so code holding only an IHead can still read the message code.
     */
    @Override
    public String getMsgCd()
    {
        return msgCd;
    }

    public String getResponseTime()
    {
        return responseTime;
    }

    public String getResultCd()
    {
        return resultCd;
    }

    public String getResultMsg()
    {
        return resultMsg;
    }

    public String getTrVer()
    {
        return trVer;
    }

    public String getTransactionId()
    {
        return transactionId;
    }

    public void setMsgCd(String msgCd)
    {
        this.msgCd = msgCd;
    }

    public void setResponseTime(String responseTime)
    {
        this.responseTime = responseTime;
    }

    public void setResultCd(String resultCd)
    {
        this.resultCd = resultCd;
    }

    public void setResultMsg(String resultMsg)
    {
        this.resultMsg = resultMsg;
    }

    public void setTrVer(String trVer)
    {
        this.trVer = trVer;
    }

    public void setTransactionId(String transactionId)
    {
        this.transactionId = transactionId;
    }

    @Override
    public String toString()
    {
        // Lists every field in declaration order; with nothing set it yields
        // BaseResHeader(trVer=null, ..., resultMsg=null).
        return "BaseResHeader(trVer=" + this.getTrVer() + ", transactionId=" + this.getTransactionId() + ", responseTime=" + this.getResponseTime() + ", msgCd=" + this.getMsgCd() + ", resultCd=" + this.getResultCd() + ", resultMsg=" + this.getResultMsg() + ")";
    }
}
