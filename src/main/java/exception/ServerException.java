/*
 * Unchecked exception that carries only a message string.
 */
package exception;

public class ServerException extends RuntimeException {

    public ServerException(String message) {
        super(message);
    }
}
