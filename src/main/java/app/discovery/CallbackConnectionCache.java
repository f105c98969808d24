/*
 * Keeps one entry per locally hosted callback, keyed by its callback service ID, each holding a
 * device connection, a single-thread executor and an active flag, and also records each callback
 * in a ServerRegistry under a server type. invokeCallback queues a ConnectTask on the entry's
 * executor; the task connects, hands the client to a listener, and removes the callback on certain
 * error codes. Removal drops the map entry under the write lock, then clears the active flag under
 * the entry's monitor, closes the connection and shuts the executor down, so tasks still queued
 * find the entry inactive and skip connecting. DiscoveryCallbackTask is a variant that retries
 * both connecting and delivery up to three times, swapping in a fresh connection after each
 * failure.
 */
package app.discovery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.error.ErrorCodeException;
import app.server.ServerRegistry;
import app.cymeren.DeviceConnection;
import app.cymeren.ThreadUtils;
import app.cymeren.CymeRenUtil;
import app.cymeren.WhisperLog;
import protocol.DeviceCallback;
import protocol.DiscoveryCallbacks;
import rpc.ConnectionCallbackFactory;
import rpc.ParseException;
import rpc.ServiceBase;
import text.StringUtils;
import transport.TransportException;

public class CallbackConnectionCache {
    /**
     * Guards the callbacks map and every registry call made here; an entry's own active flag is
     * guarded by that entry's monitor instead.
     */
    public final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Keyed by getCallbackId, so at most one entry exists per callback service ID.
     */
    public final HashMap<String, CallbackEntry> callbacks = new HashMap<>();
    public final ServerRegistry registry;

    /**
     * Used for every map lookup, so an invalid callback makes getCallbackEntry, invokeCallback and
     * addCallbackConnection throw IllegalArgumentException rather than returning a miss.
     */
    public static String getCallbackId(DeviceCallback deviceCallback) {
        if (deviceCallback != null && deviceCallback.d != null && !StringUtils.isEmpty(deviceCallback.d.c)) {
            return deviceCallback.d.c;
        }
        throw new IllegalArgumentException("Invalid DeviceCallback -- must contain a callback service with a valid service ID");
    }

    /**
     * Because the executor has a single thread, tasks for one callback run one at a time in
     * submission order. active starts true, is cleared once on removal, and is never set back.
     */
    public class CallbackEntry<N, T extends ServiceBase> {
        /**
         * Not final because the retry paths in DiscoveryCallbackTask replace a failed connection
         * with a new one.
         */
        public DeviceConnection<N, T> connection;
        public final ExecutorService executor;
        public boolean active;

        public CallbackEntry(DeviceCallback deviceCallback, ConnectionCallbackFactory<T> factory) {
            this.connection = new DeviceConnection<>(deviceCallback, factory);
            this.executor = Executors.newSingleThreadExecutor(new ThreadUtils.NamedThreadFactory("CallbackConnectionCache_Data"));
            this.active = true;
        }
    }

    /**
     * Non-local callbacks are rejected before any lookup. The unlocked getCallbackEntry check
     * returns silently on a hit; the ID is checked again under the write lock because another
     * thread may insert between the two, and only that late case logs a warning.
     */
    public <N, T extends ServiceBase> void addCallbackConnection(DeviceCallback deviceCallback, ConnectionCallbackFactory<T> factory, Class<N> serverType) {
        if (!isLocalCallback(deviceCallback)) {
            throw new IllegalArgumentException("Invalid DeviceCallback -- callback must be hosted on local device");
        } else if (getCallbackEntry(deviceCallback) == null) {
            // The callback is rebuilt through its constructor, and the rebuilt object is the one
            // stored in both the entry and the registry.
            DeviceCallback deviceCallback2 = new DeviceCallback(deviceCallback);
            this.lock.writeLock().lock();
            try {
                if (this.callbacks.containsKey(getCallbackId(deviceCallback2))) {
                    WhisperLog.logWarning("CallbackConnectionCache", "Redundant call for addCallbackConnection for callback: " + CymeRenUtil.describeCallback(deviceCallback2), null);
                    return;
                }
                this.callbacks.put(getCallbackId(deviceCallback2), new CallbackEntry(deviceCallback2, factory));
                this.registry.addCallback(serverType, deviceCallback2);
            } finally {
                this.lock.writeLock().unlock();
            }
        }
    }

