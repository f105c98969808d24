/*
 * Name and address pair for a found device. The static device field is one value shared by every
 * instance.
 */
package app.model;

import com.connectsdk.device.ConnectableDevice;

public class FoundDevice {
    public static ConnectableDevice device ;

    public String name;
    public String address;

    public FoundDevice() {
    }

    public FoundDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }
}
