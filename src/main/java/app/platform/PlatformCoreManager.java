/*
 * Boots and runs the platform process. initialize sizes the external connection pool and drives
 * the builder through its setup steps. It then builds the system service registries, merges
 * extension explorers into the transport map and creates a secure and a plain router for each
 * channel transport. start launches the base platform, every registry dispatcher and one
 * RouterServeTask per router on the pool, and stop takes these down in roughly the reverse order.
 * Network changes go out to transports, listeners, explorers and the discovery manager, and
 * validation state for transports reported as down is dropped. initialize must run before start,
 * stop or getChannel, because they use the fields it sets.
 */
package app.platform;

import connectivity.ConnectivityVerifier;
import connectivity.DeviceValidator;
import connectivity.ScheduledValidation;
import connectivity.ValidatedDeviceKey;
import connectivity.ValidationEntry;
import connectivity.ValidationScheduler;

import core.PlatformBase;
import core.PlatformBuilder;
import core.PlatformHandle;

import data.DescriptionEntry;

import discovery.DeviceManagerService;
import discovery.DiscoveryManager;
import discovery.DiscoveryManager2;
import app.discovery.Explorer;
import discovery.ExplorerProvider;
import discovery.Registrar;
import discovery.ServiceRouter;

import events.EventManager;

import listeners.NetworkListener;

import net.ServerTransport;
import net.SocketServerTransport;
import net.TransportException;

import server.SystemService;

import text.StringUtil;

import app.transport.ChannelTransport;
import app.transport.ConfigurableTransport;
import app.transport.SecurityProvider;
import transport.WhisperLinkServerTransport;

import app.cymeren.NetworkFlags;
import app.cymeren.TaskExecutor;
import app.cymeren.CymeRenUtil;
import app.cymeren.WhisperLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The entry point for external clients into the platform. Manages transports, routers and system services.
 */
public class PlatformCoreManager extends PlatformBase {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Provides access to the instance currently available in this process.
     * @return An instance of PlatformCoreManager.
     */
    public static synchronized PlatformCoreManager getInstance() {
        // Casts the shared base instance, so a ClassCastException is thrown when
        // PlatformBase.instance holds another subclass, and null is returned when no instance is
        // set.
        return (PlatformCoreManager) PlatformBase.instance;
    }

    /*
     * Configuration details of the platform.
     */
    public PlatformConfig<?> platformConfig;

    /**
     * Map of transport ids to their explorers.
     */
    public Map<String, Explorer> transports;

    /**
     * Stores all the factory implemented services
     */
    public List<ServiceRegistry> factoryServices = new LinkedList<ServiceRegistry>();

    /**
     * The routers for the transports for the platform.
     */
    public ArrayList<ServiceRouter> routers;

    /**
     * The service layer accessible by this platform.
     */
    public ServiceRegistry serviceRegistry;

    /**
     * A thread pool to handle large numbers of concurrent external connections accepted by this
     * router
     */
    public TaskExecutor externalConnectionPool;

    /**
     * Tracks whether or not the platform has been started.
     */
    public volatile boolean started;