    public void removeAllConnections() {
        ArrayList<String> ids;
        this.lock.writeLock().lock();
        try {
            // A copy of the keys is taken because removeConnectionById changes the map while the
            // loop runs; callbacks added after this snapshot are not removed.
            ids = new ArrayList<String>(this.callbacks.keySet());
        } finally {
            this.lock.writeLock().unlock();
        }
        Iterator id = ids.iterator();
        while (id.hasNext()) {
            // Each removal takes the write lock itself, so it is not held while waiting for an
            // entry's monitor.
            removeConnectionById((String) id.next());
        }
    }

    /**
     * Returns null when no entry exists for the ID; the read lock covers only the lookup, not
     * later use of the entry.
     */
    public final CallbackEntry getCallbackEntry(DeviceCallback deviceCallback) {
        CallbackEntry callbackEntry = null;
        this.lock.readLock().lock();
        try {
            callbackEntry = this.callbacks.get(getCallbackId(deviceCallback));
            return callbackEntry;
        } finally {
            this.lock.readLock().unlock();
        }
    }

    /**
     * The read lock covers only the registry call, not later reads of the returned set.
     */
    public Set<DeviceCallback> getCallbacksFor(Class<?> processor) {
        this.lock.readLock().lock();
        try {
            return this.registry.getCallbacks(processor);
        } finally {
            this.lock.readLock().unlock();
        }
    }

    /**
     * Fetches a client through getClient, then asks the handler to deliver the notification,
     * rebuilding the connection and fetching a new client after each exception.
     */
    public class DiscoveryCallbackTask implements Runnable {
        public final DeviceCallback callback;
        public final DeviceConnection.ConnectionTag<DiscoveryCallbacks.Iface> handler;
        public final CallbackEntry<DiscoveryCallbacks.Iface, DiscoveryCallbacks.Client> entry;

        public DiscoveryCallbackTask(DeviceCallback deviceCallback, DeviceConnection.ConnectionTag<DiscoveryCallbacks.Iface> handlerVar, CallbackEntry<DiscoveryCallbacks.Iface, DiscoveryCallbacks.Client> entryVar) {
            this.callback = deviceCallback;
            this.handler = handlerVar;
            this.entry = entryVar;
        }

        /**
         * Only ErrorCodeException and TransportException are reported; any other type, or null,
         * does nothing. For example, an ErrorCodeException with code 1006 removes the callback and
         * then calls connectFail(1006), while code 500 only calls connectFail(500). When reached
         * from connectWithRetries the thread already holds the entry's monitor, and removal
         * re-enters it because Java monitors are reentrant.
         */
        public final void notifyConnectFailure(Exception exc) {
            if (exc instanceof ErrorCodeException) {
                ErrorCodeException wPTException = (ErrorCodeException) exc;
                if (wPTException.c == 1006) {
                    CallbackConnectionCache.this.removeCallback(this.callback);
                }
                try {
                    ((DiscoveryNotifier.CallbackTask) this.handler).connectFail(wPTException.c);
                } catch (ParseException ex) {
                    WhisperLog.logSevere("CallbackConnectionCache", "handler.connectFail() throw exception", ex);
                }
            } else if (exc instanceof TransportException) {
                TransportException tTransportException = (TransportException) exc;
                if (tTransportException.c == 1) {
                    CallbackConnectionCache.this.removeCallback(this.callback);
                }
                try {
                    ((DiscoveryNotifier.CallbackTask) this.handler).connectFail(tTransportException.c);
                } catch (ParseException ex) {
                    WhisperLog.logSevere("CallbackConnectionCache", "handler.connectFail() throw exception", ex);
                }
            }
        }

