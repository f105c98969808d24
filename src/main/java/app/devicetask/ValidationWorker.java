package app.devicetask;

import app.discovery.DiscoveryManager2;
import app.discovery.DiscoveryManager3;
import app.discovery.Explorer;
import rpc.Device;
import app.cymeren.TaskExecutor;
import app.cymeren.ThreadUtils;
import app.cymeren.CymeRenUtil;
import app.cymeren.WhisperLog;

import java.util.Iterator;

/**
 * Dispatcher thread for lost-device retries. It takes each LostTaskEntry from the scheduler's
 * DelayQueue once the entry is due and hands a LostRetryTask to the executor. The task re-reads
 * the device's active record and drops the pair if the device or its route for the channel is
 * gone. Otherwise it tries to connect. On success it reports the device found to each explorer of
 * the channel type; on failure it queues a retry with double the multiplier, up to 4.
 */
public class ValidationWorker extends Thread {
    public final ValidationScheduler lostQueue;
    public final DiscoveryManager3 deviceManager;
    public final TaskExecutor executor;
    
    public ValidationWorker(ValidationScheduler scheduler, DiscoveryManager3 deviceManager, TaskExecutor executor) {
        super(ThreadUtils.threadGroup, "DeviceLostTaskDispatcher");
        this.lostQueue = scheduler;
        this.deviceManager = deviceManager;
        this.executor = executor;
    }
    
    @Override
    public void run() {
        while(!Thread.currentThread().isInterrupted()) {
            LostTaskEntry entry;
            try {
                // Blocks until the earliest entry is due; an interrupt ends the loop through the
                // null check below.
                entry = lostQueue.pendingQueue.take();
            } catch (InterruptedException e) {
                WhisperLog.logFine("DeviceLostVerifier", "Interrupted while waiting for next task", null);
                entry = null;
            }
            if (entry == null) {
                // Interrupted
                break;
            }
            boolean isClosed;
            synchronized (executor) {
                // An entry taken while the executor is not initialized is discarded and is not put
                // back in the queue.
                isClosed = executor.initialized ? false : true;
            }
            if (isClosed) {
                // Already closed
                continue;
            }
            executor.enqueue(new LostRetryTask(entry));
        }
    }
    
    public class LostRetryTask extends TaskExecutor.Task2 {
        public final LostTaskEntry entry;
        public LostRetryTask(LostTaskEntry entry) {
            this.entry = entry;
        }
        
        @Override
        public void invokeRunnable() {
            String uuid = entry.uuid;
            String channel = entry.channel;
            
            // Look up the device's active record while holding the device store lock.
            Device copied = null;
            // The entry lookup and the read of its active record happen under the device store
            // lock so they see one consistent state.
            synchronized (lostQueue.deviceManager.deviceStore) {
                if (!(uuid == null || uuid.isEmpty())) {
                    DiscoveryManager2 deviceEntry = lostQueue.deviceManager.deviceStore.getEntry(uuid);
                    if (deviceEntry != null) {
                        copied = deviceEntry.getActiveRecord();
                    }
                }
            }
            // A device counts as present only if it still has a route for this very channel.
            if (copied == null || copied.routeCount() == 0 || !copied.routes.containsKey(channel)) {
                // There is no such device
                copied = null;
            }
            final Device device = copied;
            if (device == null) {
                // Remove since given device doesn't exist in device store
                lostQueue.removeMatching(uuid, channel);
            } else {
                boolean success = CymeRenUtil.connectToRegistrar(device, channel, 30000);
                WhisperLog.logFine("DeviceLostTaskDispatcher", "device=" + CymeRenUtil.describeRoutes(device) + ", channel=" + channel + ", success=" + success, null);
                // On success no new entry is queued, so the retry chain for this pair ends here.
                if (success) {
                    for (final Explorer explorer : deviceManager.getExplorersOfType(channel)) {
                        deviceManager.deviceFound2(explorer, device);
                    }
                } else {
                    synchronized (lostQueue) {
                        LostTaskEntry retry = null;
                        // Starting from the entry at multiplier 1 (60000 ms), failures produce
                        // retries due 120000 ms and then 240000 ms later. The third failure
                        // computes 8, which is over the cap, so at most three attempts follow a
                        // lost report.
                        int multiplier = entry.multiplier * 2;
                        if (multiplier <= 4) {
                            retry = new LostTaskEntry(entry.intervalMillis, multiplier, entry.uuid, entry.channel);
                        }
                        if (retry != null) {
                            // Queue the retry only if no task for this device and channel is pending
                            boolean pending = false;
                            // Under the scheduler lock, the retry is skipped when an entry for the
                            // pair is already pending, such as a fresh one added by
                            // FoundConnectTask, so the pair never gets two queued entries this
                            // way.
                            Iterator<LostTaskEntry> iterator = lostQueue.pendingQueue.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().matches(retry.uuid, retry.channel)) {
                                    pending = true;
                                    break;
                                }
                            }
                            if (!pending) {
                                lostQueue.pendingQueue.add(retry);
                            }
                        }
                    }
                }
            }
        }
    }
}
