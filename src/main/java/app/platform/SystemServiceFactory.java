package app.platform;

import data.SessionHandle;

/**
 * Defines an interface for a factory that may produce system service registries.
 * This is used as an extension on the platform to create a service registry.
 */
public interface SystemServiceFactory {
    /**
     * Creates a service registry for the session handle provided.
     * @param context The context provided by the parent.
     * @return A ServiceRegistry, or null if no registry could be provided.
     */
    ServiceRegistry create(SessionHandle context);
}
