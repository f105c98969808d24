/*
 * Pairs a message with an exception kept in its own cause field, not given to Throwable.
 */
package app.error;

public class WrappedException extends Exception {
    public final Exception cause;

    public WrappedException(String message, Exception cause) {
        super(message);
        this.cause = cause;
    }
}
