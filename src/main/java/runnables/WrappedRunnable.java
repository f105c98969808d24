package runnables;

/**
 * Runnable that NamedThreadFactory hands to new threads: it runs the task it wraps.
 */
public class WrappedRunnable implements Runnable {
    public final Runnable delegate;

    public WrappedRunnable(Runnable delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        // Exceptions from the delegate pass through unchanged.
        this.delegate.run();
    }
}
