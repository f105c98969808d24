/*
 * Contract for one discovery explorer. An explorer is identified by getIdentifier and getName, is
 * configured through setup with a listener and session handle, and is driven through start, stop,
 * updateState, clear, reset and close, plus network status changes.
 */
package app.discovery;

import app.discovery.rpc.SessionHandle;
import app.cymeren.ConnectionException;
import app.cymeren.NetworkFlags;

public interface Explorer {

  void updateState(boolean clear);

  void setEnabled(boolean enabled);

  String getIdentifier();

  String getName();

  void start();

  void stop();

  void clear();

  void reset();

  void setup(DiscoveryListener listener, SessionHandle descriptor,
      androidx.appcompat.widget.m_2 prefs) throws ConnectionException;

  void close();

  void onStatusChanged(NetworkFlags status);

  void connect(androidx.appcompat.widget.m_2 prefs, boolean startImmediately);
}
