/*
 * Runs one AdbConnection's whole life on one thread: keys, socket, ADB session, shell, then a
 * blocking read loop. Any setup failure ends in onFailed. After onConnected, output arrives as
 * onData until close or a read error.
 */
package adb;

import com.tananaev.adblib.AdbAuthenticationFailedException;
import com.tananaev.adblib.AdbCrypto;

import crypto.AdbKeyPair;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

/**
 * Connects an AdbConnection and opens its shell, then hands the shell's output to the listeners
 * until the connection ends. A key the TV does not know yet is offered to it, and the TV asks its
 * user to allow it.
 */
public class ConnectTask implements Runnable {
    public final AdbConnection connection;

    public ConnectTask(AdbConnection connection) {
        this.connection = connection;
    }

    public com.tananaev.adblib.AdbConnection open(AdbCrypto crypto) throws IOException {
        Socket socket = new Socket();
        // Limits only the TCP connect, to five seconds. The ADB handshake has its own timeouts
        // below.
        socket.connect(new InetSocketAddress(connection.host, connection.port), 5000);
        // Stored on the connection so that close() and the retry path below can close this
        // session.
        return connection.adb = com.tananaev.adblib.AdbConnection.create(socket, crypto);
    }

    @Override
    public void run() {
        ConnectionListener listener = connection.listener;
        try {
            AdbKeyPair keys = listener.getKeys(connection);
            if (keys == null) {
                throw new IOException("No ADB key pair yet. Try again.");
            }
            AdbCrypto crypto = AdbCrypto.loadAdbKeyPair(keys.helper, keys.keyPair);
            boolean connected;
            try {
                // true makes an unknown key throw at once instead of waiting out the ten seconds.
                connected = open(crypto).connect(10, TimeUnit.SECONDS, true);
            } catch (AdbAuthenticationFailedException e) {
                connection.adb.close();
                listener.onAuthRequired(connection);
                // The listener is told that the TV must approve the key. A new session then waits
                // up to 60 seconds for the user to accept, and this is skipped if the connection
                // was closed meanwhile.
                connected = !connection.closed && open(crypto).connect(60, TimeUnit.SECONDS, false);
            }
            if (!connected || connection.closed) {
                throw new IOException("No answer from " + connection.host + ":" + connection.port);
            }
            connection.stream = connection.adb.open("shell:");
        } catch (Exception e) {
            connection.close();
            listener.onFailed(connection, e);
            return;
        }
        listener.onConnected(connection);
        try {
            while (!connection.closed) {
                byte[] data = connection.stream.read();
                listener.onData(connection, data, 0, data.length);
            }
        } catch (Exception e) {
            // A read fails when close() shuts the link, so that case stays quiet. Only a failure
            // while still open closes the connection and reports.
            if (!connection.closed) {
                connection.close();
                listener.onError(connection, e);
            }
        }
    }
}
