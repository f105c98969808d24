/*
 * Holds one class-to-factory map per plugin. getFactories collects, in insertion order, the entry
 * stored under exactly the requested key.
 */
package app.platform2;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FactoryRegistry {

    public List<Map<Class<?>, Object>> factories = new LinkedList<>();

    public FactoryRegistry() {
    }

    /**
     * Validates every value against its key type before adding, so the map is stored whole or
     * rejected.
     */
    public void addFactories(Map<Class<?>, Object> pluginFactories) {
        for (Map.Entry<Class<?>, Object> item : pluginFactories.entrySet()) {
            if (!item.getKey().isAssignableFrom(item.getValue().getClass())) {
                throw new IllegalArgumentException("Factory "
                        + item.getValue().toString() + " not of type "
                        + item.getKey().toString());
            }
        }

        factories.add(pluginFactories);
    }

    public <T> List<T> getFactories(Class<T> achType) {
        LinkedList<T> list = new LinkedList<>();
        for (Map<Class<?>, Object> map : factories) {
            if (map.containsKey(achType)) {
                list.add((T) map.get(achType));
            }
        }

        return list;
    }
}
