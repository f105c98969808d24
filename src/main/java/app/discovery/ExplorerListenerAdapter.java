package app.discovery;

/**
 * Every callback is an empty no-op, so a subclass overrides only the events it cares about.
 */
public abstract class ExplorerListenerAdapter implements Explorer {
    @Override
    public void onStarted() {
    }

    @Override
    public void onEvent(androidx.appcompat.widget.m_2 source, boolean enabled) {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onAvailabilityChanged(boolean available) {
    }

    @Override
    public void onReset() {
    }
}
