package app.platform2;

import app.transport.ChannelTransport;
import app.transport.ConfigurableTransport;

import java.util.Map;

/**
 * A platform implementation that supplies the state, services and channels used by the
 * PlatformManager.
 */
public interface Platform<T extends PlatformState<?>> {

    /**
     * The type parameter ties this platform to one state type, so createChannelFactories and
     * createChannelConsumers accept only that type.
     */
    public T getState();

    /**
     * Return a reference to the specified module or throw an exception if it is not available.
     * Use hasService to query for the presence of a module.
     */
    public <F extends AdCallback> F getService(Class<F> t);

    /**
     * Creates the channel factories for the given platform state, keyed by channel id.
     */
    public Map<String, ChannelTransport> createChannelFactories(T platformState);

    public boolean isSupported();

    public boolean isLocal();

    public void initServices();

    public String getChannelType();

    public PlatformManager createManager();

    public Metadata getMetadata();

    public FactoryRegistry getFactoryRegistry();

    /**
     * Call this before getService, which throws when the module is absent.
     */
    public <F extends AdCallback> boolean hasService(Class<F> t);

    public Map<String, ConfigurableTransport> createChannelConsumers(T platformState);

    public boolean isReady();
}
