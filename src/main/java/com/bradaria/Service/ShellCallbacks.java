/*
 * Passes each ADB connection's events on to the listeners registered for that connection. register
 * and unregister change a per-connection list while holding the object's lock. Each event method
 * takes a copy of that list through of, then calls every listener in the order they registered,
 * without holding the lock. getKeys works differently: it asks the listeners in order and stops at
 * the first non-null key pair.
 */
package com.bradaria.Service;

import adb.AdbConnection;
import adb.ConnectionListener;
import crypto.AdbKeyPair;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hands each connection's events on to the listeners registered for that connection.
 */
public class ShellCallbacks implements ConnectionListener {

    /** What can be registered for a connection's events. */
    public interface Listener extends ConnectionListener {
    }

    /**
     * A connection with no entry has no listeners. Entries are keyed by the connection object, so
     * lookups go by AdbConnection's equals and hashCode.
     */
    public final HashMap<AdbConnection, ArrayList<Listener>> registered = new HashMap<>();

    /**
     * Creates the list the first time a connection is seen. Registering the same listener twice
     * keeps one entry, so that listener hears each event once.
     */
    public synchronized void register(AdbConnection connection, Listener listener) {
        if (!registered.containsKey(connection)) {
            registered.put(connection, new ArrayList<Listener>());
        }
        if (!registered.get(connection).contains(listener)) {
            registered.get(connection).add(listener);
        }
    }

    /**
     * Does nothing for an unknown connection or a listener that is not registered. A list left
     * empty stays in the map.
     */
    public synchronized void unregister(AdbConnection connection, Listener listener) {
        if (registered.containsKey(connection)) {
            registered.get(connection).remove(listener);
        }
    }

    /**
     * Returns a copy taken under the lock, or a new empty list, so callers never get null and can
     * loop without holding the lock.
     */
    public synchronized ArrayList<Listener> of(AdbConnection connection) {
        return registered.containsKey(connection) ? new ArrayList<>(registered.get(connection)) : new ArrayList<Listener>();
    }

    @Override
    public void onConnected(AdbConnection connection) {
        for (Listener listener : of(connection)) listener.onConnected(connection);
    }

    @Override
    public void onFailed(AdbConnection connection, Exception e) {
        for (Listener listener : of(connection)) listener.onFailed(connection, e);
    }

    @Override
    public void onData(AdbConnection connection, byte[] data, int offset, int length) {
        for (Listener listener : of(connection)) listener.onData(connection, data, offset, length);
    }

    @Override
    public void onError(AdbConnection connection, Exception e) {
        for (Listener listener : of(connection)) listener.onError(connection, e);
    }

    @Override
    public void onAuthRequired(AdbConnection connection) {
        for (Listener listener : of(connection)) listener.onAuthRequired(connection);
    }

    /**
     * The first listener, in registration order, that returns a non-null pair wins. Returns null
     * when no listener has keys, including when none is registered.
     */
    @Override
    public AdbKeyPair getKeys(AdbConnection connection) {
        for (Listener listener : of(connection)) {
            AdbKeyPair keys = listener.getKeys(connection);
            if (keys != null) {
                return keys;
            }
        }
        return null;
    }
}
