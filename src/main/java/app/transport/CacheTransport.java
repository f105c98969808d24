/*
 * Channel factory named "cache", always enabled, whose start and stop do nothing. Every server
 * request, cached or not, returns one static NonAcceptingServerTransport created on first use.
 * Every client request returns a new NullTransport named by the address. Timeouts are ignored.
 */
package app.transport;

import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransportException;

public class CacheTransport implements ChannelTransport {
   /**
    * Static, so all instances share it; both server methods fill it lazily and return the same
    * object.
    */
   public static NonAcceptingServerTransport sharedServerTransport;
   public TransportOptions options;

   public TransportOptions getOptions() {
      // Created on first call with priority 1, below TransportOptions' default of 10, so compareTo
      // sorts this factory ahead of default-priority ones.
      if (this.options == null) {
         this.options = new TransportOptions();
         this.options.setPriority(1);
      }

      return this.options;
   }

   public int compareTo(ManagedTransport other) {
      return this.getOptions().compareTo(other.getOptions());
   }

   public TServerTransport createServer(String address, int timeout) throws TTransportException {
      if (sharedServerTransport == null) {
         sharedServerTransport = new NonAcceptingServerTransport();
      }

      return sharedServerTransport;
   }

   public TTransport createClient(String address, int timeout) throws TTransportException {
      return new NullTransport(address);
   }

   public TServerTransport createServerCached(String address, int timeout) throws TTransportException {
      if (sharedServerTransport == null) {
         sharedServerTransport = new NonAcceptingServerTransport();
      }

      return sharedServerTransport;
   }

   public TTransport createClientCached(String address, int timeout) throws TTransportException {
      return new NullTransport(address);
   }

   public boolean isEnabled() {
      return true;
   }

   public String getName() {
      return "cache";
   }

   public void stop() {
   }

   public void start() {
   }
}
