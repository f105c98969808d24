package app.transport;

import app.connection.ServerConnection;
import app.connection.TransportException;

/**
 * Prepares a server connection before use and may fail with TransportException.
 */
public interface Opener {
   void configure(ServerConnection connection) throws TransportException;
}
