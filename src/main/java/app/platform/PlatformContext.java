package app.platform;

import core.Discovery;
import core.PrefsHelper;
import core.RegistrarClient;

/**
 * Gives access to the registrar and the discovery module of the platform.
 */
public interface PlatformContext extends PrefsHelper {
    /**
     * Gets the registrar.
     * @return An instance of the registrar.
     */
    RegistrarClient getRegistrar();

    /**
     * Provides access to the Discovery module.
     * @return The Discovery module instance.
     */
    Discovery getDiscovery();
}
