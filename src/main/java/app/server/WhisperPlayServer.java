/*
 * Hosts a list of RPC processors, which are services or callbacks, and serves incoming connections
 * for them on a thread pool. The constructor finds which enabled channel transports each processor
 * supports and sizes the pool from the total. start2 initializes the processors and registers them
 * with the daemon registry, which creates one ServerListener per processor and channel. It then
 * subscribes to the one-per-remote-device connection policy setting and enqueues every listener.
 * Each ServerListener accepts connections in a loop and hands each one to a WorkerProcess, which
 * runs the processor until the connection ends. When the policy applies, an older worker from the
 * same remote device is closed first. stop reverses this and then shuts the pool down on the
 * calling thread or on another pool thread.
 */
package app.server;

import android.util.JsonReader;

import app.events.ListenerRegistry;

import app.listeners.CommandListener;
import app.listeners.DiscoveryListener;
import app.listeners.FailureListener;
import app.listeners.NetworkEventListener;
import app.listeners.PlatformListener;
import app.listeners.ShutdownListener;

import app.platform.PlatformManager;
import app.platform.RemoteSettingsMonitor;

import app.rpc.ParseException;
import app.rpc.ServiceProcessor;
import app.rpcprotocol.IProtocolTransport;
import app.rpcserver.RpcServer;
import app.rpctransport.ServerConnection;
import app.rpctransport.ServerTransport;
import app.rpctransport.TransportException;

import app.settings.RemoteSettingsMonitorImpl;

import app.system.SystemServiceServer;

import app.transport.ChannelTransport;
import app.transport.ExternalCommunicationFactory;
import app.transport.ExternalServerTransport;
import app.transport.NonAcceptingServerTransport;
import app.transport.NullTransport;
import app.transport.SecurityProvider;
import app.transport.TransportManager;
import app.transport.CymeRenTransport;

import app.types.DescriptionEntry;
import app.types.DeviceCallback;
import app.types.ServiceBase;
import app.types.SessionHandle;
import app.types.SessionResult;

import app.util.Strings;

import app.cymeren.DeviceConnection;
import app.cymeren.TaskExecutor;
import app.cymeren.ThreadUtils;
import app.cymeren.CymeRenUtil;
import app.cymeren.WhisperLog;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Super class for WhisperPlay Service Servers.
 */
public class WhisperPlayServer extends RpcServer implements Executor {
    /**
     * One entry per running WorkerProcess whose connection is a CymeRenTransport. The entry is
     * added when the worker starts and removed in unregisterWorker by building an equal
     * ConnectionInfo, so removal depends on equals matching all four fields. logConnections locks
     * the list while it iterates.
     */
    public List<ConnectionInfo> connectionInfos = Collections.synchronizedList(new ArrayList<ConnectionInfo>());
    /**
     * Service ids that use the one-connection-per-remote-device policy. updateConnectionPolicy
     * replaces the whole set rather than editing it, and each ServerListener.updatePolicy reads it
     * to decide whether to track workers by device.
     */
    public Set<String> onePerDeviceServices = new HashSet<String>();
    /**
     * Created fresh in start2 and set to null in stop. It holds the listeners for registered
     * processors, the listeners for direct transports and any restarted listeners. addTransports
     * and createDirectTransport need it to be non-null, so they only work between start2 and stop.
     */
    public List<ServerListener> transports;

    /**
     * When a thread pool worker is servicing an RPC, map the thread to the
     * server connection it is servicing.
     */
    public static Map<Thread, ServerConnection> threadServers = Collections.synchronizedMap(new HashMap<Thread, ServerConnection>());


    /**
     * Set to the worker's connection while a WorkerProcess is processing and removed in its
     * finally block, so code called from processor.process on that thread can reach the current
     * connection.
     */
    public static ThreadLocal<ServerConnection> currentWorker = new ThreadLocal<ServerConnection>();

    /**
     * Value that identifies one live connection by remote device uuid, service id, connection id
     * and channel name. It is used to track and log active workers.
     */
    public static class ConnectionInfo
    {
        public String uuid;
        public String serviceId;
        public String connectionId;
        public String channel;
        public ConnectionInfo(String uuid, String serviceId, String connectionid, String channel)
        {
            this.uuid = uuid;
            this.serviceId = serviceId;
            this.connectionId = connectionid;
            this.channel = channel;
        }

        /**
         * Null-tolerant equality: two nulls are equal, a null and a non-null value are not, and
         * otherwise the check goes to a.equals(b).
         */
        public static boolean objectsEqual(Object a, Object b)
        {
            if (a == b)
            {
                return true;
            }
            if (a == null || b == null)
            {
                return false;
            }
            return a.equals(b);
        }
        /**
         * Two infos are equal when all four fields match under objectsEqual. List.remove in
         * unregisterWorker relies only on this equals, not on hashCode.
         */
        @Override
        public boolean equals(Object obj)
        {
            if (!(obj instanceof ConnectionInfo))
            {
                return false;
            }
            ConnectionInfo other = (ConnectionInfo)obj;
            return objectsEqual(uuid, other.uuid) &&
                    objectsEqual(serviceId, other.serviceId) &&
                    objectsEqual(connectionId, other.connectionId) &&
                    objectsEqual(channel, other.channel);
        }
        @Override
        public String toString()
        {
            return String.format("ConnectionInfo: | UUID: %s | Service Id: %s | Connection Id: %s | Channel %s |",
                        uuid, serviceId, connectionId, channel);
        }
    }

    /**
     * Keeps track of the pair of direct transports of one channel.
     */
    public static class ChannelPair {
        /**
         * createDirectTransport fills internalChannel for plain transports and externalChannel for
         * secure (isTypeA) ones. Either field stays null until that kind has been created for the
         * service and channel.
         */
        public TransportEntry internalChannel;
        public TransportEntry externalChannel;

        public ChannelPair() {
        }
    }

    /**
     * A generic channel entry.
     */
    public static class TransportEntry {
        public final ServerTransport transport;

        /**
         * The listener is only checked for null and is not stored. Only the transport is kept for
         * lookups in createDirectTransport.
         */
        public TransportEntry(ServerTransport transport, ServerListener listener) {
            if (transport == null || listener == null) {
                throw new IllegalArgumentException("Params cannot be null");
            }
            this.transport = transport;
        }
    }

    /**
     * List of services that this server supports.
     */
    public final List<Processor> services;
    /**
     * Channels supported by each service.
     */
    public final Map<Processor, List<String>> serviceChannels;
    /**
     * Calculated total threads required by this server.
     */
    public final int threadCount;
    public final TaskExecutor threadPool;

    // Map<sid, Map<channel, ChannelPair>>
    public Map<String, Map<String, ChannelPair>> directTransports;
    // List of transport ids added to null transport registry
    public List<String> flushedTransportIds;
    public volatile boolean stopped;

