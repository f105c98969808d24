package app.transport;

import app.protocol.ProtocolException;

/**
 * Keeps the first byte received, so the caller can see what arrived instead of a valid header.
 */
public class HeaderException extends ProtocolException {
   public byte errorType;

   public HeaderException(byte errorType, int type, String message) {
      super(type, message);
      this.errorType = errorType;
   }
}
