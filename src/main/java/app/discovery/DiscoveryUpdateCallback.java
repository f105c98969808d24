/*
 * Connection callback that reports that one explorer's search is complete. On success, invoke
 * casts the delivered object to ServiceEventListener and calls searchComplete with the explorer's
 * name. A failed connection is only logged with its code, and nothing is retried.
 */
package app.discovery;

import app.discovery.rpc.ServiceCallback;
import rpc.ParseException;
import app.cymeren.DeviceConnection;
import app.cymeren.WhisperLog;

public class DiscoveryUpdateCallback implements DeviceConnection.ConnectionCallback {
  public final Explorer handler;

  public DiscoveryUpdateCallback(RegistrarService serviceModel, final Explorer handler) {
    this.handler = handler;
  }

  @Override
  public void invoke(Object object) throws ParseException {
    ((ServiceCallback.ServiceEventListener) object).searchComplete(handler.getName());
  }

  @Override
  public void onFailure(int code) throws ParseException {
    WhisperLog.logSevere("RegistrarService",
        "Failed to connect to discoverable complete callback: " + code, null);
  }
}
