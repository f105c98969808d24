/*
 * Accepts client connections on one channel, checks each one against the local service registry,
 * then pipes bytes in both directions between the client and the target service's internal
 * transport. serve loops on accept and hands each connection to a ConnectionTask on a pool thread.
 * That task resolves and validates the service description, and then either finds a registered
 * callback or launches the service and waits for it to register. bridge then copies the caller's
 * identity onto the internal transport, opens it and queues TransportBridge copy tasks on
 * threadPool. The stopped flag and the registry's running, starting and launcher maps are shared
 * across threads, and serve needs a non-null transport on a router that stop2 has not yet stopped.
 */
package app.discovery;

import java.util.HashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.discovery.rpc.DescriptionEntry;
import app.discovery.rpc.Device;
import app.discovery.rpc.DeviceFlag;
import app.discovery.rpc.EncryptionType;
import app.discovery.rpc.ScopeType;
import app.discovery.rpc.ServiceBase;
import app.error.ErrorCodeException;
import app.platform2.PlatformManager;
import app.transport.Authenticator;
import app.transport.SecurityProvider;
import app.transport.CymeRenTransport;
import app.cymeren.TaskExecutor;
import app.cymeren.ThreadUtils;
import app.cymeren.CymeRenUtil;
import app.cymeren.WhisperLog;
import app.cymeren.WhisperLog.Stats.StatOperation;
import app.cymeren.WhisperLog.Stats.StatType;
import app.vallavex.ErrorLogger;
import rpc.ParseException;
import transport.ServerConnection;
import transport.ServerTransport;
import transport.TransportException;

import static app.cymeren.CymeRenUtil.isCallbackDescription;
import static app.cymeren.CymeRenUtil.isCallbackName;
import static app.cymeren.CymeRenUtil.localDevice;
import static app.cymeren.CymeRenUtil.localDeviceUuid;
import static app.cymeren.CymeRenUtil.lookupDescription;
import static app.cymeren.WhisperLog.getStatType;
import static app.cymeren.WhisperLog.recordStat;
import static app.cymeren.WhisperLog.Stats.StatOperation.COUNTER;
import static app.cymeren.WhisperLog.Stats.StatOperation.REMOVE_TIMER;
import static app.cymeren.WhisperLog.Stats.StatOperation.START_TIMER;
import static app.cymeren.WhisperLog.Stats.StatOperation.STOP_TIMER;
import static bits.FlagUtil.hasFlag;
import static text.NameUtil.matchesPattern;

public class ServiceRouter {

    public String logTag = "TThreadPoolServiceRouter";
    public final String channel;
    public final RegistrarService registry;
    public ServerTransport serverTransport;
    /**
     * Runs the byte-copy tasks that bridge creates, and its monitor guards the threadsInUse read
     * in ConnectionTask; connection tasks themselves are started through ThreadUtils.runOnPool
     * instead.
     */
    public TaskExecutor threadPool;
    /**
     * Compared for equality with each service's external-encryption flag in resolveService, so
     * this router only passes services whose flag matches it.
     */
    public final boolean secure;
    /**
     * Only stop2 sets this, and nothing here clears it, so once stopped a router refuses to serve
     * again but does allow setServerTransport to replace its transport.
     */
    public final AtomicBoolean stopped = new AtomicBoolean();
    /**
     * Static, so one value governs every router; startService reads it at each launch as the
     * longest time to wait for a service to register.
     */
    public static long launchTimeoutMillis = TimeUnit.SECONDS.toMillis(30); // default timeout is
    // 30 seconds.

    public ServiceRouter(ServerTransport st, RegistrarService rs,
                         boolean isSecure, TaskExecutor ec, String channel) {
        // Folds the upper-cased channel into the tag, e.g. channel "inet" gives
        // "TThreadPoolServiceRouter: INET: ", and a null channel gives the literal "NULL".
        logTag = String.format("%s: %s: ", logTag, channel == null ? "null" : channel.toUpperCase());
        this.secure = isSecure;
        this.threadPool = ec;
        this.registry = rs;
        this.serverTransport = st;
        this.channel = channel;
    }

