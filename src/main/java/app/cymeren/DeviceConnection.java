/*
 * Opens and caches a service client, built by a TServiceClientFactory, for a device and service
 * description. It chooses a transport for the connection, and it retries or fails over between
 * transports when an attempt fails. connect, connectWithRetryCount and connectWithFilter all reach
 * connectInternal, which records metrics around connectWithRetries. That loop calls connectOnce,
 * which builds ConnectionParams, asks openTransport for a transport and then creates or reuses the
 * client. Failures become ErrorCodeExceptions through handleConnectionError and
 * handleResponseError, and a WrappedException from the latter means one more attempt is allowed.
 * The client, transport, chosen channel and current protocol are instance state shared by these
 * methods under this object's monitor, and close clears the first two so the next connect starts
 * over.
 */
package app.cymeren;

import app.error.ErrorCodeException;
import app.error.WrappedException;
import app.platform2.PlatformManager;
import app.transport.BridgeTransport;
import app.transport.ConfigurableTransport;
import app.transport.DelegatingTransport;
import app.transport.NullTransport;
import app.transport.SecurityProvider;
import app.transport.TransportChannel;
import app.transport.TransportConfig;
import app.transport.TransportManager;
import app.transport.TransportManager.ChannelTransportPair;
import app.transport.TransportOptions;
import app.transport.CymeRenTransport;
import protocol.TBinaryProtocol;
import protocol.TProtocol;
import service.ConnectionInfo;
import service.DescriptionEntry;
import service.Device;
import service.DeviceCallback;
import service.ServiceAddress;
import service.SessionHandle;
import service.SessionResult;
import thrift.TException;
import thrift.TServiceClient;
import thrift.TServiceClientFactory;
import transport.TTransport;
import transport.TTransportException;
import util.ProtocolInput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * N is the client type handed to callers and T is the factory's client type. The factory result is
 * cast to N without a check, so a mismatch surfaces only where the caller uses the client.
 */
public class DeviceConnection<N, T extends TServiceClient> {
    /**
     * Null whenever the target is the local device, because init drops local devices; the checks
     * below that test for null or local treat both the same way.
     */
    public Device device;
    public DescriptionEntry description;
    /**
     * Name of the channel that openTransport last selected. It becomes part of the metrics keys,
     * and connectWithRetries adds it to the excluded set when it fails over.
     */
    public String channel;
    public TServiceClientFactory<T> clientFactory;
    /**
     * Cached client. connectWithRetries returns it without reconnecting while it is non-null, and
     * close clears it.
     */
    public N client;
    /**
     * Candidate channels that connectWithFilter tries in order. init stores a copy, or null when
     * the list given is null or empty.
     */
    public List<String> channels;
    public TTransport transport;
    /**
     * Protocol for the next connectOnce call. It is set at the start of connectWithRetries and
     * replaced by handleResponseError when a 501 response offers another known protocol.
     */
    public String protocol;
    /**
     * Used as part of every metrics key: the app id for callback descriptions, otherwise the
     * service id.
     */
    public String serviceName;
    /**
     * The callback constructor leaves this false, so connections made from a callback record no
     * stats.
     */
    public boolean metricsEnabled;
    public WhisperLog.LogSink.StatType metrics;

    /**
     * Substrings that handleConnectionError searches for in an exception message. A match is
     * reported as code 2, and connectWithRetries may answer that by excluding the current
     * transport and trying another.
     */
    public static final String[] RETRYABLE_ERROR_NAMES = new String[] {
            "ETIMEDOUT", "EHOSTUNREACH", "ECONNREFUSED"
    };

    /**
     * Receives either the connected client or an integer failure code; both methods may throw
     * TException.
     */
    public interface ConnectionCallback<N> {
        void onSuccess(N client) throws TException;
        void onFailure(int code) throws TException;
    }

    public interface ConnectionTag<N> {}

    /**
     * Used when making connection from callback
     */
    public DeviceConnection(DeviceCallback callback, TServiceClientFactory<T> clientFactory) {
        // Rejects a missing callback, description or factory before init runs, since init reads
        // the description to derive serviceName.
        if (callback == null) {
            throw new IllegalArgumentException("Input DeviceCallback is null");
        }
        if (callback.description == null) {
            throw new IllegalArgumentException("Input DeviceCallback has null description");
        }
        if (clientFactory == null) {
            throw new IllegalArgumentException("Input TServiceClientFactory<T> is null");
        }
        init(callback.device, callback.description, clientFactory, null);
    }

    /**
     * Used when no device is given
     */
    public DeviceConnection(DescriptionEntry description, TServiceClientFactory<T> clientFactory) {
        // Unlike the other two constructors, this one checks no arguments before init.
        this.init(null, description, clientFactory, null);
        this.metricsEnabled = true;
    }

    /**
     * Used when an existing device is given
     */
    public DeviceConnection(Device device, DescriptionEntry description, TServiceClientFactory<T> clientFactory, List<String> channels) {
        if (device == null) {
            throw new IllegalArgumentException("Input Device is null");
        }
        if (description == null) {
            throw new IllegalArgumentException("Input Description is null");
        }
        if (clientFactory == null) {
            throw new IllegalArgumentException("Input TServiceClientFactory<T> is null");
        }
        this.init(device, description, clientFactory, channels);
        this.metricsEnabled = true;
    }

    /**
     * Immutable bundle passed from connectOnce to openTransport. createConnectionParams leaves
     * route null for callback descriptions.
     */
    public final static class ConnectionParams {
        public final Device device;
        public final DescriptionEntry description;
        public final String channel;
        public final ServiceConfig route;

        public ConnectionParams(Device device, DescriptionEntry description, String channel, ServiceConfig route) {
            this.device = device;
            this.description = description;
            this.channel = channel;
            this.route = route;
        }
    }

