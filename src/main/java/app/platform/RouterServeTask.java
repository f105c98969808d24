/*
 * Keeps one router serving on an external pool thread for as long as the platform stays started.
 * Each of up to four attempts first reads started under the manager's monitor and quits when it is
 * false. From the second attempt on, the router's server transport is rebuilt through the manager
 * from the router's channel and secure flag before serving again. The task ends when a serve
 * finishes with the router's stopped flag set; otherwise the router is stopped and the next
 * attempt follows.
 */
package app.platform;

import discovery.ServiceRouter;

import net.ServerTransport;
import net.TransportException;

import rpc.ParseException;

import app.transport.ConfigurableTransport;
import transport.WhisperLinkServerTransport;

import app.cymeren.WhisperLog;

/**
 * Task used to serve a {@link ServiceRouter}.
 */
public class RouterServeTask implements Runnable {
    /**
     * The manager supplies the started flag, the channel transports and the transport builders
     * that a rebuild uses.
     */
    public final PlatformCoreManager manager;
    public final ServiceRouter router;

    /**
     * Create the serve task.
     */
    public RouterServeTask(PlatformCoreManager manager, ServiceRouter router) {
        this.manager = manager;
        this.router = router;
    }

    /**
     * Serve the router and stop if needed.
     */
    @Override
    public void run() {
        // There are four attempts in all: attempt 0 serves the router as loadRouters built it, and
        // attempts 1 to 3 rebuild its transport first. Example: a serve that ends on attempt 3
        // without stopped set stops the router, leaves the loop and ends the task.
        for (int retry = 0; retry < 4; ++retry) {
            boolean started;
            // start and stop are synchronized on the manager, so this read waits for either of
            // them to finish.
            synchronized (manager) {
                started = manager.started;
            }
            if (!started) {
                WhisperLog.logInfo(
                        "PlatformCoreManager",
                        "Platform is not started, no need to serve thread pool router anymore",
                        null);
                return;
            }

            // if we're not on our first retry, try to recreate the router
            if (retry != 0) {
                boolean success;
                try {
                    // Only a CymeRen server transport can be rebuilt from its channel name and
                    // security setting.
                    if (router.serverTransport instanceof WhisperLinkServerTransport) {
                        String channel = router.channel;
                        ConfigurableTransport transport = manager.channelTransports.get(channel);
                        if (transport != null) {
                            boolean secure = router.secure;
                            ServerTransport serverTransport =
                                    manager.createTransportWithRetry(transport, secure);
                            if (serverTransport != null) {
                                router.setServerTransport(
                                        manager.createServerTransport(serverTransport, channel, secure));
                                transport.start();
                                manager.getRegistrar().announceLocalDevice(false);
                                success = true;
                            } else {
                                WhisperLog.logSevere("PlatformCoreManager",
                                        "Fail to get a delegate server transport after retries. ",
                                        null);
                                success = false;
                            }
                        } else {
                            WhisperLog.logSevere("PlatformCoreManager",
                                    "Invalid external communication channel factory",
                                    null);
                            success = false;
                        }
                    } else {
                        WhisperLog.logSevere("PlatformCoreManager",
                                "The server transport is not a valid TCymeRenServerTransport",
                                null);
                        success = false;
                    }
                } catch (ParseException ex) {
                    WhisperLog.logSevere("PlatformCoreManager",
                            "Could not re-create server transport:" + ex.getMessage(),
                            null);
                    success = false;
                }
                WhisperLog.logInfo("PlatformCoreManager",
                        "Result of re-initializing router :"
                                + success + ", on channel :" + router.channel
                                + ", isSecure :" + router.secure,
                        null);
                // A failed rebuild skips serving and uses up this attempt.
                if (!success) {
                    WhisperLog.logInfo("PlatformCoreManager",
                            "Fail to recreate thread pool router, try again",
                            null);
                    continue;
                }
            }

            try {
                // Clear the stop flag before serving.
                router.stopped.compareAndSet(true, false);
                WhisperLog.logInfo("PlatformCoreManager",
                        "Started router on channel :" + router.channel
                                + ", isSecure :" + router.secure
                                + ". Attempting to serve",
                        null);
                router.serve();
            } catch (TransportException ex) {
                WhisperLog.logWarning("PlatformCoreManager",
                        "Thread pool serve failed, retry=" + retry
                                + ", channel="
                                + router.channel
                                + ", isSecure="
                                + router.secure,
                        ex);
            }

            // A set stopped flag means the router was stopped during serve, so the task ends.
            // Otherwise, after serve fails or returns, the router is stopped and the next attempt
            // rebuilds it.
            if (router.stopped.get()) {
                WhisperLog.logInfo("PlatformCoreManager",
                        "Thread pool is stopped normally, don't need to retry anymore",
                        null);
                return;
            } else {
                // Need to stop the server transport
                router.stop();
            }
        }
    }
}
