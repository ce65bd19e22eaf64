/*
 * Unchecked exception that carries only a message string.
 */
package exception;

public class AlertException extends RuntimeException {

    public AlertException(String message) {
        super(message);
    }
}
