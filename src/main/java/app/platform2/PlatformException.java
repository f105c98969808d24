/*
 * Unchecked platform error, either with no message or wrapping a cause.
 */
package app.platform2;

public class PlatformException extends RuntimeException {
    public PlatformException() {
    }

    public PlatformException(Throwable th) {
        super(th);
    }
}
