/*
 * Holds the found-side verification state: a blocking queue of device/channel keys waiting to be
 * checked, a throttle map of recent checks, and the executor that runs connection attempts.
 * findChannelKeys turns a device list into such keys. Each throttle entry is built with
 * expiryMillis, 30 seconds here, so the same pair is not checked again within that window. The
 * lost-side scheduler is kept so a failed check can hand the pair over to it.
 */
package app.devicetask;

import app.discovery.DiscoveryManager3;
import rpc.Device;
import app.cymeren.TaskExecutor;
import app.cymeren.CymeRenUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class DeviceValidator {
    public static final long retryDelayMillis = TimeUnit.SECONDS.toMillis(2);  // 2s
    public static final long verifyTimeoutMillis = TimeUnit.SECONDS.toMillis(5);  // 5s
    public static final long defaultExpiryMillis = TimeUnit.SECONDS.toMillis(30);  // 30s

    public final DiscoveryManager3 deviceManager;
    public final ValidationScheduler lostQueue;
    
    public final TaskExecutor executor;
    public Thread dispatcherThread;
    public final BlockingQueue<ValidatedDeviceKey> pendingQueue = new LinkedBlockingQueue<ValidatedDeviceKey>();
    /**
     * ValidationThread does its read-then-replace on this map while holding this validator's
     * monitor, and FoundConnectTask removes entries under the same monitor.
     */
    public final Map<ValidatedDeviceKey, ValidationEntry> throttles = new ConcurrentHashMap<ValidatedDeviceKey, ValidationEntry>();
    public final long expiryMillis;

    public DeviceValidator(DiscoveryManager3 explorer, ValidationScheduler lostQueue) {
        this.expiryMillis = DeviceValidator.defaultExpiryMillis;
        this.deviceManager = explorer;
        this.lostQueue = lostQueue;
        executor = new TaskExecutor("DeviceFoundVerifier");
    }

    /**
     * Returns a set, so a device/channel pair that appears more than once in the list yields one
     * key; an empty list yields an empty set.
     */
    public final Set<ValidatedDeviceKey> findChannelKeys(List<Device> devices) {
        Set<ValidatedDeviceKey> ids = new HashSet<ValidatedDeviceKey>();
        for (Device next : devices) {
            if (!CymeRenUtil.isLocalDevice(next)) {
                // Not going to verify local device
                if (next.routeCount() == 0) {
                    // A device with no routes has no channel to check, so it adds no keys.
                    continue;
                }
                Set<String> channels = next.routes.keySet();
                for (String channel : channels) {
                    // Wi-Fi Direct routes are skipped
                    if (!"wfd".equals(channel)) {
                        // For example, a device with routes "wfd" and "cloud" contributes only the
                        // key (uuid, "cloud").
                        ids.add(new ValidatedDeviceKey(next.uuid, channel));
                    }
                }
            }
        }
        return ids;
    }

}
