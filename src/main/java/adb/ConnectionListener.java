package adb;

import crypto.AdbKeyPair;

/**
 * Events of one ADB connection, raised on its ConnectTask thread.
 */
public interface ConnectionListener {
    void onConnected(AdbConnection connection);

    void onFailed(AdbConnection connection, Exception e);

    void onData(AdbConnection connection, byte[] data, int offset, int length);

    void onError(AdbConnection connection, Exception e);

    void onAuthRequired(AdbConnection connection);

    /**
     * May return null when no key pair exists yet. ConnectTask then fails through onFailed.
     */
    AdbKeyPair getKeys(AdbConnection connection);
}
