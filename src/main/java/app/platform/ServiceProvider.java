package app.platform;

import core.AdsLifecycle;
import core.PrefsHelper;

/**
 * Extension interface to discover services published as an extension of a platform.
 */
public interface ServiceProvider extends PrefsHelper {
    /**
     * Gets the services for the platform extension.
     * @return The services for the platform extension.
     */
    AdsLifecycle getService();
}
