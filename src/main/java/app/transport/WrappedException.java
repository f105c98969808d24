package app.transport;

import org.apache.thrift.TException;

/**
 * A TException that wraps another throwable as its cause.
 */
public class WrappedException extends TException {
   public WrappedException(Throwable cause) {
      super(cause);
   }
}
