/*
 * Connection callback that delivers one service-added event. The constructor captures the device,
 * its DescriptionEntry and the service name. Once the connection succeeds, invoke casts the
 * delivered object to ServiceEventListener and calls serviceAdded with those three values. A
 * failure is only logged with its code.
 */
package app.discovery;

import app.discovery.rpc.DescriptionEntry;
import api.Device;
import app.discovery.rpc.ServiceCallback;
import rpc.ParseException;
import app.cymeren.DeviceConnection;
import app.cymeren.WhisperLog;

public class ServiceAddedTask implements DeviceConnection.ConnectionCallback {
  public final Device service;
  public final DescriptionEntry descriptor;
  public final String serviceName;

  public ServiceAddedTask(RegistrarService serviceModel, Device service,
      DescriptionEntry descriptor, String serviceName) {
    this.service = service;
    this.descriptor = descriptor;
    this.serviceName = serviceName;
  }

  /**
   * The cast assumes the connection always delivers a ServiceEventListener; any other object
   * raises ClassCastException here.
   */
  @Override
  public void invoke(Object object) throws ParseException {
    ((ServiceCallback.ServiceEventListener) object).serviceAdded(service, descriptor, serviceName);
  }

  @Override
  public void onFailure(int code) throws ParseException {
    WhisperLog.logSevere("RegistrarService", "Failed to connect to service added callback: " + code,
        null);
  }
}