        /**
         * Returns null without connecting once the entry has been removed; otherwise returns
         * whatever connectWithRetries yields, which is null after three failed attempts.
         */
        public final DiscoveryCallbacks.Iface getClient() {
            synchronized (this.entry) {
                boolean active;
                synchronized (this.entry) {
                    active = this.entry.active;
                }
                if (active) {
                    // The entry's monitor is held for the whole connect, so a concurrent removal
                    // blocks before clearing active and closing the connection until this returns.
                    return connectWithRetries(this.entry.connection);
                }
                return null;
            }
        }

        @Override
        public void run() {
            DiscoveryCallbacks.Iface client = getClient();
            if (client != null) {
                int i = 0;
                Exception exc = null;
                boolean delivered = false;
                // i counts only exceptions, so the loop ends after the third exception, when
                // getClient returns null, or once delivery reports true. For example, two
                // exceptions followed by a successful delivery leave i at 2 and delivered true,
                // and no failure is reported.
                while (i < 3 && client != null && !delivered) {
                    try {
                        // Locking the client serializes use of one client object with ConnectTask,
                        // which also locks the client around onSuccess.
                        synchronized (client) {
                            delivered = ((DiscoveryNotifier.CallbackTask) this.handler).notifyCallback(client);
                            WhisperLog.logFine("CallbackConnectionCache", "Service discovery callback invokes successfully", null);
                        }
                    } catch (Exception e) {
                        exc = e;
                        logConnectFailure(exc, this.callback);
                        i++;
                        // The failed connection is closed and a fresh one installed in the entry;
                        // fetching through getClient again means an entry removed in the meantime
                        // yields null and ends the loop.
                        this.entry.connection.close();
                        this.entry.connection = new DeviceConnection<>(this.callback, new DiscoveryCallbacks.Client.Factory());
                        client = getClient();
                    }
                }
                // This runs only when delivery did not succeed. exc then holds the last failure,
                // and null reports nothing.
                if (!delivered) {
                    notifyConnectFailure(exc);
                }
            }
        }

        /**
         * Typed failures are logged with their numeric code and message; any other exception is
         * logged with the exception itself attached.
         */
        public final void logConnectFailure(Exception exc, DeviceCallback deviceCallback) {
            if (exc instanceof ErrorCodeException) {
                WhisperLog.logSevere("CallbackConnectionCache", "Exception (WPTException), when attempting to connect to callback:" + CymeRenUtil.describeCallback(deviceCallback) + ", reason=" + ((ErrorCodeException) exc).c + ", message=" + exc.getMessage(), null);
            } else if (exc instanceof TransportException) {
                WhisperLog.logSevere("CallbackConnectionCache", "Exception (TTransportException), when attempting to connect to callback:" + CymeRenUtil.describeCallback(deviceCallback) + ", reason=" + ((TransportException) exc).c + ", message=" + exc.getMessage(), null);
            } else {
                WhisperLog.logSevere("CallbackConnectionCache", "Failed to connect to callback: " + CymeRenUtil.describeCallback(deviceCallback), exc);
            }
        }