    public void serve() throws TransportException {
        // A stopped router or missing transport is a caller error; the transport is still stopped
        // before throwing so it is not left listening.
        if (stopped.get() || serverTransport == null) {
            closeTransport();
            throw new IllegalStateException("Fail to serve the thread pool, " +
                    "stopped=" + stopped.get() + ", serverTransport=" + serverTransport);
        }
        try {
            WhisperLog.logInfo(logTag, "Starting to listen on :" + channel + ": isSecure :" +
                    secure, null);
            // A listen failure stops the server transport before the wrapped exception reaches the
            // caller, so the accept loop is never entered.
            serverTransport.listen();
        } catch (TransportException t) {
            closeTransport();
            throw new TransportException("Error occurred during listening", t);
        }

        // One StatType per serve call is shared by every ConnectionTask this loop creates, through
        // ConnectionTask.timer.
        StatType timer = getStatType();
        try {
            while (!stopped.get()) {

                ServerConnection client = null;

                // Accept client connection
                try {
                    client = serverTransport.accept();
                    WhisperLog.logInfo(logTag, "Accepted connection on :" + channel +
                            ": isSecure :" + secure + ": client :" + client, null);
                } catch (ErrorCodeException wpe) {
                    // Counter key example: code 699 on channel "inet" gives
                    // "ROUTER_WPTE_ERROR_CODE_699_inet".
                    String keyAppend = "WPTE_ERROR_CODE_" + wpe.code + "_" + channel;
                    recordStat(timer, String.format("%s%s", "ROUTER_", keyAppend), StatOperation.COUNTER, 1);
                    WhisperLog.logInfo(logTag, "Incoming connection exception. Code: " +
                            wpe.code + " in " + channel + ": is secure? " + secure, null);
                    // The code logs 699 at fine level as a premature remote close and any other
                    // code as a warning; in both cases the loop goes on to the next accept.
                    if (wpe.code == 699) {
                        WhisperLog.logFine(logTag, "Remote side closed prematurely. Ignoring " +
                                "exception.", null);
                    } else {
                        WhisperLog.logWarning(logTag, "Incoming connection failed: ", wpe);
                    }
                    continue;

                } catch (TransportException e) {
                    String keyAppend = "TTE_ERROR_CODE_" + e.code + "_" + channel;
                    recordStat(timer, String.format("%s%s", "ROUTER_", keyAppend), StatOperation.COUNTER, 1);
                    WhisperLog.logInfo(logTag, "Incoming connection failed during accept :" + e.code, e);

                    // Only code 6, which the code logs as a server socket exception, leaves the
                    // loop, by rethrowing; every other code is counted and skipped.
                    if (e.code == 6) {
                        WhisperLog.logInfo(logTag, "Server Socket exception. Exiting accept()", null);
                        throw e;
                    }
                    continue;
                }

                // Covers a connection accepted while stop2 was setting the flag: it is closed
                // instead of dispatched, and the loop ends.
                if (stopped.get()) {
                    if (client.isOpen()) {
                        client.close();
                    }
                    break;
                }

                try {
                    // The setup timer started here is stopped by ConnectionTask after a successful
                    // bridge and removed on its failure branches, so both sides must derive the
                    // same name from the same client.
                    String setupTimerName = timerName(client, "SERVER_CONNECTION_SETUP_TIME_");
                    recordStat(timer, setupTimerName, START_TIMER, 0);
                    recordStat(timer, timerName(client, "ROUTER_ACCEPT_"), COUNTER, 1);
                    ConnectionTask r = new ConnectionTask(client);
                    // Assigned before the task is handed to the pool, so run sees the shared timer
                    // instead of null.
                    r.timer = timer;
                    // The thread name is the tag plus the connection suffix, e.g. "..._ConnId=42".
                    ThreadUtils.runOnPool(logTag + connectionIdSuffix(client), r);
                } catch (RejectedExecutionException e) {
                    // On rejection the just-started setup timer is removed, a CymeRenTransport
                    // client is given response code 504, and the client is closed.
                    String setupTimerName = timerName(client, "SERVER_CONNECTION_SETUP_TIME_");
                    recordStat(timer, setupTimerName, REMOVE_TIMER, 0);

                    WhisperLog.logSevere(logTag, "Execution Rejected, this should not be possible " +
                            "if shutdowns are called correctly", e);

                    if (client instanceof CymeRenTransport) {
                        ((CymeRenTransport) client).responseCode = 504;
                    }

                    if (client.isOpen()) {
                        client.close();
                    }
                }
            }
        } catch (Exception x) {
            // Anything escaping the loop, including the code-6 rethrow, is logged and rethrown;
            // the server transport is not stopped on this path.
            WhisperLog.logWarning(logTag, "Exception while Serving...", x);
            throw x;
        }
    }

