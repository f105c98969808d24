/*
 * Checked exception that carries an integer error code together with either a cause or a message.
 */
package ads.runtime;

public final class ErrorCodeException extends Exception {

    public final int errorCode;


    public ErrorCodeException(final int errorCode, final Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public ErrorCodeException(final int errorCode, final String message) {
        super(message);
        this.errorCode = errorCode;
    }

}