        // Tries up to three times, replacing the failed connection with a fresh one after each attempt.
        public final DiscoveryCallbacks.Iface connectWithRetries(DeviceConnection<DiscoveryCallbacks.Iface, DiscoveryCallbacks.Client> deviceConnection) {
            // This locks only the connection passed in, not the replacements made in the loop;
            // getClient, the caller here, already holds the entry's monitor. For example, two
            // failures followed by a success leave i at 2 and return the client without reporting,
            // while three failures leave lastError as the third exception and report it.
            synchronized (deviceConnection) {
                int i = 0;
                DeviceConnection<DiscoveryCallbacks.Iface, DiscoveryCallbacks.Client> deviceConnection2 = deviceConnection;
                DiscoveryCallbacks.Iface client = null;
                ParseException lastError = null;
                while (i < 3 && client == null) {
                    try {
                        WhisperLog.logFine("CallbackConnectionCache", "Create client for service discovery callback: Retry= " + i, null);
                        client = deviceConnection2.connectWithRetryCount(2000);
                    } catch (ParseException e) {
                        lastError = e;
                        logConnectFailure(lastError, this.callback);
                        i++;
                        deviceConnection2.close();
                        // The fresh connection replaces the entry's one, so removal closes the
                        // connection in use.
                        deviceConnection2 = new DeviceConnection<>(this.callback, new DiscoveryCallbacks.Client.Factory());
                        this.entry.connection = deviceConnection2;
                    }
                }
                if (client == null) {
                    notifyConnectFailure(lastError);
                }
                return client;
            }
        }
    }

    /**
     * The registry is built from the given classes; the callbacks map starts empty.
     */
    public CallbackConnectionCache(Class<?>[] clsArr) {
        this.registry = new ServerRegistry(clsArr);
    }

    /**
     * Makes a single connection attempt, with no retry, and passes the client to the listener's
     * onSuccess.
     */
    public class ConnectTask<N, T extends ServiceBase> implements Runnable {
        public final DeviceCallback callback;
        public final DeviceConnection.ConnectionCallback<N> listener;
        public final CallbackEntry<N, T> entry;

        public ConnectTask(DeviceCallback deviceCallback, DeviceConnection.ConnectionCallback<N> connectionCallback, CallbackEntry<N, T> callbackEntry) {
            this.callback = deviceCallback;
            this.listener = connectionCallback;
            this.entry = callbackEntry;
        }

        /**
         * Follows the same code rules as notifyConnectFailure but reports through
         * listener.onFailure: ErrorCodeException code 1006 or TransportException code 1 removes
         * the callback first, and other exception types are not reported.
         */
        public final void handleConnectError(Exception exc) {
            if (exc instanceof ErrorCodeException) {
                ErrorCodeException wPTException = (ErrorCodeException) exc;
                if (wPTException.c == 1006) {
                    CallbackConnectionCache.this.removeCallback(this.callback);
                }
                try {
                    this.listener.onFailure(wPTException.c);
                } catch (ParseException ex) {
                    WhisperLog.logSevere("CallbackConnectionCache", "handler.connectFail() throw exception", ex);
                }
            } else if (exc instanceof TransportException) {
                TransportException tTransportException = (TransportException) exc;
                if (tTransportException.c == 1) {
                    CallbackConnectionCache.this.removeCallback(this.callback);
                }
                try {
                    this.listener.onFailure(tTransportException.c);
                } catch (ParseException ex) {
                    WhisperLog.logSevere("CallbackConnectionCache", "handler.connectFail() throw exception", ex);
                }
            }
        }

        @Override
        public void run() {
            N client;
            // Holding the entry's monitor during the connect means removal cannot clear active or
            // close the connection partway through; a removal triggered from inside by
            // handleConnectError re-enters the monitor on the same thread.
            synchronized (this.entry) {
                boolean active;
                synchronized (this.entry) {
                    active = this.entry.active;
                }
                client = null;
                if (active) {
                    DeviceConnection<N, T> deviceConnection = this.entry.connection;
                    synchronized (deviceConnection) {
                        try {
                            client = deviceConnection.connectWithRetryCount(2000);
                        } catch (ParseException e) {
                            logConnectFailure(e, this.callback);
                            handleConnectError(e);
                            // The entry keeps this closed connection object; ConnectTask does not
                            // install a replacement.
                            deviceConnection.close();
                        }
                    }
                }
            }
            // The listener is called after the entry's monitor is released, so a slow listener
            // does not hold up removal. Exceptions thrown by onSuccess go through the same error
            // handling, so an ErrorCodeException with code 1006 thrown there also removes the
            // callback.
            if (client != null) {
                try {
                    synchronized (client) {
                        this.listener.onSuccess(client);
                    }
                } catch (Exception e2) {
                    logConnectFailure(e2, this.callback);
                    handleConnectError(e2);
                }
            }
        }