    /**
     * Copies bytes one way from in to out_ until the input ends or fails, then closes both ends;
     * bridge starts one per direction.
     */
    public static class TransportBridge implements Runnable {

        public final ServerConnection in;
        public final ServerConnection out_;
        public final String name;
        public final String timerName;
        public final StatType timer;

        public TransportBridge(ServerConnection in, ServerConnection out, String name) {
            this.in = in;
            this.out_ = out;
            this.name = name;
            // The name comes from the in connection, so the two directions of one link can record
            // under different keys when the two ends carry different service or channel values.
            timerName = timerName(in, "SERVER_METHOD_CALL_PROCESSING_TIME_");
            timer = getStatType();
        }

        @Override
        public void run() {
            WhisperLog.logFine("TThreadPoolServiceRouter.TransportBridge",
                    "Starting bridge " + name + ", in=" + in + ", out_="
                            + out_, null);
            // With either end missing it returns at once, before the try, so neither end is
            // closed.
            if ((in == null) || (out_ == null)) {
                return;
            }
            try {
                // The 4096-byte buffer is reused; each chunk read is written and flushed at once,
                // so nothing is held back between reads.
                byte[] b = new byte[4096];
                int len;
                // The loop ends on a read result of zero or less, and control then falls through
                // to the finally block.
                while ((len = in.read(b, 0, b.length)) > 0) {
                    // The timer measures only the write and flush of each chunk, not the time
                    // spent blocked in read.
                    recordStat(timer, timerName, StatOperation.START_TIMER, 0);
                    out_.write(b, 0, len);
                    out_.flush();
                    recordStat(timer, timerName, StatOperation.STOP_TIMER, 0);

                }
            } catch (TransportException e) {
                // Removes a timer that was started but not stopped when the failure came
                // mid-write.
                recordStat(timer, timerName, StatOperation.REMOVE_TIMER, 0);
                // Codes 4 and 1 are logged at fine level as ordinary closures (EOF reached, socket
                // not open); every other code is logged as severe.
                if (e.code == 4) {
                    WhisperLog.logFine("TThreadPoolServiceRouter.TransportBridge", name
                            + " closed connection. EOF Reached. Message : " + e.getMessage(), null);
                } else if (e.code == 1) {
                    WhisperLog.logFine("TThreadPoolServiceRouter.TransportBridge", name
                            + " closed connection. Socket Not Open. Message : "
                            + e.getMessage(), null);
                } else {
                    WhisperLog.logSevere("TThreadPoolServiceRouter.TransportBridge",
                            "Transport error on " + name, e);
                }
            } catch (Exception e) {
                recordStat(timer, timerName, StatOperation.REMOVE_TIMER, 0);

                WhisperLog.logSevere("TThreadPoolServiceRouter.TransportBridge",
                        "Error occurred during processing of message in " + name +
                                " message:" + e.getMessage(), e);
            } finally {
                // Runs after a normal end and after every caught failure, so both ends are closed
                // once copying stops.
                out_.close();
                in.close();
            }
        }
    }

    /**
     * Returns null for a null transport. A transport that is not a CymeRenTransport gets only
     * its class simple name, without the prefix. Otherwise the result is prefix + name + "_" +
     * channelName. For example, prefix "SERVER_METHOD_CALL_PROCESSING_TIME_" with service "svc" on
     * channel "inet" gives "SERVER_METHOD_CALL_PROCESSING_TIME_svc_inet".
     */
    public static String timerName(ServerConnection transport, String prefix) {
        if (transport == null) {
            return null;
        }
        String name = null;
        if (transport instanceof CymeRenTransport) {
            CymeRenTransport tlt = (CymeRenTransport) transport;
            String sid = tlt.channelName;
            String service = tlt.service.sid;
            // For a callback sid, the part after the last underscore is used when matchesPattern
            // accepts it or it lacks the "cb_" prefix; e.g. such a sid "x_y" gives "y". With no
            // underscore past index 0, or a "cb_" sid the pattern rejects, name stays null and the
            // key contains "null".
            if (isCallbackName(service)) {
                if (matchesPattern(service) || !service.startsWith("cb_")) {
                    int begin = service.lastIndexOf("_");
                    if (begin > 0) {
                        name = service.substring(begin + 1);
                    }
                }
            } else {
                name = service;
            }
            return String.format("%s%s_%s", prefix, name, sid);
        }
        return transport.getClass().getSimpleName();
    }