    /**
     * The name becomes the thread pool suffix "WPServer_" + name. maxThreads is the pool size
     * unless the channel count needs more.
     */
    public static class ServerConfig extends RpcServer.Args<ServerConfig> {
        public String name = "Unnamed";
        public int maxThreads = 20;
        public List<Processor> services;

        public ServerConfig(List<Processor> services) {
            super(null);
            this.services = services;
        }

    }

    /**
     * Creates a WhisperPlay server that will handle the given processors
     *
     * @param config
     */
    public WhisperPlayServer(ServerConfig config) {
        super(config);
        this.services = config.services;
        this.serviceChannels = new HashMap<Processor, List<String>>();
        this.threadPool = new TaskExecutor("WPServer_" + config.name);
        final int maxThreads = config.maxThreads;

        // Only channel transports that report isEnabled are used. If the platform has no channel
        // transports at all, the array stays null. supportedChannels then throws for every
        // processor, and the catch below logs that per processor, leaving it without a
        // serviceChannels entry.
        Collection<ChannelTransport> ts = PlatformManager.getInstance().channelTransports.values();
        ArrayList<ChannelTransport> enabledTransports = new ArrayList<ChannelTransport>(ts.size());
        if (ts.size() > 0) {
            for (ChannelTransport factory : ts)
            {
                if (factory.isEnabled())
                {
                    enabledTransports.add(factory);
                }
            }
        }
        else {
            enabledTransports = null;
        }
        ChannelTransport[] transports =
                (enabledTransports == null) ? null : new ChannelTransport[enabledTransports.size()];
        if (enabledTransports != null) {
            enabledTransports.toArray(transports);
        }

        int minThreads = 0;
        // Null processors are skipped with a warning. A processor whose channel lookup throws is
        // logged and left out of serviceChannels.
        for (Processor service : services) {
            if (service == null) {
                WhisperLog.logWarning("WPServer", "service/callback is null", null);
            } else {
                try {
                    ArrayList<String> channels = supportedChannels(service, transports);
                    WhisperLog.logFine("WPServer", "Looking at processor :" + service + ": supported channels :" + channels, null);
                    // Each supported channel later becomes one ServerListener task that occupies a
                    // pool thread, so the pool needs at least one thread per processor and channel
                    // pair.
                    minThreads += channels.size();
                    serviceChannels.put(service, channels);
                } catch (Exception ex) {
                    WhisperLog.logSevere("WPServer", "Failed to Register Processor", ex);
                }
            }
        }
        WhisperLog.logFine("WPServer", "Total supported channels :" + minThreads, null);
        // One thread is added beyond the listeners. For example, 3 processors on 2 channels each
        // give 6 + 1 = 7. With maxThreads 20 the pool gets 20 threads; with maxThreads 5 it gets
        // 7.
        ++minThreads;

        this.threadCount = maxThreads > minThreads ? maxThreads : minThreads;
        if (threadCount <= 0) {
            throw new IllegalArgumentException("Cannot initialize thread pool. "
                    + "Threads calculated :" + threadCount
                    + ". Min threads required :"+ minThreads
                    + ". Max threads required :" + maxThreads);
        }
        this.directTransports = new HashMap<String, Map<String, ChannelPair>>();
        // The server is added to each listener list of the global registry whose interface its
        // runtime class implements, and it is always added to the servers list.
        ListenerRegistry registry = PlatformManager.getInstance().listenerRegistry;
        if (this instanceof DiscoveryListener) {
            registry.discoveryListeners.add((DiscoveryListener)this);
        }
        if (this instanceof NetworkEventListener) {
            registry.networkEventListeners.add((NetworkEventListener)this);
        }
        if (this instanceof FailureListener) {
            registry.failureListeners.add((FailureListener)this);
        }
        if (this instanceof PlatformListener) {
            registry.platformListeners.add((PlatformListener)this);
        }
        if (this instanceof CommandListener) {
            registry.commandListeners.add((CommandListener)this);
        }
        registry.servers.add(this);
        if (this instanceof ShutdownListener) {
            registry.shutdownListeners.add((ShutdownListener)this);
        }
    }

    /**
     * The value of getChannelSupport picks the case for each factory. A value of 1 includes the
     * factory and 2 excludes it. Any other value defers to the platform's global channel. If a
     * transport for that channel exists, only the factory with that name is included; otherwise
     * every factory is included, because isSupported stays true. Example: factories A and B with
     * value 0 and global channel "B" found gives only B.
     */
    public final ArrayList<String> supportedChannels(Processor processor, ChannelTransport[] transports) {
        ArrayList<String> channels = new ArrayList<String>();

        for (ChannelTransport factory : transports) {
            int supportedChannels = processor.getChannelSupport(factory);
            boolean isSupported = true;
            switch (supportedChannels) {
                case 2:
                    isSupported = false;
                    break;
                case 1:
                    isSupported = true;
                    break;
                default:
                    String globalChannel = PlatformManager.getInstance().getGlobalChannel();

                    if (PlatformManager.getInstance().findTransport(null, globalChannel) != null) {
                        isSupported = factory.getName().equals(globalChannel);
                    }
            }

            if (isSupported) {
                WhisperLog.logFine("WPServer", "Adding " + factory.getName()
                        + " for " + processor.toString(), null);
                channels.add(factory.getName());
            }
        }
        return channels;
    }


    /**
     * Creates a registry connection to the CymeRenDaemon.
     *
     * @return the registry connection
     */
    public DeviceConnection<SessionHandle, SessionResult> openRegistry()
            throws ParseException {
        // Every openRegistry call in this class is paired with closeRegistry at the end of
        // registerAll or deregisterAll.
        return CymeRenUtil.openRegistrar();
    }

    /**
     * Destroys an open registry connection.
     *
     * @param deviceConnection the registry connection to destroy
     */
    public void closeRegistry(DeviceConnection<SessionHandle, SessionResult> deviceConnection) {
        deviceConnection.close();
    }

    /**
     * Gets the session Handle.
     * 
     * @param connection
     *            The registry connection to create getSession from.
     */
    public SessionHandle getSession(DeviceConnection<SessionHandle, SessionResult> connection) {
        SessionHandle client = connection.getClient();
        return client;
    }

