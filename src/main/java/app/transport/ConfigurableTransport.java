/*
 * Declares a managed transport that supplies server transports, including a default one, and turns
 * a server transport into an address string. It maps addresses and connections to ServiceAddress
 * values and labels, opens clients from a TransportConfig directly or cached, registers
 * NetworkFlags listeners and describes a connection as text.
 */
package app.transport;

import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransportException;
import app.discovery.rpc.ServiceAddress;
import app.cymeren.NetworkFlags;

public interface ConfigurableTransport extends ManagedTransport {
   TServerTransport getServerTransport() throws TTransportException;

   String getAddress(TServerTransport serverTransport, boolean secure) throws TTransportException;

   ServiceAddress createProtocol(String address, TTransport connection);

   TServerTransport getDefaultServer() throws TTransportException;

   String getLabel(ServiceAddress address);

   ServiceAddress getDefaultProtocol() throws TTransportException;

   ServiceAddress getProtocol(String address) throws TTransportException;

   boolean isSupported();

   /**
    * The config carries the target ServiceAddress, a retry count and a timeout.
    */
   TTransport openClient(TransportConfig config) throws TTransportException;

   TTransport openCached(TransportConfig config) throws TTransportException;

   void addListener(NetworkFlags flags);

   String describe(TTransport connection) throws TTransportException;
}
