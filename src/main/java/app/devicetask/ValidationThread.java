package app.devicetask;

import app.discovery.DiscoveryManager3;
import app.discovery.Explorer;
import protocol.ParseException;
import rpc.Device;
import app.cymeren.TaskExecutor;
import app.cymeren.ThreadUtils;
import app.cymeren.CymeRenUtil;
import app.cymeren.WhisperLog;

/**
 * Dispatcher thread for found-device checks. It blocks on the validator's pending queue, looks the
 * device up in the device store, and skips the key if the device is missing or was checked within
 * the throttle window. Otherwise it hands a FoundConnectTask to the executor. When the connection
 * fails, that task clears the throttle, replaces any pending lost entry for the pair with a fresh
 * one (except for "cloud"), and reports the device lost to each explorer of that channel type.
 */
public class ValidationThread extends Thread {
    public final DeviceValidator foundQueue;
    public final ValidationScheduler lostQueue;
    public final TaskExecutor executor;
    public final DiscoveryManager3 deviceManager;
    
    public ValidationThread(DeviceValidator validator, ValidationScheduler lostQueue, TaskExecutor executor, DiscoveryManager3 explorer) {
        super(ThreadUtils.threadGroup, "DeviceFoundTaskDispatcher");
        foundQueue = validator;
        this.lostQueue = lostQueue;
        this.executor = executor;
        deviceManager = explorer;
    }
    
    // Runs until the thread is interrupted.
    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            ValidatedDeviceKey nextTask;
            try {
                // take blocks until a key arrives; an interrupt during the wait ends the loop
                // through the null check below.
                nextTask = foundQueue.pendingQueue.take();
            } catch (InterruptedException e) {
                WhisperLog.logFine("DeviceFoundVerifier", "Interrupted while waiting for next task", null);
                nextTask = null;
            }
            if (nextTask == null) {
                // Interrupted
                break;
            }
            
            String uuid = nextTask.uuid;
            Device foundDevice = null; 
            try {
                // A ParseException is logged and then handled like a missing device, so the key is
                // dropped.
                foundDevice = deviceManager.deviceStore.getDevice(uuid, true);
            } catch (ParseException e) {
                String tag = "DeviceFoundTaskDispatcher";
                StringBuilder builder = new StringBuilder();
                builder.append("Can't get device with uuid, uuid=");
                builder.append(uuid);
                String message = builder.toString();
                Throwable th = null;
                WhisperLog.logFine(tag, message, th);
            }
            if (foundDevice == null) {
                // No such device in Device Store
                continue;
            }

            boolean canCheck = true;
            // Held for the whole read and replace so that a throttle removal by FoundConnectTask
            // cannot land between them.
            synchronized (foundQueue) {
                ValidationEntry entry = foundQueue.throttles.get(nextTask);
                if (entry == null) {
                    // The first time a pair is seen, the check is allowed and a 30-second window
                    // starts.
                    foundQueue.throttles.put(nextTask, new ValidationEntry(foundQueue.expiryMillis));
                } else {
                    canCheck = entry.isExpired();
                    if (canCheck) {
                        // Once the window has run out, the check is allowed and the window
                        // restarts from now.
                        foundQueue.throttles.put(nextTask, new ValidationEntry(foundQueue.expiryMillis));
                    }
                }
            }
            if (!canCheck) {
                // The device has been verified recently. Skip.
                continue;
            }

            // Connect the device.
            boolean isClosed;
            synchronized (executor) {
                // When the executor is not initialized, the key is dropped rather than put back in
                // the queue.
                isClosed = !executor.initialized;
            }
            if (isClosed) {
                // Already closed
                continue;
            }
            executor.enqueue(new FoundConnectTask(foundDevice, nextTask.channel));
        }
    }
    
    public class FoundConnectTask extends TaskExecutor.Task2 {
        public final Device device;
        public final String channel;
        
        public FoundConnectTask(Device device, String channel) {
            this.device = device;
            this.channel = channel;
        }
        
        @Override
        public void invokeRunnable() {
            // The timeout argument is 20000 for the "cloud" channel and 15000 for every other
            // channel.
            boolean success = CymeRenUtil.connectToRegistrar(this.device, this.channel, "cloud".equals(this.channel)?20000:15000);
            WhisperLog.logFine("DeviceFoundTaskDispatcher", "device=" + CymeRenUtil.describeDevice(device) + ", channel=" + channel + ", success=" + success, null);
            String uuid = device.uuid;
            if (!success) {
                // Failed to connect
                synchronized (foundQueue) {
                    // Removing the throttle lets the next report for this pair be checked at once
                    // instead of waiting out the 30 seconds.
                    foundQueue.throttles.remove(new ValidatedDeviceKey(uuid, channel));
                }
                synchronized (lostQueue) {
                    // Pending entries are removed and a fresh one is added under the scheduler
                    // lock, so a non-cloud pair ends with one entry at multiplier 1. That entry is
                    // due after the default interval of 60000 ms; a "cloud" pair is left with no
                    // lost entry.
                    lostQueue.removeMatching(uuid, channel);
                    if (!"cloud".equals(channel)) {
                        lostQueue.pendingQueue.add(new LostTaskEntry(lostQueue.defaultIntervalMillis, 1, uuid, channel));
                    }
                }
                // Every explorer registered for this channel type receives the lost notice.
                for (final Explorer explorer : deviceManager.getExplorersOfType(channel)) {
                    deviceManager.deviceLost2(explorer, device);
                }
            }
        }
    }
}