    /**
     * Registers a callback with the daemon.
     * 
     * @param callback
     *            callback form which description to pick from.
     * @param client
     *            Linker registry to register with.
     * @param channel
     *            channel to register the callback on.
     * @throws ParseException
     */
    public void registerCallback(CallbackProcessor callback, SessionHandle client,
            String channel) throws ParseException {
        DescriptionEntry description = callback.getDescription();
        String suffix = callback.getContextSuffix();
        // The registration context is the app id, plus "_" and the suffix when the suffix is
        // non-empty. Example: app id "app" with suffix "x" gives "app_x", and an empty suffix
        // gives "app".
        String context = PlatformManager.getInstance().getAppId() + (Strings.isNullOrEmpty(suffix) ? "" : "_" + suffix);
        // The DeviceCallback returned by the daemon is stored on the processor. findService and
        // registerAll later read callbackService.sid from it, so a callback's sid exists only
        // after this call.
        callback.setCallback(client.registerCallback(context, channel,
                description.accessLevel, description.flags,
                description.security));
    }

    /**
     * De-Registers a callback with the daemon.
     * 
     * @param callback
     *            callback form which description to pick from.
     * @param client
     *            Linker registry to register with.
     */
    public void deregisterCallback(CallbackProcessor callback, SessionHandle client)
            throws ParseException {
        DeviceCallback entry = callback.getCallback();
        // Nothing is sent for a callback that was never registered or has no service description.
        if (entry != null) {
            DescriptionEntry d = entry.callbackService;
            if (d != null) {
                WhisperLog.logFine("WPServer", "Deregistering callback=" + d.sid + " " + this
                        + " " + client, null);
                client.deregisterCallback(entry);
            }
        }
    }

    /**
     * De-Registers a service with the daemon.
     * 
     * @param service
     *            service form which description to pick from.
     * @param client
     *            Linker registry to register with.
     */
    public void deregisterService(ServiceEntry service, SessionHandle client)
            throws ParseException {
        DescriptionEntry d = service.getDescription();
        if (d != null) {
            WhisperLog.logFine("WPServer", "Deregistering service=" + d.sid + " " + this + " "
                    + client, null);

            client.deregisterService(d);

        }
    }

    /**
     * Creates one listener per channel and keeps only the non-null ones. createTransport returns
     * null for cached (non-accepting) transports and for failures, so those are never enqueued.
     */
    public final void addTransports(Processor processor, List<String> channels, DescriptionEntry de) {
        for (String channel : channels) {
            ServerListener sl = createTransport(processor, channel, de);
            if (sl != null) {
                transports.add(sl);
            }
        }
    }

    /**
     * Either returns a ServerListener for the caller to enqueue, or, for a
     * NonAcceptingServerTransport, maps the sid to the processor's local handler in
     * NullTransport.registry. In that second case it records the sid so stop can remove the entry,
     * and returns null. A TransportException is logged with the sid, or with the processor's text
     * when it has no description, and also yields null.
     */
    public final ServerListener createTransport(Processor serviceOrCallback, String channel, DescriptionEntry de) {
        try {
            TransportManager manager = TransportManager.InstanceHolder.INSTANCE;
            ServerTransport serverTransport = manager.createTransport(de,
                    manager.getChannelFactory(channel),
                    serviceOrCallback.getTransportConfig());
            if (!(serverTransport instanceof NonAcceptingServerTransport)) {
                WhisperLog.logFine("WPServer", "server transport, sid=" + de.sid, null);
                return new ServerListener(serverTransport, de.sid, channel);
            } else {
                WhisperLog.logFine("WPServer", "cache transport, sid=" + de.sid, null);
                String id = de.sid;
                // Created on first use and cleared, not discarded, by stop.
                if (flushedTransportIds == null) {
                    flushedTransportIds = new ArrayList<String>();
                }
                flushedTransportIds.add(id);
                NullTransport.registry.put(de.sid, serviceOrCallback.getLocalHandler());
            }
        } catch (TransportException e) {
            WhisperLog.logSevere(
                    "WPServer",
                    "Failed to load a transport: "
                            + channel
                            + " for service: "
                            + (serviceOrCallback.getDescription() == null ? serviceOrCallback
                                    .toString() : serviceOrCallback.getDescription().sid), null);
        }
        return null;
    }

    /**
     * De-Registers all registered services/callbacks
     */
    public final void deregisterAll() throws ParseException {
        // Deregisters processors by kind: ServiceEntry instances through deregisterService, and
        // every other processor through the callback path, which expects a CallbackProcessor.
        WhisperLog.logFine("WPServer", "Deregistering " + this, null);
        DeviceConnection<SessionHandle, SessionResult> connection = openRegistry();
        SessionHandle client = getSession(connection);

        for (Processor entry : services) {
            if (entry instanceof ServiceEntry) {
                deregisterService((ServiceEntry) entry, client);
            } else {
                deregisterCallback((CallbackProcessor) entry, client);
            }

        }

        closeRegistry(connection);
    }

    /**
     * Registers all services/callbacks of this server.
     * 
     * @throws ParseException
     */
    public final void registerAll() throws ParseException {
        // Services get their transports first and then register with their channel list. Callbacks
        // register first, on their first channel, because their sid only exists after
        // registration; their transports are then created from the returned callbackService
        // description. Any exception deregisters the processors already completed and is rethrown
        // as ParseException. Listeners already added to transports stay there, and the stopNow in
        // start2 interrupts them.
        DeviceConnection<SessionHandle, SessionResult> connection = openRegistry();
        SessionHandle client = getSession(connection);
        ArrayList<Processor> entries = new ArrayList<Processor>();

        for (Processor processor : services) {
            if (processor == null) {
                WhisperLog.logWarning("WPServer", "service/callback is null", null);
            }

            else {
                try {
                    // This is null for a processor that failed channel discovery in the
                    // constructor. The calls below then throw, and the rollback path handles it.
                    List<String> channels = serviceChannels.get(processor);
                    if (processor instanceof ServiceEntry) {
                        WhisperLog.logFine("WPServer", "Registering service=" + processor.getDescription().sid + " " + this + " "
                                + client, null);

                        addTransports(processor, channels, processor.getDescription());
                        ServiceEntry service = (ServiceEntry) processor;
                        service.register(client, channels);
                    } else {
                        // A callback with no supported channels throws here when the empty list is
                        // indexed, and that also triggers the rollback.
                        registerCallback((CallbackProcessor) processor, client, channels.get(0));
                        WhisperLog.logFine("WPServer", "Registered callback=" + ((CallbackProcessor) processor).getCallback().callbackService.sid + " " + this
                                + " " + client, null);
                        addTransports(processor, channels, ((CallbackProcessor) processor).getCallback().callbackService);
                    }
                    // Only fully registered processors are recorded, so the rollback never tries
                    // to deregister the processor that just failed.
                    entries.add(processor);
                } catch (Exception ex) {
                    WhisperLog.logSevere("WPServer", "Failed to register "
                            + ((processor instanceof ServiceEntry) ? "service" : "callback"), ex);

                    // cleanup by de-registering registered services/callbacks
                    for (Processor entry : entries) {
                        if (entry instanceof ServiceEntry)
                            deregisterService((ServiceEntry) entry, client);

                        else
                            deregisterCallback((CallbackProcessor) entry, client);
                    }

                    throw new ParseException("Failed to register processor", ex);
                }
            }
        }

        closeRegistry(connection);
    }