    /**
     * Builds the connection-id part of pool thread names; connections that are not
     * CymeRenTransport get "?".
     */
    public static String connectionIdSuffix(ServerConnection connection) {
        if (connection instanceof CymeRenTransport) {
            return "_ConnId=" + ((CymeRenTransport) connection).connectionId;
        }
        return "_ConnId=?";
    }

    public void setServerTransport(ServerTransport st) {
        // Replacing is allowed only when no transport is set or the router has been stopped.
        if ((this.serverTransport != null) && (!stopped.get())) {
            throw new IllegalStateException("Cannot reset an active server transport" +
                    " for channel :" + channel + ". is secure? :" + secure);
        } else {
            this.serverTransport = st;
        }
    }

    /**
     * Inner class, so it uses the enclosing router's registry, threadPool, secure flag, channel
     * and logTag.
     */
    public class ConnectionTask implements Runnable {
        public final ServerConnection client;
        /**
         * Null until serve assigns it just after construction.
         */
        public StatType timer = null;

        public ConnectionTask(ServerConnection client) {
            this.client = client;
        }

        @Override
        public void run() {
            String setupTimerName = timerName(client, "SERVER_CONNECTION_SETUP_TIME_");
            ServerConnection internal = null;
            try {
                // Only a CymeRenTransport carries the service and device fields used below; any
                // other type is rejected here, and the outer catch closes the client.
                if (!(client instanceof CymeRenTransport)) {
                    throw new TransportException("Wrong TTransport returned from server. " +
                            " Does not implement TCymeRenTransport.");
                }

                CymeRenTransport remote = (CymeRenTransport) client;

                // store device meta information for later reference.
                registry.processConnectedDevice(remote.getDevice(), remote.serviceHash);

                String serviceName = remote.service.sid;

                int threads;
                // The threadsInUse value is read under the pool's monitor and used only in the log
                // line.
                synchronized (threadPool) {
                    threads = threadPool.threadsInUse.get();
                }
                WhisperLog.logInfo(logTag, String.format("Forwarding connection " +
                                "to Service: %s from Device: %s Connection Id: %s " +
                                "Channel: %s Threads: %d",
                        serviceName, remote.device.uuid, remote.connectionId, remote.channelName,
                        threads), null);
                // Throws on a failed check, with the client's response code already set; the outer
                // catch then closes the client.
                DescriptionEntry d = resolveService(serviceName, remote);
                ServerConnection associated = null;
                boolean connected = false;
                boolean isCallback = false;
                // Trace: a normal service starts with retry 2 and drops to 1 on the first pass; if
                // that pass fails with code 1, the service is deregistered and a second pass runs
                // with retry 0. A callback stops after one pass because isCallback turns true.
                int retry = 2;
                while (retry > 0 && !isCallback && !connected) {
                    retry--;
                    int flag = d.flags;
                    // A callback must already be registered; findCallback throws with 404 instead
                    // of launching anything.
                    if (isCallbackDescription(d)) {
                        internal = findCallback(remote, serviceName, flag);
                        isCallback = true;
                    } else {
                        internal = startService(remote, serviceName, flag);

                        if (remote.associatedTransport != null) {
                            associated = registry.getTransport(serviceName);
                        }
                    }
                    try {
                        bridge(remote, internal, associated);
                        // Runs after bridge so that headers bridge adds, such as the app
                        // connection info, go out with the response, and only after the copy tasks
                        // are queued.
                        remote.writeResponseHeaders();
                        //On this success code path lets make sure we close the connection setup timer.
                        recordStat(timer, setupTimerName, STOP_TIMER, 0);
                        connected = true;
                    } catch (ErrorCodeException wpe) {
                        String keyAppend = "WPTE_ERROR_CODE_" + wpe.code + "_" + channel;
                        recordStat(timer, String.format("%s%s", "ROUTER_", keyAppend), StatOperation.COUNTER, 1);
                        recordStat(timer, setupTimerName, REMOVE_TIMER, 0);
                        // Code 1002 maps to response 503 and every other code to 500; the
                        // exception then goes to the outer catch, which closes both transports.
                        if (wpe.code != 1002) {
                            remote.responseCode = 500;
                        } else {
                            remote.responseCode = 503;
                        }
                        throw wpe;
                    } catch (TransportException te) {
                        recordStat(timer, setupTimerName, REMOVE_TIMER, 0);
                        // Code 1 is treated as the service being unreachable: its registration is
                        // removed, and for a normal service the loop tries once more.
                        if (te.code == 1) {
                            WhisperLog.logInfo(logTag, "Unable to connect to " +
                                    "service, deregistering: " + d, null);

                            // Can't talk to the service, remove remote service registration
                            if (isCallbackDescription(d)) {
                                String keyAppend = "TTE_ERROR_CODE_CALLBACK_NOT_PRESENT_" + channel;
                                recordStat(timer, String.format("%s%s", "ROUTER_", keyAppend), StatOperation.COUNTER, 1);
                                registry.removeCallbackById(d.sid);
                            } else {
                                String keyAppend = "TTE_ERROR_CODE_SERVICE_NOT_PRESENT_" + channel;
                                recordStat(timer, String.format("%s%s", "ROUTER_", keyAppend), StatOperation.COUNTER, 1);
                                registry.deregisterService(d);
                            }
                        } else {
                            // Any other transport code is counted, mapped to 500 and rethrown with
                            // no retry.
                            String keyAppend = "TTE_ERROR_CODE_" + te.code + "_" + channel;
                            recordStat(timer, String.format("%s%s", "ROUTER_", keyAppend), StatOperation.COUNTER, 1);
                            remote.responseCode = 500;
                            throw te;
                        }
                    }
                }
                // Reached after a second failed pass (retry 0) or a failed callback attempt,
                // turning a quiet loop exit into a 500 failure.
                if (!connected && (retry == 0 || isCallback)) { // failed to connect
                    remote.responseCode = 500;
                    throw new TransportException("Can't connect to the service after retry, sid=" +
                            serviceName);
                }
            } catch (Exception e) {
                WhisperLog.logInfo(logTag, "Connection received but execution failed", e);
                // internal may be set even if it was never opened, e.g. when resolving the service
                // succeeded but bridge failed; it is closed either way, along with the client.
                if (internal != null) {
                    internal.close();
                }
                if (client != null) {
                    client.close();
                }
            }
        }

