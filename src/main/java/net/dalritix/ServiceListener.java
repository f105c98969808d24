/*
 * Callbacks for a service being added, removed or resolved, each given a ServiceEvent.
 */
package net.dalritix;

import java.util.EventListener;

public interface ServiceListener extends EventListener {
    void serviceResolved(final ServiceEvent p0);

    void serviceAdded(final ServiceEvent p0);

    void serviceRemoved(final ServiceEvent p0);
}
