// Stand-in for ConnectSDK's ConnectableDevice (the SDK is not served by any registry): a TV
// found by SSDP, with the friendly name from its DIAL device description.
package com.connectsdk.device;

public class ConnectableDevice {
    private final String ipAddress;
    private final String friendlyName;

    public ConnectableDevice(String ipAddress, String friendlyName) {
        this.ipAddress = ipAddress;
        this.friendlyName = friendlyName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    // DIAL is connectionless: the app's own requests launch the remote on the TV.
    public void connect() {
    }
}
