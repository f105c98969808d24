/*
 * Central access point for the running platform. Service lookups check the state's servicesByType
 * map first, fall back to the platform's modules, and throw PlatformException when neither has the
 * type. start and stop are reference counted through the static startCount. Only the first start
 * brings up the state, channel factories and consumers. Only the stop that returns the count to
 * zero tears them down, in reverse order.
 */
package app.platform2;

import android.content.Context;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.discovery.rpc.DescriptionEntry;
import app.events.ServiceHub;
import app.transport.ChannelTransport;
import app.transport.ConfigurableTransport;
import app.cymeren.NetworkFlags;
import app.cymeren.WhisperLog;
import util.StringUtil;

/**
 * Gives access to the services of the current platform and starts and stops its channel
 * factories and consumers.
 */
public class PlatformManager {

    /**
     * Static, so the count is shared by every instance: starts not yet balanced by a stop.
     */
    public static AtomicInteger startCount = new AtomicInteger();
    public static PlatformManager instance;

    public static synchronized PlatformManager getInstance() {
        return instance;
    }

    public Platform<? extends PlatformState<?>> platform;
    public PlatformState<? extends RawState> state;
    public ServiceHub lifecycle = new ServiceHub(0);

    public Map<String, ConfigurableTransport> channelConsumers = new ConcurrentHashMap<>();
    public Map<String, ChannelTransport> channelFactories = new ConcurrentHashMap<>();

    public Collection<ConfigurableTransport> getChannelConsumers() {
        return channelConsumers.values();
    }

    public String getPackageName() {
        String packageName = "com.amzn.wp.default";

        // state must be a GenericPlatform; the default name is used only when its context is null.
        GenericPlatform genericPlatform = (GenericPlatform) state;
        Context ctx = genericPlatform.context;
        if (ctx != null) {
            packageName = ctx.getPackageName();
        }
        return packageName;
    }

    /**
     * Returns the channel consumer with the given id, or null if the id is empty or unknown.
     */
    public ConfigurableTransport getExternalChannel(String id) {
        // A null or empty id returns null with a warning instead of reaching the map.
        if (StringUtil.isEmpty(id)) {
            WhisperLog.logWarning("PlatformManager", "Input channel id is null, can't query external channel", null);
            return null;
        }

        return channelConsumers.get(id);
    }

    public synchronized <F extends AdCallback> F getService(Class<F> t)
            throws PlatformException {

        // A type present in the state's map shadows the same type in the platform's modules.
        if (null != state && ((GenericPlatform) state).servicesByType.containsKey(t)) {
            return (F) ((GenericPlatform) state).servicesByType.get(t);
        }

        if (null != platform && platform.hasService(t)) {
            return (F) platform.getService(t);
        }

        // No such service, so throw an exception.
        throw new PlatformException();
    }

    public Metadata getMetadata() {
        return platform.getMetadata();
    }

    public synchronized <F extends AdCallback> boolean hasService(
            Class<F> t) {
        if ((null != state && ((GenericPlatform) state).servicesByType.containsKey(t))) {
            return true;
        }
        return (null != platform && platform.hasService(t));
    }

    public <T extends PlatformState<?>> void setPlatform(Platform<T> platform) {
        throw null;
    }

    public void setLogger(NetworkFlags networkFlags) {
        throw null;
    }

    public String getPlatformName() {
        throw null;
    }

    public void start() throws Exception {
        WhisperLog.logInfo("PlatformManager", "Starting; waiting on platform.waitForStart().", null);
        // Checked before taking the lock, so a start without state fails without touching the
        // counter.
        Objects.requireNonNull(state);
        synchronized (this) {
            int n = startCount.incrementAndGet();
            // For example, the first call sees 1 and starts everything, while a second sees 2 and
            // returns without starting anything.
            if (n > 1) {
                /* Another caller has already started the platform. */
                WhisperLog.logInfo("PlatformManager",
                        "Start request ignored; already started, counter=" + n, null);
                return;
            }

            WhisperLog.logInfo("PlatformManager", "Starting platform; counter=" + n, null);

            try {
                ((GenericPlatform) state).start();
            } catch (Exception e) {
                // The counter is rolled back when the state fails to start, so a later start can
                // try again.
                startCount.decrementAndGet();
                throw e;
            }

            WhisperLog.logFine("PlatformManager", "Starting channel factories.", null);
            // Factories are started before consumers.
            for (ChannelTransport config : channelFactories.values()) {
                config.start();
            }

            WhisperLog.logFine("PlatformManager", "Start; initializing consumer.", null);
            for (ConfigurableTransport config : getChannelConsumers()) {
                config.start();
            }

            // Listeners are notified only after the state, factories and consumers have all
            // started.
            lifecycle.notifyStart();

            WhisperLog.logInfo("PlatformManager", "Started.", null);
        }
    }

    public synchronized void stop() {

        WhisperLog.logInfo("PlatformManager", "Stopping.", null);

        // notifyStop runs before the counter check, so it fires on every stop call, including
        // those that return early.
        lifecycle.notifyStop();

        // For example, two starts and one stop leave 1 and return early; a stop at 0 is ignored
        // and leaves the counter at 0.
        int n = startCount.decrementAndGet();
        WhisperLog.logInfo("PlatformManager", "Stopping platform manager, counter=" + n, null);

        if (n >= 1) {
            /* Other callers are still using the platform. */
            WhisperLog.logInfo("PlatformManager",
                    "Stop aborted; other components are using the platform object; counter=" + n, null);
            return;
        } else if (n < 0) {
            startCount.incrementAndGet();
            WhisperLog.logInfo("PlatformManager", "Stop request ignored; already stopped.", null);
            return;
        }

        // Consumers stop before factories and the state stops last, the reverse of the start
        // order.
        for (ConfigurableTransport c : getChannelConsumers()) {
            c.stop();
        }
        for (ChannelTransport config : channelFactories.values()) {
            config.stop();
        }

        ((GenericPlatform) state).stop();

        WhisperLog.logInfo("PlatformManager", "Stopped.", null);
    }

    public ChannelTransport createChannelFactory(DescriptionEntry route, String id) {
        throw null;
    }
}
