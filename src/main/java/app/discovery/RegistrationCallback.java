/*
 * Passes a device, its description entry and a tag to a service listener once a device connection
 * succeeds, and logs the error code when the connection fails.
 */
package app.discovery;

import app.protocol.ParseException;
import app.service.DescriptionEntry;
import app.service.Device;
import app.service.ServiceCallback;
import app.cymeren.DeviceConnection;
import app.cymeren.WhisperLog;

public class RegistrationCallback implements DeviceConnection.ConnectionCallback {
    public final Device service;
    public final DescriptionEntry info;
    public final String tag;

    public RegistrationCallback(RegistrarService this$, Device service, DescriptionEntry info, String tag) {
        this.service = service;
        this.info = info;
        this.tag = tag;
    }

    /**
     * The connected object must be a ServiceCallback.Listener; any other type makes the cast throw
     * ClassCastException before the listener is called.
     */
    @Override
    public void onSuccess(Object serviceCallback) throws ParseException {
        ((ServiceCallback.Listener) serviceCallback).onServiceAdded(service, info, tag);
    }

    @Override
    public void onFailure(int errorCode) throws ParseException {
        WhisperLog.logSevere("RegistrarService", "Failed to connect to service removed callback: " + errorCode, null);
    }
}