    /**
     * Calls a() on the current transport, then clears both transport and client so that the next
     * connect builds them again. connectWithRetries calls this after every failed attempt.
     */
    public synchronized void close() {
        WhisperLog.logFine("Connection",
                "calling Connection.close for device() "
                        + CymeRenUtil.describeRoutes(this.device),
                null);

        if (this.transport != null) {
            this.transport.a();
            this.transport = null;
        }
        this.client = null;
    }

    /**
     * Connects with retries allowed, no named channel, no protocol, retry count 0 and no service
     * config.
     */
    public synchronized N connect() throws TException {
        return this.connectInternal(null, true, null, 0, null);
    }

    /**
     * Same as connect, but passes retryCount on. For external channels openTransport uses it as
     * the retry count and, when there is no service config, also as the timeout.
     */
    public synchronized N connectWithRetryCount(int retryCount) throws TException {
        return this.connectInternal(null, true, null, retryCount, null);
    }

    /**
     * With the FILTERED_CHANNELS filter and a non-empty channel list, each listed channel is tried
     * in order and the first client returned wins. Otherwise the route is passed through with no
     * named channel.
     */
    public synchronized N connectWithFilter(ServiceConfig route, int retryCount) throws TException {
        if (route == null) {
            return this.connectWithRetryCount(retryCount);
        }

        if ("FILTERED_CHANNELS".equals(route.filter) &&
                this.channels != null && !this.channels.isEmpty()) {
            TException error = null;
            // Each call goes through connectInternal with a fresh excluded set. Because a channel
            // is named, connectWithRetries does not fail over inside; the failure is caught here
            // and the next channel is tried.
            for (String channel : this.channels) {
                try {
                    return this.connectInternal(channel, true, null, retryCount, route);
                } catch (TException e) {
                    WhisperLog.logWarning(
                            "Connection",
                            String.format("Connection with %s fails", channel),
                            null
                    );
                    WhisperLog.logFine("Connection", "Error:", e);
                    // Only the most recent failure is kept; it is rethrown once every channel has
                    // failed.
                    error = e;
                }
            }

            if (error != null) {
                throw error;
            } else {
                throw new TException("Cannot make connection");
            }
        } else {
            return this.connectInternal(null, true, null, retryCount, route);
        }
    }

    /**
     * Wraps connectWithRetries in counters: one attempt, then either a success keyed by the
     * selected channel or a failure for each excluded transport plus one for the channel last
     * selected.
     */
    public final synchronized N connectInternal(
            String channel,
            boolean shouldRetry,
            String protocol,
            int retryCount,
            ServiceConfig route) throws TException {
        // Created here so that connectWithRetries can fill it during failover and the failure
        // counters below can read which transports were given up.
        Set<String> excludedTransports = new HashSet<>();
        try {
            if (this.metricsEnabled) {
            /* Metrics call coutning number of attempts to connect. */
                WhisperLog.recordStat(
                        this.metrics,
                        "CONNECTION_ATTEMPTS_" + this.serviceName,
                        WhisperLog.LogSink.StatOperation.COUNTER,
                        1.0);
            }

            N ret = this.connectWithRetries(
                    channel, shouldRetry, protocol, retryCount, route, excludedTransports);
            if (this.metricsEnabled) {
                // this.channel is read after connecting, so the success counter names the channel
                // openTransport chose; service svc over channel x gives CONNECTION_SUCCESS_svc_x.
                WhisperLog.recordStat(
                        this.metrics,
                        String.format(
                                "%s%s_%s",
                                "CONNECTION_SUCCESS_",
                                this.serviceName,
                                this.channel
                        ),
                        WhisperLog.LogSink.StatOperation.COUNTER,
                        1.0);
            }
            return ret;
        } catch (TException e) {
            if (this.metricsEnabled) {
                if (!excludedTransports.isEmpty()) {
                    // Each transport excluded during failover gets its own failure counter, ahead
                    // of the general counter for the channel last tried.
                    for (String transport : excludedTransports) {
                    /* Metrics call coutning number of failures for different types of channels. */
                        WhisperLog.recordStat(
                                this.metrics,
                                String.format(
                                        "%s%s_%s",
                                        "CONNECTION_FAILURE_",
                                        this.serviceName,
                                        transport
                                ),
                                WhisperLog.LogSink.StatOperation.COUNTER,
                                1.0);
                    }
                }

            /* Metrics call coutning number of failures. */
                WhisperLog.recordStat(
                        this.metrics,
                        String.format(
                                "%s%s_%s",
                                "CONNECTION_FAILURE_",
                                this.serviceName,
                                this.channel
                        ),
                        WhisperLog.LogSink.StatOperation.COUNTER,
                        1.0);
            }
            throw e;
        }
    }

