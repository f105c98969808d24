/*
 * Explorer adapter that hands its discovery work to ServiceExchanger. setup stores the listener
 * and session handle, and updateState later passes both, with this explorer, to
 * ServiceExchanger.exchange. setup must therefore run before updateState or onStatusChanged. A
 * status change without wifiEth triggers an update.
 */
package app.discovery;

import java.util.HashMap;
import java.util.Map;

import app.discovery.rpc.SessionHandle;
import exchange.ServiceExchanger;
import app.cymeren.ConnectionException;
import app.cymeren.NetworkFlags;

public class AnnouncementExplorer extends ExplorerListenerAdapter {

  public static final Map<String, String> transportNames = new HashMap<>();
  public final String identifier;
  public final String displayName;
  public DiscoveryListener connection;
  public SessionHandle settings;

  static {
    transportNames.put("inet", "icinet");
    transportNames.put("cloud", "ictcomm");
  }

  public AnnouncementExplorer(String identifier, String displayName) {
    this.identifier = identifier;
    this.displayName = displayName;
  }

  @Override
  public void onStatusChanged(NetworkFlags status) {
    // Only a status whose wifiEth flag is false triggers an exchange; a status that gains wifiEth
    // is ignored here.
    if (!status.wifiEth) {
      updateState(false);
    }
  }

  @Override
  public void setup(DiscoveryListener connection, SessionHandle settings,
      androidx.appcompat.widget.m_2 prefs) throws ConnectionException {
    this.connection = connection;
    this.settings = settings;
  }

  @Override
  public void updateState(boolean clear) {
    // The clear argument is not used: every call exchanges with the connection and settings from
    // setup, which are still null if setup has not run.
    ServiceExchanger.exchange(this, connection, settings);
  }

  @Override
  public String getName() {
    return this.displayName;
  }

  @Override
  public String getIdentifier() {
    return this.identifier;
  }
}