    /**
     * Order matters here. platformConfig is set first because the pool sizing and
     * loadSystemServices read it. loadSystemServices runs before loadRouters because router
     * creation fetches the registrar from serviceRegistry, and getRegistrar returns null until
     * that field is set.
     */
    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends PlatformHandle<?>>
            void initialize(PlatformBuilder<T> builder) {
        // The builder must also implement PlatformConfig; the cast to the interface type is
        // checked at runtime, so any other builder fails here with ClassCastException.
        platformConfig = (PlatformConfig<T>) builder;

        externalConnectionPool = new TaskExecutor(
                "ExternalConnectionPool");
        // The pool gets 300 threads only when the node id equals this fixed string, and 100
        // otherwise; both branches pass the same null and true arguments.
        boolean supportUnlimitedThread = 
                "77646f5a4f3166637627abe998e7a1470fe72d8b430f067dafa86263f1f23f94".equals(platformConfig.getNodeId());
        
        if (supportUnlimitedThread) {
            WhisperLog.logInfo("PlatformCoreManager",
                    "Creating externalConnectionPool with "
                            + 300
                            + " threads.",
                    null);
            externalConnectionPool.initializeWith(
                    300,
                    null,
                    true);
        } else {
            externalConnectionPool.initializeWith(
                    100,
                    null,
                    true);
        }

        this.builder = builder;
        // The builder steps run in a fixed order: prepare, then createHandle, then configure and
        // bind. The resulting handle is stored before channels and channel transports are built
        // from it.
        builder.prepare();

        T handle = builder.createHandle();
        this.handle = handle;
        builder.configure();
        builder.bind();

        // These base-class maps are read later by getChannel, onNetworkEvent and loadRouters, and
        // by RouterServeTask, which looks transports up by router channel name.
        super.channels = builder.createChannels(handle);
        super.channelTransports = builder.createTransports(handle);

        // Create system services
        loadSystemServices();

        // Collect the transport explorers
        transports = platformConfig.getTransports();

        // Explorers from each ExplorerProvider extension are put into the map returned by
        // getTransports, keyed by explorer id. A provider returning null is skipped, and an
        // explorer whose id is already present replaces the earlier entry.
        Iterator<ExplorerProvider> itr =
                platformConfig.getExtensions().getAll(ExplorerProvider.class).iterator();
        while (itr.hasNext()) {
            ExplorerProvider provider = itr.next();
            Explorer[] explorers = provider.getExplorers();
            if (explorers == null) {
                continue;
            }
            for (Explorer explorer : explorers) {
                transports.put(explorer.getId(), explorer);
            }
        }

        // Create the routers
        loadRouters();
    }

    @Override
    public String getPlatformName() {
        return platformConfig.getPlatformName();
    }

    @Override
    public ChannelTransport getChannel(DescriptionEntry description, String defaultChannel) {
        // Falls back to defaultChannel when description is null or its id is held by no registry.
        // Example: an id found only in the second factory registry stops the loop there and yields
        // the cache channel. The result comes from channels.get, so a channel name with no entry
        // gives null.
        String channel = defaultChannel;

        // Services held by one of the platform's own registries are reached over the cache channel.
        if (description != null) {
            boolean useCache = false;
            String serviceId = description.id;
            if (serviceRegistry.services.containsKey(serviceId)) {
                useCache = true;
            } else {
                for (ServiceRegistry factoryRegistry : factoryServices) {
                    if (factoryRegistry.services.containsKey(serviceId)) {
                        useCache = true;
                        break;
                    }
                }
            }
            if (useCache) {
                channel = "cache";
            }
        }

        return channels.get(channel);
    }

