/*
 * Marker event-listener interface that declares no methods.
 */
package net.dalritix;

import java.util.EventListener;

public interface ServiceTypeListener extends EventListener {
}
