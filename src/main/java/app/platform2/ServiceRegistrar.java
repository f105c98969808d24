/*
 * Registry factories implement this to add services to the module map.
 */
package app.platform2;

import java.util.Map;

public interface ServiceRegistrar {
    public void registerServices(Map<Class<? extends AdCallback>, AdCallback> modules);
}
