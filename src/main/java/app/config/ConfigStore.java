/*
 * Answers config lookups by logging the request and returning the caller's default value
 * unchanged. When a callback is given, a ConfigRequest for the namespace, key and callback is
 * first added to listeners, unless an equal one is already there. PlatformProvider must hold a
 * platform before any lookup.
 */
package app.config;

import app.platform.BuildInfo;
import app.platform2.ConfigStoreApi;
import app.platform2.PlatformProvider;
import app.utils.AngleUtils;
import app.utils.StringHelper;
import app.cymeren.WhisperLog;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class ConfigStore implements ConfigStoreApi {
    public final String logTag = hashCode() + " ";
    public List<ConfigRequest> listeners = new LinkedList<>();

    @Override
    public String getValue(int namespace, String key, String value, ConfigCallback callback) {
        ConfigRequest request = null;
        if (callback != null) {
            request = new ConfigRequest(namespace, key, callback);
            synchronized (listeners) {
                // A duplicate is only the same callback object with the same namespace and key; a
                // different callback object is stored again.
                if (!listeners.contains(request)) {
                    listeners.add(request);
                }
            }
        }

        // This throws NullPointerException when no platform is set, after the callback has already
        // been recorded.
        Objects.requireNonNull(PlatformProvider.getInstance().platform);
        final int apiVersion = BuildInfo.apiLevel;
        String msg = "getValue(): ns=" + AngleUtils.toNamespaceName(namespace) + " key=" + key + " def=" + value + " val=";
        // The try covers only the logging call. A failure there is logged at severe level, and the
        // default is still returned.
        try {
            WhisperLog.logFine("a", msg + "<null config>", null);
        } catch (Exception e) {
            WhisperLog.logSevere("a", StringHelper.newBuilder(msg, "<exception> ").append(e.getMessage()).toString(), null);
        }
        return value;
    }

    public class ConfigRequest {

        public final int namespace;
        public final String key;
        public final ConfigStoreApi.ConfigCallback callback;

        public ConfigRequest(int namespace, String key, ConfigStoreApi.ConfigCallback callback) {
            this.namespace = namespace;
            this.key = key;
            this.callback = callback;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            ConfigRequest other = (ConfigRequest) o;
            // Callbacks match by identity, so equal requests share one instance and produce the
            // same hash code.
            if (callback != other.callback) return false;
            if (!key.equals(other.key)) return false;
            return namespace == other.namespace;
        }

        @Override
        public int hashCode() {
            int result = AngleUtils.namespaceHash(namespace);
            result = 31 * result + key.hashCode();
            result = 31 * result + callback.hashCode();
            return result;
        }
    }
}
