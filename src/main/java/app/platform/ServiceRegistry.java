package app.platform;

import java.util.ArrayList;
import java.util.Map;

import app.server.WhisperPlayServer;

import data.SessionHandle;

/**
 * Holds system services together with the server that dispatches calls to them.
 */
public class ServiceRegistry {

    /**
     * The system services, keyed by their description id.
     */
    public Map<String, RegistrarService> services;

    /**
     * The dispatcher for the system services.
     */
    public WhisperPlayServer dispatcher;

    /**
     * Creates a service registry.
     * @param services The system services to manage.
     * @param poolSize The number of threads to handle calls.
     * @param context The session handle used for every call.
     */
    public ServiceRegistry(
            Map<String, RegistrarService> services, int poolSize, SessionHandle context) {
        
        // The map is kept as given, not copied, so later changes to it show up in services but not
        // in the dispatcher built below.
        this.services = services;
        WhisperPlayServer.ServerConfig serverConfig =
                new WhisperPlayServer.ServerConfig(new ArrayList(this.services.values()));
        serverConfig.maxThreads = poolSize;
        serverConfig.name = "SystemServices";
        // Every call handled by this dispatcher runs with the same session handle.
        dispatcher = new SystemServiceDispatcher(serverConfig, context);
    }
}
