package app.transport;

import org.apache.thrift.TException;

/**
 * A TException carrying only a text message.
 */
public class MessageException extends TException {
   public MessageException(String message) {
      super(message);
   }
}