        /**
         * Prepares and opens the internal transport and then queues the copy tasks; an external
         * transport is never opened here, and the copy tasks start only after internal.open
         * returns.
         */
        public final void bridge(CymeRenTransport tlt, ServerConnection internal,
                                 ServerConnection associated) throws ParseException {
            if (internal instanceof CymeRenTransport) {
                CymeRenTransport tln = (CymeRenTransport) internal;
                // A tokenless internal transport takes on the external caller's service, device
                // and connection identity; otherwise only a severe log is written and the
                // transport is opened unchanged.
                if (tln.tokenless) {
                    tln.service.sid = tlt.service.sid;
                    tln.device.uuid = tlt.device.uuid;
                    tln.device.friendlyName = tlt.device.friendlyName;
                    tln.device.setDeviceType(tlt.device.deviceType);
                    tln.device.setExtProtocolVersion(tlt.device.extProtocolVersion);
                    tln.cliAppId = tlt.cliAppId;
                    tln.channelName = tlt.channelName;
                    // copy the remaining connection properties from tlt onto the internal transport
                    tln.validationResult = tlt.validationResult;
                    tln.protocol = tlt.protocol;
                    tln.protocolTransport = null;
                    tln.connectionId = tlt.connectionId;
                    tln.connectionVersion = tlt.connectionVersion;
                    tln.connectionMetadata = tlt.connectionMetadata;
                    tln.serviceHash = tlt.serviceHash;
                    tln.accountHint = tlt.accountHint;
                    tln.vendorDeviceType = tlt.vendorDeviceType;
                    tln.localPubKey = tlt.localPubKey;
                    tln.remotePubKey = tlt.remotePubKey;
                    tln.authToken = tlt.authToken;
                    tln.appConnInfo = tlt.appConnInfo;
                    tln.directAppConn = tlt.directAppConn;

                    // check Auth token
                    ServerConnection transport = tln.underlying;
                    WhisperLog.logFine("TCymeRenTransport",
                            "isAuthenticationFeatureTransport - transport:" + transport, null);
                    // An auth token is made only when the underlying transport is an available
                    // Authenticator and none was copied from the external side.
                    boolean status = transport instanceof Authenticator &&
                            ((Authenticator) transport).isAvailable();
                    if (status && tln.authToken == null) {
                        try {
                            // The description is looked up for this sid on the local device;
                            // lookup exceptions are only logged and leave d null, which skips the
                            // token.
                            DescriptionEntry d = null;
                            try {
                                String sid = tln.service.sid;
                                Device localDevice = localDevice(false);
                                ServiceBase sb = new ServiceBase();
                                sb.sid = sid;
                                sb.device = localDevice;
                                d = lookupDescription(sb);
                            } catch (Exception e) {
                                WhisperLog.logWarning("TCymeRenTransport",
                                        "quickDescriptionLookup failed.", e);
                            }
                            if (d == null) {
                                WhisperLog.logSevere("TCymeRenTransport",
                                        "Skipping authToken. Failed to create Description during " +
                                                "writeConnectionHeaders for service " +
                                                tln.service.sid, null);
                            } else {
                                // A token is created only when the platform has a
                                // SecurityProvider; otherwise authToken stays null, though the
                                // fine log below still runs.
                                if (PlatformManager.getInstance().hasService(SecurityProvider.class)) {
                                    tln.authToken = PlatformManager.getInstance()
                                            .getService(SecurityProvider.class)
                                            .createServerHandler(tln.service);
                                }
                                WhisperLog.logFine("TCymeRenTransport",
                                        "Set up internal route auth token:" + tln.authToken, null);
                            }
                        } catch (TransportException e) {
                            // Failing to create the token is logged and swallowed, so the
                            // transport is still opened without one.
                            WhisperLog.logWarning("TCymeRenTransport",
                                    "cannot generate auth token for internal route", e);
                        }
                    }
                } else {
                    WhisperLog.logSevere("TCymeRenTransport",
                            "Attempting to change header values incorrectly.", null);
                }
            }

            // Runs after the copies above, so the internal transport already has them when it is
            // opened.
            internal.open();

            if (internal instanceof CymeRenTransport) {
                CymeRenTransport tln = (CymeRenTransport) internal;
                String appConnInfo = tln.appConnInfo;
                // For a direct app connection, the internal transport's appConnInfo is put into
                // the external side's extra headers, created with capacity 1 when absent; run
                // writes these headers right after bridge returns.
                if (tlt.directAppConn) {
                    if (tlt.extraHeaders == null) {
                        tlt.extraHeaders = new HashMap<String, String>(1);
                    }
                    tlt.extraHeaders.put("x-amzn-app-conn-info",
                            appConnInfo);
                }
            }

            try {
                // Two copy tasks per link, one per direction, named by connection id, e.g.
                // "Ext-Svc:42" and "Svc-Ext:42".
                threadPool.executeNamed("Ext-Svc:" + tlt.connectionId,
                        new TransportBridge(tlt, internal,
                                "External->Service Connection Id: " + tlt.connectionId));
                threadPool.executeNamed("Svc-Ext:" + tlt.connectionId,
                        new TransportBridge(internal, tlt,
                                "Service->External Connection Id: " + tlt.connectionId));
                // The associated pair is opened and copied only from the external side into the
                // service, never back.
                if (associated != null && tlt.associatedTransport != null) {
                    associated.open();
                    threadPool.executeNamed("Assoc-Svc:" + tlt.connectionId,
                            new TransportBridge(tlt.associatedTransport,
                                    associated, "External(Associated)->Service"));
                }
            } catch (RejectedExecutionException e) {
                WhisperLog.logSevere(logTag, "Transport bridge thread pool full. Connection " +
                        "Id: \" + client.getConnectionIdentifier() + \" Cannot " +
                        "execute connection :" +
                        e.getMessage(), null);
                // A full pool becomes ErrorCodeException 1001, which run maps to response 500.
                throw new ErrorCodeException(1001);
            }
        }