    /**
     * Lets the server serve as an Executor: tasks run on the server's own pool under the name
     * "execute". Rejection is logged and rethrown to the caller.
     */
    @Override
    public void execute(Runnable command) {
        try {
            threadPool.executeNamed("execute", command);
        } catch (RejectedExecutionException e) {
            WhisperLog.logSevere("WPServer", "Thread pool full.", e);
            throw e;
        }
    }

    public void stopNow()
    {
        // Stops asynchronously with a 10 s soft limit and a 20 s hard limit, and deregisters from
        // the daemon.
        stop(10000, 20000, false, true);
    }

    /**
     * Synchronized, and a no-op unless the server is started and not yet stopped. started is only
     * cleared later in finishStop, so the stopped flag is what makes a second call return early.
     */
    public final synchronized void stop(final long softLimit, final long hardLimit, boolean sync,
                                   boolean dereg) {
        if (!started) {
            return;
        }
        if (stopped) {
            return;
        }
        // Deregister for remote setting updates.
        RemoteSettingsMonitor settings = PlatformManager.getInstance().getRemoteSettingsMonitor();
        RemoteSettingsMonitorImpl monitor = (RemoteSettingsMonitorImpl) settings;
        // Builds a Registration from the same key and the same policyListener object that start2
        // registered, so that remove on the registrations collection can match it by equality.
        RemoteSettingsMonitorImpl.Registration registration = monitor.new Registration(1,
                "whisperplay.conn_policy_one_per_remote_device", policyListener);
        synchronized (monitor.registrations) {
            monitor.registrations.remove(registration);
        }

        // Deregistration failures are only logged, so shutdown continues even when the daemon
        // cannot be reached.
        if (dereg) {
            try {
                WhisperLog.logFine("WPServer", "stopping WPServer " + this, null);
                deregisterAll();

            } catch (ParseException e) {
                WhisperLog.logWarning("WPServer", "Failed to deregister services. " + this, e);
            }
        }

        // Removes the NullTransport handler entries that createTransport added for non-accepting
        // transports.
        if (flushedTransportIds != null) {
            for (String id : flushedTransportIds) {
                NullTransport.registry.remove(id);
            }
            flushedTransportIds.clear();
        }

        // Set before the listeners are interrupted, so each accept loop exits through its while
        // check instead of counting the interrupted accept as a failure.
        stopped = true;

        if (transports != null) {
            for (final ServerListener listener : transports) {
                try {
                    // ServerListener.interrupt can block for up to 6666 ms per listener while it
                    // waits for the accept loop to close its transport. All of this runs while
                    // holding this server's monitor.
                    listener.interrupt();

                } catch (Exception e) {
                    WhisperLog.logWarning("WPServer", "Problem interrupting server transport. " + this, e);
                }
            }
            transports = null;
        }
        // Clear direct channel transports.
        directTransports.clear();

        // A negative hard limit becomes 20000. A soft limit that is negative or larger than the
        // hard limit becomes half the hard limit. Example: stop(30000, 20000) gives soft 10000 and
        // hard 20000; stop(-1, -1) gives soft 10000 and hard 20000.
        final long hardTimeout = hardLimit < 0 ? 20000 : hardLimit;
        final long softTimeout = softLimit < 0 || softLimit > hardTimeout ? hardTimeout / 2 : softLimit;
        // A synchronous stop runs finishStop on the caller's thread while it still holds the
        // monitor. Otherwise finishStop runs on a separate "WPServer_Stop" pool task, and this
        // method returns at once.
        if (sync) {
            finishStop(softTimeout, hardTimeout);

        } else {
            ThreadUtils.runOnPool("WPServer_Stop", new Runnable() {
                @Override
                public void run() {
                    finishStop(softTimeout, hardTimeout);
                }
            });
        }

    }

    /**
     * The pool is shut down first so that running listeners and workers finish or are cut off.
     * Only then is started cleared and any thread waiting on this server's monitor woken. Last,
     * each processor gets onServerStopped, and an exception from one processor does not keep the
     * others from being notified.
     */
    public final void finishStop(long softLimit, long hardLimit)
    {
        threadPool.shutdown(softLimit, hardLimit);

        synchronized (this)
        {
            started = false;
            notifyAll();
        }

        WhisperLog.logFine("WPServer", "WPServer stopped, notifying listeners. " + this, null);

        for (Processor processor : services) {
            try {
                processor.onServerStopped();

            } catch (Exception e) {
                WhisperLog.logWarning("WPServer", "Processor exception when handling server stop notification. " + this, e);
            }
        }
    }
    /**
     * Starts this server: registers its services and starts accepting incoming connections.
     */
    public synchronized void start2() throws ParseException
    {
        // Returns early while a previous stop has not yet reached finishStop, because started is
        // still true until then.
        if (started) {
            return;
        }
        // Cleared so that a server stopped earlier can be started again once finishStop has reset
        // started.
        stopped = false;

        started = true;
        transports = new ArrayList<ServerListener>();
        // The pool must exist before registerAll, because a registration failure calls stopNow,
        // which shuts this pool down.
        threadPool.initializeWith(threadCount, null, true);

        if (services != null) {
            for (Processor service : services) {
                service.initialize();
            }
        }

        // Cleanup if registration fails.
        try {
            // On any registration failure an asynchronous stopNow runs before the exception is
            // rethrown. stopNow deregisters again and interrupts listeners that were already
            // created.
            registerAll();
        } catch (RuntimeException e) {
            stopNow();
            throw e;
        } catch (ParseException e) {
            stopNow();
            throw e;
        }

        // Register for remote setting updates.
        RemoteSettingsMonitor settings = PlatformManager.getInstance().getRemoteSettingsMonitor();
        ((RemoteSettingsMonitorImpl) settings).registerListener(1, "whisperplay.conn_policy_one_per_remote_device",
                "{\"serviceIds\": [\"amzn.aiv.messaging\"]}", policyListener);
        // The default value is applied right away, so onePerDeviceServices is set before any
        // listener runs its first updatePolicy.
        updateConnectionPolicy("{\"serviceIds\": [\"amzn.aiv.messaging\"]}");

        // Listeners are enqueued only after the policy is set. On rejection, a counter stat is
        // recorded under the app id for callback ids or under the service id otherwise, the
        // connections are logged and a RuntimeException is thrown. Listeners enqueued before the
        // failing one keep running.
        for (int i = 0; i < transports.size(); i++) {
            try {
                threadPool.enqueue(transports.get(i));
            } catch (RejectedExecutionException e) {
                String id = transports.get(i).serviceIdValue;
                WhisperLog.recordStat(null, "SERVER_START_FAILURE_" + (CymeRenUtil.isCallbackName(id) ? PlatformManager.getInstance()
                        .getAppId() : id), WhisperLog.LogSink.StatOperation.COUNTER, 1.0);
                WhisperLog.logSevere("WPServer",
                        "Failed to execute server listener. Thread pool full. Error Message :"
                                + e.getMessage(), null);
                logConnections("start(): RejectedExecutionException");
                throw new RuntimeException("Failed to start listener as the thread pool is full.");
            }
        }
        // Notify service processor(s) that we started successfully.
        for (Processor processor : services) {
            // Reached only when every listener has been enqueued.
            processor.onServerStarted();
        }

    }

