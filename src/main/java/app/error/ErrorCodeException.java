package app.error;

import transport.TransportException;

/**
 * Transport exception carrying a numeric code, with an optional message or cause.
 */
public class ErrorCodeException extends TransportException {
    public ErrorCodeException(int code) { super(code); }
    public ErrorCodeException(int code, String message) { super(code, message); }
    public ErrorCodeException(int code, Throwable cause) { super(code, cause); }
}
