package app.transport;

import app.connection.ServerConnection;
import app.connection.ServerTransport;
import app.connection.TransportException;
import app.description.ServiceAddress;
import app.cymeren.NetworkFlags;

/**
 * Managed transport that can build server and client connections from addresses and configs.
 */
public interface ConfigurableTransport extends ManagedTransport {
   ServerTransport getServerTransport() throws TransportException;

   String getAddress(ServerTransport serverTransport, boolean secure) throws TransportException;

   ServiceAddress createProtocol(String address, ServerConnection connection);

   ServerTransport getDefaultServer() throws TransportException;

   String getLabel(ServiceAddress address);

   ServiceAddress getDefaultProtocol() throws TransportException;

   ServiceAddress getProtocol(String address) throws TransportException;

   boolean isSupported();

   ServerConnection openClient(TransportConfig config) throws TransportException;

   ServerConnection openCached(TransportConfig config) throws TransportException;

   void addListener(NetworkFlags flags);

   String describe(ServerConnection connection) throws TransportException;
}
