package app.transport;

import app.parsing.ParseException;

/**
 * A ParseException that wraps another throwable as its cause.
 */
public class WrappedException extends ParseException {
   public WrappedException(Throwable cause) {
      super(cause);
   }
}
