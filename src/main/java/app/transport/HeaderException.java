/*
 * Thrift protocol exception that also keeps the unexpected first header byte in errorType.
 */
package app.transport;

import org.apache.thrift.protocol.TProtocolException;

public class HeaderException extends TProtocolException {
   public byte errorType;

   public HeaderException(byte errorType, int type, String message) {
      super(type, message);
      this.errorType = errorType;
   }
}
