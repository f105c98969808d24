/*
 * Gives the listed Explorer methods empty bodies, so a subclass overrides only those it needs; the
 * class itself stays abstract.
 */
package app.discovery;

public abstract class ExplorerListenerAdapter implements Explorer {
    @Override
    public void start() {
    }

    @Override
    public void connect(androidx.appcompat.widget.m_2 prefs, boolean startImmediately) {
    }

    @Override
    public void stop() {
    }

    @Override
    public void clear() {
    }

    @Override
    public void close() {
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void reset() {
    }
}
