package app.discovery2;

import java.util.HashMap;

public final class MapUtils {

    /**
     * Create a map with a single entry.
     * 
     * @param key key inserted into the map
     * @param value value inserted into the map
     * @return a hashmap containing a single entry
     */
    public static HashMap createSingleEntryMap(String key, String value) {
        // A raw, mutable HashMap is returned, so callers may add further entries.
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }
}
