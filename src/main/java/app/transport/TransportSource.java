/*
 * Supplies an array of managed transports through getEntries.
 */
package app.transport;

public interface TransportSource {
   ManagedTransport[] getEntries();
}
