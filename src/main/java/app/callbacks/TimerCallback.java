package app.callbacks;

/**
 * Told when a timer ends.
 */
public interface TimerCallback {
    /**
     * The only event here. Callers get no progress ticks.
     */
    void onFinish();
}
