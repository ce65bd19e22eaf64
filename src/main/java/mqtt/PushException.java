package mqtt;

/**
 * A failure of the push connection, with the broker's reason code.
 */
public class PushException extends Exception {
    private final int reasonCode;

    public PushException(int reasonCode, Throwable cause) {
        super(cause == null ? "reason " + reasonCode : cause.getMessage(), cause);
        this.reasonCode = reasonCode;
    }

    public int getReasonCode() {
        return reasonCode;
    }
}
