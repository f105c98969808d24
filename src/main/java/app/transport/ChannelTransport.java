package app.transport;

import app.connection.ServerConnection;
import app.connection.ServerTransport;
import app.connection.TransportException;

/**
 * Factory for server and client connections on an address, in plain and cached variants; timeouts
 * are in the factory's units.
 */
public interface ChannelTransport extends ManagedTransport {
   ServerTransport createServer(String address, int timeout) throws TransportException;

   ServerConnection createClient(String address, int timeout) throws TransportException;

   ServerTransport createServerCached(String address, int timeout) throws TransportException;

   ServerConnection createClientCached(String address, int timeout) throws TransportException;
}