    @Override
    public void onNetworkEvent(NetworkFlags change) {
        WhisperLog.logInfo("PlatformManager",
                "onNetworkEvent " + change.toString(),
                null);
        // Each channel transport is handed the change before listeners, discovery and explorers
        // hear of it.
        for (ConfigurableTransport transport : channelTransports.values()) {
            transport.addListener(change);
        }

        EventManager events = eventManager;
        // The listener set is iterated while holding its own monitor. An exception from one
        // listener is logged, so the remaining listeners are still called.
        synchronized ((Set) events.listeners) {
            for (NetworkListener listener : (Set<NetworkListener>) events.listeners) {
                try {
                    listener.onNetworkEvent(change);
                } catch (Exception ex) {
                    WhisperLog.logSevere("EventManager", "Exception when calling listener :" + listener, null);
                }
            }
        }

        // Notify explorers.
        Registrar registrar = getRegistrar();
        // Without a registrar, which is the case before loadSystemServices has set
        // serviceRegistry, explorers and discovery state are left untouched and only a warning is
        // logged.
        if (registrar != null) {
            DiscoveryManager discoveryManager = registrar.discoveryManager;
            WhisperLog.logFine("DiscoveryManager", "onNetworkEvent " + change.toString(), null);
            HashSet<String> lostTransports = new HashSet<String>();
            Collection<Explorer> explorers = discoveryManager.getExplorers();
            DiscoveryManager2 discoveryManager2 = discoveryManager.discoveryManager2;
            WhisperLog.logFine("DiscoveryManager2", "onNetworkEvent: " + change, null);
            // The unavailable set is rebuilt from scratch under the discovery lock before update.
            // No network marks both inet and cloud unavailable, network without wifi marks only
            // inet, and full connectivity leaves the set empty.
            synchronized (discoveryManager2.lock) {
                discoveryManager2.unavailableTransports.clear();
                if (!change.networkConnected) {
                    discoveryManager2.unavailableTransports.add("inet");
                    discoveryManager2.unavailableTransports.add("cloud");
                } else if (!change.wifiConnected) {
                    discoveryManager2.unavailableTransports.add("inet");
                }
                discoveryManager2.update();
            }
            for (Explorer explorer : explorers) {
                explorer.onNetworkEvent(change);
                String transportId = explorer.getTransportId();
                // A transport counts as lost when its link is down: cloud needs the network, inet
                // needs wifi and bt needs bluetooth, while any other transport id is always
                // counted lost. Example: network up, wifi down and bluetooth on puts inet and any
                // non-cloud, non-bt ids into lostTransports, but not cloud or bt.
                if ("cloud".equals(transportId) ? !change.networkConnected
                        : "inet".equals(transportId) ? !change.wifiConnected
                        : "bt".equals(transportId) ? !change.bluetoothEnabled : true) {
                    lostTransports.add(explorer.getTransportId());
                }
            }

            // Forget the validation state kept for the affected transports.
            for (String transportId : lostTransports) {
                // Each lost transport id is checked before cleanup. An id that StringUtil.isEmpty
                // rejects throws IllegalArgumentException out of onNetworkEvent, and any later ids
                // are left unprocessed.
                ConnectivityVerifier verifier = discoveryManager.connectivityVerifier;
                if (StringUtil.isEmpty(transportId)) {
                    throw new IllegalArgumentException("Invalid transport id=" + transportId);
                }
                ValidationScheduler scheduler = verifier.scheduler;
                // Pending validations for this transport are dropped under the scheduler's
                // monitor, using Iterator.remove so the collection can shrink during the scan.
                synchronized (scheduler) {
                    Iterator<ScheduledValidation> pending = scheduler.pending.iterator();
                    while (pending.hasNext()) {
                        if (transportId.equals(pending.next().transportId)) {
                            pending.remove();
                        }
                    }
                }
                DeviceValidator validator = verifier.validator;
                // Under the validator's monitor, both the validated key set and the entries map
                // lose every key whose transportId matches, so neither keeps state for the lost
                // transport.
                synchronized (validator) {
                    Iterator<ValidatedDeviceKey> keys = validator.validatedKeys.iterator();
                    while (keys.hasNext()) {
                        if (transportId.equals(keys.next().transportId)) {
                            keys.remove();
                        }
                    }
                    Iterator<Map.Entry<ValidatedDeviceKey, ValidationEntry>> entries =
                            validator.entries.entrySet().iterator();
                    while (entries.hasNext()) {
                        if (transportId.equals(entries.next().getKey().transportId)) {
                            entries.remove();
                        }
                    }
                }
            }
        } else {
            WhisperLog.logWarning("PlatformCoreManager",
                    "Explorer onNetworkEvent change ignored since registrar is null",
                    null);
        }
    }

    /**
     * Starts the platform, its system servers and its routers.
     * @throws Exception Any exception raised during start.
     */
    @Override
    public synchronized void start() throws Exception {
        // A second start is ignored rather than rejected. started is set before super.start and
        // reset when it throws, so a failed start can be retried later.
        if (started) {
            WhisperLog.logInfo("PlatformCoreManager",
                    "Start request ignored; already started.",
                    null);
            return;
        }

        started = true;
        try {
            super.start();
        } catch (Exception e) {
            started = false;
            throw e;
        }

        WhisperLog.logInfo("PlatformCoreManager", "Starting system servers...", null);
        // Dispatchers of factory registries start before the main registry's dispatcher.
        if (factoryServices != null) {
            for (ServiceRegistry registry : factoryServices) {
                registry.dispatcher.start2();
            }
        }
        serviceRegistry.dispatcher.start2();

        // Set up external connections
        WhisperLog.logFine(
                "PlatformCoreManager",
                "Start listening on external connections",
                null);
        // Each router is handed to the external pool as a RouterServeTask. That task reads started
        // before every attempt, so stop ends its retries.
        for (ServiceRouter router : routers) {
            // Start the routers.
            externalConnectionPool.executeNamed(
                    "startRouter", new RouterServeTask(this, router));
        }

        WhisperLog.logInfo("PlatformCoreManager", "Started.", null);
    }

