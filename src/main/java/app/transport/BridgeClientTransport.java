/*
 * Server transport that wraps each accepted connection in a server-side BridgeTransport and opens
 * it, which reads the peer-device preamble. If opening fails, the connection is closed and the
 * same error is rethrown.
 */
package app.transport;

import app.connection.ServerConnection;
import app.connection.ServerTransport;
import app.connection.TransportException;

public class BridgeClientTransport extends ServerTransportWrapper {
   public BridgeClientTransport(ServerTransport transport) {
      super(transport);
   }

   public ServerConnection acceptImpl() throws TransportException {
      BridgeTransport connection = new BridgeTransport(super.wrapped.accept());
      try {
         connection.open();
      } catch (TransportException e) {
         connection.close();
         throw e;
      }
      return connection;
   }
}
