/*
 * A ServiceBase tied to a Device, set through the inherited name and device fields.
 */
package app.cymeren;

import core.Device;
import core.ServiceBase;

public class ServiceDevice extends ServiceBase {
    public ServiceDevice(final String name, final Device device) {
        this.name = name;
        this.device = device;
    }
}
