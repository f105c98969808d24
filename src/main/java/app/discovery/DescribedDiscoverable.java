/*
 * Discoverable that also exposes a DescriptionEntry through getDescription.
 */
package app.discovery;

import app.discovery.rpc.DescriptionEntry;

public interface DescribedDiscoverable extends Discoverable {

  DescriptionEntry getDescription();
}
