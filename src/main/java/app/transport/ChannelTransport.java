/*
 * Factory for Thrift server and client transports bound to an address string and an int timeout.
 * TransportManager chooses the plain or the Cached variant by the description's type.
 */
package app.transport;

import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransportException;

public interface ChannelTransport extends ManagedTransport {
   TServerTransport createServer(String address, int timeout) throws TTransportException;

   TTransport createClient(String address, int timeout) throws TTransportException;

   TServerTransport createServerCached(String address, int timeout) throws TTransportException;

   TTransport createClientCached(String address, int timeout) throws TTransportException;
}