    /**
     * Stops the Platform.
     */
    @Override
    public synchronized void stop() {
        // started is cleared first so RouterServeTask does not rebuild a router once its serve
        // ends. Routers stop before discovery and the base platform, and the system service
        // dispatchers stop last.
        started = false;
        // Stop the routers.
        WhisperLog.logFine("PlatformCoreManager", "Stopping routers.", null);
        for (ServiceRouter router : routers) {
            router.stop();
        }

        WhisperLog.logFine("PlatformCoreManager", "Stopping discovery.", null);
        // Stop discovery.
        Registrar registrar = getRegistrar();
        if (registrar != null) {
            registrar.stopDiscovery();
        }

        super.stop();

        // Stop system services
        WhisperLog.logFine("PlatformCoreManager", "Stopping system servers.", null);
        if (factoryServices != null) {
            for (ServiceRegistry registry : factoryServices) {
                registry.dispatcher.stopNow();
            }
        }
        serviceRegistry.dispatcher.stopNow();
        WhisperLog.logFine("PlatformCoreManager", "Stopped.", null);
    }

    /**
     * Creates a server transport, 
     * making a secure one if requested.
     * @param transport The base transport.
     * @param channel The channel name.
     * @param secure Whether to create a secure transport.
     * @return The created server transport.
     * @throws TransportException On failure to create.
     */
    public final WhisperLinkServerTransport createServerTransport(
            ServerTransport transport,
            String channel,
            boolean secure) throws TransportException {
        // A secure server transport comes from the SecurityProvider component's wrapTransport. The
        // plain path wraps the transport directly with the channel name.
        if (secure) {
            SecurityProvider factory = getComponent(SecurityProvider.class);
            return factory.wrapTransport(
                    transport,
                    null,
                    channel,
                    false,
                    false);
        } else {
            return new WhisperLinkServerTransport(transport, channel);
        }
    }

    /**
     * Creates a service router.
     * @param transport The configurable transport on which the router listens.
     * @param secure Whether to use a secure transport.
     * @return The configured service router.
     */
    public final ServiceRouter createServiceRouter(ConfigurableTransport transport, boolean secure) {
        // Returns null on any failure. That covers createTransportWithRetry yielding nothing and
        // any exception thrown while building the server transport or router, which is swallowed;
        // the final severe log records the channel and secure flag.
        String channel = transport.getName();
        ServiceRouter router = null;
        try {
            ServerTransport tServerTransport = 
                    createTransportWithRetry(transport, secure);
            Registrar registrar = getRegistrar();
            if (tServerTransport != null) {
                WhisperLinkServerTransport tCymeRenServerTransport = 
                        createServerTransport(tServerTransport, channel, secure);
                router =
                        new ServiceRouter(
                                tCymeRenServerTransport,
                                registrar,
                                secure,
                                externalConnectionPool,
                                channel);
                WhisperLog.logInfo(
                        "PlatformCoreManager",
                        "Loaded Service router for external transport="
                                + channel
                                + ", secure="
                                + secure,
                        null);
                return router;
            } else {
                WhisperLog.logSevere(
                        "PlatformCoreManager",
                        "Failed to create ServerTransport",
                        null);
            }
        } catch (Exception ex) {
            // A router already constructed when the exception was thrown is stopped before giving
            // up.
            if (router != null) {
                router.stop();
            }
        }

        WhisperLog.logSevere(
                "PlatformCoreManager",
                "Failed to start service router for " + channel + ", secure=" + secure,
                null);
        return null;
    }

    /**
     * Makes up to three attempts and stops at the first non-null result. Secure routers take the
     * transport's default server, and plain ones take its server transport. An exception is logged
     * with the attempt index, and the next attempt follows. Example: a throw on attempt 0 and a
     * transport on attempt 1 end the loop after two tries; three failures return null.
     */
    public final ServerTransport createTransportWithRetry(
            ConfigurableTransport transport,
            boolean secure) {
        ServerTransport serverTransport = null;
        for (int retry = 0; serverTransport == null && retry < 3;
                ++retry) {
            try {
                if (secure) {
                    serverTransport = transport.getDefaultServer();
                    WhisperLog.logInfo(
                            "PlatformCoreManager",
                            "Created secure transport:" + serverTransport,
                            null);
                    if (serverTransport instanceof SocketServerTransport) {
                        WhisperLog.logFine(
                                "PlatformCoreManager",
                                "  A ServerSocket with non-null content?"
                                        + (((SocketServerTransport) serverTransport).socket != null),
                                null);
                    }
                } else {
                    serverTransport = transport.getServerTransport();
                }
            } catch (Exception ex) {
                WhisperLog.logWarning(
                        "PlatformCoreManager",
                        "Exception when creating server transport for channel :"
                                + transport.getName()
                                + ": is secure? :"
                                + secure
                                + ", retries="
                                + retry,
                        ex);
            }
        }
        return serverTransport;
    }

