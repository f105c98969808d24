/*
 * Transport exception that carries an integer error code, optionally with a message or a cause,
 * each passed straight to TTransportException.
 */
package app.error;

import org.apache.thrift.transport.TTransportException;

public class ErrorCodeException extends TTransportException {
    public ErrorCodeException(int code) { super(code); }
    public ErrorCodeException(int code, String message) { super(code, message); }
    public ErrorCodeException(int code, Throwable cause) { super(code, cause); }
}