    /**
     * One accept loop per service id and channel, running as a pool task. It keeps its live
     * workers so that interrupt can close them, and keeps an optional device-to-worker map for the
     * one-per-remote-device policy.
     */
    public class ServerListener extends TaskExecutor.Task2 
    {
        /**
         * Guards the transport field. interrupt waits on this lock until doRun's outer finally has
         * closed the transport, set it to null and called notifyAll.
         */
        public final Object lock = new Object();
        public ServerTransport transport;
        public final String serviceIdValue;
        public final String channelValue;

        /**
         * Non-null exactly while the one-per-device policy is on for this service, as set by
         * updatePolicy. It is read and replaced only under deviceLock.
         */
        public Map<String, WorkerProcess> workersByDevice = null;
        public final Object deviceLock = new Object();

        /**
         * A copy-on-write list, so interrupt can iterate over it while finishing workers remove
         * themselves from other threads.
         */
        public List<WorkerProcess> workers = new CopyOnWriteArrayList<WorkerProcess>();
        public final Object workersLock = new Object();

        public final String localUuid = CymeRenUtil.localDeviceUuid();
        public boolean onePerDevice = false;

        public ServerListener(ServerTransport transport, String serviceId, String channel) {
            super("svr_" + serviceId + "_" + channel, null);
            this.transport = transport;
            this.serviceIdValue = serviceId;
            this.channelValue = channel;
        }