    /**
     * Returns an existing client at once; otherwise it loops until a client is made or an
     * exception escapes. The counter i rises only on WrappedException and resets on failover. With
     * retries allowed, each transport therefore gets at most two attempts: the first
     * WrappedException makes i 1 and checkRetry lets it pass, the second makes i 2 and checkRetry
     * throws.
     */
    public N connectWithRetries(
            String channel,
            boolean canRetry,
            String protocol,
            int retryCount,
            ServiceConfig route,
            Set<String> excludedTransports) throws TException {
        synchronized (this) {
            if (this.client != null) {
                return this.client;
            } else {
                // Set only once, before the loop, so a protocol changed later by
                // handleResponseError is not overwritten by the parameter.
                this.protocol = protocol;

                // No loop condition: the loop ends only by returning a client or by an exception.
                for (int i = 0; ; ) {
                    WhisperLog.logFine(
                            "Connection",
                            "Connection Attempt #:" + i + ": Excluded transports :" + excludedTransports,
                            null
                    );

                    try {
                        try {
                            // Reads this.protocol rather than the parameter, so after a 501 the
                            // retry uses the protocol that handleResponseError switched to.
                            N conn = connectOnce(channel, this.protocol, retryCount, route, excludedTransports);
                            this.client = conn;
                            return conn;
                        } catch (WrappedException wrappedException) {
                            // When the wrapped cause is an ErrorCodeException, its c value is
                            // counted before the retry decision is made.
                            if (wrappedException.cause instanceof ErrorCodeException && this.metricsEnabled) {
                                ErrorCodeException t = (ErrorCodeException) wrappedException.cause;
                                WhisperLog.recordStat(
                                        this.metrics,
                                        String.format(
                                                "%s%d_%s_%s",
                                                "CLIENT_WPTE_ERROR_CODE_",
                                                t.c,
                                                this.serviceName,
                                                this.channel),
                                        WhisperLog.LogSink.StatOperation.COUNTER,
                                        1.0);
                            }
                            ++i;
                            // checkRetry throws once retrying is off or two attempts have been
                            // made; its exception reaches the outer catch, which closes the
                            // transport. When it returns instead, the loop closes the transport at
                            // the bottom and tries again.
                            this.checkRetry(canRetry, i, wrappedException);
                        } catch (ErrorCodeException t) {
                            if (this.metricsEnabled) {
                                String message = t.getMessage();
                                // A message that mentions SocketTimeoutException is counted under
                                // code 1007 whatever c holds; other failures are counted under
                                // their c value.
                                boolean isSocketTimeout =
                                        !ProtocolInput.isEmpty(message) && message.contains("SocketTimeoutException");
                                if (isSocketTimeout) {
                                    WhisperLog.recordStat(
                                            this.metrics,
                                            String.format(
                                                    "%s%d_%s_%s",
                                                    "CLIENT_WPTE_ERROR_CODE_",
                                                    1007,
                                                    this.serviceName,
                                                    this.channel),
                                            WhisperLog.LogSink.StatOperation.COUNTER,
                                            1.0);
                                } else {
                                    WhisperLog.recordStat(
                                            this.metrics,
                                            String.format(
                                                    "%s%d_%s_%s",
                                                    "CLIENT_WPTE_ERROR_CODE_",
                                                    t.c,
                                                    this.serviceName,
                                                    this.channel),
                                            WhisperLog.LogSink.StatOperation.COUNTER,
                                            1.0);
                                }
                            }

                            WhisperLog.logWarning(
                                    "Connection",
                                    "Exception in connection. Exception code :" + t.c + " :" + ErrorCodeException.class.toString() + " :" + t.getMessage(),
                                    null
                            );
                            // Failover needs three things: no channel was named, c is 2 or 1012,
                            // and a channel had been selected. handleConnectionError yields 2 for
                            // a message containing one of RETRYABLE_ERROR_NAMES, and 1012 for a
                            // remote TTransportException whose c is 1 or 3. Any other
                            // ErrorCodeException, or any failure on a named channel, ends the
                            // loop.
                            if (ProtocolInput.isEmpty(channel)
                                    && (t.c == 2
                                    || t.c == 1012)
                                    && this.channel != null) {
                                WhisperLog.logInfo(
                                        "Connection",
                                        "Excluded transport :" + this.channel,
                                        null
                                );
                                if (this.metricsEnabled) {
                                    WhisperLog.recordStat(
                                            this.metrics,
                                            String.format(
                                                    "%s%s_%s",
                                                    "CONNECTION_FAIL_OVER_",
                                                    this.serviceName,
                                                    this.channel
                                            ),
                                            WhisperLog.LogSink.StatOperation.COUNTER,
                                            1.0);
                                }
                                // openTransport skips excluded channels when it chooses among the
                                // remote routes, and it passes the set to createInternalTransport,
                                // so the next iteration picks another transport.
                                excludedTransports.add(this.channel);
                                // the next transport starts with a fresh attempt count
                                i = 0;
                            } else {
                                throw t;
                            }
                        }
                    } catch (Throwable e) {
                        // Any exception closes the transport before propagating, including one
                        // from checkRetry and a non-failover ErrorCodeException, so a failed
                        // connection never stays cached.
                        this.close();
                        throw e;
                    }
                    // Reached after a permitted retry or a failover; the failed attempt's
                    // transport is released before the next iteration opens a new one.
                    this.close();
                }
            }
        }
    }

