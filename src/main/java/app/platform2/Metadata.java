/*
 * Empty marker interface with a nested empty Tag marker.
 */
package app.platform2;

public interface Metadata {

    public interface Tag {
    }
}
