package app.transport;

import app.parsing.ParseException;

/**
 * A ParseException carrying only a text message.
 */
public class MessageException extends ParseException {
   public MessageException(String message) {
      super(message);
   }
}