        public final ServerConnection findCallback(CymeRenTransport transport, String serviceName,
                                                   int flag) throws TransportException {
            // Returns a registered transport if there is one; otherwise it drops the running entry
            // and the local description for the sid, then fails with 404.
            ServerConnection internal = registry.getTransport(serviceName);
            if (internal != null) {
                return internal;
            }
            registry.runningServices.remove(serviceName);
            registry.deviceRegistry.removeDescription(localDeviceUuid(), serviceName);
            transport.responseCode = 404;
            throw new TransportException("No running callback found for " +
                    "connection, sid=" + serviceName);
        }

        public final ServerConnection startService(CymeRenTransport transport, String serviceName,
                                                   int flag) throws TransportException, InterruptedException {
            // Snapshot of the static timeout, so a change during the wait does not alter this
            // launch.
            long timeout = launchTimeoutMillis;
            ServiceLauncher launcher = registry.launchers.get(serviceName);
            boolean isSystemService = registry.systemServices.containsKey(serviceName);
            // Three cases: no launcher, a launcher for an ordinary sid, or a launcher for a system
            // or callback sid; only the middle case launches, the others just log, and all three
            // end at the getTransport lookup below.
            if (launcher == null) {
                if (!isSystemService && !isCallbackName(serviceName)) {
                    ErrorLogger.log("Expected startAndWait to launch a service, service not found for: ",
                            serviceName, "RegistrarService", null);
                }
            } else if (!isSystemService && !isCallbackName(serviceName)) {
                boolean alreadyRunning = false;
                // The per-launcher monitor serialises the checks for one service and must be held
                // for launcher.wait below.
                synchronized (launcher) {
                    if (registry.runningServices.containsKey(serviceName)) {
                        WhisperLog.logFine("RegistrarService",
                                serviceName + " is already running. Not starting it again.", null);
                        alreadyRunning = true;
                    } else {
                        synchronized (registry.startingServices) {
                            // Only the first thread to add the name launches the service; later
                            // threads see add return false and go on to wait on the same monitor.
                            if (registry.startingServices.add(serviceName)) {
                                launcher.launch();
                            } else {
                                WhisperLog.logFine("RegistrarService",
                                        serviceName + " is already being started. Waiting for it to start.", null);
                            }
                        }
                        StatType launchTimer = getStatType();
                        try {
                            long start = System.currentTimeMillis();
                            recordStat(launchTimer, "SERVICE_LAUNCH_TIME_" + serviceName, START_TIMER, 0);
                            long remaining = timeout;
                            // wait until the service registers itself or the timeout runs out
                            while (remaining > 0L && remaining <= timeout
                                    && !registry.runningServices.containsKey(serviceName)) {
                                WhisperLog.logFine("RegistrarService",
                                        "Waiting on service " + serviceName + " to launch", null);
                                launcher.wait(remaining);
                                long now = System.currentTimeMillis();
                                long diff = now - start;
                                remaining -= diff;
                                WhisperLog.logFine("RegistrarService",
                                        "diff=" + diff + ", remaining timeout=" + remaining, null);
                                start = now;
                            }
                            // Still not registered after the wait: the launch timer is removed, a
                            // timeout counter is recorded and the connection fails.
                            if (!registry.runningServices.containsKey(serviceName)) {
                                recordStat(launchTimer, "SERVICE_LAUNCH_TIME_" + serviceName, REMOVE_TIMER, 0);
                                recordStat(launchTimer, "SERVICE_LAUNCH_TIMED_OUT_" + serviceName, COUNTER, 1);
                                WhisperLog.logSevere("RegistrarService",
                                        serviceName + " timed out trying to launch.", null);
                                throw new TransportException(serviceName + " timed out trying to launch.");
                            }
                            recordStat(launchTimer, "SERVICE_LAUNCH_TIME_" + serviceName, STOP_TIMER, 0);
                            WhisperLog.logFine("RegistrarService",
                                    serviceName + " successfully launched, continuing", null);
                        } finally {
                            // Runs on success and on timeout, so a later connection can trigger a
                            // fresh launch for this sid.
                            synchronized (registry.startingServices) {
                                registry.startingServices.remove(serviceName);
                            }
                        }
                    }
                }
                if (!alreadyRunning) {
                    WhisperLog.logFine("RegistrarService",
                            "Service " + serviceName + " has launched, continuing to process connection", null);
                }
            } else {
                ErrorLogger.log("Bad SID found attempting to start system service: ", serviceName,
                        "RegistrarService", null);
            }

            // Every branch above ends here, so a sid that never registered a transport fails with
            // 404.
            ServerConnection internal = registry.getTransport(serviceName);
            if (internal == null) {
                WhisperLog.logWarning(logTag, "Service is null: " + serviceName, null);
                transport.responseCode = 404;
                throw new TransportException("No running service found for connection, " + "sid="
                        + serviceName);
            }

            return internal;
        }

