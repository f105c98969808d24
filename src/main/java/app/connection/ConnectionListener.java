package app.connection;

/**
 * What the device list hands a tapped row to: the row's IP, the ADB port and the shown name.
 */
public interface ConnectionListener {
    /**
     * port is the ADB port. deviceName is only the name shown to the user.
     */
    void connectToDevice(String ipAddress, int port, String deviceName);
}
