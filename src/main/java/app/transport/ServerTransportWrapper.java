/*
 * Base for server transports that decorate another: close, start and open go to the wrapped one,
 * and subclasses supply accept handling through wrapped.
 */
package app.transport;

import app.connection.ServerTransport;
import app.connection.TransportException;

public class ServerTransportWrapper extends ServerTransport {
   public ServerTransport wrapped;

   public ServerTransportWrapper(ServerTransport wrapped) {
      this.wrapped = wrapped;
   }

   public void close() {
      this.wrapped.close();
   }

   public void start() {
      this.wrapped.start();
   }

   public void open() throws TransportException {
      this.wrapped.open();
   }
}
