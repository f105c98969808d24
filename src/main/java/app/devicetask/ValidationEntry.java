/*
 * Records when a pair was last checked and reports whether intervalMillis has passed since then.
 */
package app.devicetask;

public class ValidationEntry {
    public long lastTimeMillis;
    public final long intervalMillis;

    public ValidationEntry(long interval) {
        if (interval < 0) {
            throw new IllegalArgumentException(Strings.concat("Invalid timestamp=", interval));
        } else {
            this.intervalMillis = interval;
            this.lastTimeMillis = System.currentTimeMillis();
        }
    }

    /**
     * Synchronized because it can rewrite lastTimeMillis.
     */
    public synchronized boolean isExpired() {
        long now = System.currentTimeMillis();
        // If the clock has moved backward, the timestamp is reset and the entry counts as expired,
        // so a check is allowed rather than blocked until the clock catches up.
        boolean clockSet = now - lastTimeMillis < 0;
        if (clockSet) {
            // Current system time has been set back; the real elapsed time is unknown.
            lastTimeMillis = now;
        }
        // The test is strict: with an interval of 30000, the entry is not expired at exactly 30000
        // ms and is expired at 30001 ms.
        return clockSet || now - lastTimeMillis > intervalMillis;
    }
}
