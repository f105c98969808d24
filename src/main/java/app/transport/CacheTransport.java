package app.transport;

import app.connection.ServerConnection;
import app.connection.ServerTransport;
import app.connection.TransportException;

/**
 * Placeholder channel whose server never accepts and whose clients refuse all I/O; priority 1
 * sorts it before the default of 10.
 */
public class CacheTransport implements ChannelTransport {
   /**
    * Static, so every instance shares one lazily built server; the null check is not synchronized.
    */
   public static NonAcceptingServerTransport sharedServerTransport;
   public TransportOptions options;

   public TransportOptions getOptions() {
      // Options are built lazily so the priority is set on first use.
      if (this.options == null) {
         this.options = new TransportOptions();
         this.options.setPriority(1);
      }

      return this.options;
   }

   public int compareTo(ManagedTransport other) {
      return this.getOptions().compareTo(other.getOptions());
   }

   public ServerTransport createServer(String address, int timeout) throws TransportException {
      if (sharedServerTransport == null) {
         sharedServerTransport = new NonAcceptingServerTransport();
      }

      return sharedServerTransport;
   }

   public ServerConnection createClient(String address, int timeout) throws TransportException {
      return new NullTransport(address);
   }

   public ServerTransport createServerCached(String address, int timeout) throws TransportException {
      if (sharedServerTransport == null) {
         sharedServerTransport = new NonAcceptingServerTransport();
      }

      return sharedServerTransport;
   }

   public ServerConnection createClientCached(String address, int timeout) throws TransportException {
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