        public final void logConnectFailure(Exception exc, DeviceCallback deviceCallback) {
            if (exc instanceof ErrorCodeException) {
                WhisperLog.logSevere("CallbackConnectionCache", "Exception (WPTException), when attempting to connect to callback:" + CymeRenUtil.describeCallback(deviceCallback) + ", reason=" + ((ErrorCodeException) exc).c + ", message=" + exc.getMessage(), null);
            } else if (exc instanceof TransportException) {
                WhisperLog.logSevere("CallbackConnectionCache", "Exception (TTransportException), when attempting to connect to callback:" + CymeRenUtil.describeCallback(deviceCallback) + ", reason=" + ((TransportException) exc).c + ", message=" + exc.getMessage(), null);
            } else {
                WhisperLog.logSevere("CallbackConnectionCache", "Failed to connect to callback: " + CymeRenUtil.describeCallback(deviceCallback), exc);
            }
        }
    }

    /**
     * Returns 3 when no entry exists, 1 once the task is queued (not when it has connected), and 2
     * when the executor refuses it, which happens once removal has shut it down. A removal racing
     * between the lookup and execute therefore gives 2.
     */
    public int invokeCallback(DeviceCallback deviceCallback, DeviceConnection.ConnectionCallback connectionCallback) {
        CallbackEntry callbackEntry = getCallbackEntry(deviceCallback);
        if (callbackEntry == null) {
            WhisperLog.logInfo("CallbackConnectionCache", "No callback data found when trying to invoke callback: " + CymeRenUtil.describeCallback(deviceCallback), null);
            return 3;
        }
        try {
            callbackEntry.executor.execute(new ConnectTask(deviceCallback, connectionCallback, callbackEntry));
            return 1;
        } catch (RejectedExecutionException e) {
            WhisperLog.logInfo("CallbackConnectionCache", "couldn't invoke callback on executor. reason: " + e.getMessage(), null);
            return 2;
        }
    }

    /**
     * The map and the registry are updated together under the write lock; the registry removal
     * runs even when the map has no entry for the ID. Closing and shutdown happen outside the
     * lock, after waiting on the entry's monitor for any running task, and tasks still queued then
     * run but find active false and skip connecting.
     */
    public final void removeConnectionById(String str) {
        CallbackEntry remove;
        this.lock.writeLock().lock();
        try {
            remove = this.callbacks.remove(str);
            WhisperLog.logInfo("CallbackConnectionCache", (remove == null ? "No callback entry found for: " : "Removing callback connection for: ") + str, null);
            this.registry.removeCallback(str);
        } finally {
            this.lock.writeLock().unlock();
        }
        if (remove != null) {
            synchronized (remove) {
                remove.active = false;
            }
            remove.connection.close();
            remove.executor.shutdown();
        }
    }

    /**
     * Non-local or malformed callbacks are ignored silently; the isLocalCallback check also
     * ensures getCallbackId cannot throw here.
     */
    public void removeCallback(DeviceCallback deviceCallback) {
        if (isLocalCallback(deviceCallback)) {
            removeConnectionById(getCallbackId(deviceCallback));
        }
    }

    /**
     * Requires a device with a non-empty callback service ID, and that device must be the local
     * one.
     */
    public boolean isLocalCallback(DeviceCallback deviceCallback) {
        return deviceCallback != null && deviceCallback.c != null && deviceCallback.d != null && !StringUtils.isEmpty(deviceCallback.d.c) && CymeRenUtil.isLocalDevice(deviceCallback.c);
    }
}