    /**
     * Makes one attempt: it opens a transport, then reuses a cached client or builds one through
     * the factory. Any failure is converted into an ErrorCodeException or a WrappedException by
     * handleConnectionError and then handleResponseError.
     */
    public synchronized N connectOnce(
            String channel,
            String protocol,
            int retryCount,
            ServiceConfig serviceConfig,
            Set<String> excludedTransports) throws TException, WrappedException {
        WhisperLog.logFine(
                "Connection",
                "doConnectOnce, device=" + CymeRenUtil.describeRoutes(this.device)
                        + ", service=" + this.description + ", protocol=" + protocol + ", channel=" + channel
                        + "; excluded=" + excludedTransports,
                null);

        N ret = null;
        try {
            ConnectionParams cParams = this.createConnectionParams(channel, serviceConfig);

            // a server read timeout is only set when a service config is given
            int timeout = serviceConfig != null ? 0 : -1;
            TTransport transport = this.openTransport(cParams, protocol, retryCount, excludedTransports);
            // Stored before anything else can fail, so that close in connectWithRetries can
            // release it and handleResponseError can read its response.
            this.transport = transport;

            // A null transport means openTransport found no usable route. The code 1 thrown here
            // is caught below, and handleConnectionError logs a no-route warning and rethrows it
            // as code 1 with this exception as cause.
            if (transport == null) {
                throw new ErrorCodeException(1);
            }

            if (timeout != -1 && transport instanceof CymeRenTransport) {
                ((CymeRenTransport) transport).serverReadTimeout = timeout;
            }

            // A cache transport may supply a ready client; when it does, the j() call, the factory
            // and the setup timer are all skipped.
            this.client = this.getCacheClient();
            if (this.client == null) {
                if (this.metricsEnabled) {
                    WhisperLog.recordStat(
                            this.metrics,
                            String.format(
                                    "%s%s_%s",
                                    "CONNECTION_SETUP_TIME_",
                                    this.serviceName,
                                    this.channel
                            ),
                            WhisperLog.LogSink.StatOperation.START_TIMER,
                            0.0);
                }

                // Calls j() on the transport before a client is built over it; this happens only
                // when no cached client was found.
                this.transport.j();
                // A CymeRenTransport supplies its own protocol object, and the client is built on
                // that.
                if (this.transport instanceof CymeRenTransport) {
                    CymeRenTransport cymeRenTransport = (CymeRenTransport) this.transport;
                    TServiceClientFactory<T> clientFactory = this.getClientFactory();
                    // The protocol is created once and stored on the transport, so later clients
                    // over the same transport reuse it.
                    if (cymeRenTransport.protocol == null) {
                        cymeRenTransport.protocol = cymeRenTransport.createProtocolTransport(cymeRenTransport);
                    }
                    this.client = (N) clientFactory.getClient(cymeRenTransport.protocol);
                    TTransport delegate = cymeRenTransport.delegate;
                    TProtocol delegateProtocol = null;
                    if (delegate != null) {
                        delegateProtocol = cymeRenTransport.createProtocolTransport(delegate);
                    }
                    if (delegateProtocol != null) {
                        TServiceClientFactory<T> delegateProtocolFactory = this.getClientFactory();
                        delegateProtocolFactory.getClient(delegateProtocol);
                    }
                } else {
                    // Any other transport gets a TBinaryProtocol built directly over it.
                    this.client = (N) this.getClientFactory().getClient(new TBinaryProtocol(
                            this.transport, false, true));
                }

                // The timer is stopped only after a client has been built; the failure path below
                // removes it instead.
                if (this.metricsEnabled) {
                    WhisperLog.recordStat(
                            this.metrics,
                            String.format(
                                    "%s%s_%s",
                                    "CONNECTION_SETUP_TIME_",
                                    this.serviceName,
                                    this.channel
                            ),
                            WhisperLog.LogSink.StatOperation.STOP_TIMER,
                            0.0);
                }
            }
        } catch (Exception t) {
            // Any failure cancels the setup timer and is then classified in order.
            // handleConnectionError looks at the exception itself, then handleResponseError looks
            // at the status read from the transport. The generic -1 error below is thrown only if
            // neither of them throws.
            WhisperLog.logFine("Connection", "Exception in connection:" + t.getMessage(), t);
            if (this.metricsEnabled) {
                WhisperLog.recordStat(
                        this.metrics,
                        String.format(
                                "%s%s_%s",
                                "CONNECTION_SETUP_TIME_",
                                this.serviceName,
                                this.channel
                        ),
                        WhisperLog.LogSink.StatOperation.REMOVE_TIMER,
                        0.0);
            }

            this.handleConnectionError(t);
            this.handleResponseError(this.transport, protocol, t);
            throw new ErrorCodeException(-1, "Unknown error: " + t.getClass().toString() + ":" + t.getMessage());
        }

        ret = this.client;
        // Guards against a cache or factory that produced null.
        if (ret == null) {
            throw new ErrorCodeException(-1, "Connection client is null");
        }
        return ret;
    }

    /**
     * Returns the cached client without connecting; it is null until a connect succeeds and again
     * after close.
     */
    public synchronized N getClient() {
        return this.client;
    }

    /**
     * Only a NullTransport is served, from the static NullTransport.cache keyed by the transport's
     * name; any other transport leaves client unchanged. A cache miss sets client to null, logs
     * and counts the miss, and connectOnce then builds a client itself.
     */
    public final N getCacheClient() {
        if (this.transport instanceof NullTransport) {
            WhisperLog.logFine(
                    "Connection",
                    "Returning a cache transport for " + this.description.serviceId,
                    null
            );
            String transportName = ((NullTransport) this.transport).name;
            N client = (N) NullTransport.cache.get(transportName);
            this.client = client;

            if (client == null) {
                WhisperLog.logWarning(
                        "Connection",
                        "Unable to get client for TWpObjectCacheTransport: "
                                + ((NullTransport) this.transport).name,
                        null
                );
                if (this.metricsEnabled) {
                    WhisperLog.recordStat(
                            this.metrics,
                            String.format("%s%s_%s", "CLIENT_TWPOCTRANSPORT_ERROR_", this.serviceName, this.channel),
                            WhisperLog.LogSink.StatOperation.COUNTER,
                            1.0);
                }
            }
        }
        return this.client;
    }

    public synchronized ConnectionParams createConnectionParams(String channel, ServiceConfig route) {
        // Callback descriptions never carry a route, so for them openTransport gets no
        // service-config address, and the remote-channel timeout follows retryCount.
        boolean isCallbackDescription = CymeRenUtil.isCallbackDescription(this.description);
        ServiceConfig filter = isCallbackDescription ? null : route;
        return new ConnectionParams(this.device, this.description, channel, filter);

    }

    public synchronized TServiceClientFactory<T> getClientFactory() {
        return this.clientFactory;
    }