        public final DescriptionEntry resolveService(String serviceName, CymeRenTransport tlAccept)
                throws ParseException {
            // Validate the incoming connection before bridging
            String myuuid = localDeviceUuid();
            // An unknown sid gets a placeholder entry named "SERVICE_UNKNOWN", and the checks
            // below then run against it.
            DescriptionEntry d = registry.deviceRegistry.getDescription(myuuid,
                    serviceName);
            if (d == null) {
                d = new DescriptionEntry();
                d.sid = "SERVICE_UNKNOWN";
            }

            // Check for symmetric service mismatch
            String remoteUuid = tlAccept.device.uuid;
            boolean symmetric = hasFlag(d.flags, DeviceFlag.SYMMETRIC_DISCOVERY);

            WhisperLog.logFine(logTag, "Service: " + d.sid +
                    " requires symmetric discovery=" + symmetric, null);

            // A service flagged for symmetric discovery accepts only remote devices that
            // getDevice2 knows; others get 505.
            if (symmetric) {
                if (CymeRenUtil.getDevice2(remoteUuid) == null) {
                    tlAccept.responseCode = 505;
                    throw new TransportException("Incoming connection is from unknown " +
                            "device=" + remoteUuid);
                }
            }

            // Check for incompatible service types
            if (hasFlag(d.accessLevel, ScopeType.LOCAL)) {
                // A service scoped local is refused to every connection accepted here, with 404.
                tlAccept.responseCode = 404;
                throw new TransportException("Local service " + serviceName +
                        " can't be executed from remote device!");
            }

            // The check is equality, so a service without the external-encryption flag is refused
            // on a secure router as well as the reverse, both with 404.
            if (hasFlag(d.security, EncryptionType.EXTERNAL_ENCRYPTION) != secure) {
                tlAccept.responseCode = 404;
                throw new TransportException("This service requires a " +
                        "secure connection.");
            }

            // A direct app connection must target a service that allows it; otherwise it fails
            // with 506.
            if (tlAccept.directAppConn) {
                if (!hasFlag(d.flags, DeviceFlag.DIRECT_APP_CONNECTION)) {
                    tlAccept.responseCode = 506;
                    throw new TransportException(
                            "Service does not allow direct application connection");
                }
            }

            return d;
        }
    }


    /**
     * Stops the thread pool service.  This is idempotent and can be called
     * multiple times with no effect.
     */
    public void stop2() {
        // compareAndSet lets only the first caller close the transport, even under concurrent
        // calls.
        if (stopped.compareAndSet(false, true)) {
            WhisperLog.logFine(logTag, "stop(), secure=" + secure, null);
            closeTransport();
        } else {
            WhisperLog.logFine(logTag, "stop(), server socket already closed, secure=" +
                    secure, null);
        }
    }

    /**
     * Called by serve on startup failure and by stop2; it stops the transport but leaves the
     * stopped flag and the field as they are.
     */
    public final void closeTransport() {
        if (serverTransport != null) {
            WhisperLog.logFine(logTag, "Server socket stopping :" + channel + ": is secure? :" +
                    secure, null);
            serverTransport.stop();
        } else {
            WhisperLog.logFine(logTag, "Server socket null when stopping :" + channel +
                    ": is secure? :" + secure, null);
        }
    }
}
