package app.transport;

import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * Server transport for channels that only exist as a name: acceptImpl always throws, and listen and
 * close do nothing.
 */
public class NonAcceptingServerTransport extends TServerTransport {
   public TTransport acceptImpl() throws TTransportException {
      throw new TTransportException("Can't accept connections with this transport.");
   }

   public void close() {
   }

   public void listen() throws TTransportException {
   }
}
