/*
 * Interface with no members, used only as a type.
 */
package ads.runtime;

public interface Marker {
}