    /**
     * Resolves the local and remote device information, picks a channel and opens a transport over
     * it. It records the channel name in this.channel and returns the transport, or null when none
     * could be made.
     */
    public final TTransport openTransport(ConnectionParams cParams, String protocol, int retryCount, Set<String> excludedTransports) throws TTransportException {
        // The shared TransportManager instance supplies bridged and internal transports.
        TransportManager transportManager = TransportManager.InstanceHolder.INSTANCE;
        Device device = cParams.device;

        ConnectionInfo connectionInfo;

        ServiceConfig serviceConfig = cParams.route;
        DescriptionEntry description = cParams.description;
        String channel = cParams.channel;

        // A null device stands for the local one; both ends of the connection are then the local
        // device.
        if (device == null || CymeRenUtil.isLocalDevice(device)) {
            connectionInfo = new ConnectionInfo();
            connectionInfo.remoteDevice = connectionInfo.localDevice = CymeRenUtil.localDevice(true);
        } else {
            DeviceConnection<SessionHandle, SessionResult> registrarConn = null;
            try {
                // For a remote device the registrar is asked for connection info by the device
                // uuid. The registrar's own connection is closed in finally whatever the outcome.
                registrarConn = CymeRenUtil.openRegistrar();
                connectionInfo = registrarConn.getClient().getConnectionInfo(device.uuid);
            } catch (TException e) {
                WhisperLog.logSevere(
                        "TTransportManager",
                        "Exception when trying to get ConnectionInfo from Registrar. Using the default device passed in. Exception :" + e.getMessage(),
                        null
                );
                // If the lookup fails, the connection info is rebuilt from the local device and
                // the device passed in.
                connectionInfo = new ConnectionInfo();
                connectionInfo.localDevice = CymeRenUtil.localDevice(true);
                connectionInfo.remoteDevice = device;
            } finally {
                if (registrarConn != null) {
                    registrarConn.close();
                }
            }

            // The registrar's view of the remote device is kept only if it has routes and, when a
            // channel is named, a route for that channel; otherwise the given device is used. When
            // it is kept, the local device variable is replaced as well, so a bridge transport
            // gets the registrar's device.
            if (connectionInfo.remoteDevice == null
                    || connectionInfo.remoteDevice.getRoutesSize() == 0
                    || (!ProtocolInput.isEmpty(channel)
                    && !connectionInfo.remoteDevice.routes.containsKey(channel))) {
                connectionInfo.remoteDevice = device;
            } else {
                device = connectionInfo.remoteDevice;
            }

            if (serviceConfig != null) {
                ServiceAddress protocolInfo = serviceConfig.route;
                if (protocolInfo != null) {
                    // An address from the service config replaces the remote device's route for
                    // the requested channel, so the steps below connect to that address.
                    connectionInfo.remoteDevice.routes.put(channel, protocolInfo);
                }
            }

        }

        ChannelTransportPair proxyTransport;
        // Bridged services are reached through an internal transport wrapped in a BridgeTransport.
        // They skip route selection and the CymeRenTransport wrapping further down.
        if (transportManager.isBridged(description)) {
            WhisperLog.logFine(
                    "TTransportManager",
                    String.format("Get transport for bridge service %s", description.serviceId),
                    null
            );

            // Bridged services get an internal transport with no named channel. A null pair yields
            // a null transport and a null channel name, which connectOnce reports as no route.
            ChannelTransportPair pair = transportManager.createInternalTransport(
                    description, null, retryCount, excludedTransports);
            if (pair != null) {
                TTransport bridge = new BridgeTransport(pair.transport, device);
                proxyTransport = new ChannelTransportPair(bridge, pair.name);
            } else {
                proxyTransport = new ChannelTransportPair(null, null);
            }
        } else {
            ChannelTransportPair pair;
            boolean isTypeAService = false;
            String associated_Channel_Id = null;
            // Missing remote device info counts as local here.
            boolean connectingToLocalService = ((connectionInfo.remoteDevice == null) || CymeRenUtil.isLocalDevice(connectionInfo.remoteDevice));
            if (connectingToLocalService) {
                WhisperLog.logFine(
                        "TTransportManager",
                        String.format("Get transport for local device %s", description.serviceId),
                        null
                );

                // Local services use an internal transport for the requested channel, and the
                // excluded set is passed on as well.
                pair = transportManager.createInternalTransport(
                        description, channel, retryCount, excludedTransports);
            } else {
                // with a service config the channel transport gets no timeout of its own
                int timeout = (serviceConfig == null) ? retryCount : 0;

                WhisperLog.logFine(
                        "TTransportManager",
                        String.format("Get transport for remote device %s", description.serviceId + "; channel:" + channel),
                        null);

                // Type A services get a secure client from the chosen channel and, further down, a
                // SecurityProvider wrapper when that feature exists.
                isTypeAService = CymeRenUtil.isTypeA(description.flags);

                ConfigurableTransport channelUsed = null;
                // connect to the device using external mechanism
                if ((connectionInfo.remoteDevice != null) &&
                        (connectionInfo.remoteDevice.getRoutesSize() != 0)) {

                    // A named channel is used only if the remote device has a route for it;
                    // neither its connection state nor the excluded set is checked.
                    if (!ProtocolInput.isEmpty(channel)) // if channel is not null or empty
                    {
                        if (!ProtocolInput.isEmpty(channel)
                                && (null != connectionInfo.remoteDevice) && (connectionInfo.remoteDevice.getRoutesSize() != 0)
                                && (connectionInfo.remoteDevice.routes.containsKey(channel)))
                        {   // if channel is not null or empty, then return the corresponding ConfigurableTransport
                            WhisperLog.logFine("TTransportManager", "Getting external transport for channel:" + channel, null);
                            // return the transport for the channel
                            channelUsed = PlatformManager.getInstance().getExternalChannel(channel);
                        }
                    } else {
                        // Without a named channel, every route key whose external channel is
                        // connected, not excluded and routed is collected. The TreeSet orders
                        // these channels by their natural ordering and the lowest is used, so the
                        // choice does not depend on the order of the routes map.
                        TreeSet<ConfigurableTransport> channels = new TreeSet<>();
                        // Add the first channel where the service is found in the list
                        if (connectionInfo.remoteDevice.getRoutesSize() != 0) {
                            for (String channelKey : connectionInfo.remoteDevice.routes.keySet()) {

                                ConfigurableTransport transport = PlatformManager.getInstance().getExternalChannel(channelKey);
                                boolean connected = transport != null && transport.isConnected();
                                WhisperLog.logFine("TTransportManager",
                                        "Getting external transport for channel:" + channelKey +
                                                ": Channel connected? :" + (transport != null &&
                                                transport.isConnected()) +
                                                ": ext channel :" +
                                                transport, null);

                                // Exclusion is checked by channel id. That matches what
                                // connectWithRetries adds, because this.channel is set from the
                                // chosen channel's id.
                                if (connected
                                        && (excludedTransports == null || !excludedTransports.contains(transport.getChannelId()))
                                        && (connectionInfo.remoteDevice.routes.get(transport.getChannelId()) != null)) {
                                    channels.add(transport);
                                }

                            }
                        }
                        Iterator<ConfigurableTransport> itr = channels.iterator();
                        if (itr.hasNext()) {
                            channelUsed = itr.next();
                        }
                    }

                    // Finding no usable channel leaves pair null, which becomes a null transport
                    // and so connectOnce's no-route error.
                    if (channelUsed == null) {
                        WhisperLog.logWarning(
                                "TTransportManager",
                                "Unable to get external transport, channel factory is null, channel=" + channel,
                                null);
                        pair = null;
                    } else {
                        // The route is looked up by the chosen channel's own id, not by the
                        // requested name.
                        ServiceAddress routeInfo =
                                connectionInfo.remoteDevice.routes.get(channelUsed.getChannelId());
                        if (routeInfo != null) {
                            TTransport transport;
                            if (isTypeAService) {
                                TransportConfig.Builder config = new TransportConfig.Builder();
                                config.route = routeInfo;
                                // Negative retry counts and timeouts are clamped to 0. Without a
                                // service config the timeout equals retryCount, so retryCount 3
                                // gives retries 3 and timeout 3, while retryCount -1 gives 0 for
                                // both.
                                config.retries = (retryCount < 0) ? 0 : retryCount;
                                config.timeout = (timeout < 0) ? 0 : timeout;
                                transport = channelUsed.openSecureClient(config.build());
                            } else {
                                TransportConfig.Builder config = new TransportConfig.Builder();
                                config.route = routeInfo;
                                config.retries = (retryCount < 0) ? 0 : retryCount;
                                config.timeout = (timeout < 0) ? 0 : timeout;
                                transport = channelUsed.openClient(config.build());
                            }
                            pair = new ChannelTransportPair(transport, channelUsed.getChannelId());
                        } else {
                            WhisperLog.logWarning(
                                    "TTransportManager",
                                    "Unable to get external transport, route info null, channel=" + channel,
                                    null);
                            pair = null;
                        }
                    }
                } else {
                    WhisperLog.logWarning(
                            "TTransportManager",
                            "Unable to get external transport, device or routes is null, channel=" + channel,
                            null);
                    pair = null;
                }

                if (pair != null) {
                    boolean getAssociatedTransport = serviceConfig != null
                            && Boolean.TRUE.equals(null);
                    if (getAssociatedTransport) {
                        Map<TransportOptions.OptionKey, Object> serviceConfigMap =
                                new HashMap<>();
                        TreeSet<TransportChannel> channels =
                                new TreeSet<>();

                        Iterator<ConfigurableTransport> itr =
                                PlatformManager.getInstance().getExternalChannels().iterator();
                        while (itr.hasNext()) {
                            TransportChannel transport = itr.next();
                            String transportId = "No id";
                            if (transport != null) {
                                transportId = transport.getChannelId();
                            }
                            WhisperLog.logInfo("TTransportManager",
                                    "Looking at channel :" + transportId, null);
                            if (transport != null && transport.getOptions() != null) {
                                TransportOptions map = transport.getOptions();
                                // only a non-empty set of required options can match
                                boolean equals = false;
                                if (serviceConfigMap.size() != 0) {
                                    equals = true;
                                    for (Map.Entry<TransportOptions.OptionKey, Object> entry :
                                            serviceConfigMap.entrySet()) {
                                        Object value = map.options.get(entry.getKey());
                                        if (value == null) {
                                            equals = false;
                                            break;
                                        }
                                        int ordinal = entry.getKey().ordinal();
                                        if (ordinal == 0) {
                                            if (!(value instanceof Integer)
                                                    || (Integer) value < (Integer) entry.getValue()) {
                                                equals = false;
                                            }
                                        } else if (ordinal == 1 || ordinal == 2) {
                                            if (!(value instanceof Boolean)
                                                    || ((Boolean) value).booleanValue()
                                                    != ((Boolean) entry.getValue()).booleanValue()) {
                                                equals = false;
                                            }
                                        }
                                        if (!equals) {
                                            break;
                                        }
                                    }
                                }
                                if (equals) {
                                    channels.add(transport);
                                }
                            }
                        }

                        WhisperLog.logFine("TTransportManager",
                                "Associated channels size=" + channels.size(), null);

                        TransportChannel associatedFactory = null;
                        if (channels.size() > 0) {
                            associatedFactory = channels.iterator().next();
                        }

                        WhisperLog.logFine("TTransportManager",
                                "AssociatedFactory obtained :" + associatedFactory, null);
                        if (associatedFactory != null) {
                            associated_Channel_Id = associatedFactory.getChannelId();
                        }
                        WhisperLog.logFine("TTransportManager",
                                "Associated Id obtained :" + associated_Channel_Id, null);
                    }
                }
            }


            // A failed lookup still records the requested channel, possibly null, as this.channel,
            // so metrics and the failover check see that name.
            if (pair == null) {
                proxyTransport = new ChannelTransportPair(null, channel);
            } else {
                ConfigurableTransport selectedFactory = PlatformManager.getInstance().getExternalChannel(pair.name);

                String address = null;
                // The local device's route for the chosen channel, converted by that channel's
                // getAddress, is passed to the wrapper. The address stays null when the channel,
                // the local device or that route is missing.
                if ((selectedFactory != null) &&
                        (connectionInfo.localDevice != null) &&
                        (connectionInfo.localDevice.getRoutesSize() > 0) &&
                        (connectionInfo.localDevice.routes.containsKey(pair.name))) {
                    address = selectedFactory.getAddress(
                            connectionInfo.localDevice.routes.get(pair.name));
                }

                // Delegating and cache transports are used as they are; every other transport gets
                // a CymeRenTransport wrapper.
                boolean shouldWrapTransport = !((pair.transport instanceof DelegatingTransport) ||
                    (pair.transport instanceof NullTransport));

                TTransport transport = pair.transport;
                if (shouldWrapTransport) {
                    CymeRenTransport cymeRenTransport;
                    // A SecurityProvider builds the wrapper only for type A services, and only
                    // when that feature is registered; otherwise a plain CymeRenTransport is made.
                    if (PlatformManager.getInstance().hasFeature(SecurityProvider.class)
                            && isTypeAService) {
                        SecurityProvider securityProvider =
                                PlatformManager.getInstance().getFeature(SecurityProvider.class);
                        cymeRenTransport =
                                securityProvider.createTransport(
                                    pair.transport,
                                    associated_Channel_Id,
                                    description,
                                    connectionInfo.localDevice,
                                    connectionInfo.remoteDevice,
                                    pair.name,
                                    protocol, connectionInfo.attributes, connectionInfo.metadata, address,
                                    connectionInfo.localDevice.extendedInfo,
                                    CymeRenUtil.getDeviceType(connectionInfo.localDevice));
                        transport = cymeRenTransport;
                    } else {
                        cymeRenTransport =
                                new CymeRenTransport(
                                    pair.transport,
                                    associated_Channel_Id,
                                    description,
                                    connectionInfo.localDevice,
                                    connectionInfo.remoteDevice,
                                    true, null, null, pair.name, protocol, false, connectionInfo.attributes, connectionInfo.metadata,
                                    address, connectionInfo.localDevice.extendedInfo,
                                    CymeRenUtil.getDeviceType(connectionInfo.localDevice));
                        transport = cymeRenTransport;
                    }

                    boolean useDirectAppConn = serviceConfig != null
                            && Boolean.TRUE.equals(null);
                    if (useDirectAppConn) {
                        cymeRenTransport.directAppConn = true;
                    }
                }
                proxyTransport =
                        new ChannelTransportPair(transport, pair.name);
            }
        }

        // this.channel is overwritten on every path, so its value after this call always reflects
        // the latest selection attempt.
        this.channel = proxyTransport.name;
        return proxyTransport.transport;

    }

