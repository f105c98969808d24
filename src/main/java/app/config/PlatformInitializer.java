/*
 * Gathers what platform setup needs: a transport registry shared as a static field by all
 * instances, a per-instance ConfigStore, and helpers that put transports and channel configs into
 * caller-supplied maps by id.
 */
package app.config;

import app.platform2.AdCallback;
import app.platform2.ConfigStoreApi;
import app.platform2.TransportRegistry;
import app.transport.ChannelTransport;
import app.transport.ConfigurableTransport;
import app.cymeren.WhisperLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlatformInitializer {

    public static TransportRegistry registry = new TransportRegistry();
    public Map<Class<? extends AdCallback>, AdCallback> modules = new HashMap<>();
    public ConfigStoreApi configStore = new ConfigStore();

    public ConfigStoreApi getConfigStore() {
        return configStore;
    }

    public TransportRegistry getRegistry() {
        return registry;
    }

    public void registerTransport(Map<String, ConfigurableTransport> configurationMap, ConfigurableTransport transport) {
        try {
            // A later transport with the same id replaces the earlier one. Any exception,
            // including one from getId, is logged as a warning and that transport is skipped.
            configurationMap.put(transport.getId(), transport);
        } catch (Exception e) {
            WhisperLog.logWarning("PlatformInitializerAndroidBase", "Failed to load external transport: " + transport + "message=" + e.getMessage(), null);
        }
    }

    public void addConfig(Map<String, ChannelTransport> configurationMap, ChannelTransport config) {
        // Unlike registerTransport, this passes failures on to the caller.
        configurationMap.put(config.getId(), config);
    }

    public static class ConfigClassNames {

        /**
         * Arrays.asList returns a fixed-size list, so adding or removing names throws
         * UnsupportedOperationException.
         */
        public static final List<String> classNames = Arrays.asList("com.amazon.cymeren.plugin.config.CloudTransportConfig", "com.amazon.cymeren.plugin.config.SecurityConfig", "com.amazon.cymeren.plugin.config.CloudExplorerConfig", "com.amazon.cymeren.plugin.config.CoreExtendedWpConfig", "com.amazon.cymeren.plugin.config.CoreSecurityConfig");
    }
}
