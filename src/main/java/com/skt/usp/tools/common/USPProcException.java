/*
 * Checked exception that pairs its message with an error code and a readable error text, both
 * falling back to fixed defaults.
 */
package com.skt.usp.tools.common;

public class USPProcException extends Exception {

    private static final long serialVersionUID = 5168371464280083468L;

    private String errorCode = "unknown";
    private String errorMsg = "알 수 없는 오류";

    public USPProcException() {
        super();
        this.errorCode = "unknown";
    }

    /**
     * The single argument becomes both message and code, and it is stored even when null, so this
     * is the one constructor that can leave errorCode null.
     */
    public USPProcException(String errorCode) {
        super(errorCode);
        this.errorCode = errorCode;
    }

    public USPProcException(String message, String errorCode) {
        super(message);
        // A null code keeps the "unknown" default instead of overwriting it.
        if(errorCode != null) this.errorCode = errorCode;
    }

    public USPProcException(String message, String errorCode, String errorMsg) {
        super(message);
        if(errorCode != null) this.errorCode = errorCode;
        if(errorMsg != null) this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

}