    /**
     * Resets the connection state and stores the inputs. A local device is stored as null, and the
     * channel list is copied, so later changes to the caller's list are not seen.
     */
    public final void init(Device d, DescriptionEntry description, TServiceClientFactory<T> cFac, List<String> channels) {
        this.client = null;
        this.transport = null;
        this.clientFactory = cFac;
        this.device = d == null || CymeRenUtil.isLocalDevice(d) ? null : d;
        this.description = description;
        this.channels = channels == null || channels.isEmpty() ? null : new ArrayList(channels);

        this.serviceName = CymeRenUtil.isCallbackDescription(description) ?
                PlatformManager.getInstance().getAppId() : description.serviceId;

        this.metrics = WhisperLog.getStatType();
    }

    /**
     * Maps an exception to an ErrorCodeException by its content, or returns when nothing matches.
     * The checks run in order: c 1 stays code 1; a message containing a name from
     * RETRYABLE_ERROR_NAMES gives 2; a TTransportException for the local device gives 1006 or
     * 1011; a TTransportException for a remote device with c 1 or 3 gives 1012. Each rethrow keeps
     * the original exception as its cause.
     */
    public void handleConnectionError(Exception t) throws ErrorCodeException {
        boolean noRouteError = t instanceof ErrorCodeException && ((ErrorCodeException) t).c == 1;
        if (noRouteError) {
            WhisperLog.logWarning("Connection",
                    "No route to service :" + this.description + ": on device :" + CymeRenUtil.describeDevice(this.device), null);
        }

        String message;
        if (noRouteError) {
            throw new ErrorCodeException(1, t);
        } else {
            message = t.getMessage();
            boolean reachableError = false;

            // Only the first matching name is logged and counted. A message containing
            // ECONNREFUSED, for example, records CLIENT_WPTE_ERROR_CODE_ECONNREFUSED_ followed by
            // the service and channel.
            for (String errorCode : DeviceConnection.RETRYABLE_ERROR_NAMES) {
                if (message != null && message.contains(errorCode.toString())) {
                    reachableError = true;
                    WhisperLog.logWarning(
                            "Connection",
                            "Could not reach service."
                                    + this.description
                                    + "On device :"
                                    + CymeRenUtil.describeDevice(this.device)
                                    + ". Error code :"
                                    + errorCode.toString(),
                            null
                    );
                    WhisperLog.logFine(
                            "Connection",
                            "Message :"
                                    + message,
                            null
                    );
                    if (this.metricsEnabled) {
                        WhisperLog.recordStat(
                                this.metrics,
                                String.format("%s%s_%s_%s", "CLIENT_WPTE_ERROR_CODE_", errorCode, this.serviceName, this.channel),
                                WhisperLog.LogSink.StatOperation.COUNTER,
                                1.0);
                    }
                    break;
                }
            }

            if (reachableError) {
                WhisperLog.logFine("Connection", "Return ERROR_DEVICE_UNREACHABLE", null);
                throw new ErrorCodeException(2, t);
            } else {
                boolean refused;
                // For the local device every TTransportException ends here. It becomes 1006 only
                // when the description is a callback and the message contains Connection refused,
                // and 1011 otherwise.
                if ((this.device == null
                        || CymeRenUtil.isLocalDevice(this.device))
                        && t instanceof TTransportException) {
                    refused = false;
                    if (CymeRenUtil.isCallbackDescription(this.description)) {
                        message = t.getMessage();
                        if ((this.device == null || CymeRenUtil.isLocalDevice(this.device)) && message != null && message.contains("Connection refused")) {
                            refused = true;
                        }
                    }
                    if (refused) {
                        throw new ErrorCodeException(1006, t);
                    } else {
                        throw new ErrorCodeException(1011, t);
                    }
                } else {
                    // Remote TTransportExceptions with other c values, and exceptions that are not
                    // transport exceptions, fall through, and handleResponseError examines the
                    // response next.
                    refused = this.device != null
                            && !CymeRenUtil.isLocalDevice(this.device)
                            && t instanceof TTransportException
                            && (((TTransportException) t).c == 1
                            || ((TTransportException) t).c == 3);
                    if (refused) {
                        throw new ErrorCodeException(1012, t);
                    }
                }
            }
        }
    }

