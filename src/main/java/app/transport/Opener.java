package app.transport;

import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * Prepares a server connection before use and may fail with TTransportException.
 */
public interface Opener {
   void configure(TTransport connection) throws TTransportException;
}