    /**
     * Gets the registrar for the platform.
     * @return The registrar.
     */
    public synchronized Registrar getRegistrar() {
        // Null until loadSystemServices has built serviceRegistry; onNetworkEvent and stop check
        // for this case.
        if (serviceRegistry == null) {
            return null;
        }

        // The registrar is found by the id of a newly created registrar description, not through a
        // stored reference.
        String registrarId = CymeRenUtil.createRegistrarDescription().id;
        return (Registrar) serviceRegistry.services.get(registrarId);
    }

    /**
     * Loads routers for the platform.
     */
    public final void loadRouters() {
        WhisperLog.logInfo("PlatformCoreManager", "loading routers", null);
        // Capacity is two per transport because each transport can yield one secure and one plain
        // router.
        routers = new ArrayList<ServiceRouter>(channelTransports.size() * 2);

        // Secure routers are only attempted when a SecurityProvider component is present, since
        // createServerTransport takes it from the components to wrap the transport.
        boolean hasSecureTransportFactory = 
                hasComponent(SecurityProvider.class);

        for (ConfigurableTransport transport : channelTransports.values()) {
            ServiceRouter secureRouter = null;

            // Load secure router if we have a factory for it
            if (hasSecureTransportFactory) {
                secureRouter = createServiceRouter(transport, true);
                if (secureRouter != null) {
                    // Add the router to our list of routers
                    routers.add(secureRouter);
                }
            }

            // Load insecure router
            ServiceRouter insecureRouter = createServiceRouter(transport, false);
            if (insecureRouter != null) {
                // Add the router to our list of routers
                routers.add(insecureRouter);
            }

            // A transport that yielded neither router is stopped, and no router for it is ever
            // served.
            if (secureRouter == null && insecureRouter == null) {
                // There's no router for this transport, so the transport is useless
                transport.stop();
            }
        }
    }

    /**
     * Loads system services into the registry.
     */
    public final void loadSystemServices() {
        WhisperLog.logInfo("PlatformCoreManager", "Loading system services:", null);
        // The map receives the built-in services first. putAll then adds the user services, so a
        // user service whose id matches a built-in one replaces it.
        Map systemServices =
                new HashMap();

        Registrar registrarService = new Registrar();
        systemServices.put(registrarService.description.id, registrarService);
        WhisperLog.logInfo("PlatformCoreManager", "Registrar loaded.", null);

        // The discovery service is taken from the registrar, and the device manager is built on
        // the registrar's discoveryManager, so all three share that state.
        SystemService discoverer = registrarService.serviceDiscovery;
        systemServices.put(discoverer.description.id, discoverer);
        WhisperLog.logInfo(
                "PlatformCoreManager",
                "ServiceDiscovery loaded.",
                null);

        SystemService deviceManagerService = 
                new DeviceManagerService(registrarService.discoveryManager);
        systemServices.put(deviceManagerService.description.id, deviceManagerService);
        WhisperLog.logInfo(
                "PlatformCoreManager",
                "DeviceManagerService loaded",
                null);

        // Now inject all the user provided system services.
        systemServices.putAll(platformConfig.getServices());

        // Start our system services
        serviceRegistry =
                new ServiceRegistry(
                        systemServices,
                        30,
                        registrarService);

        // By this point serviceRegistry holds every built-in and user service, with a 30-thread
        // dispatcher that uses the registrar as its fixed session. Each factory receives the same
        // registrar and null results are skipped. The first factory exception ends the loop,
        // keeping the registries made so far and skipping the rest.
        WhisperLog.logInfo("PlatformCoreManager", "Loading factory system services:", null);
        List<SystemServiceFactory> factors =
                platformConfig.getExtensions().getAll(SystemServiceFactory.class);
        try {
            for (SystemServiceFactory factory : factors) {
                ServiceRegistry registry = factory.create(registrarService);
                if (registry == null)
                    continue;
                factoryServices.add(registry);
            }
        } catch (Exception ex) {
            WhisperLog.logWarning("PlatformCoreManager",
                    "Failed to load factory services",
                    ex);
        }
    }
}
