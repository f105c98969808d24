/*
 * Identity, options, enabled flag and start/stop lifecycle for transports that sort among
 * themselves.
 */
package app.transport;

public interface ManagedTransport extends Comparable<ManagedTransport> {
   TransportOptions getOptions();

   boolean isEnabled();

   String getName();

   void start();

   void stop();
}
