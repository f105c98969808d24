/*
 * Minimal contract for something discoverable: an id, a display name and a reset.
 */
package app.discovery;

public interface Discoverable {
	String getId();

	void reset();

	String getName();
}
