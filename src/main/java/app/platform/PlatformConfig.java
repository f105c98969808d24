package app.platform;

import app.discovery.Explorer;

import core.PlatformBuilder;
import core.PlatformHandle;

import java.util.Map;

/**
 * Configuration interface required to load the platform.
 */
public interface PlatformConfig<T extends PlatformHandle<?>> extends PlatformBuilder<T> {
    /**
     * Gets a map of transport explorers keyed by their unique transport ids.
     * @return A map of transport explorers
     */
    Map<String, Explorer> getTransports();

    /**
     * A unique ID associated with the platform.
     * @return The node id.
     */
    String getNodeId();

    /**
     * Get a map of user provided system services.
     * @return A map of user provided system services.
     */
    Map<String, RegistrarService> getServices();
}