        /**
         * The policy is read once before listening. A listen failure returns right away and skips
         * the restart step at the end, so only an accept loop that exits can trigger a restart.
         */
        @Override
        public void doRun() {
            WhisperLog.logFine("WPServer", "Running transport listener for: "
                    + this.serviceIdValue, null);
            // One time update of config.
            updatePolicy();

            // Listen to the transport.
            try {
                transport.listen();
            } catch (TransportException e) {
                WhisperLog.logSevere("WPServer", "Error occurred during listening.", e);
                // No further cleanup necessary.
                WhisperLog.logFine("WPServer", "Exiting transport listener: "
                        + this.serviceIdValue, null);
                return;
            }
            // The server stops listening after more than 10 failed acceptances.
            int numFailuresTillNow = 0;
            try {
                while (!stopped) {
                    ServerConnection t = null;
                    try {
                        t = transport.accept();
                        ServiceProcessor processor = findService(serviceIdValue).getServiceProcessor();
                        // Attaches the direct connection header before any worker starts. A
                        // ConnectionException from here goes to the general catch and is counted
                        // as an acceptance failure.
                        applyDirectConnectionInfo(WhisperPlayServer.this, t, serviceIdValue);
                        if (processor != null)
                        {
                            final WorkerProcess worker = new WorkerProcess(serviceIdValue, t, processor);
                            // When an older worker for the same remote device has just been
                            // interrupted, its thread may still be busy, so submission is retried.
                            // Otherwise a single enqueue is made, and its rejection goes to the
                            // RejectedExecutionException catch.
                            if (tryOnePerDevice(worker)) {
                                submitWithRetry(worker);
                            } else {
                                threadPool.enqueue(worker);
                            }
                            workers.add(worker);
                        }
                        // Once the worker owns the connection, t is cleared so the finally block
                        // does not close it. On any exception before this point, the finally block
                        // closes the accepted connection.
                        t = null;

                    } catch (RejectedExecutionException e) {
                        WhisperLog.logSevere("WPServer",
                                "Failed to execute connection, too many connections active. sid="
                                        + serviceIdValue + " Error Message :" + e.getMessage(), null);
                        // The response code is stored on the connection before the finally block
                        // closes it. The rejection case is not counted toward the failure limit.
                        if (t instanceof CymeRenTransport)
                            ((CymeRenTransport) t).responseCode = 503;
                        logConnections("doRun(): RejectedExecutionException");

                    } catch (Exception e) {
                        // ConnectionException, for example from applyDirectConnectionInfo, gets a
                        // different response code than other errors, but only when the connection
                        // is a CymeRenTransport.
                        if(t instanceof CymeRenTransport){
                            if( e instanceof ConnectionException )
                                ((CymeRenTransport) t).responseCode = 507;
                            else
                                ((CymeRenTransport) t).responseCode = 500;
                        }
                        // Errors raised while stopping are not counted, so interrupting the
                        // transport during stop does not add to the failure total.
                        if (!stopped) {
                            numFailuresTillNow++;
                            WhisperLog.logWarning("WPServer", "Transport error occurred during acceptance of message. #Failure :"
                                    + numFailuresTillNow, e);
                        }
                        if( numFailuresTillNow > 10 ) {
                            WhisperLog.logWarning("WPServer", "Failure :" + numFailuresTillNow
                                    + " exceeded max retries at :10. Stopping server.", null);
                            break;
                        }
                    } finally {
                        // Close transport
                        if (t != null) t.close();
                    }
                }
            } finally {
                // Runs however the loop ends. It closes the listening transport and sets it to
                // null under lock, which releases interrupt from its wait.
                transport.close();

                synchronized (lock) {
                    transport = null;
                    lock.notifyAll();
                }
            }
            WhisperLog.logFine("WPServer", "Exiting transport listener: " + this.serviceIdValue, null);
            // Servers that restart on exit get a new listener for this service while still running.
            WhisperPlayServer server = WhisperPlayServer.this;
            // Only a SystemServiceServer that is not stopped restarts. This listener is removed
            // from transports, and each processor whose sid equals this service id gets a new
            // listener on the same channel, which is enqueued. Holding the server monitor keeps
            // this from running between stop's steps, since stop holds the same monitor.
            synchronized (server) {
                WhisperLog.logFine("WPServer", "ServerTransport Exited :" + this.serviceIdValue + ". Server stopped? :"
                        + server.stopped + ". Restart On Exit? :" + (server instanceof SystemServiceServer), null);
                if (!server.stopped && server instanceof SystemServiceServer) {
                    List<ServerListener> listeners = server.transports;
                    if (listeners != null) {
                        listeners.remove(this);
                        for (Processor processor : server.services) {
                            DescriptionEntry description = processor.getDescription();
                            if (description != null && !Strings.isNullOrEmpty(description.sid)
                                    && description.sid.equals(this.serviceIdValue)) {
                                ServerListener restarted = server.createTransport(processor, channelValue, description);
                                server.transports.add(restarted);
                                WhisperLog.logFine("WPServer",
                                        "Attempting a restart of the service since restartOnFailure is set :"
                                                + this.serviceIdValue, null);
                                server.threadPool.enqueue(restarted);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void interrupt() {
            synchronized(lock)
            {
                if (transport != null)
                {
                    transport.interrupt();
                    try
                    {
                        lock.wait(6666);
                    }
                    catch (InterruptedException e)
                    {
                        WhisperLog.logSevere("WPServer", "Exception when waiting for server transport to interrupt", e);
                    }
                }
                for (WorkerProcess worker : workers) {
                    WhisperLog.logFine("WPServer", worker + " is interrupted", null);
                    worker.interrupt();
                }
            }
        }

        // We must lookup the transport every time, since the setting can be refreshed at runtime.
        public final CymeRenTransport getTransportOf(WorkerProcess worker) {
            if (onePerDevice) {
                ServerConnection trans = worker.connection;
                if (trans instanceof CymeRenTransport) {
                    CymeRenTransport wlTrans = (CymeRenTransport) trans;
                    if (!localUuid.equals(wlTrans.device.uuid)) {
                        return wlTrans;
                    }
                }
            }
            return null;
        }

        // Interrupt an existing worker for the same device. Return false if
        // no change was made.
        public final boolean tryOnePerDevice(WorkerProcess worker) {
            boolean tryOnePerDevice = false;
            CymeRenTransport wlTrans = getTransportOf(worker);
            if (wlTrans != null) {
                Map<String, WorkerProcess> workersMap;
                WorkerProcess otherWorker;
                synchronized (deviceLock) {
                    workersMap = workersByDevice;
                    // The map is read and replaced under deviceLock, but the previous worker is
                    // interrupted after the lock is released.
                    otherWorker = (workersMap != null) ?
                            workersMap.put(wlTrans.device.uuid, worker) : null;
                }
                if (otherWorker != null) {
                    //Other worker is interrupted but not de-queued from the list as
                    //there some finally clauses to be run
                    CymeRenTransport wl2Transport = (CymeRenTransport) otherWorker.connection;
                    WhisperLog.recordStat(null, "ONE_PER_REMOTE_DEVICE_" + serviceIdValue,
                            WhisperLog.LogSink.StatOperation.COUNTER, 1.0);
                    WhisperLog.logFine("WPServer", String.format("CONNECTION_POLICY_ONE_PER_REMOTE_DEVICE Interrupting client: " +
                                    "UUID: %s Service Id: %s, Connection Id: %s Channel: %s ",
                            wl2Transport.device.uuid, serviceIdValue, wl2Transport.connectionId, wl2Transport.channelName), null);
                    otherWorker.interrupt();
                    tryOnePerDevice = true;
                }
            }
            return tryOnePerDevice;
        }

        // Make up to 5 attempts to submit the worker to the thread pool.
        public final void submitWithRetry(final WorkerProcess worker) {
            int MaxRetries = 5;
            for (int i = 0; i < MaxRetries; i++) {
                try {
                    threadPool.enqueue(worker);
                    return;
                } catch (RejectedExecutionException e) {
                    synchronized (workersLock) {
                        try {
                            workersLock.wait(500);
                        } catch (InterruptedException e1) {
                            // Ignore
                        }
                    }
                }
            }
        }

        /**
         * Called once at the start of doRun, and from updateConnectionPolicy under the server
         * monitor. When the value flips, the device map is created empty or dropped, so device
         * tracking starts over.
         */
        public void updatePolicy() {
            boolean newOnePerDevice = onePerDeviceServices.contains(serviceIdValue);
            if (newOnePerDevice != onePerDevice) {
                WhisperLog.logInfo("WPServer", "STR.setConnectionPolicyOnePerRemoteDevice() "
                        + "enabled=" + newOnePerDevice + " service Id: "
                        + serviceIdValue, null);
                onePerDevice = newOnePerDevice;
                synchronized (deviceLock) {
                    if (newOnePerDevice) {
                        workersByDevice = new HashMap<String, WorkerProcess>();
                    } else {
                        workersByDevice = null;
                    }
                }

            }
        }

        /**
         * Removes the map entry only when it still points to this worker. Example: with D mapped
         * to W2, the replaced W1 finishing leaves the entry alone, so the newer worker stays
         * tracked.
         */
        public static void removeWorker(ServerListener listener, WorkerProcess worker) {
            CymeRenTransport trans = listener.getTransportOf(worker);
            if (trans != null) {
                synchronized (listener.deviceLock) {
                    Map<String, WorkerProcess> workersMap = listener.workersByDevice;
                    // If our worker is the one in the map, remove it. (otherwise
                    // we have already removed this worker)
                    if (workersMap != null && worker == workersMap.get(trans.device.uuid)) {
                        listener.workersByDevice.remove(trans.device.uuid);
                    }
                }
            }
        }

        /**
         * Serves one accepted connection for its listener. It records the connection, runs the
         * processor until the connection ends and then undoes every registration it made.
         */
        public class WorkerProcess extends TaskExecutor.Task2 {
            public final Object lock = new Object();
            public final ServerConnection connection;
            public final ServiceProcessor processor;

            public WorkerProcess(String id, ServerConnection transport,
                          ServiceProcessor processor2) {
                super(id, null);
                this.connection = transport;
                this.processor = processor2;
            }

            @Override
            public void doRun() {
                ServerConnection t = connection;

                // Adds the connection to connectionInfos before processing, and logs it with the
                // current count.
                if (connection instanceof CymeRenTransport) {
                    CymeRenTransport wlTrans = (CymeRenTransport) connection;
                    connectionInfos.add(new ConnectionInfo(wlTrans.device.uuid, wlTrans.service.sid, wlTrans.connectionId, wlTrans.channelName));
                    WhisperLog.logFine("WPServer", describe(true)
                    + " count=" + connectionInfos.size(), null);
                }
                // The flush happens under lock, so interrupt, which closes the connection under
                // the same lock, cannot close it in the middle of the flush.
                synchronized (lock) {
                    if (connection instanceof CymeRenTransport) {
                        try {
                            if (connection.isOpen()) {
                                ((CymeRenTransport) connection).flushHeaders();
                            }
                        } catch (TransportException e) {
                            WhisperLog.logSevere("WPServer", "Fail to flush the headers back", e);
                        }
                    }
                }
                // Set the current worker for each threadLocal object
                currentWorker.set(connection);
                // threadServers is a synchronized map shared by all pool threads.
                threadServers.put(Thread.currentThread(), connection);

                ServerConnection serverConnection = null;
                try {
                    serverConnection = connection;
                    t = connection;

                    // The protocol comes from the RpcServer's input factory. For a
                    // CymeRenTransport, the connection's own protocol transport is used for both
                    // input and output instead.
                    IProtocolTransport protocolTrans = inputProtocolFactory.getProtocol(serverConnection);
                    outputProtocolFactory.getProtocol(t);

                    IProtocolTransport protocolTransport = (connection instanceof CymeRenTransport) ? ((CymeRenTransport) connection).getProtocolTransport() : protocolTrans;
                    // The loop ends when the server stops, when process returns false or when an
                    // exception leaves it. Closing the connection through interrupt ends it by the
                    // exception path.
                    while (!stopped && processor.process(protocolTransport, protocolTransport)) {
                    }
                } catch (TransportException e) {
                    // TransportException types 4 and 5 end the worker without a log entry. Every
                    // other type is logged as a dead client.
                    if (!(e.type == 5 || e.type == 4)) {
                        WhisperLog.logWarning("WPServer", "Client " + connection + " has died, closing silently.", e);
                    }
                } catch (ParseException e) {
                    WhisperLog.logSevere("WPServer", "Thrift error occurred during processing of message.",
                            e);
                } catch (Exception e) {
                    WhisperLog.logSevere("WPServer", "Error occurred during processing of message.", e);
                } finally {
                    // Cleanup runs in this order: device map entry, workers list, connectionInfos
                    // entry, thread maps, and then closing the connection. The thread-bound state
                    // is gone before the pool reuses the thread.
                    removeWorker(ServerListener.this, this);
                    workers.remove(this);
                    unregisterWorker();
                    threadServers.remove(Thread.currentThread());
                    // Release threadlocal reference
                    currentWorker.remove();

                    // Close transport
                    if (t != null) {
                        t.close();
                    }

                    if (serverConnection != null && serverConnection != t) {
                        // Clean up connection between client
                        // and protocol.
                        serverConnection.close();
                    }
                }

                // Wakes any listener waiting in submitWithRetry, since a pool thread has just
                // become free.
                if (onePerDevice) {
                    synchronized (workersLock) {
                        workersLock.notifyAll();
                    }
                }
            }

            @Override
            public void interrupt() {
                // Closes the connection under lock, which makes the processing loop in doRun fail
                // and run its cleanup.
                synchronized (lock) {
                    try {
                        connection.close();
                    } catch (Exception e) {
                        WhisperLog.logWarning("WPServer", "Failed to interrupt connection.", e);
                    }
                }
            }

            /**
             * Gives log text with the device uuid, service sid, connection id and channel for a
             * CymeRenTransport, and just the prefix otherwise.
             */
            public final String describe(boolean start) {
                if (connection instanceof CymeRenTransport) {
                    CymeRenTransport wlTrans = (CymeRenTransport) connection;
                    return String.format("WorkerProcess: %s UUID: %s Service Id: %s, Connection Id: %s Channel: %s ",
                            start ? "Starting" : "Closing", wlTrans.device.uuid, wlTrans.service.sid,
                            wlTrans.connectionId, wlTrans.channelName);
                }
                return "WorkerProcess:";
            }

            public final void unregisterWorker() {
                if (connection instanceof CymeRenTransport) {
                    CymeRenTransport wl2Transport = (CymeRenTransport) connection;
                    // Builds a new ConnectionInfo from the same fields used in doRun and removes
                    // the first equal entry.
                    connectionInfos.remove(new ConnectionInfo(wl2Transport.device.uuid, wl2Transport.service.sid, wl2Transport.connectionId, wl2Transport.channelName));
                    WhisperLog.logFine("WPServer", describe(false)
                    + " count=" + connectionInfos.size(), null);
                }
            }
        }
    }

    /**
     * Finds a service implementation by name.
     * 
     * @param id
     *            Id of the registered Service.
     * @return the service implementation if we can find one, or null if we
     *         cannot.
     */
    public Processor findService(String id) {
        // Callbacks are matched by the sid of their registered callback, which is null before
        // registration. Services are matched by their description sid. The first match in services
        // order wins, and null is returned when nothing matches.
        Processor result = null;
        for (Processor service : services) {
            String name = null;
            if (service instanceof CallbackProcessor) {
                DeviceCallback entry = ((CallbackProcessor) service).getCallback();
                name = entry != null ? entry.callbackService.sid : null;
            }

            else
                name = service.getDescription().sid;

            if (name != null && name.equals(id)) {
                result = service;
                break;
            }
        }
        return result;
    }

    /**
     * Matches the exact runtime class only, so a subclass of c is not returned.
     */
    public Processor getServiceByClass(Class<?> c) {
        Processor service = null;
        for (Processor element : services) {
            if (element.getClass() == c) {
                service = element;
                break;
            }
        }
        return service;
    }

    /**
     * The identity of this object links the registration made in start2 to the Registration that
     * stop builds and removes.
     */
    public RemoteSettingsMonitor.Listener policyListener = new RemoteSettingsMonitor.Listener() {
    };

    /**
     * Expects JSON in the form {"serviceIds": [...]}. For example, {"serviceIds":["a","b"]} gives
     * {a, b}. Any other key or malformed text is a parse failure, and the single built-in default
     * id is kept. A null or empty value counts as parsed and yields an empty set, which turns the
     * policy off for every service.
     */
    public final void updateConnectionPolicy(String settingValue) {
        RemoteSettingsMonitorImpl monitor = (RemoteSettingsMonitorImpl) PlatformManager.getInstance().getRemoteSettingsMonitor();
        Set<String> serviceIds = new HashSet<String>();
        serviceIds.add("amzn.aiv.messaging");
        Set<String> parsedIds = new HashSet<String>();
        boolean parsed = true;
        if (!Strings.isNullOrEmpty(settingValue)) {
            JsonReader reader = null;
            try {
                reader = new JsonReader(new StringReader(settingValue));
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if (name.equals("serviceIds")) {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            parsedIds.add(reader.nextString());
                        }
                        reader.endArray();

                    } else {
                        throw new IllegalArgumentException("Unknown JSON name=" + name);
                    }
                }
            } catch (Exception e) {
                parsed = false;
                WhisperLog.logSevere("RemoteSettingsMonitorImpl", monitor.logPrefix + "CONNECTION_POLICY_ONE_PER_REMOTE_DEVICE"
                        + " parse error on value=" + settingValue, e);

            } finally {
                if (reader != null) {
                    try {
                        reader.close();

                    } catch (IOException e) {
                    }
                }
            }
        }
        // The default service id is only kept when the value cannot be parsed.
        if (parsed) {
            serviceIds = parsedIds;
        }

        WhisperLog.logInfo("WPServer", "CONNECTION_POLICY_ONE_PER_REMOTE_DEVICE"
                + " curr services=" + onePerDeviceServices
                + " new services=" + serviceIds, null);
        // Acts only on a change. The set is replaced and every current listener is updated under
        // the server monitor, the same monitor stop holds when it sets transports to null.
        if (!serviceIds.equals(onePerDeviceServices)) {
            onePerDeviceServices = serviceIds;
            synchronized (this) {
                if (transports != null){
                    for (ServerListener server : transports) {
                        server.updatePolicy();
                    }
                }
            }
        }
    }

    /**
     * Logs out a list of all connections. Call in a try block during worker queue error scenarios.
     */
    public final void logConnections(String func)
    {
        // Iteration over a synchronized list must hold the list's own lock, which this block does
        // while it builds the log text.
        synchronized(connectionInfos)
        {
            StringBuilder strBuffer = new StringBuilder("ConnectionInfos: " + func);
            for (ConnectionInfo current: connectionInfos)
            {
                strBuffer.append("\n");
                strBuffer.append(current.toString());
            }
            WhisperLog.logInfo("WPServer", strBuffer.toString(), null);
        }
    }

    /**
     * Reuses the cached transport for this sid, channel and kind when there is one. Otherwise it
     * builds one: the secure kind needs the SecurityProvider feature and wraps the factory's
     * secure server transport, and the plain kind wraps the plain one in ExternalServerTransport.
     * The new listener is stored in the ChannelPair, added to transports and enqueued right away.
     * This is called from accept loop threads.
     */
    public final ServerTransport createDirectTransport(String sid, String channel, boolean isTypeA)
            throws TransportException {
        Map<String, ChannelPair> channels = directTransports.get(sid);
        ServerTransport existing;
        if (channels != null) {
            ChannelPair pair = channels.get(channel);
            if (pair != null) {
                if (isTypeA) {
                    existing = pair.externalChannel.transport;
                } else {
                    existing = pair.internalChannel.transport;
                }
            } else {
                existing = null;
            }
        } else {
            existing = null;
        }
        if (existing != null) {
            return existing;
        }
        WhisperLog.logFine("WPServer", "Creating external server transport for direct application connection", null);
        ExternalCommunicationFactory factory = PlatformManager.getInstance().getExternalFactory(channel);
        if (factory == null) {
            // A channel without an external communication factory cannot offer direct connections.
            throw new TransportException("Failed to get external communication factory for channel: " + channel);
        }
        ServerTransport delegate = isTypeA ? factory.getSecureServerTransport() : factory.getServerTransport();
        if (delegate == null) {
            throw new TransportException("Failed to get delegate external server transport for channel: " + channel);
        }
        ExternalServerTransport transport;
        if (isTypeA) {
            if (!PlatformManager.getInstance().hasFeature(SecurityProvider.class)) {
                throw new TransportException("Failed to get the external server transport");
            }
            transport = PlatformManager.getInstance().getFeature(SecurityProvider.class)
                    .wrapServerTransport(delegate, null, channel, false, false);
        } else {
            transport = new ExternalServerTransport(delegate, channel);
        }
        ServerListener listener = new ServerListener(transport, sid, channel);
        Map<String, ChannelPair> channelMap = directTransports.get(sid);
        if (channelMap == null) {
            channelMap = new HashMap<String, ChannelPair>();
            directTransports.put(sid, channelMap);
        }
        ChannelPair pair = channelMap.get(channel);
        if (pair == null) {
            WhisperLog.logFine("WPServer", "Map for channel :" + channel + " not already present", null);
            pair = new ChannelPair();
            channelMap.put(channel, pair);
        }
        if (isTypeA) {
            pair.externalChannel = new TransportEntry(transport, listener);
        } else {
            pair.internalChannel = new TransportEntry(transport, listener);
        }
        transports.add(listener);
        // Enqueues the listener just appended. A RejectedExecutionException propagates, and
        // applyDirectConnectionInfo wraps it into a ConnectionException.
        threadPool.enqueue(transports.get(transports.size() - 1));
        return transport;
    }

    /**
     * Applies the direct connection information to the server specification sent by the
     * client.
     *
     * @param server The server owning the direct transports.
     * @param t The server transport.
     * @param serviceId The service Id to apply to.
     * @throws ConnectionException Thrown when failure in getting the connection.
     */
    public static void applyDirectConnectionInfo(WhisperPlayServer server, ServerConnection t, String serviceId)
            throws ConnectionException {
        // Applies only to CymeRenTransport connections flagged directAppConn. The local
        // description decides the kind: a secure one when its security is typeA. The factory then
        // gives the address of the direct transport's delegate, which is stored in the
        // connection's extra headers for the reply. Any failure becomes a ConnectionException.
        if (t instanceof CymeRenTransport) {
            CymeRenTransport wlt = (CymeRenTransport) t;
            if (wlt.directAppConn) {
                String channel = wlt.channelName;
                ServiceBase service = new ServiceBase();
                service.sid = serviceId;
                service.device = CymeRenUtil.localDevice(false);
                DescriptionEntry de = CymeRenUtil.lookupDescription(service);
                String connInfo;
                boolean isTypeA = (de != null) && CymeRenUtil.isTypeA(de.security);
                try {
                    ServerTransport st = server.createDirectTransport(serviceId, channel, isTypeA);
                    // The cast matches both branches of createDirectTransport, which only ever
                    // return an ExternalServerTransport.
                    connInfo = PlatformManager.getInstance().getExternalFactory(channel)
                            .getAddress(((ExternalServerTransport) st).delegate, isTypeA);
                } catch(Exception e) {
                    throw new ConnectionException("Failed to get direct connection information", e);
                }
                WhisperLog.logInfo("WPServer", "Direct connection info: " + connInfo, null);

                // The header map is created on first use with room for the single entry added
                // here.
                if (wlt.extraHeaders == null) {
                    wlt.extraHeaders = new HashMap<String, String>(1);
                }
                wlt.extraHeaders.put("x-amzn-app-conn-info", connInfo);
            }
        }
    }

    /**
     * Signals that direct connection information could not be produced. The accept loop treats it
     * as an acceptance failure with its own response code.
     */
    public static class ConnectionException extends Exception{
        /**
         * Constructs a ConnectionException.
         */
        public ConnectionException(String message, Throwable cause) {
            super(message, cause);
        }
    }

}
