/*
 * A DelayQueue element that marks when a device/channel pair should be checked again. It becomes
 * due multiplier × intervalMillis after it is built. The constructor rejects a negative interval,
 * a multiplier above 4, and a null or empty uuid or channel. ValidationWorker doubles the
 * multiplier after each failed retry and stops once it would pass 4.
 */
package app.devicetask;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * Delayed task that re-checks whether a device is still reachable on a channel.
 */
public class LostTaskEntry implements Delayed {
    public final long intervalMillis;
    public final String uuid;
    public final String channel;
    public final int multiplier;
    public final long expiryTimeMillis;

    public LostTaskEntry(long intervalMillis, int multiplier, String uuid, String channel) {
        if (intervalMillis < 0) {
            throw new IllegalArgumentException(Strings.concat("Invalid confirm interval, interval=", intervalMillis));
        } else if (multiplier > 4) {
            StringBuilder builder = new StringBuilder();
            builder.append("Input multiply factor exceeds maximum allowed multiple factor, factor=");
            builder.append(multiplier);
            throw new IllegalArgumentException(builder.toString());
        } else if (uuid == null || uuid.isEmpty()) {
            throw new IllegalArgumentException("Invalid input uuid, uuid=" + uuid);
        } else if (channel == null || channel.isEmpty()) {
            throw new IllegalArgumentException("Invalid input channel, channel=" + channel);
        } else {
            // For example, with an interval of 60000 ms and multiplier 2, the entry becomes due
            // 120000 ms after construction.
            expiryTimeMillis = multiplier * intervalMillis + System.currentTimeMillis();
            this.multiplier = multiplier;
            this.intervalMillis = intervalMillis;
            this.uuid = uuid;
            this.channel = channel;
        }
    }

    /**
     * Matching uses only uuid and channel and ignores the due time, so it finds any pending entry
     * for the same pair.
     */
    public boolean matches(String uuid, String channel) {
        return this.uuid.equals(uuid) && this.channel.equals(channel);
    }
    
    /**
     * Orders entries by due time so the DelayQueue head is the earliest one; comparing with a
     * Delayed of another type throws.
     */
    @Override
    public int compareTo(Delayed other) {
        if (other instanceof LostTaskEntry) {
            Long time = expiryTimeMillis;
            return time.compareTo(((LostTaskEntry) other).expiryTimeMillis);
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public long getDelay(TimeUnit unit) {
        // This becomes zero or negative once the due time passes, and only then does
        // DelayQueue.take hand out the entry.
        long remainingMillis = expiryTimeMillis - System.currentTimeMillis();
        return unit.convert(remainingMillis, TimeUnit.MILLISECONDS);
    }
}
