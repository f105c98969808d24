/*
 * Abstract, closable service discovery: browse and resolve report through a ServiceListener, while
 * register and publish announce services.
 */
package net.dalritix;

import java.io.Closeable;
import java.io.IOException;

public abstract class ServiceDiscovery implements Closeable {
    public abstract void reset();

    public abstract void resolve(final String s, final ServiceListener serviceListener);

    public abstract void browse(final String s, final ServiceListener serviceListener);

    public abstract void stopBrowse();

    /**
     * Registration can fail with IOException.
     */
    public abstract void register(final ServiceInfo serviceInfo) throws IOException;

    public abstract void publish(final String s, final String s2, final String s3);
}