    /**
     * attempts is the count after the failure just seen. With retrying allowed, attempts 1 passes,
     * and attempts 2 throws code -1 with the wrapped cause.
     */
    public final void checkRetry(boolean shouldRetry, int attempts, WrappedException wrappedException) throws ErrorCodeException {
        WhisperLog.logFine(
                "Connection",
                "Attempts per channel :"
                        + attempts
                        + ": channel :"
                        + this.channel
                        + ": should Retry :"
                        + shouldRetry,
                null);

        if (!shouldRetry || attempts >= 2) {
            throw new ErrorCodeException(-1, wrappedException.cause);
        }
    }

    /**
     * Always throws when the transport is a CymeRenTransport. A WrappedException means
     * connectWithRetries may try again on the same transport; an ErrorCodeException ends the
     * attempt. For other transports it returns and connectOnce raises the generic error.
     */
    public void handleResponseError(TTransport transport, String protocol, Exception t) throws WrappedException, TTransportException {
        if (transport instanceof CymeRenTransport) {
            CymeRenTransport cymeRenTransport = (CymeRenTransport) transport;
            int errorCode = -1;

            try {
                // A failure to read the response is only logged and leaves errorCode at -1.
                cymeRenTransport.ensureResponseRead();
                errorCode = cymeRenTransport.responseCode;
                WhisperLog.logFine("Connection", "Error code obtained from response :" + errorCode, null);
            } catch (TTransportException e) {
                WhisperLog.logWarning("Connection", "ErrorType: " + e.c + " " + e.toString(), null);
            }

            if (errorCode == -1) {
                WhisperLog.logSevere(
                        "Connection",
                        "Could not get response code for connection failure to :"
                                + this.description
                                + ": on device :"
                                + CymeRenUtil.describeDevice(this.device),
                        null);
            }

            // Without a status, an ErrorCodeException whose c is non-zero is rethrown unchanged;
            // anything else becomes code -1 wrapping the original exception.
            if (errorCode == -1) {
                if (t instanceof ErrorCodeException) {
                    TTransportException e = (ErrorCodeException) t;
                    if (e.c != 0) {
                        throw e;
                    }
                }

                throw new ErrorCodeException(-1, t);
            } else {
                // errorForStatus builds the exception thrown in every case below. The switch only
                // decides whether it is wrapped in a WrappedException, which lets
                // connectWithRetries try once more.
                ErrorCodeException errorCodeException = CymeRenTransport.errorForStatus(errorCode);
                synchronized (this) {
                    boolean shouldRetry = false;
                    switch (errorCode) {
                        case 401: // NOT AUTHORIZED
                            WhisperLog.logInfo(
                                    "Connection",
                                    "Unable to authenticate with other device, clearing tokens and retrying (once).",
                                    null);
                            // Handled only for a remote device, since a local device is stored as
                            // null. checkName runs on the device uuid first when a
                            // SecurityProvider is present, and then the retry is requested.
                            if (null != this.device) {
                                if (PlatformManager.getInstance().hasFeature(SecurityProvider.class)) {
                                    SecurityProvider securityProvider = PlatformManager.getInstance().getFeature(SecurityProvider.class);
                                    securityProvider.checkName(this.device.uuid);
                                }

                                shouldRetry = true;
                            }
                            break;
                        case 501: // Not Implemented
                            Map<String, String> headers = cymeRenTransport.extraHeaders;
                            String supportedProtocols = null;
                            if (headers != null) {
                                // The header read here lists protocols separated by commas. The
                                // first known one that differs from this.protocol is chosen, so
                                // with current protocol a and header "a, b" the retry uses b if b
                                // is known.
                                supportedProtocols = headers.get("x-amzn-avail-prots");
                            }
                            WhisperLog.logInfo("Connection", "supported headers :" + supportedProtocols, null);
                            String alternateProtocol = null;

                            if (!ProtocolInput.isEmpty(supportedProtocols)) {
                                String[] protocols = supportedProtocols.split(",");
                                int length = protocols.length;
                                for (int protocolCounter = 0; protocolCounter < length; protocolCounter++) {
                                    String proto = protocols[protocolCounter].trim();
                                    if (CymeRenUtil.isKnownProtocol(proto) && !proto.equals(this.protocol)) {
                                        alternateProtocol = proto;
                                        break;
                                    }

                                }
                            }

                            // Without an alternative there is no retry, and the 501 error is
                            // thrown as it is.
                            if (ProtocolInput.isEmpty(alternateProtocol)) {
                                break;
                            }

                            WhisperLog.logInfo(
                                    "Connection",
                                    "Specified protocol " + protocol + " is not supported, attempting connection again with new protocol: "
                                            + alternateProtocol,
                                    null
                            );
                            // The new protocol is kept in this.protocol, which the next
                            // connectOnce call in connectWithRetries reads.
                            this.protocol = alternateProtocol;
                            shouldRetry = true;
                            break;
                        case 505:
                            if (null != this.device) {
                                WhisperLog.logInfo(
                                        "Connection",
                                        "Service requires symmetric discovery but the local device is unknown on destination device",
                                        null);
                                String channel = this.channel;
                                // Whether to retry depends on what MessageSender.send returns for
                                // the device and the current channel; a local device, stored as
                                // null, never retries here.
                                shouldRetry = MessageSender.send(this.device, channel);
                            }
                            // 505 is logged as unrecognized as well
                        default:
                            WhisperLog.logFine(
                                    "Connection",
                                    "Error code is not recognized, code=" + errorCode,
                                    null);
                            break;
                    }

                    WhisperLog.logFine("Connection",
                            "Error code obtained from response="
                                    + errorCode
                                    + ", performRetry="
                                    + shouldRetry, null);

                    // Every path through the switch ends here and throws: wrapped when shouldRetry
                    // is set, otherwise the status error directly.
                    if (shouldRetry) {
                        throw new WrappedException("Connection retry is possible", errorCodeException);
                    } else {
                        throw errorCodeException;
                    }
                }
            }

        }
    }
}
