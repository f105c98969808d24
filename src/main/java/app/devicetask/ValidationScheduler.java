/*
 * Holds the lost-side verification state: a DelayQueue of LostTaskEntry retries, a one-minute
 * default interval for new entries, the executor that runs retry attempts, and a slot for its
 * worker thread. Entries are added by both the found and lost tasks, and removeMatching drops
 * every pending entry for one device/channel pair.
 */
package app.devicetask;

import app.discovery.DiscoveryManager3;
import app.cymeren.TaskExecutor;

import java.util.Iterator;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.TimeUnit;

public class ValidationScheduler {
    public static final long retryDelayMillis = TimeUnit.SECONDS.toMillis(2);
    public static final long verifyTimeoutMillis = TimeUnit.SECONDS.toMillis(5);
    public static final long lostTimeoutMillis = TimeUnit.MINUTES.toMillis(1);
    
    public final DiscoveryManager3 deviceManager;
    public final long defaultIntervalMillis;
    
    public final DelayQueue<LostTaskEntry> pendingQueue = new DelayQueue<LostTaskEntry>();
    public final TaskExecutor executor;
    public ValidationWorker dispatcher;

    public ValidationScheduler(DiscoveryManager3 deviceManager) {
        this.defaultIntervalMillis = ValidationScheduler.lostTimeoutMillis;
        this.deviceManager = deviceManager;
        executor = new TaskExecutor("DeviceLostVerifier");
    }
    
    /**
     * Synchronized on this scheduler, the same monitor both tasks hold when they add entries, so a
     * remove-then-add sequence cannot interleave with another one.
     */
    public synchronized void removeMatching(String uuid, String channel) {
        Iterator<LostTaskEntry> iterator = pendingQueue.iterator();
        while(iterator.hasNext()) {
            LostTaskEntry next = iterator.next();
            if (next.matches(uuid, channel)) {
                iterator.remove();
            }
        }
    }

}
