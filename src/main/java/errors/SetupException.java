package errors;

/**
 * A launch screen that could not be set up.
 */
public class SetupException extends RuntimeException {
    public SetupException(String message) {
        super(message);
    }
}
