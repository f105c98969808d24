/*
 * Exposes the platform's hashDatabase as the service, reading the field on each call so a later
 * reassignment is seen.
 */
package app.platform2;

import app.platform.ServiceProvider;

public class PlatformServicesProvider implements ServiceProvider {
    public final GenericPlatform registry;

    public PlatformServicesProvider(GenericPlatform genericPlatform) {
        this.registry = genericPlatform;
    }

    @Override
    public HashServicesProvider getService() {
        return this.registry.hashDatabase;
    }
}
