/*
 * One ADB link to a TV and its shell stream. ConnectTask sets adb and stream on its own thread,
 * hence volatile, while write and close come from other threads.
 */
package adb;

import com.bradaria.Service.ShellCallbacks;
import com.tananaev.adblib.AdbStream;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A shell on the TV over ADB (adblib). ConnectTask opens it; write sends commands in order.
 */
public class AdbConnection {
    public final ShellCallbacks listener;
    public final String host;
    public final int port;
    public boolean notificationShown = false;
    public volatile com.tananaev.adblib.AdbConnection adb;
    public volatile AdbStream stream;
    public volatile boolean closed = false;
    /**
     * A single thread keeps commands in the order write was called, and the caller never waits on
     * the socket.
     */
    public final ExecutorService writer = Executors.newSingleThreadExecutor();

    public AdbConnection(ShellCallbacks listener, String host, int port) {
        this.listener = listener;
        this.host = host;
        this.port = port;
    }

    public void write(final String command) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A command written before the shell is open is dropped without an error.
                    if (stream != null) {
                        // Raw bytes: write(String) would add a NUL, which a shell takes as input.
                        stream.write(command.getBytes("UTF-8"));
                    }
                } catch (Exception e) {
                    listener.onError(AdbConnection.this, e);
                }
            }
        });
    }

    public void close() {
        // Set first so that ConnectTask's read loop treats the read failure this causes as the
        // end, not an error. Commands already queued may still run, and the executor refuses new
        // ones.
        closed = true;
        writer.shutdown();
        try {
            if (adb != null) {
                adb.close();
            }
        } catch (IOException ignored) {
        }
    }
}
