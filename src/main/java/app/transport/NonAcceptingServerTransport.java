package app.transport;

import app.connection.ServerConnection;
import app.connection.ServerTransport;
import app.connection.TransportException;

/**
 * Server transport for channels that only exist as a name: acceptImpl always throws, and open and
 * close do nothing.
 */
public class NonAcceptingServerTransport extends ServerTransport {
   public ServerConnection acceptImpl() throws TransportException {
      throw new TransportException("Can't accept connections with this transport.");
   }

   public void close() {
   }

   public void open() throws TransportException {
   }
}
