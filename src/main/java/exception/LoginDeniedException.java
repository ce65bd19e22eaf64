/*
 * Unchecked exception that carries only a message string.
 */
package exception;

public class LoginDeniedException extends RuntimeException {

    public LoginDeniedException(String message) {
        super(message);
    }
}
