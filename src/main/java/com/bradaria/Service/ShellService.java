/*
 * Android service that tracks open ADB connections by "host:port" and shows an ongoing
 * notification for each connected one. onConnected records the connection and posts its
 * notification. onError drops the connection and cancels the notification, but only if onConnected
 * showed one. The other callbacks do nothing, and getKeys supplies no keys. A bound client gets a
 * ShellBinder that holds this service and can stop a listener from hearing a connection.
 */
package com.bradaria.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import adb.AdbConnection;
import crypto.AdbKeyPair;

import com.gianttreestudio.firestick.remote.control.firetvremote.R;

import java.util.HashMap;

/**
 * Keeps the ADB connections to TVs, keyed "host:port", alive while the app runs, with a
 * notification for each connected TV.
 */
public class ShellService extends Service implements ShellCallbacks.Listener {
    /**
     * Keyed as getNotificationKey builds the key, so a second connection to the same host and port
     * replaces the first in this map.
     */
    public final HashMap<String, AdbConnection> connections = new HashMap<>();
    /**
     * The per-connection dispatcher owned by this service; ShellBinder.detach removes listeners
     * from it.
     */
    public final ShellCallbacks listeners = new ShellCallbacks();

    public class ShellBinder extends Binder {
        public final ShellService service = ShellService.this;

        /** The listener no longer hears this connection's events. */
        public void detach(AdbConnection connection, ShellCallbacks.Listener listener) {
            listeners.unregister(connection, listener);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder points at this same service instance.
        return new ShellBinder();
    }

    /**
     * This key also fixes the notification id as key.hashCode() + 12111, so a given host and port
     * always maps to the same notification in onConnected and onError.
     */
    public String getNotificationKey(AdbConnection connection) {
        return connection.host + ":" + connection.port;
    }

    @Override
    public void onConnected(AdbConnection connection) {
        String key = getNotificationKey(connection);
        connections.put(key, connection);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from Android O. Creating a channel again with the
            // same id does not add a second one.
            manager.createNotificationChannel(new NotificationChannel("adb", "ADB", NotificationManager.IMPORTANCE_LOW));
        }
        // onError cancels using this same id, which ties the two together. The notification is
        // ongoing, so the user cannot swipe it away.
        manager.notify(key.hashCode() + 12111, new NotificationCompat.Builder(this, "adb")
                .setSmallIcon(R.drawable.ic_remote_normal).setContentTitle("Connected to " + key).setOngoing(true).build());
        // onError reads this flag to decide whether there is a notification to cancel.
        connection.notificationShown = true;
    }

    @Override
    public void onError(AdbConnection connection, Exception e) {
        String key = getNotificationKey(connection);
        connections.remove(key);
        // A connection that ended before onConnected never showed a notification, so only its map
        // entry is removed.
        if (connection.notificationShown) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(key.hashCode() + 12111);
            connection.notificationShown = false;
        }
    }

    @Override
    public void onFailed(AdbConnection connection, Exception e) {
    }

    @Override
    public void onData(AdbConnection connection, byte[] data, int offset, int length) {
    }

    @Override
    public void onAuthRequired(AdbConnection connection) {
    }

    @Override
    public AdbKeyPair getKeys(AdbConnection connection) {
        // Returning null lets ShellCallbacks.getKeys move on to the next listener.
        return null;
    }
}
