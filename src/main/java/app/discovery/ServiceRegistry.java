/*
 * Keeps one shared registry of two hash maps, one from names to description entries and one from
 * entries to tag lists, and lends either map out under wider types.
 */
package app.discovery;

import app.keys.EntryKey;
import app.service.DescriptionEntry;
import app.values.EntryValue;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceRegistry {
    public static ServiceRegistry instance;
    public Map<String, DescriptionEntry> servicesByName;
    public Map<DescriptionEntry, List<String>> tagsByService;

    /**
     * Both branches build the same two empty maps, so any variant value gives an identical
     * registry.
     */
    public ServiceRegistry(int variant) {
        if (variant != 1) {
            servicesByName = new HashMap<>();
            tagsByService = new HashMap<>();
            return;
        }
        servicesByName = new HashMap<>();
        tagsByService = new HashMap<>();
    }

    /**
     * Made on the first call with variant 0 and returned again on every later call.
     */
    public static ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ServiceRegistry(0);
        }

        return instance;
    }

    // Hands out one of the two maps, viewed through the wider key and value types.
    public Map<EntryKey, EntryValue<?>> selectMap(boolean returnMap) {
        // True gives tagsByService, false gives servicesByName.
        if (returnMap) {
            return (Map<EntryKey, EntryValue<?>>) (Map) tagsByService;
        } else {
            return (Map<EntryKey, EntryValue<?>>) (Map) servicesByName;
        }
    }
}
